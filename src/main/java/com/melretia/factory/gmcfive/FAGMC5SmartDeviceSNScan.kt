/*
 * Takes a smart device serial for a GMC5 unit, either by barcode scan or by typing, and links it
 * on the server to the cooler serial that came in the launching intent. Both entry paths meet in
 * updateSmartDeviceSN, which uppercases and validates the serial. checkDeviceAssociatedOrNot then
 * asks the server, on an IO thread, whether the serial is already associated. A not-associated
 * answer, or one with no isAssociated flag, leads to startAssociationProcess, whose reply becomes
 * a success or failure record in local SQLite plus a dialog whose OK returns to the cooler screen.
 * The two requests run one after the other, each holding its own disposable that onDestroy
 * cancels, and the GMT time set while building the request is reused in the saved record.
 */
package com.melretia.factory.gmcfive

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.bugfender.sdk.MyBugfender
import com.bugfender.sdk.UserFeedback
import com.melretia.base.BaseActivity
import com.melretia.factory.R
import com.melretia.factory.databinding.ActivityFactoryFaGmcSdsnBinding
import com.melretia.factory.databinding.DialogCommonSnBinding
import com.melretia.factory.gmcfive.model.AssociationModel
import com.melretia.factory.utils.FactoryUtils
import com.melretia.network.FactoryApiCallbackImpl
import com.google.gson.Gson
import com.zendeto.androidlelibrary.barcode.BarcodeScannerManager
import com.zendeto.androidlelibrary.ble.SmartDeviceType
import com.zendeto.androidlelibrary.config.Config
import com.zendeto.androidlelibrary.config.DateUtils
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.config.Utils
import com.zendeto.androidlelibrary.localization.Language
import com.zendeto.androidlelibrary.model.HttpModel
import com.zendeto.androidlelibrary.sqlite.SqLiteFailAssignedDeviceModel
import com.zendeto.androidlelibrary.sqlite.SqLiteSuccessAssociatedDeviceModel

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * Implements View.OnClickListener itself, so the scan icon and the manual-entry button share one
 * onClick handler.
 */
class FAGMC5SmartDeviceSNScan : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityFactoryFaGmcSdsnBinding
    private lateinit var language: Language
    /**
     * Value of the Selected_Device extra, or 0 when absent; it is only handed to
     * FactoryUtils.startCoolerActivity when a result dialog is confirmed.
     */
    private var selectedDevice = 0
    /**
     * Cooler serial from the CoolerSN extra, or empty when absent; it is sent as CoolerId, written
     * into both record types and shown in the success message.
     */
    private var coolerSN: String = ""
    /**
     * Written by createAssociationRequest on the IO thread and read later on the main thread by
     * parseAssociationResponse, so the saved record carries the same AssociatedOn value that was
     * sent; it only holds a real time once an association request has been built.
     */
    private var gmtTime: String = ""

    /**
     * Handle for the in-flight association check, kept so it can be cancelled after its result
     * arrives or in onDestroy.
     */
    private var associationCheckDisposable: Disposable? = null
    /**
     * Handle for the in-flight association request, cancelled the same way as the check.
     */
    private var associationDisposable: Disposable? = null

    private lateinit var manager: BarcodeScannerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_fa_gmc_sdsn)
        language = Language.getInstance()

        // Extras are optional: with no bundle both fields keep their defaults, and a missing key
        // falls back to 0 or an empty string.
        intent?.extras?.let {
            selectedDevice = it.getInt("Selected_Device", 0)
            coolerSN = it.getString("CoolerSN", "")
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar)
        binding.toolBarLayout.title.text = getString(R.string.application_name)
        binding.toolBarLayout.subTitle.text =
            FactoryUtils.getTitle(this, "GMC 5 SN")

        // One manager serves every scan started from this screen, including the rescan triggered
        // from onActivityResult.
        manager = BarcodeScannerManager(this, this)

        binding.txtLabelCoolerSN.text = language.get("CoolerSN", "Cooler SN")
        binding.txtLabelScanBarcodeSmartDeviceSN.text =
            language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN")
        binding.txtLabelSmartDeviceSN.text = language.get("SmartDeviceSN", "Smart Device SN")
        binding.txtLabelScanBarcode.text = language.get("ScanBarcode", "SCAN BARCODE")
        binding.enableAutoZoom.text = language.get("EnableAutoZoom", "Enable Auto Zoom")
        binding.imgScanBarcode.setOnClickListener(this)
        binding.btnEnterManuallyBarcode.text =
            language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE")
        binding.btnEnterManuallyBarcode.setOnClickListener(this)
        // The header shows the stored factory client name and the remaining pair count, each after
        // a localized label, for example "Client: <name>".
        binding.clientBatchStatusLayout.txtLabelClientName.text = String.format(
            "%s: %s", language.get("SelectedClient", "Client"),
            SPreferences.getFactoryClientName(this, "")
        )
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.text =
            String.format(
                "%s: %s",
                language.get("PairsRemaining", "Pairs Remaining"),
                FactoryUtils.getRemainingPairCount(this)
            )
    }

    /**
     * Consumes the back key by returning true after the toast, so this screen cannot be left with
     * back; every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(
                this@FAGMC5SmartDeviceSNScan,
                language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Start to scan barcode for smart device
     */
    private fun scannerSmartDeviceSN() {
        // Manual input is turned off inside the scanner, and the auto-zoom checkbox is read when
        // each scan starts, so toggling it only affects the next scan.
        manager.setAllowManualInput(false)
            .setEnableAutoZoom(binding.enableAutoZoom.isChecked)
            .scan(object : BarcodeScannerManager.ScanCallback {
                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                    val btSN = result.rawValue
                    MyBugfender.Log.d(TAG, "SCANNED BT_SN : $btSN")
                    // An empty or null raw value never reaches updateSmartDeviceSN; the dialog
                    // only dismisses, which leaves the screen ready for another scan.
                    if (TextUtils.isEmpty(btSN)) {
                        FactoryUtils.errorDialog(
                            this@FAGMC5SmartDeviceSNScan,
                            53
                        ) { dialogInterface, _ -> dialogInterface?.dismiss() }
                        return
                    }
                    updateSmartDeviceSN(btSN)
                }

                override fun onFailure(error: Exception) {
                    // The manager turns the exception into the text shown; a failure changes no
                    // field on this screen.
                    val errorMessage = manager.getErrorMessage(error)
                    FactoryUtils.errorDialog(
                        this@FAGMC5SmartDeviceSNScan,
                        errorMessage,
                        -1,
                        { dialogInterface, _ -> dialogInterface?.dismiss() },
                        language.get("OK", "Ok")
                    )
                }

                // Cancelling the scan only shows an alert, and the serial field keeps its previous
                // value.
                override fun onCancelled() {
                    FactoryUtils.alertDialog(
                        this@FAGMC5SmartDeviceSNScan,
                        55
                    ) { dialogInterface, _ -> dialogInterface?.dismiss() }
                }
            })
    }

    /**
     * Entering devices manually
     */
    private fun smartDeviceSNDialog() {
        try {
            // The layout is inflated without a parent. Because the dialog is not cancelable, only
            // Save with a non-blank value or Close dismisses it.
            val binder = DataBindingUtil.inflate<DialogCommonSnBinding>(
                LayoutInflater.from(this),
                R.layout.dialog_common_sn,
                null,
                false
            )
            val dialog = Dialog(this, R.style.WideDialog)
            dialog.setContentView(binder.root)
            dialog.setCancelable(false)

            binder.partNumberLayout.hint =
                language.get("EnterBTSN", "Enter Smart Device SN")
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"))

            binder.edtSerialNumber.hint =
                language.get("EnterSerialNumberHint", "Enter Serial Number")
            // Input is limited to digits on a single line, with at most 15 characters, so a typed
            // serial such as 123456789012345 fits exactly and a sixteenth digit is dropped by the
            // filter.
            binder.edtSerialNumber.inputType = InputType.TYPE_CLASS_NUMBER
            binder.edtSerialNumber.maxLines = 1
            binder.edtSerialNumber.isSingleLine = true

            val editFilters = arrayOfNulls<InputFilter>(1)
            editFilters[0] = InputFilter.LengthFilter(15)
            binder.edtSerialNumber.filters = editFilters

            binder.btnSave.text = language.get("SAVE", "Save")

            binder.btnSave.setOnClickListener {
                when {
                    // Trimming every character up to and including a space strips spaces and
                    // control characters from both ends. An all-blank entry therefore counts as
                    // empty and keeps the dialog open behind the error.
                    TextUtils.isEmpty(binder.edtSerialNumber.text.toString().trim { it <= ' ' }) -> {
                        FactoryUtils.errorDialog(
                            this@FAGMC5SmartDeviceSNScan,
                            57
                        ) { dialogInterface, _ -> dialogInterface?.dismiss() }
                    }
                    else -> {
                        // The trimmed value takes the same path as a scanned one. The dialog
                        // closes once updateSmartDeviceSN returns, even if validation failed
                        // there.
                        updateSmartDeviceSN(binder.edtSerialNumber.text.toString().trim { it <= ' ' })
                        dialog.dismiss()
                    }
                }
            }

            binder.btnCancel.text = language.get("CLOSE", "Close")
            binder.btnCancel.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (ex: Exception) {
            // Any failure while building the dialog is only logged, so no dialog appears.
            MyBugfender.Log.e(TAG, ex)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            TAG,
            javaClass.simpleName + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode
        )
        // User feedback request code
        if (requestCode == 2222) {
            // The toast says sent for RESULT_OK and cancelled for any other result code.
            Toast.makeText(
                this, if (resultCode == Activity.RESULT_OK) {
                    language.get("FeedbackSent", "Feedback sent")
                } else {
                    language.get("FeedbackCancelled", "Feedback cancelled")
                }, Toast.LENGTH_SHORT
            ).show()
        } else if (requestCode == BarcodeScannerManager.REQUEST_CODE) {
            // Any result for the scanner's request code starts a fresh scan, whatever resultCode
            // is.
            scannerSmartDeviceSN()
        }
    }

    private fun updateSmartDeviceSN(smartDeviceSerial: String) {
        // The field shows the uppercased serial, so "ab12cd" becomes "AB12CD" under the default
        // locale, and validation sees that same uppercased string.
        binding.edtSmartDeviceSN.setText(smartDeviceSerial.uppercase(Locale.getDefault()))

        val result = FactoryUtils.isValidGMC5(smartDeviceSerial.uppercase(Locale.getDefault()))
        // Only the first element of the validation result is consulted. When it is false, the
        // error dialog shows and no server call is made.
        if (result.first == false) {

            FactoryUtils.errorDialog(
                this@FAGMC5SmartDeviceSNScan,
                53
            ) { dialogInterface, _ -> dialogInterface?.dismiss() }

            return
        }
        try {
            // The serial is read back from the field, so the server receives the uppercased form
            // rather than the raw input.
            checkDeviceAssociatedOrNot(binding.edtSmartDeviceSN.text.toString())
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            FactoryUtils.errorDialog(
                this@FAGMC5SmartDeviceSNScan,
                53
            ) { dialogInterface, _ -> dialogInterface?.dismiss() }
        }
    }

    /**
     * Check the device is associated or not
     *
     * @param serial Device serial number
     */
    private fun checkDeviceAssociatedOrNot(serial: String) {
        try {
            when {
                // A request starts only when a network is reported. Otherwise the check-internet
                // dialog shows and the flow stops until a serial is entered again. subscribeOn
                // runs deviceAssociatedOrNot on an IO thread, and observeOn delivers the callbacks
                // on the main thread where dialogs can be shown; the order of these two calls does
                // not change this.
                Utils.isNetworkAvailable(this) -> Single.fromCallable {
                    deviceAssociatedOrNot(
                        serial
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                    Schedulers.io()
                ).subscribe(object : SingleObserver<HttpModel?> {
                    override fun onSubscribe(disposable: Disposable) {
                        // The disposable is stored before the request runs, so onDestroy can
                        // cancel it while the progress indicator is up.
                        associationCheckDisposable = disposable
                        showProgress(null)
                    }

                    override fun onSuccess(httpModel: HttpModel) {
                        dismissProgress()
                        disposeAssociationCheck()
                        parseDeviceAssociatedOrNotResponse(serial, httpModel)
                    }

                    override fun onError(throwable: Throwable) {
                        dismissProgress()
                        // Errors close the progress and show the connectivity dialog; the user can
                        // scan again.
                        disposeAssociationCheck()
                        // Passing null sends parsing to its connectivity branch. This includes a
                        // null return from deviceAssociatedOrNot, which RxJava 2 turns into an
                        // error because a Single cannot emit null.
                        parseDeviceAssociatedOrNotResponse(serial, null)
                    }
                })
                else -> FactoryUtils.errorDialog(
                    this,
                    language.get(
                        "CheckInternet",
                        "Please check your internet connection and try again."
                    ),
                    -1,
                    { dialogInterface, _ -> dialogInterface?.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Request whether the device is associated or not
     *
     * @param serial Device serial number
     */
    private fun deviceAssociatedOrNot(serial: String): HttpModel? {
        try {
            val dataObj = HashMap<String, String>()
            dataObj["bdToken"] = SPreferences.getBdToken(this)
            dataObj["GMC5ImeiNumber"] = serial
            dataObj["ClientId"] =
                SPreferences.getFactoryClientId(this, 0).toString()
            val baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this))
            return FactoryApiCallbackImpl(baseUrl, this).isGMC5Associated(
                baseUrl,
                dataObj
            )
        } catch (ex: java.lang.Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
        return null
    }

    private fun parseDeviceAssociatedOrNotResponse(deviceSerial: String, httpModel: HttpModel?) {
        try {
            when {
                httpModel != null -> {
                    // On success the body must be JSON; a non-JSON body throws inside JSONObject
                    // and ends in the invalid-response dialog in the catch below.
                    if (httpModel.isSuccess) {
                        val jObj = JSONObject(httpModel.response)
                        // A missing isAssociated key reads as false, so such a reply also starts
                        // the association. Only true stops the flow, with the numbered error
                        // dialog.
                        val deviceAssociated = jObj.optBoolean("isAssociated", false)
                        when (deviceAssociated) {
                            false -> startAssociationProcess(deviceSerial)
                            else -> FactoryUtils.errorDialog(
                                this,
                                52
                            ) { dialogInterface, _ -> dialogInterface.dismiss() }
                        }
                    } else {
                        // Any non-success status is treated as an expired session, and its code is
                        // logged first.
                        MyBugfender.Log.e(
                            TAG,
                            "parseDeviceAssociatedOrNotResponse Http Code => " + httpModel.statusCode
                        )

                        FactoryUtils.errorDialog(
                            this,
                            language.get(
                                "SessionExpired",
                                "Session expired, please check your internet connection and login again"
                            ),
                            -1,
                            { dialogInterface, _ -> dialogInterface.dismiss() },
                            language.get("OK", "Ok")
                        )
                    }
                }
                else -> FactoryUtils.errorDialog(
                    this,
                    language.get(
                        "ServerConnectivityIssue", "Cannot connect to server, please try again."
                    ),
                    -1,
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
            FactoryUtils.errorDialog(
                this,
                language.get(
                    "InvalidResponseFromServer",
                    "Invalid response from the server"
                ),
                -1,
                { dialogInterface, _ -> dialogInterface.dismiss() },
                language.get("OK", "Ok")
            )
        }
    }

    /**
     * Uses the same network gate and threading as checkDeviceAssociatedOrNot, but its handle goes
     * to associationDisposable and its result goes to parseAssociationResponse. It is only reached
     * after the check found the serial unassociated.
     */
    private fun startAssociationProcess(deviceSerial: String) {
        try {
            when {
                Utils.isNetworkAvailable(this) -> Single.fromCallable {
                    createAssociationRequest(
                        deviceSerial
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                    Schedulers.io()
                ).subscribe(object : SingleObserver<HttpModel?> {
                    override fun onSubscribe(disposable: Disposable) {
                        associationDisposable = disposable
                        showProgress(null)
                    }

                    override fun onSuccess(httpModel: HttpModel) {
                        disposeAssociation()
                        dismissProgress()
                        parseAssociationResponse(deviceSerial, httpModel)
                    }

                    override fun onError(throwable: Throwable) {
                        disposeAssociation()
                        dismissProgress()
                        // A null model, including a null return from createAssociationRequest,
                        // shows the connectivity dialog, and neither record type is saved.
                        parseAssociationResponse(deviceSerial, null)
                    }
                })
                else -> FactoryUtils.errorDialog(
                    this,
                    language.get(
                        "CheckInternet",
                        "Please check your internet connection and try again."
                    ),
                    -1,
                    { dialogInterface, _ -> dialogInterface?.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Create the device association with cooler
     *
     * @param deviceSerial Device serial number
     */
    private fun createAssociationRequest(deviceSerial: String): HttpModel? {
        try {
            val dataObj = HashMap<String, String>()
            dataObj["bdToken"] = SPreferences.getBdToken(this)

            dataObj["userName"] = SPreferences.getUserName(this)
            dataObj["ClientId"] =
                SPreferences.getFactoryClientId(this, 0).toString()
            dataObj["GMC5ImeiNumber"] = deviceSerial
            // The time uses a 12-hour clock with an English AM/PM marker in GMT, so 14:05:09 GMT
            // is written with the time part 02:05:09 PM. It is kept in gmtTime before being sent,
            // so the saved record matches the request.
            val gmtFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
            gmtFormat.timeZone = TimeZone.getTimeZone("GMT")
            gmtTime = gmtFormat.format(Date())
            dataObj["AssociatedOn"] = gmtTime
            // CoolerId is empty when the launching intent had no CoolerSN extra.
            dataObj["CoolerId"] = coolerSN

            val baseUrl = Config.getBaseURL(this, SPreferences.getPrefix_Index(this))
            return FactoryApiCallbackImpl(baseUrl, this).callAddAssociationGMC5(
                baseUrl,
                dataObj
            )
        } catch (ex: java.lang.Exception) {
            MyBugfender.Log.e(TAG, ex)
        }
        return null
    }

    /**
     * Turns the association reply into one outcome. That outcome is an invalid-response dialog, a
     * saved success or failure record with a message dialog, a credentials dialog for 401, or a
     * connectivity dialog. Only the dialogs for a successful HTTP reply navigate to the cooler
     * screen on OK; the 401 and connectivity dialogs just dismiss.
     */
    private fun parseAssociationResponse(deviceSerial: String, httpModel: HttpModel?) {
        try {
            when {
                httpModel != null -> {
                    when {
                        httpModel.isSuccess -> {
                            when {
                                // An empty body and a non-JSON body get the same dialog. Both
                                // still move on to the cooler screen when OK is pressed, and
                                // neither saves a record.
                                TextUtils.isEmpty(httpModel.response) -> {
                                    FactoryUtils.errorDialog(
                                        this,
                                        language.get(
                                            "InvalidResponseFromServer",
                                            "Invalid response from the server"
                                        ),
                                        -1,
                                        { dialogInterface, _ ->
                                            dialogInterface?.dismiss()
                                            FactoryUtils.startCoolerActivity(
                                                this,
                                                selectedDevice
                                            )
                                        },
                                        language.get("OK", "Ok")
                                    )
                                }
                                !FactoryUtils.isJSONValid(httpModel.response) -> {

                                    FactoryUtils.errorDialog(
                                        this,
                                        language.get(
                                            "InvalidResponseFromServer",
                                            "Invalid response from the server"
                                        ),
                                        -1,
                                        { dialogInterface, _ ->
                                            dialogInterface?.dismiss()
                                            FactoryUtils.startCoolerActivity(
                                                this,
                                                selectedDevice
                                            )
                                        },
                                        language.get("OK", "Ok")
                                    )
                                }
                                else -> {
                                    // Gson maps the body onto AssociationModel. A null model, such
                                    // as from a body that is the JSON literal null, skips the let
                                    // block, so nothing is saved and no dialog appears.
                                    val associationModel = Gson().fromJson(
                                        httpModel.response, AssociationModel::class.java
                                    )
                                    associationModel?.let {
                                        // Association status message
                                        val message = when {
                                            // %S uppercases its argument, so a cooler serial
                                            // "c100" appears as "C100" in the message. When the
                                            // model reports failure, the server's own message is
                                            // shown instead.
                                            it.isSuccess -> String.format(
                                                language.get(
                                                    "AssociationSuccess",
                                                    "Smart Device %S is associated successfully to Cooler %S"
                                                ), deviceSerial, coolerSN
                                            )
                                            else -> it.message
                                        }

                                        when {
                                            it.isSuccess -> {
                                                // Success and failure records carry the same fields:
                                                // the cooler serial, the device serial stored as the
                                                // MAC address, store id 0, the GMC5 device type id,
                                                // the AssociatedOn time that was sent, the raw
                                                // reply, and the local save time formatted as
                                                // yyyy-MM-dd HH:mm:ss.SSS.
                                                val successAssociationInfoModel =
                                                    SqLiteSuccessAssociatedDeviceModel().apply {
                                                        setCoolerId(coolerSN)
                                                        setMacAddress(deviceSerial)
                                                        setStoreId(0)
                                                        setSmartDeviceId(SmartDeviceType.SollatekGMC5.smartDeviceTypeId)
                                                        setAssociatedOn(gmtTime)
                                                        setResponse(httpModel.response)
                                                        setSuccessDateTime(
                                                            DateUtils.getSimpleDateFormat(
                                                                "yyyy-MM-dd HH:mm:ss.SSS",
                                                                Date()
                                                            )
                                                        )
                                                    }
                                                // The success record is saved with the application
                                                // context; the failure record below is saved with
                                                // the activity.
                                                successAssociationInfoModel.save(applicationContext)
                                            }
                                            else -> {
                                                val failedAssociationInfoModel =
                                                    SqLiteFailAssignedDeviceModel().apply {
                                                        setCoolerId(coolerSN)
                                                        setMacAddress(deviceSerial)
                                                        setStoreId(0)
                                                        setSmartDeviceId(SmartDeviceType.SollatekGMC5.smartDeviceTypeId)
                                                        setAssociatedOn(gmtTime)
                                                        setResponse(httpModel.response)
                                                        setFailDateTime(
                                                            DateUtils.getSimpleDateFormat(
                                                                "yyyy-MM-dd HH:mm:ss.SSS",
                                                                Date()
                                                            )
                                                        )
                                                    }
                                                failedAssociationInfoModel.save(this@FAGMC5SmartDeviceSNScan)
                                            }
                                        }

                                        // This dialog is shown for both outcomes, and its OK
                                        // returns to the cooler screen with selectedDevice.
                                        FactoryUtils.errorDialog(
                                            this,
                                            message,
                                            -1,
                                            { dialogInterface, _ ->
                                                dialogInterface?.dismiss()
                                                FactoryUtils.startCoolerActivity(
                                                    this,
                                                    selectedDevice
                                                )
                                            },
                                            language.get("OK", "Ok")
                                        )
                                    }
                                }
                            }
                        }

                        // Reached only when the request did not succeed; any status other than 401,
                        // such as that of a failed request, shows the connectivity dialog.
                        httpModel.statusCode == 401 -> {
                            FactoryUtils.errorDialog(
                                this,
                                language.get(
                                    "CorrectUserNamePassword", "Username and password does not exist"
                                ),
                                -1,
                                { dialogInterface, _ -> dialogInterface.dismiss() },
                                language.get("OK", "Ok")
                            )
                        }
                        else -> {
                            // The status is logged before the dialog, so failures other than 401
                            // can be traced.
                            MyBugfender.Log.e(
                                TAG,
                                "parseAssociationResponse Http Code => " + httpModel.statusCode
                            )
                            FactoryUtils.errorDialog(
                                this,
                                language.get(
                                    "ServerConnectivityIssue", "Cannot connect to server, please try again."
                                ),
                                -1,
                                { dialogInterface, _ -> dialogInterface.dismiss() },
                                language.get("OK", "Ok")
                            )
                        }
                    }
                }
                else -> FactoryUtils.errorDialog(
                    this,
                    language.get(
                        "ServerConnectivityIssue", "Cannot connect to server, please try again."
                    ),
                    -1,
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (ex: Exception) {
            // Exceptions here, such as from Gson or from saving a record, are only logged, so in
            // that case no dialog appears.
            MyBugfender.Log.e(TAG, ex)
        }
    }

    /**
     * Checks for null and for an already disposed handle, so repeated calls from the callbacks and
     * from onDestroy have no further effect.
     */
    private fun disposeAssociationCheck() {
        if (null != associationCheckDisposable && !associationCheckDisposable!!.isDisposed) {
            associationCheckDisposable!!.dispose()
        }
    }

    private fun disposeAssociation() {
        if (null != associationDisposable && !associationDisposable!!.isDisposed) {
            associationDisposable!!.dispose()
        }
    }

    /**
     * Both requests are cancelled before teardown, so a late reply is not delivered to callbacks
     * that would show dialogs on a destroyed activity.
     */
    override fun onDestroy() {
        disposeAssociationCheck()
        disposeAssociation()
        super.onDestroy()
    }

    /**
     * Both buttons first pass FactoryUtils.checkBluetooth(this, true). When it returns false,
     * neither the scanner nor the manual dialog opens.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgScanBarcode -> when {
                FactoryUtils.checkBluetooth(this, true) -> scannerSmartDeviceSN()
            }
            R.id.btnEnterManuallyBarcode -> when {
                FactoryUtils.checkBluetooth(this, true) -> smartDeviceSNDialog()
            }
        }
    }

    /**
     * Titles are localized every time the menu is prepared. This needs the menu inflated in
     * onCreateOptionsMenu to contain all seven item ids, and returning true keeps the menu
     * displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        val homeMenuItem = menu.findItem(R.id.action_home)
        homeMenuItem.title = language.get("MenuHome", "Home")

        val uploadDeviceInfoMenuItem = menu.findItem(R.id.action_upload_association_data)
        uploadDeviceInfoMenuItem.title =
            language.get("MenuUploadAssociationData", "Upload Association Data")

        val successDeviceInfoMenuItem = menu.findItem(R.id.action_success_association_info)
        successDeviceInfoMenuItem.title =
            language.get("MenuSuccessAssociationInfo", "Success Association Info")

        val failureDeviceInfoMenuItem = menu.findItem(R.id.action_failure_association_info)
        failureDeviceInfoMenuItem.title =
            language.get("MenuFailureAssociationInfo", "Failure Association Info")

        val userFeedbackMenuItem = menu.findItem(R.id.action_user_feedback)
        userFeedbackMenuItem.title = language.get("MenuUserFeedback", "User Feedback")

        val signOutMenuItem = menu.findItem(R.id.action_logout)
        signOutMenuItem.title = language.get("MenuLogout", "Logout")

        val associationOverview = menu.findItem(R.id.action_association_overview)
        associationOverview.title =
            language.get("MenuAssociationOverview", "Association Overview")

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.frigoglass_general, menu)
        return true
    }

    /**
     * Each known item triggers its FactoryUtils action or the feedback sender. Unknown ids do
     * nothing here, and every selection is still passed to the superclass, whose return value is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_home -> FactoryUtils.goToHome(this)
            R.id.action_upload_association_data -> FactoryUtils.goToUploadAssociationData(this)
            R.id.action_success_association_info -> FactoryUtils.goToSuccessAssociationInfo(this)
            R.id.action_failure_association_info -> FactoryUtils.goToFailAssociationInfo(this)
            R.id.action_association_overview -> FactoryUtils.goToAssociationOverview(this)
            R.id.action_user_feedback -> UserFeedback.sendFeedback(this)
            R.id.action_logout -> FactoryUtils.logout(this, true)
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Tag shared by the platform log and the remote logger calls in this class.
         */
        private const val TAG = "FAGMC5SmartDeviceSNScan"
    }
}
