/*
 * Takes a smart device serial, either from a camera barcode scan or from a numeric entry dialog,
 * validates it, asks the server whether it is already associated, and if not posts an association
 * to the cooler serial received in the launching intent. Control runs from onClick to
 * scannerSmartDeviceSN or smartDeviceSNDialog, then to updateSmartDeviceSN,
 * checkDeviceAssociatedOrNot and parseDeviceAssociatedOrNotResponse, then to
 * startAssociationProcess, createAssociationRequest and parseAssociationResponse. Each network
 * call runs its callable on the io scheduler and delivers its result on the main thread while a
 * progress indicator is shown. The last step stores a success or failure record locally and opens
 * the cooler screen once its dialog is acknowledged. The fields coolerSN, selectedDevice and
 * gmtTime are shared across these steps, and the two disposables are released in onDestroy.
 */
package com.melretia.factory.fdex3

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.util.Pair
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
import com.melretia.factory.coelaon.model.AssociationModel
import com.melretia.factory.databinding.ActivityFactoryFaFdex3SdsnBinding
import com.melretia.factory.databinding.DialogCommonSnBinding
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
import java.util.concurrent.Callable

import org.json.JSONObject

/**
 * Implements View.OnClickListener so that onClick sends both the scan image and the manual-entry
 * button through the same Bluetooth check before either input path starts.
 */
class FAFDEx3SmartDeviceSNScan : BaseActivity(), View.OnClickListener {

    /**
     * Holds the "Selected_Device" extra, or 0 when it is absent. It is used only when it is handed
     * to FactoryUtils.startCoolerActivity after an association result dialog is acknowledged.
     */
    private var selectedDevice: Int = 0
    private lateinit var binding: ActivityFactoryFaFdex3SdsnBinding
    /**
     * Holds the "CoolerSN" extra, or an empty string when it is absent. It is sent as CoolerId,
     * fills the success message and is stored as coolerId in both local record types.
     */
    private var coolerSN: String = ""
    /**
     * Subscription of the association lookup, kept so it can be disposed when its result arrives
     * or in onDestroy.
     */
    private var associationCheckDisposable: Disposable? = null
    /**
     * Written by createAssociationRequest on the io thread and read later on the main thread by
     * parseAssociationResponse, so a stored record carries the same AssociatedOn value that was
     * sent. It stays empty until the first request is built.
     */
    var gmtTime: String = ""
    /**
     * Subscription of the association creation call, handled the same way as
     * associationCheckDisposable.
     */
    private var associationDisposable: Disposable? = null
    private lateinit var language: Language


    /**
     * Created once in onCreate and reused for every scan that scannerSmartDeviceSN starts.
     */
    private lateinit var manager: BarcodeScannerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<ActivityFactoryFaFdex3SdsnBinding>(this, R.layout.activity_factory_fa_fdex3_sdsn)
        language = Language.getInstance()
        // Both fields are read only when extras exist; otherwise they keep their defaults, and a
        // later request then posts an empty CoolerId.
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // The non-null assertion relies on the extras check in the condition above.
            selectedDevice = bundle!!.getInt("Selected_Device", 0)
            coolerSN = bundle.getString("CoolerSN", "")
        }

        /* Load logoImage to the toolBar */
        setLogoInActionBar(binding.toolBarLayout.toolbar)
        binding.toolBarLayout.title.text = getString(R.string.application_name)
        binding.toolBarLayout.subTitle.text =
            FactoryUtils.getTitle(this, "FDEx3 SN")
        manager = BarcodeScannerManager(this, this)
        // Each label comes from language.get, with an English text passed as the second argument.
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
        // The header joins a label and a value with "%s: %s"; for example, the label "Pairs
        // Remaining" with a count of 12 gives "Pairs Remaining: 12".
        binding.clientBatchStatusLayout.txtLabelClientName.text =
            String.format(
                "%s: %s",
                language.get("SelectedClient", "Client"),
                SPreferences.getFactoryClientName(this, "")
            )
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.text =
            String.format(
                "%s: %s",
                language.get("PairsRemaining", "Pairs Remaining"),
                FactoryUtils.getRemainingPairCount(this)
            )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so Back never closes this screen and only shows the
        // toast; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(
                this,
                language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /* Bar Code scanner API callback */
    private fun scannerSmartDeviceSN() {
        // Manual input inside the scanner is switched off, which leaves smartDeviceSNDialog as the
        // only typed path on this screen. Auto zoom follows the checkbox state at the moment each
        // scan starts.
        this.manager.setAllowManualInput(false)
            .setEnableAutoZoom(binding.enableAutoZoom.isChecked())
            .scan(object : BarcodeScannerManager.ScanCallback {
                // The raw value is passed on untrimmed. An empty value shows dialog code 53 and
                // never reaches validation; any other value goes to updateSmartDeviceSN with
                // frombarcode set to true.
                override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                    val scanResult = result.getRawValue()
                    MyBugfender.Log.d(TAG, "SCANNED BT_SN : $scanResult")
                    when {
                        TextUtils.isEmpty(scanResult) -> FactoryUtils.errorDialog(
                            this@FAFDEx3SmartDeviceSNScan, 53,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                        else -> updateSmartDeviceSN(scanResult, true)
                    }

                }

                // A scanner failure shows the manager's own message for the exception with an Ok
                // button, and no retry follows.
                override fun onFailure(error: Exception) {
                    FactoryUtils.errorDialog(
                        this@FAFDEx3SmartDeviceSNScan,
                        manager.getErrorMessage(error), -1,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                        language.get("OK", "Ok")
                    )
                }

                // A cancelled scan only shows alert code 55 and leaves the screen as it was.
                override fun onCancelled() {
                    FactoryUtils.alertDialog(
                        this@FAFDEx3SmartDeviceSNScan,
                        55,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                }
            })
    }

    /**
     * Any exception while building or showing the entry dialog is logged, and no dialog appears.
     */
    private fun smartDeviceSNDialog() {
        try {
            val dialogBinding =
                DataBindingUtil.inflate<DialogCommonSnBinding>(
                    LayoutInflater.from(this),
                    R.layout.dialog_common_sn, null, false
                )
            val dialog = Dialog(this, R.style.WideDialog)
            dialog.setContentView(dialogBinding.root)
            // Because the dialog cannot be cancelled, it closes only through Save with non-blank
            // text or through Close.
            dialog.setCancelable(false)
            dialogBinding.partNumberLayout.hint =
                language.get("EnterBTSN", "Enter Smart Device SN")
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"))
            // The keyboard takes numbers only, on one line, up to 10 characters. These limits
            // apply to typed serials, not to scanned ones.
            dialogBinding.edtSerialNumber.inputType = InputType.TYPE_CLASS_NUMBER
            dialogBinding.edtSerialNumber.setMaxLines(1)
            dialogBinding.edtSerialNumber.setSingleLine(true)
            dialogBinding.edtSerialNumber.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            dialogBinding.btnSave.text = language.get("SAVE", "Save")
            // The text is trimmed of every character up to and including a space, so " 0012345 "
            // becomes "0012345". Inside the error listener, the name dialog refers to the error
            // dialog, so blank input (code 57) dismisses only that dialog and the entry dialog
            // stays open.
            dialogBinding.btnSave.setOnClickListener { _ ->
                if (TextUtils.isEmpty(dialogBinding.edtSerialNumber.text.toString().trim { it <= ' ' })) {
                    FactoryUtils.errorDialog(
                        this@FAFDEx3SmartDeviceSNScan,
                        57,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    return@setOnClickListener
                } else {
                    // A non-blank value is processed first and the entry dialog is closed
                    // afterwards, so the lookup is already under way when it disappears.
                    updateSmartDeviceSN(dialogBinding.edtSerialNumber.text.toString().trim { it <= ' ' }, false)
                    dialog.dismiss()
                }
            }
            dialogBinding.btnCancel.text = language.get("CLOSE", "Close")
            dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }


    /**
     * Every result is logged. Request code 2222 shows a sent or cancelled toast depending on
     * RESULT_OK, and the scanner's REQUEST_CODE starts a new scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            TAG,
            this.javaClass.simpleName + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode
        )
        if (requestCode == 2222)
        /* Result of the user feedback screen */
            Toast.makeText(
                this,
                if (resultCode == Activity.RESULT_OK)
                    language.get("FeedbackSent", "Feedback sent")
                else
                    language.get("FeedbackCancelled", "Feedback cancelled"),
                Toast.LENGTH_SHORT
            ).show()
        else if (requestCode == BarcodeScannerManager.REQUEST_CODE)
            scannerSmartDeviceSN()
    }

    private fun updateSmartDeviceSN(smartDeviceSN: String, frombarcode: Boolean) {
        // The field shows the raw input before validation, so a rejected serial stays visible on
        // screen.
        binding.edtSmartDeviceSN.setText(smartDeviceSN)
        // The returned pair holds the pass flag in first and, in second, the value that is
        // actually checked and sent from here on, rather than the raw input.
        val result: Pair<Boolean, String> = FactoryUtils.isValidFDEx3(smartDeviceSN)
        if (result.first == false) {
            FactoryUtils.errorDialog(
                this, 53,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            return
        }

        try {
            // A passing check whose second value is empty is still treated as invalid and shows
            // code 53. An exception on this path is logged and shows the same code.
            if (TextUtils.isEmpty(result.second)) {
                FactoryUtils.errorDialog(
                    this, 53,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            } else {
                checkDeviceAssociatedOrNot(result.second)
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            FactoryUtils.errorDialog(
                this, 53,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        }
    }

    private fun checkDeviceAssociatedOrNot(serial: String?) {
        try {
            // The lookup starts only when Utils.isNetworkAvailable reports a connection; otherwise
            // the check-internet dialog appears and no request is made.
            if (Utils.isNetworkAvailable(this)) {
                // The callable runs on the io scheduler and the observer runs on the main thread;
                // the order of observeOn and subscribeOn does not change that. In RxJava 2 a null
                // from the callable goes to onError, which hides the progress and shows the
                // connectivity dialog.
                val single = Single.fromCallable(Callable<HttpModel?> { deviceAssociatedOrNot(serial) })
                single.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : SingleObserver<HttpModel?> {
                        // With subscribeOn as the outer operator, onSubscribe runs on the
                        // subscribing main thread before the callable starts. The disposable is
                        // therefore stored and the progress shown before any result can arrive.
                        override fun onSubscribe(d: Disposable) {
                            associationCheckDisposable = d
                            showProgress(null)
                        }

                        // The progress is hidden and the subscription released before parsing, so
                        // the result handling runs with no progress shown.
                        override fun onSuccess(httpModel: HttpModel) {
                            dismissProgress()
                            disposeAssociationCheck()
                            parseDeviceAssociatedOrNotResponse(serial, httpModel)
                        }

                        // Every error is turned into a null model, so it ends in the same
                        // connectivity dialog as a null result.
                        override fun onError(e: Throwable) {
                            dismissProgress()
                            disposeAssociationCheck()
                            parseDeviceAssociatedOrNotResponse(serial, null)
                        }
                    })
            } else {
                FactoryUtils.errorDialog(
                    this,
                    language.get("CheckInternet", "Please check your internet connection and try again."), -1,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }

    }

    /**
     * Runs on the io thread and sends bdToken, the serial under the key GMC5ImeiNumber, and the
     * client id as text, which is "0" when none is stored. Any exception, including a null serial
     * failing the assertion, is logged and returns null.
     */
    private fun deviceAssociatedOrNot(serial: String?): HttpModel? {
        return try {
            val obj = HashMap<String, String>()
            obj["bdToken"] = SPreferences.getBdToken(this)
            obj["GMC5ImeiNumber"] = serial!!
            obj["ClientId"] = SPreferences.getFactoryClientId(this, 0).toString()
            val baseURL = Config.getBaseURL(this, SPreferences.getPrefix_Index(this))
            FactoryApiCallbackImpl(baseURL, this).isGMC5Associated(baseURL, obj)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            null
        }

    }

    /**
     * A successful response continues only when isAssociated is false. Because optBoolean defaults
     * to false, both {"isAssociated":false} and {} start the association. The value true shows
     * code 52 and stops there. A non-success status is logged and shows the session-expired
     * dialog, and a body that is not JSON throws into the catch, which shows the invalid-response
     * dialog.
     */
    private fun parseDeviceAssociatedOrNotResponse(serial: String?, httpModel: HttpModel?) {
        try {
            if (httpModel != null) {
                if (httpModel.isSuccess) {
                    val json = JSONObject(httpModel.response)
                    val isAssociated = json.optBoolean("isAssociated", false)
                    if (!isAssociated) {
                        startAssociationProcess(serial)
                    } else {
                        FactoryUtils.errorDialog(
                            this, 52,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    }
                } else {
                    MyBugfender.Log.e(TAG, "parseDeviceAssociatedOrNotResponse Http Code => " + httpModel.statusCode)
                    FactoryUtils.errorDialog(
                        this,
                        language.get("SessionExpired", "Session expired, please check your internet connection and login again"), -1,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                        language.get("OK", "Ok")
                    )
                }
            } else {
                FactoryUtils.errorDialog(
                    this,
                    language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            FactoryUtils.errorDialog(
                this,
                language.get("InvalidResponseFromServer", "Invalid response from the server"), -1,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                language.get("OK", "Ok")
            )
        }
    }

    /**
     * Disposes only when the field is set and not already disposed, so a second call does nothing.
     * The field keeps its reference afterwards.
     */
    private fun disposeAssociationCheck() {
        if (associationCheckDisposable != null && !associationCheckDisposable!!.isDisposed) {
            associationCheckDisposable!!.dispose()
        }
    }

    /**
     * Follows the same shape as checkDeviceAssociatedOrNot: a network check, the call on the io
     * thread, the result on the main thread and a progress indicator while the call is in flight.
     */
    private fun startAssociationProcess(serial: String?) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                // A null from createAssociationRequest reaches onError under RxJava 2, which passes
                // null on to parseAssociationResponse.
                val single = Single.fromCallable(Callable<HttpModel?> { createAssociationRequest(serial) })
                single.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : SingleObserver<HttpModel?> {
                        override fun onSubscribe(d: Disposable) {
                            associationDisposable = d
                            showProgress(null)
                        }

                        // Here the subscription is released before the progress is hidden, and
                        // both success and error lead to parseAssociationResponse.
                        override fun onSuccess(httpModel: HttpModel) {
                            disposeAssociation()
                            dismissProgress()
                            parseAssociationResponse(serial, httpModel)
                        }

                        override fun onError(e: Throwable) {
                            disposeAssociation()
                            dismissProgress()
                            parseAssociationResponse(serial, null)
                        }
                    })
            } else {
                FactoryUtils.errorDialog(
                    this, language.get("CheckInternet",
                        "Please check your internet connection and try again."), -1,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }

    }

    private fun disposeAssociation() {
        if (associationDisposable != null && !associationDisposable!!.isDisposed) {
            associationDisposable!!.dispose()
        }
    }

    override fun onDestroy() {
        // Both subscriptions are disposed before super.onDestroy, so a call still in flight does
        // not deliver its result to this activity's observers.
        disposeAssociationCheck()
        disposeAssociation()
        super.onDestroy()
    }

    /**
     * Builds the request from the token, user name, client id, serial, timestamp and coolerSN. Any
     * exception is logged and returns null.
     */
    private fun createAssociationRequest(serial: String?): HttpModel? {
        return try {
            val obj = HashMap<String, String>()
            obj["bdToken"] = SPreferences.getBdToken(this)
            obj["userName"] = SPreferences.getUserName(this)
            obj["ClientId"] = SPreferences.getFactoryClientId(this, 0).toString()
            obj["GMC5ImeiNumber"] = serial!!
            // Time uses the 12-hour hh with an AM/PM marker in GMT, so 14:05:09 GMT is written as
            // "02:05:09 PM". Locale.ENGLISH keeps the marker as AM or PM whatever the device
            // locale.
            val sdf =
                SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            gmtTime = sdf.format(Date())
            obj["AssociatedOn"] = gmtTime
            obj["CoolerId"] = coolerSN
            val baseURL = Config.getBaseURL(this, SPreferences.getPrefix_Index(this))
            val apiService = FactoryApiCallbackImpl(baseURL, this)
            apiService.callAddAssociationGMC5(baseURL, obj)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            null
        }

    }

    /**
     * On HTTP success, an empty or non-JSON body shows the invalid-response dialog, whose OK opens
     * the cooler activity. A JSON body is parsed, stored and reported. A 401 status shows a
     * credential error, other statuses log and show the connectivity dialog, and a null model
     * shows the connectivity dialog as well.
     */
    private fun parseAssociationResponse(serial: String?, httpModel: HttpModel?) {
        try {
            if (httpModel != null) {
                if (httpModel.isSuccess) {
                    if (TextUtils.isEmpty(httpModel.response)) {
                        FactoryUtils.errorDialog(
                            this,
                            language.get("InvalidResponseFromServer", "Invalid response from the server"), -1,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                FactoryUtils.startCoolerActivity(this, selectedDevice)
                            },
                            language.get("OK", "Ok")
                        )
                    } else if (!FactoryUtils.isJSONValid(httpModel.response)) {
                        FactoryUtils.errorDialog(
                            this,
                            language.get("InvalidResponseFromServer", "Invalid response from the server"), -1,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                FactoryUtils.startCoolerActivity(this, selectedDevice)
                            },
                            language.get("OK", "Ok")
                        )
                    } else {
                        val associationModel =
                            Gson().fromJson(httpModel.response, AssociationModel::class.java)
                        if (associationModel != null) {
                            // On success, the message comes from a localized template in which %S
                            // upper-cases each argument; for example, serial "1234567890" with
                            // cooler "ab12c" gives "Smart Device 1234567890 is associated
                            // successfully to Cooler AB12C". Otherwise the message is the server's
                            // own text.
                            val message = if (associationModel.isSuccess) {
                                String.format(
                                    language.get("AssociationSuccess",
                                        "Smart Device %S is associated successfully to Cooler %S"), serial, coolerSN)
                            } else {
                                associationModel.message
                            }
                            if (associationModel.isSuccess) {
                                // The success record derives its MAC from the numeric serial
                                // through Utils.getSerialToMac and getMacFormat, upper-cased with
                                // the English locale. A serial that does not parse as a Long
                                // throws here and ends in the outer catch, which only logs.
                                val sqLiteSuccessAssociatedDeviceModel = SqLiteSuccessAssociatedDeviceModel()
                                sqLiteSuccessAssociatedDeviceModel.coolerId = coolerSN
                                sqLiteSuccessAssociatedDeviceModel.macAddress =
                                    Utils.getMacFormat(Utils.getSerialToMac(serial!!.toLong())).uppercase(
                                        Locale.ENGLISH)
                                sqLiteSuccessAssociatedDeviceModel.storeId = 0
                                sqLiteSuccessAssociatedDeviceModel.smartDeviceId = SmartDeviceType.SollatekFDEx3.getSmartDeviceTypeId()
                                // associatedOn repeats the GMT time that was sent, while
                                // successDateTime is the local save time in "yyyy-MM-dd
                                // HH:mm:ss.SSS".
                                sqLiteSuccessAssociatedDeviceModel.associatedOn = gmtTime
                                sqLiteSuccessAssociatedDeviceModel.response = httpModel.response
                                sqLiteSuccessAssociatedDeviceModel.successDateTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Date())
                                sqLiteSuccessAssociatedDeviceModel.save(applicationContext)
                            } else {
                                // The failure record has the same fields as the success record,
                                // with failDateTime in place of successDateTime.
                                val sqLiteFailAssignedDeviceModel = SqLiteFailAssignedDeviceModel()
                                sqLiteFailAssignedDeviceModel.coolerId = coolerSN
                                sqLiteFailAssignedDeviceModel.macAddress =
                                    Utils.getMacFormat(Utils.getSerialToMac(serial!!.toLong())).uppercase(
                                        Locale.ENGLISH
                                    )
                                sqLiteFailAssignedDeviceModel.storeId = 0
                                sqLiteFailAssignedDeviceModel.smartDeviceId = SmartDeviceType.SollatekFDEx3.getSmartDeviceTypeId()
                                sqLiteFailAssignedDeviceModel.associatedOn = gmtTime
                                sqLiteFailAssignedDeviceModel.response = httpModel.response
                                sqLiteFailAssignedDeviceModel.failDateTime = DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Date())
                                sqLiteFailAssignedDeviceModel.save(this)
                            }

                            // Both outcomes end in the same dialog, whose OK opens the cooler
                            // activity for selectedDevice. The return then leaves the method
                            // without reaching the later branches.
                            FactoryUtils.errorDialog(this, message, -1,
                                DialogInterface.OnClickListener { dialog, _ ->
                                    dialog.dismiss()
                                    FactoryUtils.startCoolerActivity(this, selectedDevice)
                                },
                                language.get("OK", "Ok"))
                            return
                        }
                    }
                } else if (httpModel.statusCode == 401) {
                    FactoryUtils.errorDialog(
                        this,
                        language.get("CorrectUserNamePassword", "Username and password does not exist"), -1,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                        language.get("OK", "Ok"))
                } else {
                    MyBugfender.Log.e(TAG, "parseAssociationResponse Http Code => " + httpModel.statusCode)
                    FactoryUtils.errorDialog(
                        this,
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1,
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                        language.get("OK", "Ok"))
                }
            } else {
                FactoryUtils.errorDialog(
                    this,
                    language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1,
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                    language.get("OK", "Ok")
                )
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }

    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.imgScanBarcode -> {
                // FactoryUtils.checkBluetooth(this, true) must pass before either input path
                // opens. Other view ids are ignored.
                if (FactoryUtils.checkBluetooth(this, true)) {
                    scannerSmartDeviceSN()
                }
            }
            v.id == R.id.btnEnterManuallyBarcode -> {
                if (FactoryUtils.checkBluetooth(this, true)) {
                    smartDeviceSNDialog()
                }
            }
        }

    }

    /**
     * The titles are set again each time the menu is prepared, so they follow the current
     * language. Returning true lets the menu show.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_home)
            .setTitle(language.get("MenuHome", "Home"))
        menu.findItem(R.id.action_upload_association_data)
            .setTitle(language.get("MenuUploadAssociationData", "Upload Association Data"))
        menu.findItem(R.id.action_success_association_info)
            .setTitle(language.get("MenuSuccessAssociationInfo", "Success Association Info"))
        menu.findItem(R.id.action_failure_association_info)
            .setTitle(language.get("MenuFailureAssociationInfo", "Failure Association Info"))
        menu.findItem(R.id.action_user_feedback)
            .setTitle(language.get("MenuUserFeedback", "User Feedback"))
        menu.findItem(R.id.action_logout)
            .setTitle(language.get("MenuLogout", "Logout"))
        menu.findItem(R.id.action_association_overview)
            .setTitle(language.get("MenuAssociationOverview", "Association Overview"))
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.frigoglass_general, menu)
        return true
    }

    /**
     * Each known id runs its own action, and every selection still falls through to the
     * superclass, whose return value is passed back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            FactoryUtils.goToHome(this)
        } else if (id == R.id.action_upload_association_data) {
            FactoryUtils.goToUploadAssociationData(this)
        } else if (id == R.id.action_success_association_info) {
            FactoryUtils.goToSuccessAssociationInfo(this)
        } else if (id == R.id.action_failure_association_info) {
            FactoryUtils.goToFailAssociationInfo(this)
        } else if (id == R.id.action_association_overview) {
            FactoryUtils.goToAssociationOverview(this)
        } else if (id == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(this)
        } else if (id == R.id.action_logout) {
            FactoryUtils.logout(this, true)
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Tag used for both Log and MyBugfender entries from this activity.
         */
        private const val TAG = "FAFDEx3SmartDeviceSNScan"

    }

}
