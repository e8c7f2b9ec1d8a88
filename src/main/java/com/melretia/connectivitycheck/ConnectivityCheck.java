/*
 * Runs a connectivity check for one device, named by a serial number passed in the launching
 * intent. It derives a MAC address from that serial, scans over Bluetooth LE for that address, and
 * at the same time asks the portal for the device's last ping. Scan results fill the door,
 * temperature, battery, power, communication and GPRS rows, and the ping response fills the two
 * ping rows. The fields smartDevice, pingDateAndTime and gprsLastActivityDate carry state between
 * the scan callbacks and the ping callback, so the ping date row can be coloured once both sides
 * are known. Submitting stores the displayed values as a local log row, then uploads them.
 */
package com.melretia.connectivitycheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.bugfender.sdk.UserFeedback;
import com.melretia.base.BaseActivity;
import com.melretia.connectivitycheck.model.LastPingData;
import com.melretia.connectivitycheck.model.UploadAonCheckResponse;
import com.melretia.factory.R;
import com.melretia.factory.databinding.ActivityConnectivityCheckBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.BluetoothLeDeviceStore;
import com.zendeto.androidlelibrary.ble.BluetoothLeScanner;
import com.zendeto.androidlelibrary.ble.ScanType;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceModel;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM2BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXY;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4V2;
import com.zendeto.androidlelibrary.sqlite.SqliteAonCheckLogs;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own scanner listener and as the listener for the retry bottom sheet, so scan
 * callbacks, the retry button and the submit button all act on this activity's fields.
 */
public class ConnectivityCheck extends BaseActivity implements ScannerCallback , BottomSheetRetryDialog.onDialogButtonClick {

    private final static String TAG = "ConnectivityCheck";
    /**
     * Replaced on every startScanning call and released in onDestroy; only the latest instance is
     * kept in this field.
     */
    private BluetoothLeScanner scanner;
    private Language language = null;
    private ActivityConnectivityCheckBinding binding;
    /**
     * All start as empty strings rather than null, because later checks use TextUtils.isEmpty to
     * decide whether a value has arrived. deviceMacAddress stays empty if the serial cannot be
     * parsed, which makes onDeviceFound ignore every device.
     */
    private String deviceSerialNumber = "", smartDeviceType = "", deviceMacAddress = "", pingDateAndTime="", gprsLastActivityDate = "";
    /**
     * isAPICalled is set when a ping request starts and is never cleared; isDeviceFound is set by
     * the first matching scan result, read when the scan finishes, and cleared on retry.
     */
    private boolean isAPICalled = false, isDeviceFound = false;
    private String gprsStatus = ""; // get this value from device details, and save this in database.
    private boolean isDateDifferenceReceived = false; // add this boolean to check the time and date from different methods is called one time only.
    /**
     * Wall-clock timestamps in milliseconds, used only to log how long the ping request and its
     * parsing took.
     */
    private long apiRequestTime = 0, apiResponseTime = 0, responseStartTime = 0, responseEndTime = 0;
    /**
     * The matched scan result, kept so parsePingResponse can tell whether a Vision AON device was
     * already found when the ping data arrives.
     */
    private SmartDevice smartDevice;
    /**
     * Held so each in-flight request can be disposed when it completes or when the activity is
     * destroyed.
     */
    private Disposable pingDisposable, uploadAonCheckLogDisposable = null;


    /**
     * Builds the screen and derives the MAC address, then starts the scan and the ping request
     * together; their callbacks can arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_connectivity_check);
        language = Language.getInstance();
        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(ConnectivityCheck.this, "Aon Connectivity Check"));
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the MAC
                // is then derived from serial 0 instead.
                deviceSerialNumber = intent.getStringExtra("SerialNumber");
                // Long.parseLong throws on a non-numeric serial; the catch below then leaves
                // deviceMacAddress empty, so no scanned device can match and the scan ends with
                // the not-found sheet.
                if (!TextUtils.isEmpty(deviceSerialNumber))
                    deviceMacAddress = Utils.getMacFormat(Utils.getSerialToMac(Long.parseLong(deviceSerialNumber)));
                else
                    deviceMacAddress = Utils.getMacFormat(Utils.getSerialToMac(0L));

                MyBugfender.Log.d(TAG, "Mac Address => " + deviceMacAddress);
                binding.txtDeviceName.setValue(String.format("%s | %s", deviceSerialNumber, deviceMacAddress));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // Defaults are set before scanning, so rows that a device type never fills still read N/A.
        setDefaultValue();
        startScanning();
        getPingStatusFromPortal();
        // Tapping the device row opens the retry sheet at any time, not only after a scan that
        // found nothing.
        binding.txtDeviceName.setOnClickListener(v -> showDeviceNotFoundDialog());
        binding.btnHome.setOnClickListener(v -> saveLogs());

        // Replaces the default back handling with a confirmation; Yes calls
        // FactoryUtils.startAonCheck, and No only closes the dialog and stays on this screen.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FactoryUtils.displayAlertDialog(ConnectivityCheck.this,
                        false, "Are you sure?", "Are you sure you want to go back?",
                        "Yes", (dialog, which) -> {
                            FactoryUtils.startAonCheck(ConnectivityCheck.this);
                            dialog.dismiss();
                        }, "No", (dialog, which) -> {
                            dialog.dismiss();
                        });
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Resets every value row to the localized N/A and applies the localized labels. It is called
     * on create and on retry, so readings from a previous scan do not stay on screen.
     */
    private void setDefaultValue() {
        binding.txtDoorDetails.setValue(language.get("NA", "N/A"));
        binding.txtTempDetails.setValue(language.get("NA", "N/A"));
        binding.txtBatteryDetails.setValue(language.get("NA", "N/A"));
        binding.txtPowerDetails.setValue(language.get("NA", "N/A"));
        binding.txtCommunicationDetails.setValue(language.get("NA", "N/A"));
        binding.txtPingReceivedDetails.setValue(language.get("NA", "N/A"));
        binding.txtPingDateAndTimeDetails.setValue(language.get("NA", "N/A"));
        binding.txtGPRSStatus.setValue(language.get("NA", "N/A"));

        binding.txtDeviceName.setLabel(language.get("DeviceDetails", "Device Details"));
        binding.txtDoorDetails.setLabel(language.get("DoorStatus", "Door Status"));
        binding.txtTempDetails.setLabel(language.get("TemperatureStatus", "Temperature Status"));
        binding.txtBatteryDetails.setLabel(language.get("BatteryStatus", "Battery Status"));
        binding.txtPowerDetails.setLabel(language.get("PowerStatus", "Power Status"));
        binding.txtCommunicationDetails.setLabel(language.get("ComportStatus", "Comport Status"));
        binding.txtPingReceivedDetails.setLabel(language.get("PingReceivedStatus", "Ping Received Status"));
        binding.txtPingDateAndTimeDetails.setLabel(language.get("PingReceivedOn", "Ping Received On"));
        binding.btnHome.setText(language.get("SUBMIT", "Submit"));
    }

    /**
     * Shows the scan spinner, discards any previous scanner, and starts a new one restricted to
     * deviceMacAddress with ScanType.SmartDevices.
     */
    private void startScanning() {
        binding.progress.setVisibility(View.VISIBLE);
        // Stopping and destroying the old scanner first keeps a retry from leaving an earlier scan
        // running next to the new one.
        if (scanner != null) {
            scanner.stopScanDeviceWithoutCallback();
            scanner.onDestroy();
            scanner = null;
        }
        scanner = new BluetoothLeScanner(TAG, ConnectivityCheck.this, this, false, false);
        scanner.setSpecificMacAddressForScanning(deviceMacAddress);
        scanner.startScanDevice(30000, true, ScanType.SmartDevices);
    }

    /**
     * Can be called many times for the same device; each matching call stores the device and
     * refreshes the rows, so the screen follows the latest scan result.
     */
    @Override
    public void onDeviceFound(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, SmartDevice smartDevice, Context context, boolean isNew, SmartDeviceModel smartDeviceModel) {
        try {
            // Results are ignored while the MAC is empty, as after a bad serial, so an empty
            // address can never match a device.
            if (smartDevice != null && deviceStore != null && !TextUtils.isEmpty(deviceMacAddress)) {
                String macAddress = smartDevice.getAddress().trim();
                // The scanned address is trimmed and compared without regard to case, so upper-
                // and lower-case forms of the same MAC both match.
                if (deviceMacAddress.equalsIgnoreCase(macAddress)) {
                    isDeviceFound = true;
                    this.smartDevice = smartDevice;
                    smartDeviceType = smartDevice.getSmartDeviceType().name();

                    // Starts a ping request only if none has been started yet; onCreate and
                    // onRetryClicked each start one directly as well.
                    if (!isAPICalled) {
                        getPingStatusFromPortal();
                    }

                    updateDeviceDetails(smartDevice);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    @Override
    public void onScanFinished(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped) {
        // Acts only when nothing matched; when the device was found, updateDeviceDetails has
        // already hidden the spinner.
        if (!isDeviceFound) {
            binding.progress.setVisibility(View.GONE);
            showDeviceNotFoundDialog();
        }
    }

    @Override
    public void onScanFailed(BluetoothLeScanner scanner, BluetoothLeDeviceStore deviceStore, Context context, boolean userStopped, int errorCode) {
        // A scan failure ends the check: the message comes from the scanner's error code, and
        // pressing OK ends the process with System.exit(0).
        FactoryUtils.errorDialog(ConnectivityCheck.this, BluetoothLeScanner.scanFailureToString(errorCode), -1, (dialog, which) -> {
            dialog.dismiss();
            System.exit(0);
        }, language.get("OK", "Ok"));

    }

    /**
     * Starts the last-ping request off the main thread and hands the result to parsePingResponse
     * on the main thread. Without a network it only shows a dialog, and isAPICalled is set either
     * way.
     */
    private void getPingStatusFromPortal() {
        try {
            isAPICalled = true;
            apiRequestTime = System.currentTimeMillis();
            if (Utils.isNetworkAvailable(ConnectivityCheck.this)) {
                // subscribeOn(Schedulers.io()) makes createPingRequest run on an IO thread
                // wherever it sits in the chain, and observeOn delivers the observer callbacks on
                // the main thread.
                Single.fromCallable(this::createPingRequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                pingDisposable = disposable;
                                startProgress();
                            }

                            @Override
                            public void onSuccess(HttpModel httpModel) {
                                disposePing();
                                stopProgress();
                                parsePingResponse(httpModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Also reached when createPingRequest returns null, because RxJava
                                // 2 turns a null from fromCallable into a NullPointerException;
                                // the ping rows then keep their N/A defaults and no message is
                                // shown.
                                stopProgress();
                                disposePing();
                            }
                        });
            } else {
                FactoryUtils.errorDialog(ConnectivityCheck.this,
                        language.get("CheckInternet", "Please check your internet connection and try again."),
                        -1, (dialog, which) -> {
                            dialog.dismiss();
                        }, language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            dismissProgress();
            MyBugfender.Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Sends the stored token and the serial to the base URL chosen by the saved prefix index. Any
     * exception is logged and null is returned, which ends in the observer's onError.
     */
    private HttpModel createPingRequest() {
        try {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("bdToken", SPreferences.getBdToken(ConnectivityCheck.this));
            stringMap.put("DeviceSerial", deviceSerialNumber);
            String aonBaseURL = Config.getBaseURL(ConnectivityCheck.this, SPreferences.getPrefix_Index(ConnectivityCheck.this));
            return new FactoryApiCallbackImpl(aonBaseURL,ConnectivityCheck.this).callLastPingData(aonBaseURL, stringMap);
        } catch (Exception e) {
            stopProgress();
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Posts to the UI thread because it can be called from createPingRequest, which runs on an IO
     * thread.
     */
    private void stopProgress() {
        runOnUiThread(() -> binding.pingProgress.setVisibility(View.GONE));
    }

    private void startProgress() {
        runOnUiThread(() -> binding.pingProgress.setVisibility(View.VISIBLE));
    }

    /**
     * Logs the round-trip time, then fills the ping rows from the JSON body. A null model, an
     * unsuccessful one or a body without data leaves both ping rows at N/A.
     */
    private void parsePingResponse(HttpModel httpModel) {
        apiResponseTime = System.currentTimeMillis();
        long totalDiff = Math.abs(apiResponseTime-apiRequestTime);
        // TimeUnit conversion truncates, so a 1999 ms round trip is logged as 1 second.
        long seconds = TimeUnit.SECONDS.convert(totalDiff, TimeUnit.MILLISECONDS);

        MyBugfender.Log.d(TAG, "API Request and Response Difference in Seconds => "+seconds);

        if (httpModel != null) {
            if (httpModel.isSuccess()) {
                MyBugfender.Log.d(TAG, "Ping API Response => " + httpModel.getResponse());
                responseStartTime = System.currentTimeMillis();
                // Gson returns null for an empty body, which the next check handles.
                LastPingData lastPingData = new Gson().fromJson(httpModel.getResponse(), LastPingData.class);
                if (lastPingData != null) {
                    if (lastPingData.getData() != null) {
                        runOnUiThread(() -> {
                            stopProgress();
                            // A ping value of yes in any letter case gets the success colour; any
                            // other value, such as no, gets the error colour.
                            binding.txtPingReceivedDetails.setValueTextColor(lastPingData.getData()
                                    .getPing().equalsIgnoreCase("yes") ? getResources().getColor(R.color.qc_success_color, null)
                                    : getResources().getColor(R.color.qc_error_color, null)
                            );

                            binding.txtPingReceivedDetails.setValue(lastPingData.getData().getPing());
                            binding.txtPingDateAndTimeDetails.setValue(lastPingData.getData().getReceivedOn());
                            // Stored for the date checks and the local log; the Sollatek AON date
                            // check in updateDeviceDetails only runs once this is non-empty.
                            pingDateAndTime = lastPingData.getData().getReceivedOn();

                            // The Vision colour check runs here if the scan found the device
                            // before the ping response arrived; otherwise it runs from the scan
                            // path once the device is found.
                            if (smartDevice != null && smartDevice.getSmartDeviceType() != null
                                    && SmartDeviceType.isVisionAONDevice(smartDevice.getSmartDeviceType())) {
                                checkDateAndTimeForVisionDevices();
                            }

                            // Parse time runs from just before the Gson call to the end of this UI
                            // update, logged in whole seconds.
                            responseEndTime = System.currentTimeMillis();
                            long responseParseTotalTime = Math.abs(responseEndTime-responseStartTime);
                            long responseParseSeconds = TimeUnit.SECONDS.convert(responseParseTotalTime, TimeUnit.MILLISECONDS);

                            MyBugfender.Log.d(TAG, "Response Parsing Difference in Seconds => "+responseParseSeconds);
                        });
                    } else {
                        MyBugfender.Log.e(TAG, "Ping API Response is null");
                    }
                } else {
                    MyBugfender.Log.e(TAG, "Ping API Response is null");
                }
            }
        }
    }

    /**
     * The guard makes a second call, or a call before any subscription exists, do nothing.
     */
    private void disposePing() {
        if (pingDisposable != null && !pingDisposable.isDisposed())
            pingDisposable.dispose();
    }

    /**
     * Fills the rows from a matched scan result on the UI thread. Sollatek AON devices report
     * power, communication, temperature and GPRS activity, and Vision AON devices report battery,
     * door and sensor state. Any other type updates only the name, door and GPRS rows.
     */
    private void updateDeviceDetails(SmartDevice smartDevice) {
        try {
            runOnUiThread(() -> {
                binding.progress.setVisibility(View.GONE);
                binding.txtDeviceName.setValue(String.format("%s | %s | %s", deviceSerialNumber,
                        deviceMacAddress, smartDevice.getSmartDeviceType().name()));

                // The door row is set for every device type, before the type-specific branches.
                binding.txtDoorDetails.setValue(smartDevice.isDoorOpen() ? "Open" : "Close");

                if (SmartDeviceType.isSollatekAONDevice(smartDevice.getSmartDeviceType())) {
                    binding.txtPowerDetails.setValue(smartDevice.isPowerStatus() ? "Mains" : "Battery");

                    binding.txtCommunicationDetails.setValue(smartDevice.isCommunicationOkay() ? "Communication Okay" : "Communication Not Okay");

                    binding.txtBatteryDetails.setValue(language.get("NA", "N/A"));

                    getSollatekTemperatureData(smartDevice);

                    // The Sollatek AON date check runs at most once per activity: it needs both
                    // the GPRS activity time and the ping time, and isDateDifferenceReceived
                    // blocks later runs. If the ping arrives after the last matching scan result,
                    // this check does not run, because parsePingResponse only starts the Vision
                    // check.
                    gprsLastActivityDate = getGPRSActivity(smartDevice);
                    if (!TextUtils.isEmpty(gprsLastActivityDate) && !TextUtils.isEmpty(pingDateAndTime) && !isDateDifferenceReceived) {
                        isDateDifferenceReceived = true;

                        checkDateAndTimeForSollatekDevices();
                    }

                } else if (SmartDeviceType.isVisionAONDevice(smartDevice.getSmartDeviceType())) {
                    binding.txtCommunicationDetails.setValue(language.get("NA", "N/A"));
                    binding.txtPowerDetails.setValue(language.get("NA", "N/A"));
                    // Battery is shown as a whole number with a percent sign, so a level of 87
                    // reads 87%; Locale.ENGLISH keeps Western digits whatever the device locale.
                    binding.txtBatteryDetails.setValue(String.format(Locale.ENGLISH, "%d", smartDevice.getBatteryLevel()) + "%");
                    binding.txtDoorDetails.setValue(smartDevice.isDoorOpen() != true ? "Close" : "Open");

                    binding.txtTempDetails.setValue(smartDevice.isTemperatureSensorFaulty() ? "Faulty" : "Working Fine");

                    // Unlike the Sollatek AON check, this is not limited to one run, so every scan
                    // result recolours the ping date row against the current time.
                    if (!TextUtils.isEmpty(pingDateAndTime)) {
                        checkDateAndTimeForVisionDevices();
                    }
                }

                // To get gprs status
                String statusGRPS = getGPRSStatus(smartDevice);
                // The colour follows the gprsStatus field, which only getGPRSStatus(int) sets, and
                // only for gateways. For other devices it keeps its earlier value, empty at first,
                // and so gets the error colour.
                binding.txtGPRSStatus.setValueTextColor(gprsStatus.equalsIgnoreCase("Success") ? getResources().getColor(R.color.qc_success_color, null)
                        : getResources().getColor(R.color.qc_error_color, null));
                binding.txtGPRSStatus.setValue(statusGRPS);
                binding.btnHome.setVisibility(View.VISIBLE);
            });
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Turns the device's minutes since its last GPRS activity into a local time: 90 minutes read
     * at 10:00 gives 08:30, formatted by DateUtils. Any exception returns an empty string, and the
     * Sollatek AON date check then does not run.
     */
    private String getGPRSActivity(SmartDevice smartDevice) {
        try {
            int lastGprsActivity = smartDevice.getLastGprsActivityTimeInMinute();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, -lastGprsActivity);
            return DateUtils.getDateMinutesFormat(calendar.getTime(), TimeZone.getDefault());
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return "";
    }

    /**
     * Picks the temperature source for each Sollatek type. Probe types divide the raw value by 10
     * and truncate toward zero, so 45 shows 4 ℃ and -57 shows -5 ℃. Regulation types show the raw
     * value as a whole number. Types not listed leave the row unchanged.
     */
    private void getSollatekTemperatureData(SmartDevice smartDevice) {
        try {
            SmartDeviceModel smartDeviceModel = smartDevice.getSmartDeviceModel();
            if (smartDeviceModel != null) {
                SollatekDeviceModel sollatekDeviceModel = smartDeviceModel.getSollatekDeviceModel();
                if (sollatekDeviceModel != null) {
                    if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE) {
                        double temp = (double) sollatekDeviceModel.getSollatekFDE().getProbOneTemp();
                        // Raw values of magnitude 600 or more show N/A: 599 shows 59 ℃, but 600
                        // and -600 show N/A.
                        if (Math.abs(temp) >= 600) {
                            binding.txtTempDetails.setValue(language.get("NA", "N/A"));
                        } else {
                            binding.txtTempDetails.setValue(String.format(Locale.ENGLISH, "%d \u2103", (int) (temp / 10)));
                        }
                    } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2) {
                        double temp = (double) sollatekDeviceModel.getSollatekFDEx2V2().getProbOneTemp();
                        if (Math.abs(temp) >= 600) {
                            binding.txtTempDetails.setValue(language.get("NA", "N/A"));
                        } else {
                            binding.txtTempDetails.setValue(String.format(Locale.ENGLISH, "%d \u2103", (int) (temp / 10)));
                        }
                    } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43) {
                        double temp = (double) sollatekDeviceModel.getSollatekGMC43().getProbOneTemp();
                        // This type uses a limit of 400 instead of 600, so 399 shows 39 ℃ and 400
                        // shows N/A.
                        if (Math.abs(temp) >= 400) {
                            binding.txtTempDetails.setValue(language.get("NA", "N/A"));
                        } else {
                            binding.txtTempDetails.setValue(String.format(Locale.ENGLISH, "%d \u2103", (int) (temp / 10)));
                        }
                    } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB) {
                        SollatekFFM2BB sollatek = sollatekDeviceModel.getSollatekFFM2BB();
                        double temp = (double) sollatek.getRegulationTemp();
                        // The fault flag is checked before the value; otherwise a value of exactly
                        // 50 or -50 shows N/A, and 49 shows 49 ℃.
                        if (sollatek.isRegulationFaulty()) {
                            binding.txtTempDetails.setValue(language.get("Faulty", "Faulty"));
                        } else if (Math.abs(temp) == 50) {
                            binding.txtTempDetails.setValue(language.get("NA", "N/A"));
                        } else {
                            binding.txtTempDetails.setValue(String.format(Locale.ENGLISH, "%d \u2103", (int) (temp)));
                        }
                    } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY) {
                        SollatekFFXY sollatek = sollatekDeviceModel.getSollatekFFXY();
                        double temp = (double) sollatek.getRegulationTemp();
                        if (sollatek.isRegulationFaulty()) {
                            binding.txtTempDetails.setValue(language.get("Faulty", "Faulty"));
                        } else if (Math.abs(temp) == 50) {
                            binding.txtTempDetails.setValue(language.get("NA", "N/A"));
                        } else {
                            binding.txtTempDetails.setValue(String.format(Locale.ENGLISH, "%d \u2103", (int) (temp)));
                        }
                    } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2) {
                        SollatekGMC4V2 sollatek = sollatekDeviceModel.getSollatekGMC4V2();
                        double temp = (double) sollatek.getRegulationTemp();
                        // This type checks its probe-one fault flag, and values of 40, -40, 60 or
                        // -60 show N/A.
                        if (sollatek.isProbeOneFaulty()) {
                            binding.txtTempDetails.setValue(language.get("Faulty", "Faulty"));
                        } else if (Math.abs(temp) == 40 || Math.abs(temp) == 60) {
                            binding.txtTempDetails.setValue(language.get("NA", "N/A"));
                        } else {
                            binding.txtTempDetails.setValue(String.format(Locale.ENGLISH, "%d \u2103", (int) (temp)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Only gateway device types have a GPRS result; any other type, or a null device, shows N/A
     * and leaves gprsStatus unchanged.
     */
    private String getGPRSStatus(SmartDevice smartDevice) {

        if (smartDevice == null || !SmartDeviceType.isGateway(smartDevice.getSmartDeviceTypeId()))
            return language.get("NA", "N/A");
        else
            return getGPRSStatus(smartDevice.getGprsStatus());
    }

    /**
     * Maps the device's GPRS code to a message and records Success or Fail in gprsStatus, for the
     * row colour, the local log and the upload. Code 0 is success, 9 asks to try later, and any
     * other code is a failure with a reason: 3 gives GPRS Fail (Fail in Network registration).
     */
    private String getGPRSStatus(int value) {
        if (value == 0) {
            gprsStatus = "Success";
            return (language.get("GprsSuccess", "GPRS is successful"));
        } else if (value == 9) {
            gprsStatus = "Fail";
            return (language.get("PleaseTryAfterSometime", "Please try after sometime"));
        } else {
            gprsStatus = "Fail";
            return String.format("%s (%s)", (language.get("GprsFail", "GPRS Fail")), getFailReason(value));
        }
    }

    /**
     * Codes 0 and 9 never reach this switch because getGPRSStatus handles them first; an unknown
     * code such as 11 returns an empty string, which gives GPRS Fail ().
     */
    private String getFailReason(int value) {
        switch (value) {
            case 1:
                return (language.get("NoResponseGPRS", "No Response from GPRS module"));
            case 2:
                return (language.get("SIMNotDetected", "SIM not detected or Not working"));
            case 3:
                return (language.get("FailNetworkRegistration", "Fail in Network registration"));
            case 4:
                return (language.get("FailGPRSCommunication", "Fail in GPRS communication"));
            case 5:
                return (language.get("FailLocalIP", "Fail in getting Local IP"));
            case 6:
                return (language.get("FailURLConnection", "Fail in URL connection"));
            case 7:
                return (language.get("FailDataGPRSDataSend", "Fail in Data GPRS data send"));
            case 8:
                return (language.get("BadCloudResponse", "Bad cloud response"));
            case 10:
                return (language.get("CloudResponseTimeout", "Cloud Response Timeout"));
            default:
                return "";
        }
    }

    /**
     * Opens the full-screen retry sheet with this activity as its listener, so its buttons call
     * onRetryClicked or onSubmitClicked.
     */
    private void showDeviceNotFoundDialog() {
        BottomSheetRetryDialog dialog = new BottomSheetRetryDialog();
        dialog.setIsInFullscreen(true);
        dialog.setOnRetryClick(this);
        dialog.show(getSupportFragmentManager(), "BottomSheetRetryDialog");
    }

    /**
     * Colours the ping date row red when the ping time and the last GPRS activity time are more
     * than 30 minutes apart in either direction, and green otherwise. It uses black when either
     * string cannot be parsed.
     */
    private void checkDateAndTimeForSollatekDevices() {
        try {
            // Date(String) throws IllegalArgumentException for text it cannot parse; the catch
            // then applies the black colour.
            Date pingDate = new Date(pingDateAndTime);
            Date gprsDate = new Date(gprsLastActivityDate);
            // The GPRS time is formatted and parsed again with the dd/MM/yyyy HH:mm:ss a pattern
            // before the comparison, so only what that pattern carries is compared, and a failure
            // there also leads to black.
            gprsDate = DateUtils.getDateParse("dd/MM/yyyy HH:mm:ss a",
                    DateUtils.getDateFormat("dd/MM/yyyy HH:mm:ss a", gprsDate));
            MyBugfender.Log.d(TAG, "checkDateAndTimeForSollatekDevices: pingDate Date => " + pingDate + " gprsDate Date => " + gprsDate);
            // Because of abs, a 31-minute gap is red whichever time is later, and exactly 30
            // minutes stays green.
            int minute = Math.abs(getMinDifference(pingDate, gprsDate));
            MyBugfender.Log.d(TAG, "checkDateAndTimeForSollatekDevices Minute => " + minute);

            binding.txtPingDateAndTimeDetails.setValueTextColor(minute > 30 ? getResources().getColor(R.color.coke_red, null) :
                    getResources().getColor(R.color.green, null));
        } catch (Exception e) {
            try {
                MyBugfender.Log.e(TAG, e);
                binding.txtPingDateAndTimeDetails.setValueTextColor(getResources().getColor(R.color.black, null));
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    }

    /**
     * Colours the ping date row by how many whole hours the ping lies before the current time:
     * more than 2 is red, 2 or less is green, and a parse failure gives black.
     */
    private void checkDateAndTimeForVisionDevices() {
        try {
            Date currentDateAndTime = DateUtils.getDateParse("dd/MM/yyyy HH:mm:ss a",
                    DateUtils.getDateFormat("dd/MM/yyyy HH:mm:ss a", DateUtils.getTodayDateTime()));
            Date pingDate = new Date(pingDateAndTime);
            MyBugfender.Log.d(TAG, "checkDateAndTimeForSollatekDevices: currentDateAndTime Date => " + currentDateAndTime);
            MyBugfender.Log.d(TAG, "checkDateAndTimeForSollatekDevices: pingDate Date => " + pingDate);
            // The argument order gives a positive count when the ping is in the past; a ping time
            // in the future gives a negative count and so green. A gap of 2h59m truncates to 2 and
            // stays green, while 3h is red.
            int hours = getHourDifference(pingDate, currentDateAndTime);
            MyBugfender.Log.d(TAG, "checkDateAndTimeForSollatekDevices hours => " + hours);

            binding.txtPingDateAndTimeDetails.setValueTextColor(hours > 2 ? getResources().getColor(R.color.coke_red, null) :
                    getResources().getColor(R.color.green, null));
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            binding.txtPingDateAndTimeDetails.setValueTextColor(getResources().getColor(R.color.black, null));
        }
    }

    /**
     * Returns date2 minus date1 in whole hours, truncated toward zero and then cast to int, so -90
     * minutes gives -1.
     */
    public int getHourDifference(Date date1, Date date2) {
        long timeDiff = date2.getTime() - date1.getTime();
        long hours = TimeUnit.HOURS.convert(timeDiff, TimeUnit.MILLISECONDS);
        MyBugfender.Log.d(TAG, "getMinDifference: Hours => " + (int) hours);
        return (int) hours;
    }

    /**
     * Same as getHourDifference but in whole minutes: 90 seconds gives 1, and -90 seconds gives
     * -1.
     */
    public int getMinDifference(Date date1, Date date2) {
        long timeDiff = date2.getTime() - date1.getTime();
        long min = TimeUnit.MINUTES.convert(timeDiff, TimeUnit.MILLISECONDS);
        MyBugfender.Log.d(TAG, "getMinDifference: Min => " + (int) min);
        return (int) min;
    }

    /**
     * Saves the displayed row values, the raw ping time and the GPRS result as a local log row,
     * then starts the upload. The row is written before the upload starts, so it stays saved when
     * the upload fails.
     */
    private void saveLogs() {
        try {
            // A check that never got a gateway GPRS result is recorded as Fail, and the upload
            // then sends that same value.
            gprsStatus = TextUtils.isEmpty(gprsStatus) ? "Fail" : gprsStatus;
            SqliteAonCheckLogs data = new SqliteAonCheckLogs();
            data.setAonDeviceSN(deviceSerialNumber);
            data.setAonDeviceType(smartDeviceType);
            // Values are read back from the screen, so rows that were never filled are stored as
            // the localized N/A text.
            data.setAonDoorStatus(binding.txtDoorDetails.getValue());
            data.setAonTempStatus(binding.txtTempDetails.getValue());
            data.setAonBatteryStatus(binding.txtBatteryDetails.getValue());
            data.setAonPowerStatus(binding.txtPowerDetails.getValue());
            data.setAonCommunicationStatus(binding.txtCommunicationDetails.getValue());
            data.setAonPingStatus(binding.txtPingReceivedDetails.getValue());
            data.setAonPingDateTime(pingDateAndTime);
            data.setAonGprsStatus(gprsStatus);
            data.save(ConnectivityCheck.this);
            uploadAonCheckLog();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Uploads the log in the same way as the ping request, but with a blocking progress dialog. A
     * failure shows a server or network message and leaves the user on this screen to submit
     * again.
     */
    private void uploadAonCheckLog() {
        try {
            if (Utils.isNetworkAvailable(ConnectivityCheck.this)) {
                Single.fromCallable(this::createLogUploadRequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<HttpModel>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                uploadAonCheckLogDisposable = disposable;
                                showProgress(null);
                            }

                            @Override
                            public void onSuccess(HttpModel httpModel) {
                                dismissProgress();
                                disposeUploadCheckLogDisposable();
                                parseUploadCheckLogResponse(httpModel);
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissProgress();
                                disposeUploadCheckLogDisposable();
                                MyBugfender.Log.e(TAG, e);
                                FactoryUtils.errorDialog(ConnectivityCheck.this,
                                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                                        -1, (dialog, which) -> {
                                            dialog.dismiss();
                                        }, language.get("OK", "Ok"));
                            }
                        });
            } else {
                FactoryUtils.errorDialog(ConnectivityCheck.this,
                        language.get("CheckInternet", "Please check your internet connection and try again."),
                        -1, (dialog, which) -> {
                            dialog.dismiss();
                        }, language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Builds the upload fields from gprsStatus and the two ping rows as displayed, so the ping
     * date sent is the screen text, which is N/A when no ping arrived.
     */
    private HttpModel createLogUploadRequest() {
        try {
            Map<String, String> map = new HashMap();
            map.put("bdToken", SPreferences.getBdToken(ConnectivityCheck.this));
            map.put("DeviceSerial", deviceSerialNumber);
            map.put("GPRSStatus", gprsStatus);
            map.put("PingReceived", binding.txtPingReceivedDetails.getValue());
            map.put("PingReceivedDate", binding.txtPingDateAndTimeDetails.getValue());
            // The token is left out of the log
            Map<String, String> logMap = new HashMap<>(map);
            logMap.remove("bdToken");
            MyBugfender.Log.d(TAG, "AON Check logs to be upload => " + logMap);

            String aonBaseURL = Config.getBaseURL(ConnectivityCheck.this, SPreferences.getPrefix_Index(ConnectivityCheck.this));
            return new FactoryApiCallbackImpl(aonBaseURL,ConnectivityCheck.this)
                    .callUploadAonCheckLogs(aonBaseURL, map);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * When the parsed response reports success, it shows a toast and calls
     * FactoryUtils.startAonCheck; otherwise it shows the server's message in a dialog and stays
     * here.
     */
    private void parseUploadCheckLogResponse(HttpModel httpModel) {
        try {
            if (httpModel == null) return;
            // Only HTTP 200 is parsed; any other status code, such as a failed request, shows the
            // server connectivity message.
            if (httpModel.getStatusCode() == 200) {
                MyBugfender.Log.d(TAG, "UploadCheckLog Response => " + httpModel.getResponse());
                UploadAonCheckResponse uploadAonCheckResponse = new Gson().fromJson(httpModel.getResponse(),
                        UploadAonCheckResponse.class);

                MyBugfender.Log.d(TAG, "UploadCheckLog Response  => " + httpModel.getResponse());
                if (uploadAonCheckResponse.getSuccess()) {
                    Toast.makeText(ConnectivityCheck.this, "Logs uploaded!", Toast.LENGTH_SHORT).show();
                    FactoryUtils.startAonCheck(ConnectivityCheck.this);
                } else {
                    FactoryUtils.errorDialog(ConnectivityCheck.this, uploadAonCheckResponse.getMessage(), -1, (dialog, which) -> {
                        dialog.dismiss();
                    }, language.get("OK", "Ok"));
                }
            } else {
                FactoryUtils.errorDialog(ConnectivityCheck.this,
                        language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."),
                        -1, (dialog, which) -> {
                            dialog.dismiss();
                        }, language.get("OK", "Ok"));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * The same guard as disposePing, so repeated calls and calls before any upload do nothing.
     */
    private void disposeUploadCheckLogDisposable() {
        if (uploadAonCheckLogDisposable != null && !uploadAonCheckLogDisposable.isDisposed())
            uploadAonCheckLogDisposable.dispose();
    }

    @Override
    public void onRetryClicked() {
        MyBugfender.Log.d(TAG, "On Retry Pressed");
        // isDateDifferenceReceived is not reset here, so the retry does not repeat the Sollatek
        // date check. isDeviceFound is reset so a retry that misses the device shows the sheet.
        isDeviceFound = false;
        // Clears the rows to their defaults, restarts the scan and sends a new ping request, so a
        // second ping response can overwrite the first one's rows.
        setDefaultValue();
        startScanning();
        getPingStatusFromPortal();
    }

    /**
     * Lets the user store and upload whatever the screen shows, even when the scan did not find
     * the device.
     */
    @Override
    public void onSubmitClicked() {
        saveLogs();
    }

    /**
     * Inflates the shared QC menu, hides the entry that would open this same screen, and gives the
     * other entries localized titles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frigoglass_qc_menu, menu);
        MenuItem menuQCHome = menu.findItem(R.id.action_home_qc);
        MenuItem menuQCOverview = menu.findItem(R.id.action_qc_overview);
        MenuItem menuQCDetail = menu.findItem(R.id.action_qc_details);
        MenuItem menuQCSmartDeviceCheck = menu.findItem(R.id.action_qc_smart_device_check);
        MenuItem menuQCCoolerCheck = menu.findItem(R.id.action_qc_cooler_check);
        MenuItem menuQCUserFeedback = menu.findItem(R.id.action_user_feedback);
        MenuItem menuQCLogout = menu.findItem(R.id.action_logout);
        MenuItem menuQCBrivotecCheck = menu.findItem(R.id.action_qc_brivotec_check);
        MenuItem menuQCGMC5Check = menu.findItem(R.id.action_qc_gmc5_check);
        MenuItem menuQCCOELAONCheck = menu.findItem(R.id.action_qc_coelaon_check);
        MenuItem menuAonCheck = menu.findItem(R.id.action_aon_connectivity_check);
        menuAonCheck.setVisible(false);

        MenuItem menuAonCheckLog = menu.findItem(R.id.action_aon_connectivity_check_log);
        menuAonCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        menuQCHome.setTitle(language.get("MenuHome", "Home"));
        menuQCDetail.setTitle(language.get("MenuQCDetails", "QC Details"));
        menuQCOverview.setTitle(language.get("MenuQCOverview", "QC Overview"));
        menuQCSmartDeviceCheck.setTitle(language.get("QCSmartDeviceCheck", "Smart Device Check"));
        menuQCCoolerCheck.setTitle(language.get("QCCoolerCheck", "Cooler Check"));
        menuQCUserFeedback.setTitle(language.get("MenuUserFeedback", "User Feedback"));
        menuQCLogout.setTitle(language.get("MenuLogout", "Logout"));
        menuQCGMC5Check.setTitle(language.get("GMC5Check", "GMC 5 Check"));
        menuQCCOELAONCheck.setTitle(language.get("COELAONCheck", "COEL AON Check"));
        menuQCBrivotecCheck.setTitle(language.get("BrivotecCheck", "Brivotec Check"));
        menuAonCheckLog.setTitle(language.get("AonConnectivityCheckLog", "Aon Connectivity Check Log"));
        return true;
    }

    /**
     * Each known entry starts its screen or action through FactoryUtils or the feedback helper;
     * super.onOptionsItemSelected still runs for every item, including items not listed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_home_qc) {
            FactoryUtils.goToQCHome(ConnectivityCheck.this);
        } else if (itemId == R.id.action_qc_cooler_check) {
            FactoryUtils.startCoolerCheck(ConnectivityCheck.this);
        } else if (itemId == R.id.action_qc_smart_device_check) {
            FactoryUtils.startSmartDeviceCheck(ConnectivityCheck.this);
        } else if (itemId == R.id.action_qc_overview) {
            FactoryUtils.startQCOverview(ConnectivityCheck.this, 1);
        } else if (itemId == R.id.action_qc_details) {
            FactoryUtils.startQCDetails(ConnectivityCheck.this, 2);
        } else if (itemId == R.id.action_user_feedback) {
            UserFeedback.sendFeedback(ConnectivityCheck.this);
        } else if (itemId == R.id.action_logout) {
            FactoryUtils.logout(ConnectivityCheck.this, false);
        } else if (itemId == R.id.action_aon_connectivity_check_log) {
            FactoryUtils.startAonCheckLog(ConnectivityCheck.this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Releases the scanner and disposes both requests, so their observers receive no late result
     * once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.onDestroy();
            scanner = null;
        }
        disposePing();
        disposeUploadCheckLogDisposable();
    }
}
