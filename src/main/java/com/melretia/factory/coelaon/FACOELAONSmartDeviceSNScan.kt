/*
 * An Android screen that pairs a smart device serial with the cooler serial handed in by the
 * launching intent. A serial from the barcode scanner or the manual entry dialog goes through
 * updateSmartDeviceSN, which validates it and passes the derived value to
 * checkDeviceAssociatedOrNot. If the server reports the device is not yet associated,
 * startAssociationProcess posts the association. parseAssociationResponse then saves a success or
 * failure record locally and shows a dialog whose OK returns to the cooler screen. Both network
 * calls run on the IO scheduler and report back on the main thread; their subscriptions are kept
 * so they can be disposed when each finishes and in onDestroy. gmtTime is set when the request is
 * built and is read again when the local record is saved, so the request and the record carry the
 * same timestamp.
 */
package com.melretia.factory.coelaon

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
import com.melretia.factory.coelaon.model.AssociationModel
import com.melretia.factory.databinding.ActivityFactoryFaCoelaonSdsnBinding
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

import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * Implements View.OnClickListener so the scan image and the manual entry button both reach
 * onClick.
 */
class FACOELAONSmartDeviceSNScan : BaseActivity(), View.OnClickListener {

    companion object {
        private const val TAG = "FACOELAONSmartDeviceSNScan"
    }

    /**
     * Assigned in onCreate; every later use of the views goes through it, so nothing may touch it
     * before setContentView runs.
     */
    private lateinit var binding: ActivityFactoryFaCoelaonSdsnBinding
    /**
     * Built once in onCreate and reused for every scan, including the rescan started from
     * onActivityResult.
     */
    private lateinit var manager: BarcodeScannerManager
    private lateinit var language: Language
    /**
     * Handle for the association check request, stored in onSubscribe so disposeAssociationCheck
     * and onDestroy can cancel it.
     */
    private var associationCheckDisposable: Disposable? = null
    /**
     * Handle for the association request, kept for the same reason as the check handle above.
     */
    private var associationDisposable: Disposable? = null
    /**
     * GMT timestamp of the most recent association request, reused when that request's local
     * record is saved.
     */
    var gmtTime = ""
    /**
     * Cooler serial from the intent, sent as CoolerId, written into both local record types and
     * shown in the success message.
     */
    private var coolerSN = ""
    private var selectedDevice = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_factory_fa_coelaon_sdsn)
        language = Language.getInstance()
        // Both the intent and its extras are checked, so a launch without extras keeps the
        // defaults instead of throwing.
        if (intent != null && intent.extras != null) {
            // Missing extras leave selectedDevice at 0 and coolerSN empty. selectedDevice is later
            // passed to startCoolerActivity.
            selectedDevice = intent.extras!!.getInt("Selected_Device", 0)
            // getString with a default returns an empty string when the key is missing.
            coolerSN = intent.extras!!.getString("CoolerSN", "")
        }
        setLogoInActionBar(binding.toolBarLayout.toolbar)
        binding.toolBarLayout.title.text = this.getString(R.string.application_name)
        binding.toolBarLayout.subTitle.text = FactoryUtils.getTitle(this, "COEL AON SN")
        // Created here so it can use the activity; the scanner is only started later, from onClick
        // or onActivityResult.
        manager = BarcodeScannerManager(this, this)
        binding.txtLabelCoolerSN.text = language.get("CoolerSN", "Cooler SN")
        binding.txtLabelScanBarcodeSmartDeviceSN.text = language.get("ScanBarcodeBTSN", "PLEASE SCAN BARCODE FOR SMART DEVICE SN")
        binding.txtLabelSmartDeviceSN.text = language.get("SmartDeviceSN", "Smart Device SN")
        binding.txtLabelScanBarcode.text = language.get("ScanBarcode", "SCAN BARCODE")
        binding.enableAutoZoom.text = language.get("EnableAutoZoom", "Enable Auto Zoom")
        binding.imgScanBarcode.setOnClickListener(this)
        binding.btnEnterManuallyBarcode.text = language.get("EnterManuallyBarcode", "ENTER MANUALLY BARCODE")
        binding.btnEnterManuallyBarcode.setOnClickListener(this)
        // The client name and remaining pair count are set once at creation and are not refreshed
        // while the screen stays open.
        binding.clientBatchStatusLayout.txtLabelClientName.text = String.format("%s: %s", language.get("SelectedClient", "Client"),
            SPreferences.getFactoryClientName(this, ""))
        binding.clientBatchStatusLayout.txtLabelRemainingPairCount.text =
            String.format("%s: %s", language.get("PairsRemaining", "Pairs Remaining"),
                FactoryUtils.getRemainingPairCount(this))
    }

    /**
     * The back key is consumed and returns true, so the screen cannot be closed with it; every
     * other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, language.get("BackKeyDisabled", "Sorry, Back Key Is Disabled."), Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun scannerSmartDeviceSN() {
        // The scanner's own manual input is turned off because manual entry has its own dialog
        // here; auto zoom follows the checkbox state at the moment the scan starts.
        val options = manager.setAllowManualInput(false)
            .setEnableAutoZoom(binding.enableAutoZoom.isChecked)
        options.scan(object : BarcodeScannerManager.ScanCallback {
            override fun onSuccess(result: BarcodeScannerManager.ScanResult) {
                val scannedBTSN: String? = result.rawValue
                MyBugfender.Log.d(TAG, "SCANNED BT_SN : $scannedBTSN")
                // TextUtils.isEmpty is true for both null and an empty string, so a scan with no
                // raw value never reaches validation.
                if (TextUtils.isEmpty(scannedBTSN)) {
                    FactoryUtils.errorDialog(this@FACOELAONSmartDeviceSNScan, 53, { dialog, _ ->
                        dialog.dismiss()
                    })
                } else {
                    // true marks the value as coming from a barcode, which isValidCOELAON receives
                    // as its second argument.
                    updateSmartDeviceSN(scannedBTSN!!, true)
                }
            }

            // The scanner's exception is turned into readable text by the same manager before it
            // is shown.
            override fun onFailure(error: Exception) {
                FactoryUtils.errorDialog(this@FACOELAONSmartDeviceSNScan, manager.getErrorMessage(error), -1,
                    { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
            }

            // Cancelling only shows an alert and does not restart the scan; the user has to tap
            // the scan image again.
            override fun onCancelled() {
                FactoryUtils.alertDialog(this@FACOELAONSmartDeviceSNScan, 55,
                    { dialog, _ ->
                        dialog.dismiss()
                    })
            }
        })
    }

    /**
     * Builds the manual entry dialog; a failure while building it is logged and no dialog appears.
     */
    private fun smartDeviceSNDialog() {
        try {
            val dialogBinding: DialogCommonSnBinding = DataBindingUtil
                .inflate(LayoutInflater.from(this), R.layout.dialog_common_sn, null, false)
            val dialog = Dialog(this, R.style.WideDialog)
            dialog.setContentView(dialogBinding.root)
            // Not cancelable, so the dialog closes only through Save or Close.
            dialog.setCancelable(false)
            dialogBinding.partNumberLayout.hint = language.get("EnterBTSN", "Enter Smart Device SN")
            dialog.setTitle(language.get("EnterBTSN", "Enter Smart Device SN"))
            // Numeric input with a ten character LengthFilter, so an eleventh digit is rejected as
            // it is typed.
            dialogBinding.edtSerialNumber.inputType = InputType.TYPE_CLASS_NUMBER
            dialogBinding.edtSerialNumber.maxLines = 1
            dialogBinding.edtSerialNumber.isSingleLine = true
            dialogBinding.edtSerialNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            dialogBinding.btnSave.text = language.get("SAVE", "Save")
            dialogBinding.btnSave.setOnClickListener {
                // The trim lambda strips every character at or below a space, control characters
                // included, so "  4521 " becomes "4521" and input made only of spaces counts as
                // empty.
                if (TextUtils.isEmpty(dialogBinding.edtSerialNumber.text.toString().trim { it <= ' ' })) {
                    FactoryUtils.errorDialog(this@FACOELAONSmartDeviceSNScan, 57, { dialog, _ ->
                        dialog.dismiss()
                    })
                } else {
                    // false marks manual entry. The dialog is dismissed only after
                    // updateSmartDeviceSN has run, so any error dialog it opens stays up after
                    // this one closes.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logs every result code before dispatch, whichever branch runs.
        Log.d(TAG, javaClass.simpleName + " onActivityResult requestCode = " +
                requestCode + " resultCode = " + resultCode)
        when {
            // BUGFENDER USER FEEDBACK
            requestCode == 2222 -> {
                val message: String = if (resultCode == Activity.RESULT_OK) {
                    language.get("FeedbackSent", "Feedback sent")
                } else {
                    language.get("FeedbackCancelled", "Feedback cancelled")
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
            // A result for the scanner's request code starts a new scan whatever resultCode says;
            // any other request code is ignored.
            requestCode == BarcodeScannerManager.REQUEST_CODE -> scannerSmartDeviceSN()
        }
    }

    /**
     * Both entry paths meet here. The serial is put into the field first, so even a rejected value
     * stays visible.
     */
    private fun updateSmartDeviceSN(smartDeviceSN: String, frombarcode: Boolean) {
        binding.edtSmartDeviceSN.setText(smartDeviceSN)
        // pair.first is the validity flag and pair.second is the value sent to the server, not the
        // serial as typed.
        val pair = FactoryUtils.isValidCOELAON(smartDeviceSN, frombarcode)
        val isValidSmartDeviceSN = pair.first
        // Comparing with false lets both true and null through; only an explicit false shows the
        // error.
        if (isValidSmartDeviceSN != false) {
            try {
                if (!TextUtils.isEmpty(pair.second)) {
                    val macAddress = pair.second
                    // Only a non-empty second value starts the server check; an empty one shows
                    // the same error as an invalid serial.
                    checkDeviceAssociatedOrNot(macAddress!!)
                } else {
                    FactoryUtils.errorDialog(this, 53, { dialog, _ ->
                        dialog.dismiss()
                    })
                }
            } catch (e: Exception) {
                // An exception in the check setup is logged and shown with the same error code as
                // a rejected serial.
                MyBugfender.Log.e(TAG, e)
                FactoryUtils.errorDialog(this, 53, { dialog, _ ->
                    dialog.dismiss()
                })
            }
        } else {
            FactoryUtils.errorDialog(this, 53, { dialog, _ ->
                dialog.dismiss()
            })
        }
    }

    /**
     * Runs the association check only when a network is available; offline, a message is shown and
     * no request is made.
     */
    private fun checkDeviceAssociatedOrNot(serial: String) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                // fromCallable runs the blocking call on the IO scheduler and observeOn sends the
                // result to the main thread, so the observer can update views.
                Single.fromCallable { deviceAssociatedOrNot(serial) }.observeOn(
                    AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    object : SingleObserver<HttpModel?> {
                        override fun onSubscribe(d: Disposable) {
                            associationCheckDisposable = d
                            // The progress indicator appears as soon as the request is subscribed
                            // and is dismissed on both success and error.
                            showProgress(null)
                        }

                        override fun onSuccess(httpModel: HttpModel) {
                            dismissProgress()
                            disposeAssociationCheck()
                            parseDeviceAssociatedOrNotResponse(serial, httpModel)
                        }

                        // On error the progress indicator is hidden and the user is told the
                        // server could not be reached.
                        override fun onError(e: Throwable) {
                            dismissProgress()
                            disposeAssociationCheck()
                            parseDeviceAssociatedOrNotResponse(serial, null)
                        }
                    })
            } else {
                FactoryUtils.errorDialog(this, language.get("CheckInternet",
                    "Please check your internet connection and try again."), -1,
                    { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Runs on the IO thread. An exception returns null, and in RxJava 2 a null from fromCallable
     * becomes a NullPointerException in onError, which parses a null response and shows the cannot
     * connect message.
     */
    private fun deviceAssociatedOrNot(serial: String): HttpModel? {
        return try {
            val params: MutableMap<String, String> = HashMap()
            params["bdToken"] = SPreferences.getBdToken(this)
            params["GMC5ImeiNumber"] = serial
            // An unset client id falls back to 0, which is sent as "0".
            params["ClientId"] = SPreferences.getFactoryClientId(this, 0).toString()
            // The base URL depends on the stored prefix index, and the same URL is passed both to
            // the constructor and to the call.
            val baseURL = Config.getBaseURL(this, SPreferences.getPrefix_Index(this))
            FactoryApiCallbackImpl(baseURL, this).isGMC5Associated(baseURL, params)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            null
        }
    }

    /**
     * Runs on the main thread. A null model means no response, a non-success model means a
     * rejected request, and only a successful body is read for isAssociated.
     */
    private fun parseDeviceAssociatedOrNotResponse(deviceSerial: String, httpModel: HttpModel?) {
        try {
            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    // A successful response with a null body throws here. The surrounding catch
                    // logs it and shows the invalid response dialog.
                    val jsonObject = JSONObject(httpModel.getResponse()!!)
                    // optBoolean with a false default treats a missing key as not associated: {}
                    // starts the association and {"isAssociated":true} shows the already
                    // associated error.
                    val isAssociated = jsonObject.optBoolean("isAssociated", false)
                    if (!isAssociated) {
                        startAssociationProcess(deviceSerial)
                    } else {
                        FactoryUtils.errorDialog(this, 52, { dialog, _ ->
                            dialog.dismiss()
                        })
                    }
                } else {
                    // Every unsuccessful status in this check, 401 included, leads to the session
                    // expired message.
                    MyBugfender.Log.e(TAG, "parseDeviceAssociatedOrNotResponse Http Code => " +
                            httpModel.getStatusCode())
                    FactoryUtils.errorDialog(this, language.get("SessionExpired",
                        "Session expired, please check your internet connection and login again"),
                        -1, { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                }
            } else {
                FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue",
                    "Cannot connect to server, please try again."),
                    -1, { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            FactoryUtils.errorDialog(this, language.get("InvalidResponseFromServer",
                "Invalid response from the server"), -1,
                { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
        }
    }

    /**
     * Same threading and progress pattern as the association check, applied to the association
     * request.
     */
    private fun startAssociationProcess(deviceSerial: String) {
        try {
            if (Utils.isNetworkAvailable(this)) {
                Single.fromCallable { createAssociationRequest(deviceSerial) }.observeOn(
                    AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    object : SingleObserver<HttpModel?> {
                        override fun onSubscribe(d: Disposable) {
                            associationDisposable = d
                            showProgress(null)
                        }

                        // This observer disposes before dismissing the progress indicator; the
                        // check observer does the two steps in the opposite order.
                        override fun onSuccess(httpModel: HttpModel) {
                            disposeAssociation()
                            dismissProgress()
                            parseAssociationResponse(deviceSerial, httpModel)
                        }

                        override fun onError(e: Throwable) {
                            disposeAssociation()
                            dismissProgress()
                            parseAssociationResponse(deviceSerial, null)
                        }
                    })
            } else {
                FactoryUtils.errorDialog(this, language.get("CheckInternet",
                    "Please check your internet connection and try again."),
                    -1, { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Builds the association request on the IO thread; as with the check, an exception returns
     * null and ends up in onError.
     */
    private fun createAssociationRequest(deviceSerial: String): HttpModel? {
        return try {
            val params: MutableMap<String, String> = HashMap()
            params["bdToken"] = SPreferences.getBdToken(this)
            params["userName"] = SPreferences.getUserName(this)
            params["ClientId"] = SPreferences.getFactoryClientId(this, 0).toString()
            params["GMC5ImeiNumber"] = deviceSerial
            // The pattern uses a 12 hour clock with an AM or PM marker; Locale.ENGLISH keeps that
            // marker in English whatever the device locale is.
            val date = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
            // GMT is set on the formatter, so the time does not depend on the device time zone.
            date.timeZone = TimeZone.getTimeZone("GMT")
            // Stored in the field before sending, so parseAssociationResponse can save the same
            // value with the local record.
            gmtTime = date.format(Date())
            params["AssociatedOn"] = gmtTime
            // Sends the cooler serial from the intent, which is empty when the extra was missing.
            params["CoolerId"] = coolerSN
            val baseURL = Config.getBaseURL(this, SPreferences.getPrefix_Index(this))
            FactoryApiCallbackImpl(baseURL, this).callAddAssociationGMC5(baseURL, params)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
            null
        }
    }

    /**
     * Runs on the main thread. A body that is empty, invalid or carries a success flag ends in a
     * dialog whose OK opens the cooler screen; HTTP failures show a dialog and stay on this
     * screen.
     */
    private fun parseAssociationResponse(deviceSerial: String, httpModel: HttpModel?) {
        try {
            if (httpModel != null) {
                if (httpModel.isSuccess()) {
                    // An empty or null body shows the invalid response message, moves on to the
                    // cooler screen on OK, and returns before any record is saved.
                    if (TextUtils.isEmpty(httpModel.getResponse())) {
                        FactoryUtils.errorDialog(this, language.get("InvalidResponseFromServer",
                            "Invalid response from the server"), -1, { dialog, _ ->
                            dialog.dismiss()
                            FactoryUtils.startCoolerActivity(this, selectedDevice)
                        }, language.get("OK", "Ok"))
                        return
                    }
                    // The body is checked with isJSONValid before Gson parses it, so malformed
                    // text gets the invalid response dialog rather than an exception.
                    if (!FactoryUtils.isJSONValid(httpModel.getResponse())) {
                        FactoryUtils.errorDialog(this, language.get("InvalidResponseFromServer",
                            "Invalid response from the server"), -1, { dialog, _ ->
                            dialog.dismiss()
                            FactoryUtils.startCoolerActivity(this, selectedDevice)
                        }, language.get("OK", "Ok"))
                        return
                    }
                    // When Gson returns null, no record is saved and no dialog appears, which
                    // leaves the user on this screen.
                    val responseModel = Gson().fromJson(httpModel.getResponse(), AssociationModel::class.java)
                    if (responseModel != null) {
                        val msg = if (responseModel.isSuccess()) {
                            // %S upper-cases its argument in String.format, so a serial "ab12"
                            // appears as "AB12" in the message.
                            String.format(language.get("AssociationSuccess",
                                "Smart Device %S is associated successfully to Cooler %S"),
                                deviceSerial, coolerSN)
                        } else {
                            // On failure the server's own message is shown instead of the
                            // localized success text.
                            responseModel.getMessage()
                        }
                        if (responseModel.isSuccess()) {
                            // Success record: the device serial goes into the MAC address field,
                            // the store id is fixed at 0 and the raw response body is kept.
                            val model = SqLiteSuccessAssociatedDeviceModel()
                            model.setCoolerId(coolerSN)
                            model.setMacAddress(deviceSerial)
                            model.setStoreId(0)
                            model.setSmartDeviceId(SmartDeviceType.COEL_AON.smartDeviceTypeId)
                            model.setAssociatedOn(gmtTime)
                            model.setResponse(httpModel.getResponse())
                            model.setSuccessDateTime(
                                DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Date()))
                            model.save(applicationContext)
                        } else {
                            // Failure record with the same fields as the success record, but with
                            // a fail time in place of a success time.
                            val model = SqLiteFailAssignedDeviceModel()
                            model.setCoolerId(coolerSN)
                            model.setMacAddress(deviceSerial)
                            model.setStoreId(0)
                            model.setSmartDeviceId(SmartDeviceType.COEL_AON.smartDeviceTypeId)
                            model.setAssociatedOn(gmtTime)
                            model.setResponse(httpModel.getResponse())
                            model.setFailDateTime(
                                DateUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Date()))
                            model.save(this)
                        }
                        // Success and failure share this dialog, and dismissing it always returns
                        // to the cooler screen for selectedDevice.
                        FactoryUtils.errorDialog(this, msg, -1, { dialog, _ ->
                            dialog.dismiss()
                            FactoryUtils.startCoolerActivity(this, selectedDevice)
                        }, language.get("OK", "Ok"))
                    }
                } else {
                    // HTTP 401 asks for the credentials; any other unsuccessful status, such as
                    // a failed request, shows the connectivity message.
                    if (httpModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        FactoryUtils.errorDialog(this, language.get("CorrectUserNamePassword",
                            "Username and password does not exist"), -1, { dialog, _ ->
                            dialog.dismiss()
                        }, language.get("OK", "Ok"))
                    } else {
                        MyBugfender.Log.e(TAG, "parseAssociationResponse Http Code => " + httpModel.getStatusCode())
                        FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue",
                            "Cannot connect to server, please try again."), -1,
                            { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
                    }
                }
            } else {
                FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue",
                    "Cannot connect to server, please try again."), -1,
                    { dialog, _ -> dialog.dismiss() }, language.get("OK", "Ok"))
            }
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Disposes only when a handle exists and is not yet disposed, so calling this again or before
     * any request does nothing.
     */
    private fun disposeAssociationCheck() {
        if (associationCheckDisposable != null && !associationCheckDisposable!!.isDisposed) {
            associationCheckDisposable!!.dispose()
        }
    }

    private fun disposeAssociation() {
        if (associationDisposable != null && !associationDisposable!!.isDisposed) {
            associationDisposable!!.dispose()
        }
    }

    /**
     * Both pending requests are disposed before the activity is torn down, so neither observer
     * runs against a destroyed screen.
     */
    override fun onDestroy() {
        disposeAssociationCheck()
        disposeAssociation()
        super.onDestroy()
    }

    /**
     * Both buttons pass through FactoryUtils.checkBluetooth first; when it returns false, neither
     * the scanner nor the dialog opens.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgScanBarcode -> {
                if (FactoryUtils.checkBluetooth(this, true)) {
                    scannerSmartDeviceSN()
                }
            }
            R.id.btnEnterManuallyBarcode -> {
                if (FactoryUtils.checkBluetooth(this, true)) {
                    smartDeviceSNDialog()
                }
            }
        }
    }

    /**
     * Titles are set on every prepare call, so they follow the current language strings whenever
     * the menu is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_home).title = language.get("MenuHome", "Home")
        menu.findItem(R.id.action_upload_association_data).title = language.get(
            "MenuUploadAssociationData", "Upload Association Data")
        menu.findItem(R.id.action_success_association_info).title = language.get(
            "MenuSuccessAssociationInfo", "Success Association Info")
        menu.findItem(R.id.action_failure_association_info).title = language.get(
            "MenuFailureAssociationInfo", "Failure Association Info")
        menu.findItem(R.id.action_user_feedback).title = language.get(
            "MenuUserFeedback", "User Feedback")
        menu.findItem(R.id.action_logout).title = language.get("MenuLogout", "Logout")
        menu.findItem(R.id.action_association_overview).title = language.get(
            "MenuAssociationOverview", "Association Overview")
        return true
    }

    /**
     * The menu resource is inflated once; the titles are replaced in onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.frigoglass_general, menu)
        return true
    }

    /**
     * Each item hands off to a helper, and the superclass result is returned in every case,
     * including unmatched items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_home -> FactoryUtils.goToHome(this)
            R.id.action_association_overview -> FactoryUtils.goToAssociationOverview(this)
            R.id.action_success_association_info -> FactoryUtils.goToSuccessAssociationInfo(this)
            R.id.action_failure_association_info -> FactoryUtils.goToFailAssociationInfo(this)
            R.id.action_upload_association_data -> FactoryUtils.goToUploadAssociationData(this)
            R.id.action_user_feedback -> UserFeedback.sendFeedback(this)
            R.id.action_logout -> FactoryUtils.logout(this, true)
        }
        return super.onOptionsItemSelected(item)
    }
}
