/*
 * Static helpers shared across the library: hex, MAC-address and serial conversions, date and
 * firmware-version formatting, file and asset I/O, camera image splitting, BLE password lookup and
 * association checks against the local SQLite device tables, and per-device-type feature gates
 * keyed on firmware version. Callers use the static methods directly, and several public static
 * fields act as process-wide state that other classes read and write. The password lookups query
 * the whitelist table first and fall back to the unassigned-device table, taking the first
 * matching row of each. The feature gates compare a float firmware version, such as one produced
 * by getFirmwareVersion or getDeviceFirmware, against the private threshold constants declared at
 * the top. Many database, file and JSON failures are caught and logged, so those methods return an
 * empty string, null, false or a default instead of throwing.
 */
package com.zendeto.androidlelibrary.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bugfender.sdk.Bugfender;
import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.date.CustomDateDeserializer;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.model.SollatekKeyValueModel;
import com.zendeto.androidlelibrary.reader.ImageHeader;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteEMDParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteFDEParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteGMC4V2ParameterModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * All members are static, so the class serves as a namespace; its public non-final static fields
 * can be overwritten by any caller, and no lock guards them.
 */
public class Utils {

    private static final String TAG = Utils.class.getName();

    /**
     * Key strings shared with other classes; sender and receiver must use the same literal, so
     * changing a value breaks the pairing even when the constant name stays the same.
     */
    public static final String KEY_PARENT_ASSET_ID = "key_parent_asset_id";
    public static final String KEY_CURRENT_ITEM = "key_current_item";
    public static final String KEY_DEVICE_TYPE = "key_device_type";
    public static final String KEY_DEVICE_ID = "key_device_id";
    public static final String KEY_ASSOCIATION_SUCCESS_OR_NOT = "key_association_success_or_not";
    public static final String KEY_UPDATE_ASSOCIATION = "key_update_association";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_FROM_VERIFICATION = "key_from_verification";
    public static final String KEY_SCAN_TYPE = "key_scan_type";

    public static final String KEY_SCAN_MAC_ADDRESS = "key_scan_mac_address";
    public static final String KEY_SCAN_DEVICENAME = "key_scan_device_name";
    public static final String KEY_COOLER_ID = "key_cooler_id";

    public static final String KEY_DOOR_NUMBER = "key_door_number";

    /**
     * Action and extra-key strings matched by their literal values; this action has no package
     * prefix, unlike UPLOAD_ACTION below.
     */
    public static final String ACTION_BLE_ERROR = "action_ble_error";
    public static final String KEY_BLE_ERROR = "key_ble_error";
    public static final String KEY_FFA_PARAMETER = "ffaHeaderModel";
    public static final String KEY_SMART_DEVICE_TYPE = "smartDeviceTypeForFFA";

    /**
     * Namespaced with the package name, unlike the short action literal above.
     */
    public static final String UPLOAD_ACTION = "com.zendeto.androidlelibrary.config.UPLOAD_ACTION";

    public static final String advertisementBaseUrl = "beacon.example";

    /**
     * Two-state flag values, 0 and 1, for callers that mark data as unencrypted or encrypted.
     */
    public static final int UNENCRYPTED = 0;
    public static final int ENCRYPTED = 1;


    /**
     * Thresholds read by isSupportedFirmwareEnergySaving, which parses the version string to a
     * float and tests >=; a device reporting exactly the threshold, for example 2.2 for the vision
     * types, qualifies because both sides are the same float.
     */
    private static final float SMARTVISION2G_FIRMWARE_VERSION = 2.2f;
    private static final float SMARTTAG2G_FIRMWARE_VERSION = 1.38f;
    private static final float SMARTBEACON2G_FIRMWARE_VERSION = 1.38f;
    private static final float SOLLATEK_FFMB_FIRMWARE_VERSION = 2.23f;
    private static final float SOLLATEK_JEA_FIRMWARE_VERSION = 2.06f;
    private static final float SOLLATEK_GBR4_FIRMWARE_VERSION = 3.01f;
    private static final float SOLLATEK_DEVICES_FFA_FIRMWARE_VERSION = 2.23f;
    private static final float GBR1_FW_VERSION = 2.03f;
    private static final float GBR3_FW_VERSION = 2.06f;

    //Power Saving
    private static final float POWER_SAVING_SMART_TAG_FW_VERSION = 1.38f;
    /**
     * Thresholds for isPowerSavingAdvtIntervalSupported and isPowerSavingModeFramesSupported; one
     * device can have different limits in the two checks, e.g. the 3G tag needs 1.39 for
     * advertisement intervals but 1.38 (POWER_SAVING_SMART_TAG_FW_VERSION) for frames.
     */
    private static final float POWER_SAVING_SMART_TAG_3G_FW_VERSION = 1.39f;
    private static final float POWER_SAVING_SMART_TAG_4G_FW_VERSION = 3.03f;
    private static final float POWER_SAVING_SMART_TAG_4G_v2_FW_VERSION = 3.00f;
    private static final float POWER_SAVING_SMART_TAG_M_FW_VERSION = 3.00f;
    private static final float POWER_SAVING_SMART_TAG_SWIRE_FW_VERSION = 3.00f;
    private static final float POWER_SAVING_SMART_TAG_5G_FW_VERSION = 3.00f;

    /**
     * The V6R2 frames check reads POWER_SAVING_SMART_VISION_FW_VERSION while the
     * advertisement-interval check reads the V6R2 constant; both hold 2.18, so changing one alone
     * makes the two checks disagree for that device.
     */
    private static final float POWER_SAVING_SMART_VISION_FW_VERSION = 2.18f;
    private static final float POWER_SAVING_SMART_VISION_V6R2_FW_VERSION = 2.18f;
    private static final float POWER_SAVING_SMART_VISION_V7R1_FW_VERSION = 3.01f;

    /**
     * Only threshold used by isEddystoneiBeaconPowerSavingSupported; every other type passes that
     * check without a version test.
     */
    private static final float EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION = 7.07f;
    /**
     * Controller thresholds shared by the advertisement-interval and frames checks; the FFMB value
     * here is 3.02 although the energy-saving threshold for the same type is 2.23.
     */
    private static final float POWER_SAVING_MODE_JEA_FW_VERSION = 2.06f;
    private static final float POWER_SAVING_MODE_GBR3_FW_VERSION = 2.06f;
    private static final float POWER_SAVING_MODE_GBR1_FW_VERSION = 2.03f;
    private static final float POWER_SAVING_MODE_FFMB_FW_VERSION = 3.02f;
    private static final float POWER_SAVING_MODE_GBR4_FW_VERSION = 3.01f;


    //Log
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFMB = 2.25f;
    /**
     * Change-log thresholds for isChangeLogSupported; the FFMB value declared just above is
     * compared with a strict >, so 2.25 itself is not enough, while these three accept equality.
     */
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_JEA = 2.01f;
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_GBR3 = 2.03f;
    private static final float OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFM2BB = 6.07f;

    //Diagnostic Event Interval
    private static final float DIAGNOSTIC_EVENT_INTERVAL_SUPPORT_FIRMWARE_VERSION = 2.24f;

    /**
     * Cooler-lock-days thresholds; only these two types can pass isCoolerLockDaysSupported.
     */
    private static final float COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_JEA = 2.08f;
    private static final float COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_FFX = 6.09f;

    //get last Event Index
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_TAG_3G = 1.4f;
    /**
     * Last-event-index thresholds; the five types named in this group are version-gated in
     * isLastEventIndexModifySupported, while its long list of other types passes at any version.
     */
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_VISION_V6R2 = 2.15f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_FFMB = 2.11f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_GBR4 = 2.09f;
    private static final float LAST_EVENT_INDEX_MODIFY_SUPPORT_JEA = 2.0f;

    //Multiple Box
    private static final float MULTIPLE_BOX_WIDTH_SUPPORT_FIRMWARE_VERSION = 1.3f;

    /**
     * 12-hour patterns with an AM/PM marker; the formatters built in this class use
     * Locale.ENGLISH, so the marker is always AM or PM. logDateTimeFormat is not final, uses a
     * 24-hour clock and has no year.
     */
    public static final String defaultDateTimeFormat = "MM/dd/yyyy hh:mm:ss a";
    public static final String newDateTimeFormat = "MM/dd/yyyy hh:mm a";
    public static String logDateTimeFormat = "MM/dd HH:mm:ss";
    /**
     * Six two-digit hex groups; each separator is matched on its own by [:-], so a mix such as
     * AA:BB-CC:DD:EE:FF also passes.
     */
    private static final String MAC_ADDRESS_PATTERN = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$";

    public static Double carema2MinFirmware = 1.44;
    public static List<String> setCalibrationRequestParameter = new ArrayList<>();
    public static ArrayList<CommandDataModel> calibrationStatusResponse = null;


    /**
     * No method in this class reads or writes the public fields from here down; any coordination
     * between their users happens outside it, without synchronization.
     */
    public static int apnResponseCount = 0;
    public static boolean smartHubListResponse = false;
    public static boolean smartHubPingListDataResponse = false;
    public static String imageTimeOneTimeTab = "", imageTimeTwoTimeTab = "", imageTimeThreeTimeTab = "";
    public static String imageSingleTimeImageStartTimeLayout = "";
    public static String imageSingleTimeImageEndTimeLayout = "";

    public static SmartDevice lastConnectedSmartDevice = null;

    /**
     * Device family codes; with the two declared a few lines below they cover 1 to 6 without
     * repeats, so a new family needs a fresh value.
     */
    public static final int INSIGMA_DEVICE = 1;
    public static final int NEXO_DEVICE = 4;
    public static final int RETAIL_EYE_DEVICE = 5;
    public static final int SMART_BLE_TRACKER = 6;

    public static String shApnResponseString = "";
    public static final int BRIVOTEC_DEVICE = 2;
    public static final int WELLINGTON_DEVICE = 3;

    public static boolean isMultiFixEddystoneUrl = false;
    public static int shApnPacketResponseIndex = 0;
    public static int scanRecordAdvTypePosition = 52; //default one
    public static int CoolerRecordIndex = 0;
    public static String CoolerSerial = "";

    public static List<TextView> views = new ArrayList<>();
    /**
     * Ten labels in a fixed order; any caller that indexes into the array depends on that order.
     */
    public static String[] InstllationCommandDataCollection = {
            "Set Eddystone Frames",
            "Set Ibeacon UUID",
            "Set Ibeacon Major/Minor",
            "Set Ibeacon Advertisement Interval",
            "Set Eddystone UID",
            "Set Eddystone Advertisement Interval",
            "Set Eddystone URL",
            "Set Eddystone URL Advertisement Interval",
            "Set Eddystone TLM Advertisement Interval",
            "Set Clock"
    };

    /**
     * Each www form is listed before its bare scheme, and each domain with a trailing slash before
     * the same domain without it, so a scan taking the first entry that matches picks the longer
     * form.
     */
    public static final String[] urlSchemePrefix = {"http://www.", "https://www.", "http://", "https://"};
    public static final String[] urlDomainCode = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    public static SmartDevice smartDeviceForDashboardActivity = null;

    public static String Sollatek = "Sollatek";
    public static String Beacon = "Beacon";
    public static String DIAGNOSTIC = "Diagnostic";


    /**
     * Builds one CommandDataModel and appends it to the caller's list, which is changed in place
     * rather than returned; CommandId is copied from cmd.getCommandsIndex(), so cmd must not be
     * null.
     */
    public static void addCommandDataModel(ArrayList<CommandDataModel> commandDataList, String title, String Data, int statusID, Commands cmd) {
        CommandDataModel commandDataModel = new CommandDataModel();
        commandDataModel.Title = title;
        commandDataModel.Data = Data;
        commandDataModel.StatusId = statusID;
        commandDataModel.Command = cmd;
        commandDataModel.CommandId = cmd.getCommandsIndex();
        commandDataList.add(commandDataModel);
    }

    /**
     * A new SimpleDateFormat per call keeps the formatter unshared, which matters because that
     * class is not thread-safe; null gives an empty string and output follows
     * defaultDateTimeFormat with English AM/PM.
     */
    public static String getDateToString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(defaultDateTimeFormat, Locale.ENGLISH).format(date);
    }

    /**
     * Same as getDateToString but with logDateTimeFormat, which is mutable, so a caller that
     * reassigns it changes every later log timestamp.
     */
    public static String getLogDateToString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(logDateTimeFormat, Locale.ENGLISH).format(date);
    }

    /**
     * Converts milliseconds to whole seconds by integer division, dropping the fraction: 5,999 ms
     * gives 5.
     */
    public static long getUnixTime() {
        long nowTime = System.currentTimeMillis();
        return (int) (nowTime / 1000);
    }

    /**
     * Appends two uppercase hex digits per byte with no separator; null input yields an empty
     * string rather than an exception.
     */
    public static String bytesToHex(byte[] bytes) {
        try {
            StringBuilder buffer = new StringBuilder();
            if (bytes != null) {
                for (byte nibble : bytes) {
                    // For a Byte argument %02X prints the unsigned byte value, so (byte) -1
                    // becomes FF and {0x0A, (byte) 0xFF} becomes 0AFF.
                    buffer.append(String.format("%02X", nibble));
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            MyBugfender.Log.e("byteArrayToHex", e);
            return "";
        }
    }

    /**
     * Turns each pair of hex digits into one char with that code, e.g. 4142 becomes AB; unlike
     * hexToAscii it has no catch, so an odd length throws StringIndexOutOfBoundsException and a
     * non-hex pair throws NumberFormatException.
     */
    public static String hextoString(String hex) {
        StringBuilder sb = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length(); i += 2) {
            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);
        }

        return sb.toString();
    }

    /**
     * Colons are removed first so a MAC such as 0A:FF parses like 0AFF; len is half the remaining
     * length, so an odd trailing digit is ignored.
     */
    public static byte[] hexToBytes(String s) throws NumberFormatException {
        s = s.replace(":", ""); //if present
        int len = s.length() / 2;
        byte[] data = new byte[len];

        for (int i = 0; i < len; i++) {
            // parseInt yields 0 to 255 and byteValue wraps anything above 127, so FF becomes -1
            // while 0A stays 10.
            data[i] = Integer.valueOf(Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16)).byteValue();
        }
        return data;
    }

    /**
     * Same pairing as hextoString, but null or empty input gives an empty string and a parse
     * failure is logged, returning the characters decoded before the bad pair, e.g. 41ZZ gives A.
     */
    public static String hexToAscii(String hex) {
        StringBuilder output = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(hex)) {
                for (int i = 0; i < hex.length(); i += 2) {
                    String str = hex.substring(i, i + 2);
                    output.append((char) Integer.parseInt(str, 16));
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return output.toString();
    }

    /**
     * Creates, shows and returns the dialog, so the caller owns dismissing it; context must be an
     * Activity whose window can host a dialog.
     */
    public static ProgressDialog showProgressDialog(Activity context, String title, String message, Boolean isCancelable) {
        final ProgressDialog mProgressDialog;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(isCancelable);
        // Touching outside never cancels; the back key cancels only when isCancelable is true,
        // while the Cancel button below always dismisses.
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The button only dismisses; nothing else runs on Cancel unless the caller attaches its
        // own listener to the returned dialog.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * Reads the whole file at path, relative to external storage, into memory and hands it to the
     * byte-array overload; false means the file is missing or reading threw, and true means
     * splitting was attempted even if it later failed inside the overload.
     */
    public static Boolean splitAndSave(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            return false;
        }
        int size;
        byte[] buffer;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            //Get the size of the file
            size = (int) file.length();

            //Create a buffer that has the same size as the file, so you can store its entire content in one shot
            buffer = new byte[size];

            //Read the file and store its entire content to the buffer.
            fis.read(buffer, 0, size);
        } catch (Exception e) {
            System.out.println(("Exception while reading file " + e));
            MyBugfender.Log.e(TAG, e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    //Close the reader
                    fis.close();
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        }
        // An empty target is a path that does not exist, so the overload falls back to the
        // external storage root for every output file.
        splitAndSave(buffer, "");
        return true;
    }

    /**
     * Writes data to fileName inside dataPath; when dataPath does not exist the external storage
     * root is used instead, so output can land elsewhere than requested without an error.
     */
    public static void writeToFile(String fileName, String data, String dataPath) {

        FileOutputStream fos = null;
        try {

            //Get the text file
            File file = new File(dataPath);
            if (!file.exists()) {
                dataPath = Environment.getExternalStorageDirectory().toString();
            }
            // append is false, so any previous content of the file is truncated.
            fos = new FileOutputStream(dataPath + File.separator + fileName, false);

            OutputStreamWriter outputWriter = new OutputStreamWriter(fos);
            outputWriter.write(data);

            //Close the writer
            outputWriter.close();

        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            }
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Saves the buffer as camera.jpg, writes the parsed ImageHeader as camera.json, then either
     * renders a raw grayscale image or splits the buffer into separate JPEG files; every error is
     * logged and swallowed, so the caller gets no failure signal.
     */
    public static void splitAndSave(byte[] buffer, String targetPath) {

        FileOutputStream hexfos = null;
        try {

            final byte[] JFIF = {0x4A, 0x46, 0x49, 0x46, 0x00};
            final byte[] APP0 = {(byte) 0xFF, (byte) 0xE0};
            // Number of data bytes copied from each record into the current output image.
            final int HEADERSIZE = 128;

            File file = new File(targetPath);
            if (!file.exists()) {
                targetPath = Environment.getExternalStorageDirectory().toString();
            }

            // Clears camera.jpg, camera_1.jpg and camera_2.jpg so a smaller image set does not
            // leave old splits behind; higher-numbered files are deleted one by one when a new
            // record reaches them.
            for (int i = 0; i < 3; i++) {
                String fileName = "camera" + (i == 0 ? "" : "_" + i) + ".jpg";
                FileUtils.deleteFile(new File(targetPath, fileName), null);
            }

            // The unsplit buffer is saved first, so camera.jpg exists even when header parsing or
            // splitting fails later.
            hexfos = new FileOutputStream(targetPath + File.separator + "camera.jpg", false);
            hexfos.write(buffer, 0, buffer.length);
            hexfos.close();

            // ImageHeader decides the mode: IsRawImage, headerSize, hasExtraData and the raw
            // dimensions drive every branch below, and its Gson form goes to camera.json beside
            // the images.
            ImageHeader header = new ImageHeader(buffer);
            boolean hasExtraInfo = header.hasExtraData;
            String json = new Gson().toJson(header);
            Utils.writeToFile("camera.json", json, targetPath);

            FileOutputStream imagefosSingle = null;
            Bitmap bitmap1;
            try {

                int headersizeinfo = header.headerSize;
                // Stride between records: 128 bytes, or 133 when the header reports extra data, so
                // each such record carries 5 bytes that are skipped rather than copied.
                int rawheadersize = hasExtraInfo ? HEADERSIZE + 5 : HEADERSIZE;
                // A negative headerSize skips both the raw and the split path, leaving only
                // camera.jpg and camera.json.
                if (headersizeinfo > -1) {

                    int recordcounter = 0;

                    if (hasExtraInfo) {
                        // With extra data the first record starts 3 bytes later, e.g. headerSize
                        // 10 gives a first record at offset 13.
                        headersizeinfo += 3;
                    }
                    if (header.IsRawImage) {

                        // Raw pixel bytes start at offset 512; each becomes one RGBA pixel with R,
                        // G and B equal to that byte, e.g. 518 bytes give 6 pixels and a 24-byte
                        // array, enough for a 3 by 2 bitmap.
                        byte[] newImage = new byte[(buffer.length - 512) * 4];
                        int line = 0;
                        for (int i = 0; i < (buffer.length - 512); ++i, line += 4) {
                            newImage[line + 2] = buffer[512 + i];
                            newImage[line + 1] = buffer[512 + i];
                            newImage[line + 0] = buffer[512 + i];
                            newImage[line + 3] = (byte) 0xff; //alpha value set to fully opaque
                        }
                        // copyPixelsFromBuffer throws when RawImageWidth times RawImageHeight
                        // times 4 exceeds the array, and that exception is caught below, leaving
                        // no camera_1.jpg.
                        bitmap1 = Bitmap.createBitmap(header.RawImageWidth, header.RawImageHeight, Bitmap.Config.ARGB_8888);
                        bitmap1.copyPixelsFromBuffer(ByteBuffer.wrap(newImage));

                        // recordcounter is still 0, so the raw image is saved as camera_1.jpg at
                        // JPEG quality 100.
                        String fileName1 = "camera_" + (recordcounter + 1) + ".jpg";
                        FileUtils.deleteFile(new File(targetPath, fileName1), null);
                        imagefosSingle = new FileOutputStream(targetPath + File.separator + fileName1, false);
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, imagefosSingle);

                        // Returning here still runs the finally block, which closes the JPEG
                        // stream opened above.
                        return;
                    }

                    // every record starting with a JFIF APP0 marker begins a new image file
                    while (headersizeinfo + HEADERSIZE <= buffer.length) {
                        // A record starts a new image when APP0 sits 2 bytes in and JFIF 6 bytes
                        // in, which is the layout of a JPEG that opens with its 2-byte start
                        // marker followed by an APP0 segment and its 2-byte length.
                        if (IsMatch(buffer, headersizeinfo + 2, APP0) && IsMatch(buffer, headersizeinfo + 6, JFIF)) {
                            if (hexfos != null) hexfos.close();
                            recordcounter++;
                            // recordcounter is at least 1 here, so names run camera_1.jpg,
                            // camera_2.jpg and so on in the order their start records appear.
                            String fileName = "camera" + (recordcounter == 0 ? "" : "_" + recordcounter) + ".jpg";
                            FileUtils.deleteFile(new File(targetPath, fileName), null);
                            hexfos = new FileOutputStream(targetPath + File.separator + fileName, false);
                        }
                        // Records without the markers are treated as continuation data and
                        // appended to the image most recently started.
                        hexfos.write(buffer, headersizeinfo, HEADERSIZE);

                        headersizeinfo += rawheadersize;
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            } finally {
                if (imagefosSingle != null) {
                    imagefosSingle.close();
                }
                if (hexfos != null) {
                    hexfos.close();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns null for a missing file; otherwise each line is appended with a trailing newline,
     * and an IOException mid-read returns the text gathered so far.
     */
    public static StringBuilder getText(File file) {
        if (!file.exists()) {
            return null;
        }

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        return text;
    }

    /**
     * Returns the first index at or after start where candidate occurs, or -1; e.g. array {1, 2,
     * 3, 2, 3}, candidate {2, 3}, start 2 gives 3 because index 2 holds 3.
     */
    public static int Locate(byte[] array,
                             byte[] candidate,
                             int start) {

        // Null or empty inputs, or a candidate longer than the array, return -1 before any scan.
        if (Utils.IsEmptyLocate(array, candidate))
            return -1;

        for (int i = start; i < array.length; i++) {
            if (IsMatch(array, i, candidate))
                return i;
        }

        return -1;
    }

    /**
     * Compares candidate byte by byte at position; returns false when it would run past the end of
     * array, so callers can probe near the tail without an index error.
     */
    public static Boolean IsMatch(byte[] array, int position, byte[] candidate) {
        if (candidate.length > (array.length - position))
            return false;

        for (int i = 0; i < candidate.length; ++i) {
            if (array[position + i] != candidate[i])
                return false;
        }
        return true;
    }


    /**
     * True when a search cannot succeed: either array null or empty, or candidate longer than
     * array.
     */
    public static Boolean IsEmptyLocate(byte[] array,
                                        byte[] candidate) {

        return array == null
                || candidate == null
                || array.length == 0
                || candidate.length == 0
                || candidate.length > array.length;
    }

    /**
     * Width is a minimum, so input longer than length comes back unchanged: padRight("ab", 5)
     * gives "ab   " and padLeft("ab", 5) gives "   ab".
     */
    public static String padRight(String input, int length) {
        return String.format("%1$-" + length + "s", input);
    }

    public static String padLeft(String input, int length) {
        return String.format("%1$" + length + "s", input);
    }

    /**
     * Returns null for a null context, empty path, missing asset or data BitmapFactory cannot
     * decode; try-with-resources closes the stream in every case.
     */
    public static Bitmap getImageFromAssets(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        try (InputStream ims = context.getAssets().open(filePath)) {
            return BitmapFactory.decodeStream(ims);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return null;
    }

    /**
     * Reads an asset as UTF-8 text through readStringFromStream, which closes the stream; failures
     * and null or empty arguments give an empty string.
     */
    public static String getTextFromAssets(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        try {
            InputStream ims = context.getAssets().open(filePath);
            return readStringFromStream(ims);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return "";
    }

    /**
     * Reads a file as UTF-8 text through readStringFromStream; a null argument, missing file or
     * read failure gives an empty string.
     */
    public static String getTextFromFile(Context context, File file) {
        if (context == null || file == null) {
            return "";
        }
        try {
            InputStream ims = new FileInputStream(file);
            return readStringFromStream(ims);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return "";
    }

    /**
     * Each line is appended with a newline, so CRLF input such as a\r\nb becomes a\nb\n; the
     * stream is closed on success, and a failure returns what was read before it.
     */
    public static String readStringFromStream(InputStream stream) throws IOException {
        StringBuilder s = new StringBuilder();
        try {
            InputStreamReader isr = new InputStreamReader(stream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(isr);
            String str;
            while ((str = reader.readLine()) != null) {
                s.append(str).append("\n");
            }
            try {
                stream.close();
                isr.close();
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return s.toString();
    }

    /**
     * Creates or truncates dst and copies src into it in 1 KB chunks; both streams are closed
     * after the loop.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Copies until read returns 0 or -1; neither stream is closed, so the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Copies the app's smartcooler.db into the app-specific external files directory and reports
     * the path in a dialog; the external storage root must be writable for anything to happen.
     */
    public static File copyDBToLocal(Activity context) {
        File newPath = null;
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                // Fixed location of the database under the package's data directory; a database
                // with another file name is not found here.
                String currentDBPath = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/smartcooler.db";
                // Unique name from the current millisecond plus getDBVersion(), e.g.
                // <millis>_79_smartcooler.db.
                String newPathName = System.currentTimeMillis() + "_" + getDBVersion() + "_smartcooler.db";

                File currentDB = new File(currentDBPath);
                // newPath is set before the source is checked, so the returned File may not exist
                // when the database is missing; null comes back only if storage is not writable or
                // an exception occurs before this assignment.
                newPath = new File(context.getExternalFilesDir(null), newPathName);

                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(newPath).getChannel()) {
                        // Channel transfer copies src.size() bytes from position 0, and
                        // try-with-resources closes both channels.
                        dst.transferFrom(src, 0, src.size());
                    }

                    MyBugfender.Log.d(TAG, "Database Store : " + newPath.getAbsolutePath(), 4);
                    showAlertDialog(context, "Database copied to => " + newPath.getAbsolutePath(), "OK", false);
                }
            }

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return newPath;
    }

    /**
     * Fixed version string that ends up in the backup file name built by copyDBToLocal.
     */
    public static String getDBVersion() {
        return "79";
    }

    /**
     * Captures each uppercase ASCII letter so properCaseToSentence can put a space before it.
     */
    private static Pattern properCaseRegex = Pattern.compile("([A-Z])");

    /**
     * Inserts a space before every uppercase letter, including the first, so SmartTag becomes "
     * Smart Tag" with a leading space.
     */
    public static String properCaseToSentence(String text) {
        return properCaseRegex.matcher(text).replaceAll(" $1");
    }


    /*
     * modified to 2_5_8.hex
     * */
    public static String GetModifiedHexFileName(String fileName, boolean removeVersion) {
        // Takes everything before the last dot as the name, turns dashes and dots into underscores
        // and lowercases it: FW-2.5.8.hex gives fw_2_5_8.hex when removeVersion is true and
        // fw_2_5_8 otherwise; a name without a dot throws StringIndexOutOfBoundsException.
        if (fileName == null || fileName.length() == 0) return "";

        int pos = fileName.lastIndexOf('.');

        String name = fileName.substring(0, pos);

        if (removeVersion) {
            String extension = fileName.substring(pos, fileName.length());
            return (name.replace('-', '_').replace('.', '_') + extension).toLowerCase();
        }
        return name.replace('-', '_').replace('.', '_').toLowerCase();
    }

    /**
     * Reads the whole file through an 8 KB buffer into memory; returns null if opening or reading
     * throws IOException.
     */
    public static byte[] convertFileToByteArray(File file) {
        byte[] byteArray = null;
        try (InputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024 * 8];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }
            byteArray = bos.toByteArray();
        } catch (IOException ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return byteArray;
    }

    /**
     * Treats the low 32 bits of rawData as an IEEE-754 single: bits 23 to 30 form the exponent and
     * the 23-bit fraction gets the implicit leading 1, giving fraction / 2^23 times 2^(exponent -
     * 127), then rounded to two decimals.
     */
    public static double LongToIEEE754(long rawData) {

        // 31    30到23    22到0
        // 符号位 指数位 底数位
        //
        //指数
        int exponent = (int) ((rawData >> 23) & 0xFF);
        //底数
        long fraction = (rawData & 0x7FFFFF) | 0x800000;

        // E.g. 0x40490FDB: exponent 128, fraction 0xC90FDB = 13176795, 13176795 / 8388608 is about
        // 1.5708, and times 2^1 about 3.14159.
        Double decimal = (1 * fraction / Math.pow(2, 23)) * Math.pow(2, exponent - 127);

        // Rounds through a "###.##" format with '.' as separator to at most two decimals, e.g.
        // 3.14159 becomes 3.14.
        return Double.parseDouble(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(decimal));
    }

    /*check device is rooted or not*/

    public static boolean isDeviceRooted() {
        // Runs the three probes in order and stops at the first true one; only the third starts a
        // process.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    public static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // True when the build tags contain test-keys; a null Build.TAGS counts as false.
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean checkRootMethod2() {
        // True as soon as any listed su or Superuser path exists on the device.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean checkRootMethod3() {
        Process process = null;
        try {
            // Runs which su and reports true if it prints at least one line.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            // Any failure, including a missing which binary, counts as not rooted.
            return false;
        } finally {
            // The child process is destroyed on every path so it does not outlive the check.
            if (process != null) process.destroy();
        }
    }

    /*build today's date string with the given 12-hour time*/
    public static String getCurrentDateWithCustomTIme(int hour, int min, String partOfDay) {
        // Uses today's month, day and year from the default Calendar, each zero-padded, e.g. hour
        // 14, min 5 and PM give MM/dd/yyyy 02:05:00 PM, the same shape as defaultDateTimeFormat.
        Calendar calendar = Calendar.getInstance();
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1).length() == 1 ? "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1) : String.valueOf((calendar.get(Calendar.MONTH) + 1));
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).length() == 1 ? "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) : String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String timeInHr = "";
        // Hours above 12 lose 12, while 12 and 0 stay as given, so 0 prints 00; partOfDay is
        // appended exactly as passed and is not derived from hour.
        if (hour > 12) {
            int requiredTime = (hour - 12);
            timeInHr = String.valueOf(requiredTime).length() == 1 ? "0" + String.valueOf(requiredTime) : String.valueOf(requiredTime);
        } else {
            timeInHr = String.valueOf(hour).length() == 1 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        }
        String minuteText = String.valueOf(min).length() == 1 ? "0" + String.valueOf(min) : String.valueOf(min);
        return month + "/" + day + "/" + year + " " + timeInHr + ":" + minuteText + ":00" + " " + partOfDay;
    }


    /**
     * Packs the decimal digits of value into a base-11 number in which digit d counts as d + 1, so
     * leading zeros survive; non-digit characters are skipped. Trace for 123: 0 x 11 + 2 = 2, 2 x
     * 11 + 3 = 25, 25 x 11 + 4 = 279.
     */
    public static long encodeSerial(String value) {

        long encodeSerial = 0;

        for (int i = 0; i < value.length(); i++) {
            if ('0' <= value.charAt(i) && value.charAt(i) <= '9') {
                encodeSerial = (encodeSerial * 11) + value.charAt(i) - '0' + 1;
            }
        }

        return encodeSerial;
    }

    /**
     * Inverse of encodeSerial: remainders by 11 index "a0123456789", so 279 gives remainders 4, 3
     * and 2, i.e. 3, 2 and 1, reversed to 123; zero or a negative value gives an empty string.
     */
    public static String decodeSerial(long value) {

        char[] chars = "a0123456789".toCharArray();
        String decodeSerial = "";

        while (value > 0) {
            decodeSerial += chars[(int) (value % 11)];
            value = value / 11;
        }

        chars = decodeSerial.toCharArray();
        // Remainders come out least significant first, so the characters are reversed in place.
        for (int i = 0; i < chars.length / 2; i++) {
            char temp = chars[i];
            chars[i] = chars[chars.length - 1 - i];
            chars[chars.length - 1 - i] = temp;
        }
        decodeSerial = new String(chars);

        return decodeSerial;
    }

    /* Check Internet Connection etc */
    public static boolean isNetworkAvailable(Context context) {
        // Reports an active network in the connected state; it does not test whether any remote
        // host is reachable, and any exception gives false.
        boolean isInternetAvailable = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            isInternetAvailable = networkInfo != null && networkInfo.isConnected();
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return isInternetAvailable;
    }

    /*Get device name from MAC address*/
    public static String getDeviceNameFromMac(String address, int smartDeviceTypeId) {
        // Returns "0" for an empty address or a thrown exception; otherwise the type's
        // serial-number prefix followed by the 8-digit serial.
        String deviceName = "0";
        try {
            if (!TextUtils.isEmpty(address)) {
                // Serial is the zero-padded decimal form produced by getMacToSerialWithPrefixZero.
                String serialNumber = Utils.getMacToSerialWithPrefixZero(address);

                switch (smartDeviceTypeId) {
                    case 1:
                        deviceName = SmartDeviceType.ImberaCMD.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 2:
                        deviceName = SmartDeviceType.SollatekGBR4.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 5:
                        deviceName = SmartDeviceType.SollatekFFMB.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 6:
                        deviceName = SmartDeviceType.SollatekGBR3.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 7:
                        deviceName = SmartDeviceType.SollatekGBR1.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 8:
                        deviceName = SmartDeviceType.SollatekFFM2BB.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 43:
                        deviceName = SmartDeviceType.StockGateway.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 45:
                        deviceName = SmartDeviceType.SmartTrackAON.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 46:
                        deviceName = SmartDeviceType.SmartHubCATM.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 59:
                        deviceName = SmartDeviceType.CoolerVending.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 60:
                        deviceName = SmartDeviceType.SollatekGMC43.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 69:
                        deviceName = SmartDeviceType.SollatekGMC4.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 61:
                        deviceName = SmartDeviceType.SollatekFDE.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 62:
                        deviceName = SmartDeviceType.SollatekFDEx2_V2.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 9:
                        deviceName = SmartDeviceType.SollatekFFX.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 72:
                        deviceName = SmartDeviceType.IceCamAON.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 73:
                        deviceName = SmartDeviceType.SollatekFCAx3BB.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 75:
                        deviceName = SmartDeviceType.SollatekFDEx3.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 68:
                        deviceName = SmartDeviceType.PencilSmartVision.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 79:
                        deviceName = SmartDeviceType.DoitBeacon.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 11:
                        deviceName = SmartDeviceType.SollatekJEA.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 52:
                        deviceName = SmartDeviceType.SmartTagLoRa.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 84:
                        deviceName = SmartDeviceType.SingleCam.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 85:
                        deviceName = SmartDeviceType.IceCamVision.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 81:
                        deviceName = SmartDeviceType.TemperatureTracker.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 53:
                        deviceName = SmartDeviceType.SmartTagAON.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 80:
                        deviceName = SmartDeviceType.SollatekFFXY.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 89:
                        deviceName = SmartDeviceType.SollatekFFXV2.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 90:
                        deviceName = SmartDeviceType.SollatekFFXYV2.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 93:
                        deviceName = SmartDeviceType.SmartTrackAON4G.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 95:
                        deviceName = SmartDeviceType.SollatekFFM4BB.getSerialNumberPrefix() + serialNumber;
                        break;
                    case 96:
                        deviceName = SmartDeviceType.SollatekGMC4V2.getSerialNumberPrefix() + serialNumber;
                        break;
                    // Unlisted type ids get a literal 0 in place of a prefix.
                    default:
                        deviceName = "0" + serialNumber;
                        break;
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return deviceName;
    }

    /*MAC Address to serial number*/
    public static String getMacToSerial(String macAddress) {
        // Parses the colon-free MAC as a hex number and subtracts one of two fixed offsets, chosen
        // by whether the MAC starts with 48E695 in either colon form; returns "0" for empty input
        // or unparsable hex and does not pad.
        try {
            if (!TextUtils.isEmpty(macAddress)) {
                if (macAddress.startsWith("48E695") || macAddress.startsWith("48:E6:95")) {
                    return String.valueOf(Long.parseLong(Utils.getRemoveColonMacFormat(macAddress), 16) - 80155178344561L);
                } else {
                    return String.valueOf(Long.parseLong(Utils.getRemoveColonMacFormat(macAddress), 16) - 31657719406704L);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return "0";
    }

    /*MAC Address to serial number with prefix zero*/
    public static String getMacToSerialWithPrefixZero(String macAddress) {
        // Same arithmetic as getMacToSerial, then left-pads with zeros to 8 digits, e.g. 12345
        // becomes 00012345; results of 8 or more digits are returned unpadded.
        try {
            if (!TextUtils.isEmpty(macAddress)) {
                String serial = "";
                if (macAddress.startsWith("48E695") || macAddress.startsWith("48:E6:95")) {
                    serial = String.valueOf(Long.parseLong(Utils.getRemoveColonMacFormat(macAddress), 16) - 80155178344561L);
                } else {
                    serial = String.valueOf(Long.parseLong(Utils.getRemoveColonMacFormat(macAddress), 16) - 31657719406704L);
                }

                StringBuilder serial_digit = new StringBuilder();
                // The bound uses serial.length(), which stays fixed while zeros are appended, so
                // exactly 8 minus that many zeros are added.
                for (int i = 0; i < (8 - (serial.length())); i++) {
                    serial_digit.append("0");
                }
                return serial_digit + serial;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return "0";
    }

    /*Get MAC Address from serial number*/
    public static String getSerialToMac(Long serial) {
        // Adds back one of the two offsets used by the MAC-to-serial methods, choosing by whether
        // serial is above 1138575; the result is uppercase hex with no colons and no leading
        // zeros, and a null serial throws on unboxing.
        String mac = "";
        if (serial > 1138575) {
            mac = Long.toHexString(serial - (-80155178344561L)).toUpperCase();
        } else {
            mac = Long.toHexString(serial + 31657719406704L).toUpperCase();
        }
        return mac;
    }

    /*insert colon (:)to MAC address*/
    public static String getMacFormat(String address) {

        // Inserts a colon after every two characters: AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF.
        StringBuilder mod = new StringBuilder(address);

        // ind / 3 counts colons already inserted, letting the bound follow the growing builder
        // while address.length() stays the original length; for 12 characters the loop inserts at
        // 2, 5, 8, 11 and 14 and stops at 17.
        for (int ind = 2; ind < address.length() + ind / 3; ind += 3) {
            mod.insert(ind, ':');
        }
        address = mod.toString();
        return address;
    }

    /*remove colons from MAC address*/
    public static String getRemoveColonMacFormat(String address) {
        // Strips every colon; null or empty input gives twelve zeros, so later hex parsing still
        // sees a number.
        if (!TextUtils.isEmpty(address)) {
            address = address.replace(":", "");
            return address;
        }
        return "000000000000";
    }

    /**
     * Lowercase two-digit hex per byte, colon-separated, e.g. {0x0A, (byte) 0xFF} gives 0a:ff;
     * null gives an empty string.
     */
    public static String getMacFormat(byte[] bytes) {
        int i = 0;
        StringBuilder mMACFormat = new StringBuilder(18);
        if (bytes != null) {
            String mHex;
            int mLength = bytes.length;
            for (i = 0; i < mLength; i++) {
                if (mMACFormat.length() > 0) {
                    mMACFormat.append(':');
                }
                mHex = String.format("%02x", bytes[i]);
                mMACFormat.append(mHex);
            }
        }
        return mMACFormat.toString();
    }

    /*get Default BLE password*/
    public static synchronized String getBLEPassword(Context context, String address, String pwd) {

        // Lookup order: the whitelist row's default password, then the unassigned row's. An
        // explicit pwd overrides both, though the lookups still run and log first; with no pwd and
        // nothing stored, DefaultPassword.PWD_DEFAULT is returned.
        String password = null;
        try {
            SqLiteWhiteListDeviceModel whiteListDeviceModel;
            List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList;
            whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{address});
            if (whiteListDeviceModelList != null && whiteListDeviceModelList.size() > 0) {
                whiteListDeviceModel = whiteListDeviceModelList.get(0);
                if (whiteListDeviceModel != null) {
                    password = whiteListDeviceModel.getDefaultPassword();
                    // The password value is logged only when the SDK debug flag is set; otherwise
                    // the log records just that one exists.
                    if (SDKInsigma.isDebug())
                        MyBugfender.Log.d(TAG, "MacAddress : " + address + " WhiteListDevice DefaultPassword : " + password, 2);
                    else {
                        if (!TextUtils.isEmpty(password)) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + address + " WhiteListDevice DefaultPassword I Have", 2);
                        }
                    }
                }
            }
            // The unassigned table is consulted only when the whitelist gave no non-empty
            // password.
            if (TextUtils.isEmpty(password)) {
                List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{address});
                if (unassignedDeviceModelList != null && unassignedDeviceModelList.size() > 0) {
                    SqLiteUnassignedDeviceModel unassignedDeviceModel = unassignedDeviceModelList.get(0);
                    if (unassignedDeviceModel != null) {
                        password = unassignedDeviceModel.getDefaultPassword();

                        if (SDKInsigma.isDebug())
                            MyBugfender.Log.d(TAG, "MacAddress : " + address + " UnassignedDevice DefaultPassword : " + password, 2);
                        else {
                            if (!TextUtils.isEmpty(password)) {
                                MyBugfender.Log.d(TAG, "MacAddress : " + address + " UnassignedDevice DefaultPassword I Have", 2);
                            }
                        }

                    }
                }
            }
            if (TextUtils.isEmpty(pwd)) {
                if (TextUtils.isEmpty(password)) {
                    MyBugfender.Log.d(TAG, "MacAddress : " + address + " DefaultPassword used", 2);
                    return DefaultPassword.PWD_DEFAULT.getPassword();
                } else {
                    return password;
                }
            } else {
                return pwd;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        // Reached only after an exception, returning whatever was found before it, which may be
        // null.
        return password;
    }

    /*check BLE password valid or not*/
    public static synchronized boolean hasDeviceAccess(Context context, String address) {
        // True when the MAC appears in the whitelist or the unassigned table; query failures are
        // logged and give false.
        try {
            List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{address});
            if (whiteListDeviceModelList != null && whiteListDeviceModelList.size() > 0) {
                return true;
            }
            List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{address});
            if (unassignedDeviceModelList != null && unassignedDeviceModelList.size() > 0) {
                return true;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return false;
    }

    /*get Default BLE password*/
    public static synchronized String getBLEPassword(Context context, String address) {
        // Same two-table lookup as the three-argument overload, but without an override or a
        // default: an empty string means neither table holds a password.
        String password = "";
        try {
            SqLiteWhiteListDeviceModel whiteListDeviceModel;
            List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList;
            whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{address});
            if (whiteListDeviceModelList != null && !whiteListDeviceModelList.isEmpty()) {

                whiteListDeviceModel = whiteListDeviceModelList.get(0);
                if (whiteListDeviceModel != null) {
                    password = whiteListDeviceModel.getDefaultPassword();

                    if (SDKInsigma.isDebug())
                        MyBugfender.Log.d(TAG, "MacAddress : " + address + " WhiteListDevice DefaultPassword : " + password, 2);
                    else {
                        if (!TextUtils.isEmpty(password)) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + address + " WhiteListDevice DefaultPassword I Have", 2);
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(password)) {
                List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{address});
                if (unassignedDeviceModelList != null && !unassignedDeviceModelList.isEmpty()) {
                    SqLiteUnassignedDeviceModel unassignedDeviceModel = unassignedDeviceModelList.get(0);
                    if (unassignedDeviceModel != null) {
                        password = unassignedDeviceModel.getDefaultPassword();
                        if (SDKInsigma.isDebug())
                            MyBugfender.Log.d(TAG, "MacAddress : " + address + " UnassignedDevice DefaultPassword : " + password, 2);
                        else {
                            if (!TextUtils.isEmpty(password)) {
                                MyBugfender.Log.d(TAG, "MacAddress : " + address + " UnassignedDevice DefaultPassword I Have", 2);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return password;
    }

    /*get BLE password of the given password group*/
    public static synchronized String getMultiBLEPassword(Context context, String address, int passwordIndex) {
        // Picks one of five password groups for the MAC, falling back from the whitelist row to
        // the unassigned row and finally to fixed per-index strings.
        String selectedPassword = null;
        try {
            SqLiteWhiteListDeviceModel whiteListDeviceModel;
            List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList;
            whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{address});
            if (whiteListDeviceModelList != null && !whiteListDeviceModelList.isEmpty()) {

                whiteListDeviceModel = whiteListDeviceModelList.get(0);
                if (whiteListDeviceModel != null) {

                    // Index 0 to 4 maps to PasswordGroup1 to PasswordGroup5; an empty group takes
                    // the matching DefaultPassword constant, and any other index leaves the result
                    // null.
                    switch (passwordIndex) {
                        case 0:
                            if (!TextUtils.isEmpty(whiteListDeviceModel.getPasswordGroup1())) {
                                selectedPassword = whiteListDeviceModel.getPasswordGroup1();
                            } else {
                                selectedPassword = DefaultPassword.PD_DEFAULT_ZERO.getPassword();
                            }
                            break;

                        case 1:
                            if (!TextUtils.isEmpty(whiteListDeviceModel.getPasswordGroup2())) {
                                selectedPassword = whiteListDeviceModel.getPasswordGroup2();
                            } else {
                                selectedPassword = DefaultPassword.PD_DEFAULT_ONE.getPassword();
                            }
                            break;

                        case 2:
                            if (!TextUtils.isEmpty(whiteListDeviceModel.getPasswordGroup3())) {
                                selectedPassword = whiteListDeviceModel.getPasswordGroup3();
                            } else {
                                selectedPassword = DefaultPassword.PD_DEFAULT_TWO.getPassword();
                            }
                            break;

                        case 3:
                            if (!TextUtils.isEmpty(whiteListDeviceModel.getPasswordGroup4())) {
                                selectedPassword = whiteListDeviceModel.getPasswordGroup4();
                            } else {
                                selectedPassword = DefaultPassword.PD_DEFAULT_THREE.getPassword();
                            }
                            break;

                        case 4:
                            if (!TextUtils.isEmpty(whiteListDeviceModel.getPasswordGroup5())) {
                                selectedPassword = whiteListDeviceModel.getPasswordGroup5();
                            } else {
                                selectedPassword = DefaultPassword.PD_DEFAULT_FOUR.getPassword();
                            }
                            break;
                    }

                    if (SDKInsigma.isDebug())
                        MyBugfender.Log.d(TAG, "MacAddress : " + address + " WhiteListDevice MultiPassword : " + selectedPassword + " PasswordIndex : " + passwordIndex, 2);
                    else {
                        if (!TextUtils.isEmpty(selectedPassword)) {
                            MyBugfender.Log.d(TAG, "MacAddress : " + address + " WhiteListDevice MultiPassword I Have and PasswordIndex : " + passwordIndex, 2);
                        }
                    }
                }
            }
            // With a whitelist row found, the result here is either the group or its
            // DefaultPassword constant, so the unassigned table is read only when that is empty or
            // no whitelist row matched.
            if (TextUtils.isEmpty(selectedPassword)) {
                List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{address});
                if (unassignedDeviceModelList != null && !unassignedDeviceModelList.isEmpty()) {
                    SqLiteUnassignedDeviceModel unassignedDeviceModel = unassignedDeviceModelList.get(0);
                    if (unassignedDeviceModel != null) {
                        switch (passwordIndex) {
                            case 0:
                                if (!TextUtils.isEmpty(unassignedDeviceModel.getPasswordGroup1())) {
                                    selectedPassword = unassignedDeviceModel.getPasswordGroup1();
                                } else {
                                    selectedPassword = DefaultPassword.PD_DEFAULT_ZERO.getPassword();
                                }
                                break;

                            case 1:
                                if (!TextUtils.isEmpty(unassignedDeviceModel.getPasswordGroup2())) {
                                    selectedPassword = unassignedDeviceModel.getPasswordGroup2();
                                } else {
                                    selectedPassword = DefaultPassword.PD_DEFAULT_ONE.getPassword();
                                }
                                break;

                            case 2:
                                if (!TextUtils.isEmpty(unassignedDeviceModel.getPasswordGroup3())) {
                                    selectedPassword = unassignedDeviceModel.getPasswordGroup3();
                                } else {
                                    selectedPassword = DefaultPassword.PD_DEFAULT_TWO.getPassword();
                                }
                                break;

                            case 3:
                                if (!TextUtils.isEmpty(unassignedDeviceModel.getPasswordGroup4())) {
                                    selectedPassword = unassignedDeviceModel.getPasswordGroup4();
                                } else {
                                    selectedPassword = DefaultPassword.PD_DEFAULT_THREE.getPassword();
                                }
                                break;

                            case 4:
                                if (!TextUtils.isEmpty(unassignedDeviceModel.getPasswordGroup5())) {
                                    selectedPassword = unassignedDeviceModel.getPasswordGroup5();
                                } else {
                                    selectedPassword = DefaultPassword.PD_DEFAULT_FOUR.getPassword();
                                }
                                break;
                        }
                        if (SDKInsigma.isDebug())
                            MyBugfender.Log.d(TAG, "MacAddress : " + address + " UnassignedDevice MultiPassword : " + selectedPassword + " PasswordIndex : " + passwordIndex, 2);
                        else {
                            if (!TextUtils.isEmpty(selectedPassword)) {
                                MyBugfender.Log.d(TAG, "MacAddress : " + address + " UnassignedDevice MultiPassword I Have and PasswordIndex : " + passwordIndex, 2);
                            }
                        }
                    }
                }
            }
            // Last resort: a hard-coded string for each index 0 to 4 and an empty string for any
            // other index, so null can come back only after an exception.
            if (TextUtils.isEmpty(selectedPassword)) {
                switch (passwordIndex) {
                    case 0:
                        selectedPassword = "abc@1234";
                        break;

                    case 1:
                        selectedPassword = "bcd@2345";
                        break;

                    case 2:
                        selectedPassword = "cde@3456";
                        break;

                    case 3:
                        selectedPassword = "def@4567";
                        break;

                    case 4:
                        selectedPassword = "efg@5678";
                        break;

                    default:
                        selectedPassword = "";
                        break;
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return selectedPassword;
    }

    /*get unassigned device model*/
    public static synchronized SqLiteUnassignedDeviceModel getUnassignedDeviceModel(Context context, String serialNo_orAddress) {
        // The same argument is matched against both SerialNumber and MacAddress, so either
        // identifier works; null when nothing matches or the query throws.
        SqLiteUnassignedDeviceModel unassignedDeviceModel = null;
        try {
            List<SqLiteUnassignedDeviceModel> unassignedDeviceModelList;
            unassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "SerialNumber = ? OR MacAddress = ?", new String[]{serialNo_orAddress, serialNo_orAddress});
            if (unassignedDeviceModelList != null && !unassignedDeviceModelList.isEmpty()) {
                unassignedDeviceModel = unassignedDeviceModelList.get(0);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return unassignedDeviceModel;
    }

    /*get whitelist device model, or an empty one if none is found*/
    public static synchronized SqLiteWhiteListDeviceModel getWhiteListDeviceModel(Context context, String serialNo_orAddress) {
        // A failed query also yields the fresh model, so callers cannot tell a missing row from an
        // error.
        SqLiteWhiteListDeviceModel whiteListDeviceModel = new SqLiteWhiteListDeviceModel();
        try {
            List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "SerialNumber = ? OR MacAddress = ?", new String[]{serialNo_orAddress, serialNo_orAddress});
            if (whiteListDeviceModelList != null && !whiteListDeviceModelList.isEmpty()) {
                whiteListDeviceModel = whiteListDeviceModelList.get(0);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return whiteListDeviceModel;
    }

    /*Update whitelist table for last record event time*/
    public static synchronized boolean setWhitelistLastRecordEventTime(Context context, String serialNo_orAddress, String FILTER) {
        // Stores FILTER as the last record event time on the first whitelist row matching the
        // serial or MAC and saves it; false when no row matched or saving threw.
        boolean updateSuccessOrNotStatus = false;
        try {
            List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList;
            SqLiteWhiteListDeviceModel whiteListDeviceModelForTime = null;
            whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "SerialNumber = ? OR MacAddress = ?", new String[]{serialNo_orAddress, serialNo_orAddress});
            if (whiteListDeviceModelList != null && !whiteListDeviceModelList.isEmpty()) {
                //get last recordEvent
                whiteListDeviceModelForTime = whiteListDeviceModelList.get(0);
                if (whiteListDeviceModelForTime != null) {
                    whiteListDeviceModelForTime.setLastRecordEventTime(FILTER);
                    whiteListDeviceModelForTime.save(context);
                    updateSuccessOrNotStatus = true;
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return updateSuccessOrNotStatus;
    }

    /**
     * Maps password-failure codes 0 to 8 to their PasswordError messages and logs the result under
     * deviceName; any other code is returned as its own decimal text, e.g. 9 gives "9".
     */
    public static String ShowPasswordFailedAction(String deviceName, int responseCode) {
        String responseMessage = "" + responseCode;

        switch (responseCode) {
            case 0: // FAIL
                responseMessage = PasswordError.FAIL.getErrorMessage();
                break;
            case 1: // INVALID_PASSWORD
                responseMessage = PasswordError.INVALID_PASSWORD.getErrorMessage();
                break;
            case 2: // INVALID_LEVEL
                responseMessage = PasswordError.INVALID_LEVEL.getErrorMessage();
                break;
            case 3: // AUTHORIZATION_FAIL
                responseMessage = PasswordError.AUTHORIZATION_FAIL.getErrorMessage();
                break;
            case 4: // INVALID_COMMAND
                responseMessage = PasswordError.INVALID_COMMAND.getErrorMessage();
                break;
            case 5: // INVALID_COMMAND_SQN_NUM
                responseMessage = PasswordError.INVALID_COMMAND_SQN_NUM.getErrorMessage();
                break;
            case 6: // INVALID_EVENT_INDEX
                responseMessage = PasswordError.INVALID_EVENT_INDEX.getErrorMessage();
                break;
            case 7: // INVALID_SUB_COMMAND
                responseMessage = PasswordError.INVALID_SUB_COMMAND.getErrorMessage();
                break;
            case 8: // INVALID_VALUE
                responseMessage = PasswordError.INVALID_VALUE.getErrorMessage();
                break;
        }
        MyBugfender.Log.i(deviceName, responseMessage, 3);
        return responseMessage;
    }

    public static synchronized String getWIFIMacAddress(Context context) {
        // Fallback value returned when no id is available or formatting throws.
        String mac = "02:00:00:00:00:00";
        try {
            String id = MyBugfender.getAndroidId(context);
            if (!TextUtils.isEmpty(id)) {
                // Drops the last 4 characters and colon-formats the rest, so a 16-character id
                // becomes six colon-separated pairs; an id shorter than 4 characters throws and
                // the fallback is returned.
                id = id.substring(0, id.length() - 4).toUpperCase();
                return getMacFormat(id);
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return mac;
    }

    /**
     * Reads the sticky battery broadcast and returns the charge as a percentage in a byte, or 50
     * when level or scale is missing.
     */
    public static byte getBatteryLevel(Context context) {
        Intent batteryIntent = null;
        // From API 33 the overload with a flags argument is used; earlier levels use the
        // two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // A null receiver returns the current sticky Intent without registering anything, so
            // nothing needs unregistering.
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level != -1 && scale != -1) {
            // Divides in float before scaling and truncating: level 1 of scale 4 gives 25, level
            // 100 of 100 gives 100.
            int currentBatteryLevel = (int) (level / (float) scale * 100);
            return (byte) currentBatteryLevel;
        }
        return 50;
    }

    /**
     * URLEncoder.encode without a charset uses the platform default, which is UTF-8 on Android;
     * spaces become + and reserved characters are percent-encoded, so a b&c becomes a+b%26c.
     */
    public static String getURLEncode(String passKey) {
        String encodePassKey = URLEncoder.encode(passKey);
        if (TextUtils.isEmpty(encodePassKey)) {
            encodePassKey = "";
        }
        return encodePassKey;
    }

    /*Set check association register or not*/
    public static synchronized boolean isAssociated(Context context, String cooler_id_or_address, String BTMacAddress) {
        // Associated when the Bluetooth MAC is in the whitelist, or otherwise when the
        // assigned-device table has a row for the cooler id or that MAC; exceptions are logged and
        // give false.
        boolean isAssociation = false;
        try {
            if (!TextUtils.isEmpty(BTMacAddress)) {
                MyBugfender.Log.d(TAG, "BTMacAddress => " + BTMacAddress);
                List<SqLiteWhiteListDeviceModel> whiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{BTMacAddress});
                MyBugfender.Log.d(TAG, "BTMacAddress Count => " + whiteListDeviceModelList.size());
                if (!whiteListDeviceModelList.isEmpty()) {
                    isAssociation = true;
                }
            }
            if (!isAssociation) {
                List<SqLiteAssignedDeviceModel> sqLiteAssignedDeviceModelList;
                // Without a Bluetooth MAC only CoolerId is matched, so an empty MAC is never used
                // as a match value.
                if (TextUtils.isEmpty(BTMacAddress))
                    sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().load(context.getApplicationContext(), " CoolerId = ?", new String[]{cooler_id_or_address});
                else
                    sqLiteAssignedDeviceModelList = new SqLiteAssignedDeviceModel().load(context.getApplicationContext(), " CoolerId = ? OR MacAddress = ?", new String[]{cooler_id_or_address, BTMacAddress});
                if (sqLiteAssignedDeviceModelList != null && !sqLiteAssignedDeviceModelList.isEmpty()) {
                    isAssociation = true;
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return isAssociation;
    }

    /*Set check association register or not*/
    public static synchronized boolean isAssociatedFFMBPara(Context context, String macAddess) {
        // Checks only the whitelist by MAC; an empty MAC gives false without a query.
        boolean isAssociation = false;
        try {
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList;
            if (!TextUtils.isEmpty(macAddess)) {
                sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{macAddess});
                if (sqLiteWhiteListDeviceModelList != null && !sqLiteWhiteListDeviceModelList.isEmpty()) {
                    isAssociation = true;
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return isAssociation;
    }

    /*Is cloud address or not from Unassigned Device list*/
    public static synchronized boolean isDeviceAvailableForAssociation(Context context, String cloudAddessOrSerialNo) {
        // Matches the argument against the MacAddress column only; a serial number finds a row
        // only if it is stored in that column.
        boolean isHaveSerialNoORIsCloudAddress = false;
        try {
            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{cloudAddessOrSerialNo});
            if (sqLiteUnassignedDeviceModelList != null && !sqLiteUnassignedDeviceModelList.isEmpty()) {
                isHaveSerialNoORIsCloudAddress = true;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return isHaveSerialNoORIsCloudAddress;
    }

    /*Is cloud address or not from Unassigned Device list*/
    public static final synchronized boolean isDeviceAvailableForAssociation(Context context, int smartDeviceTypeId, String cloudAddessOrSerialNo) {
        boolean isHaveSerialNoORIsCloudAddress = false;
        try {
            // The type id is an int formatted straight into the selection, while the MAC stays a
            // bound argument.
            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), String.format("SmartDeviceTypeId = %s AND MacAddress = ?", smartDeviceTypeId), new String[]{cloudAddessOrSerialNo});
            if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                isHaveSerialNoORIsCloudAddress = true;
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return isHaveSerialNoORIsCloudAddress;
    }

    /*get smart device type id from the unassigned device list, falling back to the whitelist*/
    public static final synchronized int getSmartDeviceTypeIdFromUnassignedDeviceList(Context context, String serialNoOrAddress) {
        // Each table is queried in its own try, so a failure on the unassigned table still lets
        // the whitelist be checked; 0 means neither had a row.
        try {
            List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModelList;
            sqLiteUnassignedDeviceModelList = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), "MacAddress = ?", new String[]{serialNoOrAddress});
            if (sqLiteUnassignedDeviceModelList != null && sqLiteUnassignedDeviceModelList.size() > 0) {
                MyBugfender.Log.d(TAG, "getSmartDeviceTypeIdFromUnassignedDeviceList sqLiteUnassignedDeviceModelList => ", 4);
                return sqLiteUnassignedDeviceModelList.get(0).getSmartDeviceTypeId();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        try {
            List<SqLiteWhiteListDeviceModel> sqLiteWhiteListDeviceModelList;
            sqLiteWhiteListDeviceModelList = new SqLiteWhiteListDeviceModel().list(context.getApplicationContext(), 0, "MacAddress = ?", new String[]{serialNoOrAddress});
            if (sqLiteWhiteListDeviceModelList != null && sqLiteWhiteListDeviceModelList.size() > 0) {
                MyBugfender.Log.d(TAG, "getSmartDeviceTypeIdFromUnassignedDeviceList sqLiteWhiteListDeviceModelList => ", 4);
                return sqLiteWhiteListDeviceModelList.get(0).getSmartDeviceTypeId();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return 0;
    }


    /*check service is running or not*/
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Compares fully qualified class names of running services; on Android 8.0 and later
        // getRunningServices reports only the caller's own services.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates or overwrites filePath with stringData in the default charset; true only when every
     * write, flush and close succeeded.
     */
    public static synchronized boolean WriteString(String filePath, String stringData) {
        boolean isSuccessFullyStoreFile = false;
        try {
            File file = new File(filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(stringData);
            outputStreamWriter.flush();
            outputStreamWriter.close();
            fileOutputStream.close();
            isSuccessFullyStoreFile = true;
            MyBugfender.Log.d(TAG, "File Store Successfully.", 4);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return isSuccessFullyStoreFile;
    }

    /**
     * Posts the hide to the view's message queue so it runs on the UI thread after pending work; a
     * null view does nothing.
     */
    public static synchronized void hideSoftKeyboard(final View caller) {
        if (caller != null) {
            try {
                caller.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) caller.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(caller.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
    }

    /**
     * Uses the focused view's window token, or a new unattached View when nothing has focus, so
     * there is always a view to pass.
     */
    public static void hideSoftKeyboard(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*return charging status*/
    public static byte isChargerConnected(Context context) {
        // Returns 1 for AC or USB power and 0 for any other plugged value, including wireless
        // charging or a missing extra.
        Intent intent = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
        } else {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB ? (byte) 0x01 : (byte) 0x00;
    }

    /*convert to int to byte array*/
    public static byte[] getIntBytes(int value) {
        // Big-endian four bytes, the ByteBuffer default order: 258 gives {0, 0, 1, 2}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * Minor 10 and above prints as is, 1 to 9 gets a leading zero and 0 prints as 0: (3, 0) gives
     * 3.0, (3, 1) gives 3.01, (3, 12) gives 3.12.
     */
    public static String getDeviceFirmware(int fwVersionMajor, int fwVersionMinor) {
        String FMVersion = "0.0";
        try {
            String minor = "";
            if (fwVersionMinor >= 10) {
                minor = String.valueOf(fwVersionMinor);
            } else {
                minor = (fwVersionMinor == 0) ? "0" : "0" + fwVersionMinor;
            }
            FMVersion = fwVersionMajor + "." + minor;
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return FMVersion;
    }

    /**
     * Joins the parts with no padding, so (3, 1) gives 3.1, a different value from
     * getDeviceFirmware's 3.01.
     */
    public static String getDeviceFirmwareWithoutZero(int fwVersionMajor, int fwVersionMinor) {
        String FMVersion = "0.0";
        try {
            FMVersion = fwVersionMajor + "." + fwVersionMinor;
            MyBugfender.Log.d(TAG, "getDeviceFirmware : FMVersion " + FMVersion, 4);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        return FMVersion;
    }

    /**
     * Shows a one-button message on the UI thread; with finishActivity the dialog cannot be
     * cancelled and its button also finishes the activity.
     */
    private static synchronized void showAlertDialog(final Activity activity, final String message, final String buttontext, final boolean finishActivity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the activity may start
                        // finishing between posting and running.
                        if (activity != null && !activity.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("" + message);
                            if (finishActivity) {
                                builder.setCancelable(false);
                            } else {
                                builder.setCancelable(true);
                            }
                            builder.setPositiveButton(
                                    buttontext == null ? "OK" : buttontext,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                if (finishActivity && activity != null && !activity.isFinishing()) {
                                                    activity.finish();
                                                }
                                            } catch (Exception e) {
                                                MyBugfender.Log.e(TAG, e);
                                            }
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();

                            // Outside touches never cancel; the back key cancels only when
                            // finishActivity is false, so the finishing path can be left only
                            // through the button.
                            if (finishActivity) {
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setCancelable(false);
                            } else {
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.setCancelable(true);
                            }
                            alertDialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Parses fwVersion before anything else, so a null or non-numeric string throws even for
     * unlisted types; the two FFMB-family types need 2.23 or later, the other listed types pass at
     * any version, and all remaining types give false.
     */
    public static boolean isSupportedEnvironmentEventInterval(SmartDeviceType smartDeviceTypeId, String fwVersion) {
        boolean isEnvironmentEVENTIntervalSupported = false;
        float firmwareVerion = Float.parseFloat(fwVersion);
        if (smartDeviceTypeId != null) {
            if (smartDeviceTypeId == SmartDeviceType.SollatekFFMB || smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB) {
                if (firmwareVerion >= SOLLATEK_FFMB_FIRMWARE_VERSION) {
                    isEnvironmentEVENTIntervalSupported = true;
                } else {
                    isEnvironmentEVENTIntervalSupported = false;
                }
            } else if (smartDeviceTypeId == SmartDeviceType.SollatekGMC4 || smartDeviceTypeId == SmartDeviceType.SollatekGMC4V2 || smartDeviceTypeId == SmartDeviceType.SollatekGBR3
                    || smartDeviceTypeId == SmartDeviceType.SollatekFFX || smartDeviceTypeId == SmartDeviceType.SollatekFFXV2 || smartDeviceTypeId == SmartDeviceType.SollatekFFXY
                    || smartDeviceTypeId == SmartDeviceType.SollatekFFXYV2 || smartDeviceTypeId == SmartDeviceType.ImberaCMD) {
                isEnvironmentEVENTIntervalSupported = true;
            } else if (smartDeviceTypeId == SmartDeviceType.SollatekJEA) {
                isEnvironmentEVENTIntervalSupported = true;
            }
        }
        return isEnvironmentEVENTIntervalSupported;
    }

    /*read EMD Parameter List from assets and save the missing parameters*/
    public static synchronized void getEMDParameterList(Context context) {
        // Loads EmdParameters.json from assets and saves each entry whose address is not yet an Id
        // in the EMD table, so existing rows and any edits to them survive; only JSONException is
        // caught.
        try {
            String data = Utils.getTextFromAssets(context, "EmdParameters.json");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray settings = jsonObject.getJSONArray("EmdParameters");

                for (int i = 0; i < settings.length(); i++) {
                    JSONObject jsonobject = settings.getJSONObject(i);

                    // The address is concatenated into the selection as a number; missing JSON
                    // fields default to 0 or an empty string through optInt and optString.
                    if (new SqLiteEMDParameterModel().count(context, "Id = " + jsonobject.optInt("address")) == 0) {
                        SqLiteEMDParameterModel emdParameterData = new SqLiteEMDParameterModel();
                        emdParameterData.setId(jsonobject.optInt("address"));
                        emdParameterData.setParameterName(jsonobject.optString("name"));
                        emdParameterData.setParameterByte(jsonobject.optInt("byte"));
                        emdParameterData.setParameterMinValue(jsonobject.optInt("min"));
                        emdParameterData.setParameterMaxValue(jsonobject.optInt("max"));
                        emdParameterData.setParameterUnit(jsonobject.optString("unit"));
                        emdParameterData.setParameterDataType(jsonobject.optString("dataType"));
                        emdParameterData.save(context);
                    }
                }
            }
        } catch (JSONException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /*read FDE light Parameter List and insert DB */
    public static synchronized void getFDEParameterList(Context context, SQLiteDatabase mDatabase) {
        // Loads FDEParameters.json from assets and writes every entry through one compiled INSERT
        // OR REPLACE with an empty value; mDatabase must be open and writable.
        try {
            String data = Utils.getTextFromAssets(context, "FDEParameters.json");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray settings = jsonObject.getJSONArray("FDEParameters");
                // saveStatement must bind the eight placeholders in the order of this column list.
                SQLiteStatement statement = mDatabase.compileStatement("INSERT OR REPLACE into FDEParameterData (fdeName,fdeKey,fdeUnit,fdeMin,fdeMax,fdeGroup,fdeValue,fdeId) values (?, ?, ?, ?, ?, ?, ?, ?);");

                for (int i = 0; i < settings.length(); i++) {
                    JSONObject jsonobject = settings.getJSONObject(i);

                    SqLiteFDEParameterModel fdeParameterData = new SqLiteFDEParameterModel();
                    fdeParameterData.setName(jsonobject.optString("name"));
                    fdeParameterData.setKey(jsonobject.optString("key"));
                    fdeParameterData.setMax(String.valueOf(jsonobject.optInt("max")));
                    fdeParameterData.setMin(String.valueOf(jsonobject.optInt("min")));
                    fdeParameterData.setUnit(jsonobject.optString("unit"));
                    fdeParameterData.setGroup(jsonobject.optString("group"));
                    fdeParameterData.setValue("");
                    // Ids come from array position starting at 1, so reordering the JSON changes
                    // which id each parameter gets.
                    fdeParameterData.setId(i + 1);
                    fdeParameterData.saveStatement(statement);
                }
                statement.close();
            }
        } catch (JSONException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Same procedure as getFDEParameterList for GMC4V2Parameters.json and its table, also
     * assigning ids by array position from 1 and clearing each value.
     */
    public static synchronized void getGMC4V2ParameterList(Context context, SQLiteDatabase mDatabase) {
        try {
            String data = Utils.getTextFromAssets(context, "GMC4V2Parameters.json");
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray settings = jsonObject.getJSONArray("GMC4V2Parameters");
                SQLiteStatement statement = mDatabase.compileStatement("INSERT OR REPLACE into GMC4V2ParameterData (gmc4v2Name,gmc4v2Key,gmc4v2Unit,gmc4v2Min,gmc4v2Max,gmc4v2Group,gmc4v2Value,gmc4v2Id) values (?, ?, ?, ?, ?, ?, ?, ?);");

                for (int i = 0; i < settings.length(); i++) {
                    JSONObject jsonobject = settings.getJSONObject(i);

                    SqLiteGMC4V2ParameterModel gmc4v2ParameterData = new SqLiteGMC4V2ParameterModel();
                    gmc4v2ParameterData.setName(jsonobject.optString("name"));
                    gmc4v2ParameterData.setKey(jsonobject.optString("key"));
                    gmc4v2ParameterData.setMax(String.valueOf(jsonobject.optInt("max")));
                    gmc4v2ParameterData.setMin(String.valueOf(jsonobject.optInt("min")));
                    gmc4v2ParameterData.setUnit(jsonobject.optString("unit"));
                    gmc4v2ParameterData.setGroup(jsonobject.optString("group"));
                    gmc4v2ParameterData.setValue("");
                    gmc4v2ParameterData.setId(i + 1);
                    gmc4v2ParameterData.saveStatement(statement);
                }
                statement.close();
            }
        } catch (JSONException e) {
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Splits data on & into key=value pairs, keeping first-seen key order; pairs without exactly
     * one = keep the key with an empty value, e.g. a=1&b=&c&x=1=2 gives a:1, b:, c: and x:.
     */
    public static List<SollatekKeyValueModel> parseFFAParameterData(String data) {
        List<SollatekKeyValueModel> keyValueModelList = new ArrayList<>();
        List<String> readData = new ArrayList<>();
        String dataModifiedString = data;

        String[] values = dataModifiedString.split("&");

        if (values.length > 0) {
            Collections.addAll(readData, values);
            if (readData.size() > 0) {

                Map<String, Object> map = new LinkedHashMap<>();

                for (String string : readData) {
                    String[] keyValueOfData = string.split("=");

                    if (keyValueOfData.length == 2) {
                        // A repeated key keeps its first position in the LinkedHashMap but takes
                        // the later value.
                        map.put(keyValueOfData[0], keyValueOfData[1]);
                    } else {
                        map.put(keyValueOfData[0], "");
                    }
                }

                if (map.size() > 0) {
                    Set<Map.Entry<String, Object>> set = map.entrySet();

                    if (set.size() > 0) {
                        for (Map.Entry<String, Object> m : set) {

                            String key = m.getKey().toString();
                            String value = m.getValue().toString();

                            SollatekKeyValueModel sollatekKeyValueModel = new SollatekKeyValueModel();
                            sollatekKeyValueModel.setKey(key);
                            sollatekKeyValueModel.setValue(value);
                            Timber.tag("SollatekKeyValueModel").d("getData: key --> value " + key + " --> " + value);
                            keyValueModelList.add(sollatekKeyValueModel);
                        }
                    }
                }
            }
        }
        return keyValueModelList;
    }


    /**
     * Splits on $ and keeps only key=value pairs, appending them to the caller's list, which is
     * also returned; keys accepted by isTCNotSupported are dropped.
     */
    public static List<SollatekKeyValueModel> parseFDEParameterData(String data, List<SollatekKeyValueModel> keyValueModelList) {
        List<String> readData = new ArrayList<>();
        String dataModifiedString = data;

        String[] values = dataModifiedString.split("\\$");
        if (values.length > 0) {
            Collections.addAll(readData, values);
            if (readData.size() != 0) {
                Map<String, Object> map = new LinkedHashMap<>();

                for (String string : readData) {
                    String[] keyValueOfData = string.split("=");
                    if (keyValueOfData.length == 2) {
                        // Values must parse as int or a NumberFormatException escapes;
                        // round-tripping through Integer normalises the text, so 07 is stored as
                        // 7.
                        map.put(keyValueOfData[0], Integer.valueOf(keyValueOfData[1]));
                    }
                }
                if (!map.isEmpty()) {
                    Set<Map.Entry<String, Object>> set = map.entrySet();

                    if (!set.isEmpty()) {

                        for (Map.Entry<String, Object> m : set) {

                            String key = m.getKey().toString();
                            String value = m.getValue().toString();

                            if (!isTCNotSupported(key)) {
                                SollatekKeyValueModel sollatekKeyValueModel = new SollatekKeyValueModel();
                                sollatekKeyValueModel.setKey(key);
                                sollatekKeyValueModel.setValue(value);
                                keyValueModelList.add(sollatekKeyValueModel);
                            }

                        }
                    }
                }
            }
        }
        return keyValueModelList;
    }


    /**
     * Same $-separated parsing as parseFDEParameterData without the key filter; a non-integer
     * value throws NumberFormatException and pairs without exactly one = are skipped.
     */
    public static List<SollatekKeyValueModel> parseGMC4V2ParameterData(String data, List<SollatekKeyValueModel> keyValueModelList) {
        List<String> readData = new ArrayList<>();
        String dataModifiedString = data;

        String[] values = dataModifiedString.split("\\$");
        if (values.length > 0) {
            Collections.addAll(readData, values);
            if (readData.size() > 0) {
                Map<String, Object> map = new LinkedHashMap<>();

                for (String string : readData) {
                    String[] keyValueOfData = string.split("=");

                    if (keyValueOfData.length == 2) {
                        map.put(keyValueOfData[0], Integer.valueOf(keyValueOfData[1]));
                    }
                }

                if (map.size() > 0) {
                    Set<Map.Entry<String, Object>> set = map.entrySet();

                    if (set.size() > 0) {

                        for (Map.Entry<String, Object> m : set) {

                            String key = m.getKey().toString();
                            String value = m.getValue().toString();

                            SollatekKeyValueModel sollatekKeyValueModel = new SollatekKeyValueModel();
                            sollatekKeyValueModel.setKey(key);
                            sollatekKeyValueModel.setValue(value);
                            keyValueModelList.add(sollatekKeyValueModel);
                        }
                    }
                }
            }
        }
        return keyValueModelList;
    }


    /**
     * Case-insensitive match against tc4 to tc26, td4 to td11 and hw3; parseFDEParameterData drops
     * these keys.
     */
    private static boolean isTCNotSupported(String key) {
        return key.equalsIgnoreCase("tc4") ||
                key.equalsIgnoreCase("tc5") ||
                key.equalsIgnoreCase("tc6") ||
                key.equalsIgnoreCase("tc7") ||
                key.equalsIgnoreCase("tc8") ||
                key.equalsIgnoreCase("tc9") ||
                key.equalsIgnoreCase("tc10") ||
                key.equalsIgnoreCase("tc11") ||
                key.equalsIgnoreCase("tc12") ||
                key.equalsIgnoreCase("tc13") ||
                key.equalsIgnoreCase("tc14") ||
                key.equalsIgnoreCase("tc15") ||
                key.equalsIgnoreCase("tc16") ||
                key.equalsIgnoreCase("tc17") ||
                key.equalsIgnoreCase("tc18") ||
                key.equalsIgnoreCase("tc19") ||
                key.equalsIgnoreCase("tc20") ||
                key.equalsIgnoreCase("tc21") ||
                key.equalsIgnoreCase("tc22") ||
                key.equalsIgnoreCase("tc23") ||
                key.equalsIgnoreCase("tc24") ||
                key.equalsIgnoreCase("tc25") ||
                key.equalsIgnoreCase("tc26") ||
                key.equalsIgnoreCase("td4") ||
                key.equalsIgnoreCase("td5") ||
                key.equalsIgnoreCase("td6") ||
                key.equalsIgnoreCase("td7") ||
                key.equalsIgnoreCase("td8") ||
                key.equalsIgnoreCase("td9") ||
                key.equalsIgnoreCase("td10") ||
                key.equalsIgnoreCase("td11") ||
                key.equalsIgnoreCase("hw3");
    }


    /**
     * Whole hours and remaining minutes, seconds dropped: 3725 s gives 01:02.
     */
    public static String getHourAndMinuteFromSecond(int luminositySecs) {
        int millis = luminositySecs * 1000;
        long hr = (int) (millis / (1000 * 60 * 60));
        long min = (int) (millis / (1000 * 60)) % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", hr, min);
    }

    /**
     * Minutes within the hour and seconds, hours dropped: 3725 s gives 02:05.
     */
    public static String getMinuteFromSecond(int luminositySecs) {
        int millis = luminositySecs * 1000;
        long min = (int) (millis / (1000 * 60)) % 60;
        long seconds = (int) (millis / 1000) % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", min, seconds);
    }

    /**
     * Returns the parsed int, or 0 when the text is null or not an integer.
     */
    public static int isNaN(String pointOff2) {
        try {
            return Integer.parseInt(pointOff2);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Each listed type has its own minimum version tested with >=; the types grouped at the end
     * pass at any version, and a null or unlisted type gives false.
     */
    public static boolean isPowerSavingAdvtIntervalSupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        boolean isPowerSavingAdvtIntervalSupported = false;

        if (smartDeviceTypeId != null) {
            switch (smartDeviceTypeId) {
                case SmartTag3G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_3G_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartTag4G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_4G_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartVisionV6R2:
                    if (firmwareVersion >= POWER_SAVING_SMART_VISION_V6R2_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartVisionV7R1:
                    if (firmwareVersion >= POWER_SAVING_SMART_VISION_V7R1_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartTag4GV2:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_4G_v2_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartTagM4G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_M_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartTag5G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_5G_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SmartTagSwire:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_SWIRE_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SollatekFFMB:
                    if (firmwareVersion >= POWER_SAVING_MODE_FFMB_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SollatekGBR4:
                    if (firmwareVersion >= POWER_SAVING_MODE_GBR4_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SollatekGBR1:
                    if (firmwareVersion >= POWER_SAVING_MODE_GBR1_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SollatekGBR3:
                    if (firmwareVersion >= POWER_SAVING_MODE_GBR3_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                case SollatekJEA:
                    if (firmwareVersion >= POWER_SAVING_MODE_JEA_FW_VERSION) {
                        isPowerSavingAdvtIntervalSupported = true;
                    } else {
                        isPowerSavingAdvtIntervalSupported = false;
                    }
                    break;
                // These types support the feature regardless of firmwareVersion.
                case SmartTag5GS:
                case SmartTag3G_V3:
                case SmartTag4G_V3:
                case SmartTag4GS_V3:
                case SmartTag5GS_V3:
                case SmartTag5G_V3:
                case PencilSmartVision:
                case SingleCam:
                case IceCamVision:
                case IceCamAON:
                case SollatekFCAx3BB:
                case TemperatureTracker:
                case DoitBeacon:
                case SmartTagAON:
                    isPowerSavingAdvtIntervalSupported = true;
                    break;

                default:
                    break;
            }
        }
        return isPowerSavingAdvtIntervalSupported;
    }

    /**
     * Version-gated types use >=, the grouped types pass at any version, and null or unlisted
     * types give false; some limits differ from the advertisement-interval check, e.g. the 3G tag
     * needs 1.38 here and 1.39 there.
     */
    public static boolean isPowerSavingModeFramesSupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        boolean isPowerSavingModeFramesSupported = false;
        if (smartDeviceTypeId != null) {
            switch (smartDeviceTypeId) {
                case SmartTag3G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SmartVisionV6R2:
                    if (firmwareVersion >= POWER_SAVING_SMART_VISION_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                // SmartTag4GV2 passes here at any version but is gated at 3.00 in the
                // advertisement-interval check.
                case SmartTag4GV2:
                    isPowerSavingModeFramesSupported = true;
                    break;
                case SmartTagM4G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_M_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SmartTag5G:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_5G_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SmartTagSwire:
                    if (firmwareVersion >= POWER_SAVING_SMART_TAG_SWIRE_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SmartTag4G:
                case SmartVisionV7R1:
                case SmartTag5GS:
                case SmartTag3G_V3:
                case SmartTag4G_V3:
                case SmartTag4GS_V3:
                case SmartTag5GS_V3:
                case SmartTag5G_V3:
                case SmartTagAON:
                case SmartTagLoRa:
                case PencilSmartVision:
                case SingleCam:
                case IceCamVision:
                case IceCamAON:
                case TemperatureTracker:
                case DoitBeacon:
                    isPowerSavingModeFramesSupported = true;
                    break;
                case SollatekFFMB:
                    if (firmwareVersion >= POWER_SAVING_MODE_FFMB_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SollatekGBR1:
                    if (firmwareVersion >= POWER_SAVING_MODE_GBR1_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SollatekGBR3:
                    if (firmwareVersion >= POWER_SAVING_MODE_GBR3_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SollatekGBR4:
                    if (firmwareVersion >= POWER_SAVING_MODE_GBR4_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
                case SollatekJEA:
                    if (firmwareVersion >= POWER_SAVING_MODE_JEA_FW_VERSION) {
                        isPowerSavingModeFramesSupported = true;
                    } else {
                        isPowerSavingModeFramesSupported = false;
                    }
                    break;
            }
        } else {
            isPowerSavingModeFramesSupported = false;
        }

        return isPowerSavingModeFramesSupported;
    }

    /**
     * Every type, and null, passes except SollatekFFM2BB below 7.07.
     */
    public static boolean isEddystoneiBeaconPowerSavingSupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        boolean isEdystoneiBeaconPwerSavingSupported = true;
        if (smartDeviceTypeId != null) {
            if (smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB) {
                if (firmwareVersion >= EDDY_iBE_POWER_SAVING_MODE_FFM2BB_FW_VERSION) {
                    isEdystoneiBeaconPwerSavingSupported = true;
                } else {
                    isEdystoneiBeaconPwerSavingSupported = false;
                }
            } else {
                isEdystoneiBeaconPwerSavingSupported = true;
            }
        }

        return isEdystoneiBeaconPwerSavingSupported;
    }

    public static boolean isSTMDfuSupported(SmartDeviceType smartDeviceTypeId) {
        return SmartDeviceType.isSTMSupported(smartDeviceTypeId);
    }

    /**
     * Maps display codes 0 to 30 to the text shown for them: 0 to 9 are digits, 10 upward are
     * letters or words, e.g. 18 gives Indent; any other code gives an empty string.
     */
    public static String getModelDeployedVal(int deviceValue) {
        String deviceValueNew = "";

        switch (deviceValue) {
            case 0:
                deviceValueNew = "0";
                break;
            case 1:
                deviceValueNew = "1";
                break;
            case 2:
                deviceValueNew = "2";
                break;
            case 3:
                deviceValueNew = "3";
                break;
            case 4:
                deviceValueNew = "4";
                break;
            case 5:
                deviceValueNew = "5";
                break;
            case 6:
                deviceValueNew = "6";
                break;
            case 7:
                deviceValueNew = "7";
                break;
            case 8:
                deviceValueNew = "8";
                break;
            case 9:
                deviceValueNew = "9";
                break;
            case 10:
                deviceValueNew = "P";
                break;
            case 11:
                deviceValueNew = "U";
                break;
            case 12:
                deviceValueNew = "C";
                break;
            case 13:
                deviceValueNew = "H";
                break;
            case 14:
                deviceValueNew = "F";
                break;
            case 15:
                deviceValueNew = "d";
                break;
            case 16:
                deviceValueNew = "n";
                break;
            case 17:
                deviceValueNew = "A";
                break;
            case 18:
                deviceValueNew = "Indent";
                break;
            case 19:
                deviceValueNew = "OFF";
                break;
            case 20:
                deviceValueNew = "b";
                break;
            case 21:
                deviceValueNew = "c";
                break;
            case 22:
                deviceValueNew = "t";
                break;
            case 23:
                deviceValueNew = "r";
                break;
            case 24:
                deviceValueNew = "E";
                break;

            case 25:
                deviceValueNew = "L";
                break;
            case 26:
                deviceValueNew = "or";
                break;
            case 27:
                deviceValueNew = "G";
                break;
            case 28:
                deviceValueNew = "J";
                break;
            case 29:
                deviceValueNew = "q";
                break;
            case 30:
                deviceValueNew = "AND";
                break;
        }
        return deviceValueNew;
    }

    /**
     * FFMB must exceed 2.25 while GBR3, JEA and FFM2BB accept equality with their thresholds; FFX
     * and GMC4 pass at any version, and all other types, including null, give false.
     */
    public static boolean isChangeLogSupported(SmartDeviceType deviceType, float firmwareVersion) {
        boolean isChangeLogSupported = false;
        if (deviceType == SmartDeviceType.SollatekFFMB) {
            if (firmwareVersion > OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFMB) {
                isChangeLogSupported = true;
            }
        } else if (deviceType == SmartDeviceType.SollatekGBR3) {
            if (firmwareVersion >= OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_GBR3) {
                isChangeLogSupported = true;
            }
        } else if (deviceType == SmartDeviceType.SollatekJEA) {
            if (firmwareVersion >= OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_JEA) {
                isChangeLogSupported = true;
            }
        } else if (deviceType == SmartDeviceType.SollatekFFM2BB) {
            if (firmwareVersion >= OPERATION_RELAY_CHANGE_LOG_FIRMWARE_VERSION_FFM2BB) {
                isChangeLogSupported = true;
            }
        } else if (deviceType == SmartDeviceType.SollatekFFX || deviceType == SmartDeviceType.SollatekGMC4) {
            isChangeLogSupported = true;
        }
        return isChangeLogSupported;
    }

    /**
     * Five controller types support the battery-mode timeout; null and every other type give
     * false.
     */
    public static boolean isBatteryModeTimeOutSupported(SmartDeviceType deviceType) {
        boolean isBatteryTimeOutSupported = false;
        if (deviceType == SmartDeviceType.SollatekGBR1 || deviceType == SmartDeviceType.SollatekGBR4 || deviceType == SmartDeviceType.SollatekFCAx3BB || deviceType == SmartDeviceType.SollatekGBR3 || deviceType == SmartDeviceType.SollatekJEA) {
            isBatteryTimeOutSupported = true;
        }
        return isBatteryTimeOutSupported;
    }

    /**
     * True for the eight listed types and false for all others, including null.
     */
    public static boolean isDiagnosticsIntervalSupported(SmartDeviceType deviceType, float firmwareVersion) {
        boolean isDiagnosticsIntervalSupported = false;
        if (deviceType == SmartDeviceType.SollatekFFM2BB || deviceType == SmartDeviceType.SollatekGMC4
                || deviceType == SmartDeviceType.SollatekGMC4V2 || deviceType == SmartDeviceType.SollatekFFX
                || deviceType == SmartDeviceType.SollatekFFXV2 || deviceType == SmartDeviceType.SollatekFFXY
                || deviceType == SmartDeviceType.SollatekFFXYV2 || deviceType == SmartDeviceType.SollatekFFMB
        ) {
            isDiagnosticsIntervalSupported = true;
        } else {
            isDiagnosticsIntervalSupported = false;
        }
        return isDiagnosticsIntervalSupported;
    }


    /**
     * Matches by serial-number prefix rather than by identity, so any type sharing StockSensorIR's
     * prefix qualifies from 1.3; a null deviceType throws NullPointerException.
     */
    public static boolean isMultipleBoxWidthSupported(SmartDeviceType deviceType, float firmwareVersion) {
        boolean isMultipleBoxWidthSupported = false;
        if (deviceType.getSerialNumberPrefix().equalsIgnoreCase(SmartDeviceType.StockSensorIR.getSerialNumberPrefix())) {
            if (firmwareVersion >= MULTIPLE_BOX_WIDTH_SUPPORT_FIRMWARE_VERSION) {
                isMultipleBoxWidthSupported = true;
            } else {
                isMultipleBoxWidthSupported = false;
            }
        }

        return isMultipleBoxWidthSupported;
    }

    /**
     * Five types are version-gated with >=; the long list below passes at any version; null and
     * all other types give false.
     */
    public static boolean isLastEventIndexModifySupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        boolean isLastEventIndexModified = false;
        if (smartDeviceTypeId == SmartDeviceType.SmartTag3G) {
            if (firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_TAG_3G) {
                isLastEventIndexModified = true;
            } else {
                isLastEventIndexModified = false;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SmartVisionV6R2) {
            if (firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_SMART_VISION_V6R2) {
                isLastEventIndexModified = true;
            } else {
                isLastEventIndexModified = false;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekFFMB) {
            if (firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_FFMB) {
                isLastEventIndexModified = true;
            } else {
                isLastEventIndexModified = false;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekGBR4) {
            if (firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_GBR4) {
                isLastEventIndexModified = true;
            } else {
                isLastEventIndexModified = false;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekJEA) {
            if (firmwareVersion >= LAST_EVENT_INDEX_MODIFY_SUPPORT_JEA) {
                isLastEventIndexModified = true;
            } else {
                isLastEventIndexModified = false;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SmartTag4G ||
                smartDeviceTypeId == SmartDeviceType.SmartTag4GV2 || smartDeviceTypeId == SmartDeviceType.SmartTagM4G || smartDeviceTypeId == SmartDeviceType.SmartTagSwire ||
                smartDeviceTypeId == SmartDeviceType.SmartTag5GS || smartDeviceTypeId == SmartDeviceType.SmartTag5G || smartDeviceTypeId == SmartDeviceType.SmartTagAON ||
                smartDeviceTypeId == SmartDeviceType.SmartTrackAON || smartDeviceTypeId == SmartDeviceType.SmartTrackAON4G || smartDeviceTypeId == SmartDeviceType.SmartVisionV7R1 ||
                smartDeviceTypeId == SmartDeviceType.PencilSmartVision || smartDeviceTypeId == SmartDeviceType.SingleCam
                || smartDeviceTypeId == SmartDeviceType.IceCamVision || smartDeviceTypeId == SmartDeviceType.IceCamAON
                || smartDeviceTypeId == SmartDeviceType.SollatekGBR3 || smartDeviceTypeId == SmartDeviceType.SollatekGBR1
                || smartDeviceTypeId == SmartDeviceType.SmartTag3G_V3 || smartDeviceTypeId == SmartDeviceType.SmartTag4G_V3
                || smartDeviceTypeId == SmartDeviceType.SmartTag4GS_V3 || smartDeviceTypeId == SmartDeviceType.SmartTag5GS_V3
                || smartDeviceTypeId == SmartDeviceType.SmartTag5G_V3 || smartDeviceTypeId == SmartDeviceType.SmartTagLoRa
                || smartDeviceTypeId == SmartDeviceType.SollatekFDE
                || smartDeviceTypeId == SmartDeviceType.SollatekFDEx2_V2 || smartDeviceTypeId == SmartDeviceType.SollatekFDEx3
                || smartDeviceTypeId == SmartDeviceType.TemperatureTracker
                || smartDeviceTypeId == SmartDeviceType.DoitBeacon
        ) {
            isLastEventIndexModified = true;
        } else {
            isLastEventIndexModified = false;
        }
        return isLastEventIndexModified;
    }

    //CRC16 Checksum logic
    public static int getCRC(byte[] bytes) {
        // Bitwise CRC-16 with the reflected polynomial 0xA001, initial value 0xFFFF and no final
        // XOR, the CRC-16/MODBUS parameters; the result fits in 16 bits and an empty array gives
        // 0xFFFF.
        int CRC = 0x0000ffff;
        int POLYNOMIAL = 0x0000a001;
        int i, j;
        for (i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending into the upper bits of
            // CRC.
            CRC ^= ((int) bytes[i] & 0x000000ff);
            for (j = 0; j < 8; j++) {
                if ((CRC & 0x00000001) != 0) {
                    CRC >>= 1;
                    CRC ^= POLYNOMIAL;
                } else {
                    CRC >>= 1;
                }
            }
        }
        return CRC;
    }

    /**
     * Saves the JSON array to external storage and shows a toast with the result
     */
    public static void saveTextFile(Context context, JSONArray jsonArray) {
        // Overwrites smartDeviceTypeConfigList.txt at the external storage root; because it shows
        // a Toast, call it on a thread with a Looper, normally the main thread.
        try {
            File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/smartDeviceTypeConfigList.txt");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(jsonArray.toString());
            myOutWriter.close();
            fOut.close();
            Toast.makeText(context, "Done writing SD 'smartDeviceTypeConfigList.txt'",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Same write-and-toast sequence as saveTextFile, for a string and a different file at the
     * external storage root.
     */
    public static void saveTextFileDemo(Context context, String mainJson) {
        try {
            File myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/brivotec_data_file_enc.txt");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(mainJson);
            myOutWriter.close();
            fOut.close();
            Toast.makeText(context, "Done writing SD 'smartDeviceTypeConfigList.txt'",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Passes httpModel through unchanged; a 401 status also sets the unauthorized-login preference
     * to true.
     */
    public static HttpModel getHttpModel(Context context, HttpModel httpModel) {
        if (context != null && httpModel != null && httpModel.getStatusCode() == 401) {
            SPreferences.setIsUnauthorizedLoginRequired(context, true);
        }
        return httpModel;
    }

    public static String createDefaultLogFolder(Context context) {
        // Creates the base folder with mkdir, which makes only the last path element, so its
        // parent must already exist; the path is returned whether or not creation succeeded.
        File baseExternalDirectory = Constants.getBaseFolder(context);
        String path = baseExternalDirectory.getAbsolutePath();
        File folder = new File(path);
        if (!folder.exists())//If there is no folder it will be created.
            folder.mkdir();
        return path;
    }

    /**
     * Each output byte is key - password + 1 with the key cycling over its first six bytes, so the
     * key needs six bytes once the password reaches that length; e.g. key 0x50 and password 0x31
     * give 0x20.
     */
    public static byte[] getEncryptedPassword(byte[] actualPassword, byte[] confugKey) {
        byte[] encryptedPassword = new byte[actualPassword.length];
        int j = 0;
        for (int i = 0; i < actualPassword.length; i++) {
            encryptedPassword[i] = (byte) (confugKey[j] - actualPassword[i] + 1);
            j++;
            if (j == 6) j = 0;
        }
        return encryptedPassword;
    }

    /**
     * Same formula as getEncryptedPassword, which undoes itself because k - (k - p + 1) + 1 = p,
     * so key 0x50 and 0x20 give back 0x31.
     */
    public static byte[] getDecryptedPassword(byte[] encryptedPassword, byte[] confugKey) {
        byte[] actualPassword = new byte[encryptedPassword.length];
        int j = 0;
        for (int i = 0; i < encryptedPassword.length; i++) {
            actualPassword[i] = (byte) (confugKey[j] - encryptedPassword[i] + 1);
            j++;
            if (j == 6) j = 0;
        }
        return actualPassword;
    }

    /**
     * Strips a leading zero from the minor part through its decimal text: 2.05 gives 2.5 and 3.0
     * stays 3.0, so 2.05 and 2.5 map to the same value.
     */
    public static float getFirmwareVersionWithoutZero(double firmwareVersion) {
        String fw;
        int major, minor;
        fw = String.valueOf(firmwareVersion);
        int dot = fw.indexOf('.');

        major = Integer.parseInt(fw.substring(0, dot));
        minor = Integer.parseInt(fw.substring(dot + 1));

        fw = major + "." + minor;
        return Float.parseFloat(fw);
    }

    /**
     * Reverses four bytes in place to flip their byte order, e.g. {1, 2, 3, 4} becomes {4, 3, 2,
     * 1}; the buffer needs at least four bytes.
     */
    public static void swap4Bytes(byte[] buffer) {
        swapBytesAt(buffer, 0, 3);
        swapBytesAt(buffer, 1, 2);
    }

    private static void swapBytesAt(byte[] buffer, int first, int second) {
        byte dummy = buffer[first];
        buffer[first] = buffer[second];
        buffer[second] = dummy;
    }

    /**
     * Counts colons only, e.g. AA:BB:CC gives 2.
     */
    public static int characterCount(String text) {
        char[] value;
        int counter = 0;
        value = text.toCharArray();
        for (char c : value) {
            if (Character.valueOf(c).equals(':'))
                counter++;
        }
        return counter;
    }

    /**
     * Only JEA from 2.08 and FFX from 6.09 qualify; all other types give false.
     */
    public static boolean isCoolerLockDaysSupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        boolean isCoolerLockDayssupported = false;
        if (smartDeviceTypeId == SmartDeviceType.SollatekJEA) {
            if (firmwareVersion >= COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_JEA) {
                isCoolerLockDayssupported = true;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekFFX) {
            if (firmwareVersion >= COOLER_LOCK_DAYS_SUPPORT_FW_VERSION_FOR_FFX) {
                isCoolerLockDayssupported = true;
            }
        }
        return isCoolerLockDayssupported;
    }


    //below device type support the standby mode
    public static boolean isStandbyModeSupported(SmartDeviceType smartDeviceTypeId) {
        // True for the listed types and for any type accepted by SmartDeviceType.isSmartTag,
        // isDoitBeacon or isSmartCameraVision.
        boolean isStandbyModeSupported = false;
        if (smartDeviceTypeId == SmartDeviceType.SollatekGBR1 ||
                smartDeviceTypeId == SmartDeviceType.SollatekGBR3 ||
                smartDeviceTypeId == SmartDeviceType.SollatekGBR4 ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFMB ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFX ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFXV2 ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFXY ||
                smartDeviceTypeId == SmartDeviceType.SollatekFFXYV2 ||
                smartDeviceTypeId == SmartDeviceType.SollatekJEA ||
                smartDeviceTypeId == SmartDeviceType.SollatekFCAx3BB||
                smartDeviceTypeId == SmartDeviceType.SollatekGMC4 ||
                smartDeviceTypeId == SmartDeviceType.SollatekGMC4V2||
                smartDeviceTypeId == SmartDeviceType.SmartTagAON||
                smartDeviceTypeId == SmartDeviceType.ImberaCMD || SmartDeviceType.isSmartTag(smartDeviceTypeId)
                || SmartDeviceType.isDoitBeacon(smartDeviceTypeId) || SmartDeviceType.isSmartCameraVision(smartDeviceTypeId)) {
            isStandbyModeSupported = true;
        } else {
            isStandbyModeSupported = false;
        }
        return isStandbyModeSupported;
    }

    //below device type support the energy saving parameter
    public static boolean isEnergySavingParameterSupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        // The first group passes at any version, the vision group needs 2.09 or later and the
        // camera group passes at any version; other types give false.
        if (SmartDeviceType.isSmartTag(smartDeviceTypeId)
                || SmartDeviceType.isDoitBeacon(smartDeviceTypeId) || smartDeviceTypeId == SmartDeviceType.TemperatureTracker || smartDeviceTypeId == SmartDeviceType.SmartTagAON || smartDeviceTypeId == SmartDeviceType.SmartBeaconV1R1 ||
                smartDeviceTypeId == SmartDeviceType.SollatekGBR4 || smartDeviceTypeId == SmartDeviceType.SollatekFFMB || smartDeviceTypeId == SmartDeviceType.SollatekGBR1 ||
                smartDeviceTypeId == SmartDeviceType.SollatekGBR3 || smartDeviceTypeId == SmartDeviceType.SollatekJEA || smartDeviceTypeId == SmartDeviceType.ImberaCMD
        ) {
            return true;
        } else if (smartDeviceTypeId == SmartDeviceType.SmartVisionV6R2 || smartDeviceTypeId == SmartDeviceType.SmartVisionV7R1 ||
                smartDeviceTypeId == SmartDeviceType.PencilSmartVision) {
            if (firmwareVersion >= 2.09f) {
                return true;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.IceCamVision || smartDeviceTypeId == SmartDeviceType.IceCamAON
                || smartDeviceTypeId == SmartDeviceType.SingleCam) {

            return true;
        }
        return false;
    }

    /**
     * False only for SmartTrackAON; every other type, including null, gives true.
     */
    public static boolean isHeartbeatIntervalSupported(SmartDeviceType smartDeviceTypeId) {
        if (smartDeviceTypeId == SmartDeviceType.SmartTrackAON) {
            return false;
        } else
            return true;
    }

    /**
     * IceCam types always fail and SmartTagAON passes from 7.07; everything else, including
     * SmartTagAON below 7.07, follows SmartDeviceType.isSmartCameraVision.
     */
    public static boolean isCalibrateGyroSupported(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        if (smartDeviceTypeId == SmartDeviceType.IceCamVision || smartDeviceTypeId == SmartDeviceType.IceCamAON){
            return false;
        } else if (smartDeviceTypeId == SmartDeviceType.SmartTagAON) {
            if (firmwareVersion >= 7.07f) {
                return true;
            }
        }
        return SmartDeviceType.isSmartCameraVision(smartDeviceTypeId);
    }

    /**
     * True only for the two IceCam types; null gives false.
     */
    public static boolean isCabinetTypeSupport(SmartDeviceType smartDeviceTypeId) {
        if (smartDeviceTypeId == null) {
            return false;
        }
        if (smartDeviceTypeId == SmartDeviceType.IceCamVision || smartDeviceTypeId == SmartDeviceType.IceCamAON) {
            return true;
        } else {
            return false;
        }
    }

    public static Commands getReadCalibrateGyroCommand(SmartDeviceType smartDeviceTypeId, float firmwareVersion) {
        if (smartDeviceTypeId == SmartDeviceType.SmartTagAON) {
            if (firmwareVersion >= 7.07f) {
                return Commands.READ_CALIBRATE_GYRO;
            }
        }
        return Commands.READ_CALIBRATE_GYRO;
    }


    /**
     * Every Gson built here parses Date through CustomDateDeserializer; Gson skips transient and
     * static fields by default, and excludeFieldsWithModifiers replaces that set with transient
     * only, so with the flag static fields are no longer excluded.
     */
    public static Gson getGsonBuilder(boolean isExcludeGsonField) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new CustomDateDeserializer());
        if (isExcludeGsonField) {
            return builder.excludeFieldsWithModifiers(Modifier.TRANSIENT).create();
        } else {
            return builder.create();
        }
    }


    /**
     * Turns an operation status code into text using one of three tables chosen by type group;
     * unknown codes give an empty string in the first and third groups and Not defined in the
     * second, and types outside all groups give an empty string.
     */
    public static String getOperationStatusValue(SmartDeviceType smartDeviceTypeId, int operationStatus) {
        String operation = "";

        if (smartDeviceTypeId == SmartDeviceType.SollatekFFMB || smartDeviceTypeId == SmartDeviceType.SollatekJEA
                || smartDeviceTypeId == SmartDeviceType.SollatekGBR3
                || smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB || smartDeviceTypeId == SmartDeviceType.SollatekGMC4
                || smartDeviceTypeId == SmartDeviceType.SollatekFFX) {

            switch (operationStatus) {
                case 0:
                    operation = "Off Mode";
                    break;
                case 1:
                    operation = "On Mode";
                    break;
                case 2:
                    operation = "Wait Mode";
                    break;
                case 3:
                    operation = "Defrost Mode";
                    break;
                case 4:
                    operation = "Test Mode";
                    break;
                case 5:
                    operation = "Pre Defrost Mode";
                    break;
                case 6:
                    operation = "Post Defrost Mode";
                    break;
                case 7:
                    operation = "Post Defrost Recover Mode";
                    break;
                case 8:
                    operation = "Condenser Mode";
                    break;
                case 9:
                    operation = "Probe#1 Faulty Mode";
                    break;
                case 10:
                    operation = "Probe#2 Faulty Mode";
                    break;
                case 11:
                    operation = "Probe#3 Faulty Mode";
                    break;
                case 12:
                    operation = "Probe#4 Faulty Mode";
                    break;
                case 13:
                    operation = "Wait Mode Low Temperature Mode";
                    break;
                case 14:
                    operation = "Wait Mode High Temperature Mode";
                    break;
                case 15:
                    operation = "Off Position Mode";
                    break;
                case 16:
                    operation = "Door Open Mode";
                    break;
                case 17:
                    operation = "Refrigeration Fault Mode";
                    break;
                case 18:
                    operation = "Door Switch Malfunction Mode";
                    break;
                case 19:
                    operation = "Shut Down Mode";
                    break;
                case 20:
                    operation = "Ambient Extreme Temperature Mode";
                    break;
                case 21:
                    operation = "Heater Control Mode";
                    break;
                case 22:
                    // Code 22 is named only for SollatekJEA; other types in this group leave it
                    // empty.
                    if (smartDeviceTypeId == SmartDeviceType.SollatekJEA) {
                        operation = "Look Out Mode";
                        break;
                    }
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekFDE || smartDeviceTypeId == SmartDeviceType.SollatekFDEx2_V2
                || smartDeviceTypeId == SmartDeviceType.SollatekGBR1 || smartDeviceTypeId == SmartDeviceType.SollatekFDEx3) {

            switch (operationStatus) {
                case 0:
                    operation = "Off Mode";
                    break;
                case 1:
                    operation = "On Mode";
                    break;
                case 2:
                    operation = "Wait Mode";
                    break;
                case 3:
                    operation = "Defrost Mode";
                    break;
                case 4:
                    operation = "Test Mode";
                    break;
                case 5:
                    operation = "Pre-Defrost Mode";
                    break;
                case 6:
                    operation = "Post-Defrost Mode";
                    break;
                case 7:
                    operation = "Post-Defrost Recovery Mode";
                    break;
                case 8:
                    operation = "Prob#1 Faulty Mode";
                    break;
                case 9:
                    operation = "Prob#2 Faulty Mode";
                    break;
                case 10:
                    operation = "Wait Mode Low Temperature Mode";
                    break;
                case 11:
                    operation = "Wait Mode High Temperature Mode";
                    break;
                case 12:
                    operation = "Off Position Mode";
                    break;
                case 13:
                    operation = "Door Open Mode";
                    break;
                default:
                    operation = "Not defined";
                    break;
            }
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekGMC4V2) {

            switch (operationStatus) {
                case 0:
                    operation = "Off Mode";
                    break;
                case 1:
                    operation = "On Mode";
                    break;
                case 2:
                    operation = "Wait Mode";
                    break;
                case 3:
                    operation = "Defrost Mode";
                    break;
                case 4:
                    operation = "Test Mode";
                    break;
                case 5:
                    operation = "Pre Defrost Mode";
                    break;
                case 6:
                    operation = "Post Defrost Mode";
                    break;
                case 7:
                    operation = "Post Defrost Recover Mode";
                    break;
                case 8:
                    operation = "Condenser Mode";
                    break;
                case 9:
                    operation = "Probe#1 Faulty Mode";
                    break;
                case 10:
                    operation = "Probe#2 Faulty Mode";
                    break;
                case 11:
                    operation = "Probe#3 Faulty Mode";
                    break;
                case 12:
                    operation = "Probe#4 Faulty Mode";
                    break;
                case 13:
                    operation = "Wait Mode Low Temperature Mode";
                    break;
                case 14:
                    operation = "Wait Mode High Temperature Mode";
                    break;
                case 15:
                    operation = "Off Position Mode";
                    break;
                case 16:
                    operation = "Door Open Mode";
                    break;
                case 17:
                    operation = "Refrigeration Fault Mode";
                    break;
                case 18:
                    operation = "Door Switch Malfunction Mode";
                    break;
                case 19:
                    operation = "Shut Down Mode";
                    break;
                case 20:
                    operation = "Ambient Extreme Temperature Mode";
                    break;
                case 21:
                    operation = "Heater Control Mode";
                    break;
            }
        }
        return operation;
    }


    /**
     * Time of the last accepted tap, shared by every caller of isDoubleTappedIgnore.
     */
    private static long lastClickTime = 0L;

    // ignores a click that comes less than one second after the last accepted one
    public static boolean isDoubleTappedIgnore() {
        // Because the timestamp is global, a tap on one control within a second of an accepted tap
        // on another is also ignored; ignored taps do not move the window.
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - lastClickTime;
        if (elapsedTime < 1000L) {
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Sets the user id only when positive and the name only when non-empty, so zero or blank
     * values leave any earlier device strings untouched.
     */
    public static void sendBugfenderInfo(int userId, String userName) {
        if (userId > 0) {
            Bugfender.setDeviceString("USER_ID", String.valueOf(userId));
        }
        if (!TextUtils.isEmpty(userName)) {
            Bugfender.setDeviceString("USER_NAME", userName);
        }
    }

    /**
     * Upper nibble is the major and lower nibble the minor version, passed through
     * getDeviceFirmware: 0x25 gives 2.05 and 0x2F gives 2.15, so the minor never exceeds 15.
     */
    public static float getFirmwareVersion(int isEventDataPresentAndFirmwareVersion) {
        //Firmware version of product - 4 bits will show Major version, 4 bits will show Minor Version
        int major = (isEventDataPresentAndFirmwareVersion >> 4) & 0x0F;
        int minor = isEventDataPresentAndFirmwareVersion & 0x0F;
        return Float.parseFloat(getDeviceFirmware(major, minor));
    }

    /**
     * 0xFD and 0xFE are the below-range and above-range markers and 0 reads as 0V; any other value
     * is offset by 50, e.g. 170 reads 220V.
     */
    public static String getVoltage(int vol) {
        if (vol == 0xFD)
            return "< 50V";
        else if (vol == 0x00)
            return "0V";
        else if (vol == 0xFE)
            return "> 300V";
        else
            return (vol + 50) + "V";
    }


    /**
     * True for the fourteen listed controller types only; null gives false.
     */
    public static boolean isAlarmDetailsSupported(SmartDeviceType smartDeviceTypeId) {
        if (smartDeviceTypeId == SmartDeviceType.SollatekGBR1 || smartDeviceTypeId == SmartDeviceType.SollatekGBR3
                || smartDeviceTypeId == SmartDeviceType.SollatekGBR4 || smartDeviceTypeId == SmartDeviceType.SollatekFFMB
                || smartDeviceTypeId == SmartDeviceType.SollatekFFX || smartDeviceTypeId == SmartDeviceType.SollatekFFXY
                || smartDeviceTypeId == SmartDeviceType.SollatekFFM2BB || smartDeviceTypeId == SmartDeviceType.SollatekJEA
                || smartDeviceTypeId == SmartDeviceType.SollatekGMC4 || smartDeviceTypeId == SmartDeviceType.SollatekGMC4V2
                || smartDeviceTypeId == SmartDeviceType.SollatekFDE || smartDeviceTypeId == SmartDeviceType.SollatekFDEx2_V2
                || smartDeviceTypeId == SmartDeviceType.SollatekFDEx3 || smartDeviceTypeId == SmartDeviceType.SollatekFCAx3BB) {
            return true;
        } else
            return false;
    }

    /**
     * Unlike hexToBytes, colons are not stripped and an odd length throws
     * StringIndexOutOfBoundsException; e.g. 0aFF gives {0x0A, (byte) 0xFF}.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Left-pads to 8 characters by keeping the last 8 of eight zeros plus the input: 101 gives
     * 00000101, while a longer input keeps only its last 8 characters; empty text or the word null
     * gives an empty string.
     */
    public static String addLeadingZeros(String fFMalarmIoPort) {
        if (TextUtils.isEmpty(fFMalarmIoPort) || "null".equalsIgnoreCase(fFMalarmIoPort)) {
            return "";
        }
        String requiredString = "00000000" + fFMalarmIoPort;
        int actualValueLength = fFMalarmIoPort.length();
        return requiredString.substring(actualValueLength);
    }

    /**
     * Matches leading zeros except a final one, so an all-zero serial keeps a single 0.
     */
    private static String regex_remove_prefix_zero = "^0+(?!$)";

    /**
     * 000123 gives 123 and 000 gives 0; a null serial throws NullPointerException.
     */
    public static String removePrefixZero(String serial) {
        return serial.replaceAll(regex_remove_prefix_zero, "");
    }

    /**
     * Plain Gson without the custom Date adapter; null input or a serialization error gives null.
     */
    public static String pojoToString(Object object) {
        String jsonData = null;
        if (object != null) {
            try {
                Gson gson = new Gson();
                jsonData = gson.toJson(object);
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, "pojoToJSON => ", ex);
            }
        }
        return jsonData;
    }

    /**
     * Shows the dialog on the UI thread if the activity is not finishing; the negative button is
     * added only when its listener is non-null, while the positive button is always set.
     */
    public static void displayAlertDialog(Activity activity, boolean isCancelable, String title, String message,
                                          String positiveBtnTitle, DialogInterface.OnClickListener positiveBtnListener, String negativeBtnTitle, DialogInterface.OnClickListener negativeBtnListener) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton(positiveBtnTitle, positiveBtnListener);
                if (negativeBtnListener != null) {
                    alertDialog.setNegativeButton(negativeBtnTitle, negativeBtnListener);
                }
                alertDialog.setCancelable(isCancelable);
                alertDialog.create().show();
            });
        }
    }

    /**
     * Pads to 8 digits: %05d%s with 0 and 123 gives 00000123; serials of 8 or more characters are
     * returned unchanged, and a null serial throws.
     */
    public static String addPrefixZero(String serial) {
        if (serial.length() >= 8) {
            return serial;
        } else {
            return String.format("%0" + (8 - serial.length()) + "d%s", 0, serial);
        }
    }

    /**
     * Reverses the order of the colon-separated octets and re-formats with colons:
     * AA:BB:CC:DD:EE:FF gives FF:EE:DD:CC:BB:AA; null or empty gives an empty string.
     */
    public static String reverseMac(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            String[] macaddressSeparation = macAddress.split(":");
            StringBuilder macAddressString = new StringBuilder();
            for (int i = macaddressSeparation.length - 1; i >= 0; i--) {
                macAddressString.append(macaddressSeparation[i]);
            }
            macAddress = getMacFormat(macAddressString.toString());
            return macAddress;
        } else {
            return "";
        }
    }

    /**
     * Looks up the unassigned row by the device's cloud address when set, otherwise by its
     * address, and returns the stored static MAC; a null device, no match, an empty value or an
     * error gives an empty string.
     */
    public static String getStaticMacAddress(Context context, SmartDevice smartDevice) {
        if (smartDevice != null) {
            try {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(context, "MacAddress = ?", new String[]{TextUtils.isEmpty(smartDevice.getCloudAddress()) ? smartDevice.getAddress() : smartDevice.getCloudAddress()});
                if (sqLiteUnassignedDeviceModels != null && !sqLiteUnassignedDeviceModels.isEmpty()) {
                    String staticMacAddress = sqLiteUnassignedDeviceModels.get(0).getStaticMac();
                    MyBugfender.Log.d(TAG, "getStaticMacAddress => " + staticMacAddress);
                    if (TextUtils.isEmpty(staticMacAddress)) {
                        return "";
                    } else {
                        return staticMacAddress;
                    }
                }
            } catch (Exception ex) {
                MyBugfender.Log.e(TAG, ex);
            }
        }
        return "";
    }

    /**
     * Same ten types as isSollatekGatewayDevices below; a change to one list does not change the
     * other.
     */
    public static boolean isShUsernameAndPasswordSupported(SmartDeviceType smartDeviceType) {
        return smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                smartDeviceType == SmartDeviceType.SollatekFDE ||
                smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                smartDeviceType == SmartDeviceType.SollatekFDEx3 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4V2 ||
                smartDeviceType == SmartDeviceType.SollatekFFX ||
                smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                smartDeviceType == SmartDeviceType.SollatekFFXY ||
                smartDeviceType == SmartDeviceType.SollatekFFXYV2;
    }

    public static boolean isSollatekGatewayDevices(SmartDeviceType smartDeviceType) {
        return smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                smartDeviceType == SmartDeviceType.SollatekFDE ||
                smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                smartDeviceType == SmartDeviceType.SollatekFDEx3 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4V2 ||
                smartDeviceType == SmartDeviceType.SollatekFFX ||
                smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                smartDeviceType == SmartDeviceType.SollatekFFXY ||
                smartDeviceType == SmartDeviceType.SollatekFFXYV2;
    }

    //supported parameter hide show for max min interval
    public static boolean isGatewayParametersSupported(SmartDeviceType smartDeviceType) {
        // The ten gateway types plus TemperatureGateway, SmartHub4G, SmartTrackAON4G and
        // SmartHubCATM; null gives false.
        return smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                smartDeviceType == SmartDeviceType.SollatekFDE ||
                smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                smartDeviceType == SmartDeviceType.SollatekFDEx3 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4V2 ||
                smartDeviceType == SmartDeviceType.SollatekFFX ||
                smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                smartDeviceType == SmartDeviceType.SollatekFFXY ||
                smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                smartDeviceType == SmartDeviceType.TemperatureGateway ||
                smartDeviceType == SmartDeviceType.SmartHub4G ||
                smartDeviceType == SmartDeviceType.SmartTrackAON4G ||
                smartDeviceType == SmartDeviceType.SmartHubCATM;
    }

    /**
     * True for these five types only; null gives false.
     */
    public static boolean isBatteryPoweredSupported(SmartDeviceType smartDeviceType) {
        return smartDeviceType == SmartDeviceType.TemperatureGateway ||
                smartDeviceType == SmartDeviceType.SmartHub4G ||
                smartDeviceType == SmartDeviceType.SmartHubCATM ||
                smartDeviceType == SmartDeviceType.SmartTagAON ||
                smartDeviceType == SmartDeviceType.SmartTrackAON4G;
    }

    public static boolean isGPRSNetworkSearchingSequenceSupported(SmartDeviceType smartDeviceType) {
        return smartDeviceType == SmartDeviceType.SollatekGMC4V2 ||
                smartDeviceType == SmartDeviceType.SollatekFFXY || smartDeviceType == SmartDeviceType.SollatekFDE || smartDeviceType == SmartDeviceType.SollatekFDEx2_V2
                || smartDeviceType == SmartDeviceType.SollatekFDEx3;
    }

    /**
     * Type-only environment-interval check; unlike isSupportedEnvironmentEventInterval it accepts
     * the two FFMB-family types at any version and also includes the three FDE types.
     */
    public static boolean isEnvironmentIntervalSupported(SmartDeviceType smartDeviceType) {
        return smartDeviceType == SmartDeviceType.SollatekFFMB ||
                smartDeviceType == SmartDeviceType.ImberaCMD ||
                smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                smartDeviceType == SmartDeviceType.SollatekFFX ||
                smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                smartDeviceType == SmartDeviceType.SollatekFFXY ||
                smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                smartDeviceType == SmartDeviceType.SollatekJEA ||
                smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                smartDeviceType == SmartDeviceType.SollatekGMC4V2 ||
                smartDeviceType == SmartDeviceType.SollatekFDE ||
                smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                smartDeviceType == SmartDeviceType.SollatekFDEx3;
    }

    /**
     * Parses Fwversion first, so a bad string throws for every type; DoitBeacon, IceCamVision,
     * SingleCam, TemperatureTracker and SmartTagAON pass at any version, SmartBeaconV1R1 and the
     * listed tags need 1.38, vision types 2.2, and the controller types their own thresholds.
     */
    public static boolean isSupportedFirmwareEnergySaving(SmartDeviceType smartDeviceTypeId, String Fwversion) {
        float firmwareVerion = Float.parseFloat(Fwversion);
        if (smartDeviceTypeId == SmartDeviceType.SmartBeaconV1R1) {
            return firmwareVerion >= SMARTBEACON2G_FIRMWARE_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.DoitBeacon) {
            return true;
        } else if (smartDeviceTypeId == SmartDeviceType.IceCamVision || smartDeviceTypeId == SmartDeviceType.SingleCam) {

            return true;
        } else if (smartDeviceTypeId == SmartDeviceType.TemperatureTracker) {
            return true;
        } else if (smartDeviceTypeId == SmartDeviceType.SmartTag2G || smartDeviceTypeId == SmartDeviceType.SmartTag3G || smartDeviceTypeId == SmartDeviceType.SmartTag4G ||
                smartDeviceTypeId == SmartDeviceType.SmartTag4GV2 || smartDeviceTypeId == SmartDeviceType.SmartTagM4G || smartDeviceTypeId == SmartDeviceType.SmartTag5GS ||
                smartDeviceTypeId == SmartDeviceType.SmartTag5G ||
                smartDeviceTypeId == SmartDeviceType.SmartTag3G_V3 || smartDeviceTypeId == SmartDeviceType.SmartTag4G_V3 ||
                smartDeviceTypeId == SmartDeviceType.SmartTag4GS_V3 || smartDeviceTypeId == SmartDeviceType.SmartTag5GS_V3 ||
                smartDeviceTypeId == SmartDeviceType.SmartTag5G_V3 || smartDeviceTypeId == SmartDeviceType.SmartTagSwire) {
            return firmwareVerion >= SMARTTAG2G_FIRMWARE_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SmartVisionV6R2 || smartDeviceTypeId == SmartDeviceType.SmartVisionV7R1 ||
                smartDeviceTypeId == SmartDeviceType.PencilSmartVision) {
            return firmwareVerion >= SMARTVISION2G_FIRMWARE_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekFFMB) {
            return firmwareVerion >= SOLLATEK_FFMB_FIRMWARE_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekJEA) {
            return firmwareVerion >= SOLLATEK_JEA_FIRMWARE_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekGBR4) {
            return firmwareVerion >= SOLLATEK_GBR4_FIRMWARE_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekGBR1) {
            return firmwareVerion >= GBR1_FW_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SollatekGBR3) {
            return firmwareVerion >= GBR3_FW_VERSION;
        } else if (smartDeviceTypeId == SmartDeviceType.SmartTagAON) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Valid when the text parses as either a JSON object or a JSON array; anything else gives
     * false.
     */
    public static boolean isJSONValid(String data) {
        try {
            new JSONObject(data);
        } catch (JSONException ex) {
            try {
                new JSONArray(data);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compiled once and reused by every call to isValidMACAddress.
     */
    private static final Pattern pattern = Pattern.compile(MAC_ADDRESS_PATTERN);


    /**
     * Null or empty gives false; otherwise the whole string must match, so surrounding spaces
     * fail.
     */
    public static boolean isValidMACAddress(String mac) {
        // MAC address cannot be empty.
        boolean result = false;

        if (TextUtils.isEmpty(mac)) {

            result = false;

        } else {

            Matcher matcher = pattern.matcher(mac);

            result = matcher.matches();

        }

        return result;
    }

    /**
     * Empties an existing file by deleting and recreating it and marks it readable and writable; a
     * missing file stays missing and failures are only logged.
     */
    public static void deleteOldLogsIfAvailable(Context context, File file) {
        try {
            if (file.exists()) {
                file.delete();
                if (!file.exists()) {
                    file.createNewFile();
                    file.setReadable(true);
                    file.setWritable(true);
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Builds the path under filesDir/logs without creating the directory or the file.
     */
    public static File getLastLogFile(Context context, String fileName) {
        File directory = new File(context.getFilesDir(), "logs");
        return new File(directory, fileName);
    }

    /**
     * Same as getLastLogFile but under completed_logs.
     */
    public static File getCompletedLastLogFile(Context context, String fileName) {
        File directory = new File(context.getFilesDir(), "completed_logs");
        return new File(directory, fileName);
    }

    /**
     * Only SmartTagAON at firmware 8.06 or later qualifies; null and every other type give false.
     */
    public static boolean isAESCTREncryptionSupported(SmartDevice smartDevice) {
        if (smartDevice == null) {
            return false;
        }
        if (smartDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON) {
            if (smartDevice.getFirmwareVersion() >= 8.06) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Lock private to getDeviceList, so it orders only calls to that method.
     */
    private static final Object deviceLock = new Object();

    /**
     * Returns a new list of the devices whose address, or serial when isMacAddress is false, is
     * absent from macAddressList; matching uses equals, so letter case must agree.
     */
    public static final List<SmartDevice> getDeviceList(List<SmartDevice> smartDeviceList, List<String> macAddressList, boolean isMacAddress) {
        synchronized (deviceLock) {
            // The loop walks a snapshot copied inside the lock; the source list itself is not
            // otherwise guarded.
            List dataList = new ArrayList(smartDeviceList);
            List<SmartDevice> tempSmartDeviceList = new ArrayList<>();
            for (int j = 0; j < dataList.size(); j++) {
                SmartDevice smartDevice = (SmartDevice) dataList.get(j);
                String address = "";
                if (isMacAddress)
                    address = smartDevice.getAddress();
                else
                    address = smartDevice.getSerialNumber();
                if (!macAddressList.contains(address)) {
                    tempSmartDeviceList.add(smartDevice);
                }
            }
            return tempSmartDeviceList;
        }
    }

    /**
     * Hex of the command index byte followed by the password bytes, e.g. index 0x21 with {0x41,
     * 0x42} gives 214142; write(int) keeps only the low 8 bits of the index, and a null argument
     * gives an empty string.
     */
    public static String getFullRequestHex(Commands activeCommandModel, byte[] passwordBytes) throws IOException {
        String fullHexCommand = "";
        if (activeCommandModel != null && passwordBytes != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(activeCommandModel.getCommandsIndex());
            outputStream.write(passwordBytes);
            byte[] fullBytes = outputStream.toByteArray();
            fullHexCommand = Utils.bytesToHex(fullBytes);
            outputStream.close();
        }
        return fullHexCommand;
    }

    /**
     * byte1 sign-extends before the shift, so it acts as a signed high byte: (0x01, (byte) 0xF4)
     * gives 500 and ((byte) 0xFF, 0x00) gives -256.
     */
    public static int combineToBytes(byte byte1, byte byte2) {
        return (byte1 << 8) | (byte2 & 0xFF);
    }

    public static boolean isMarshmallowAndOnwardOS() {
        return true;
    }

    /**
     * Tests each bit from 0x80 down to 0x01; (byte) 0xF0 gives 4.
     */
    public static int countBits(byte n) {
        int count = 0;

        byte tmp = (byte) 0b10000000;
        for (byte j = 0; j < 8; j++) {

            if ((n & tmp) != 0) {
                count++;
                count = (byte) count;
            }

            // Masking with 0xFF before the unsigned shift keeps the starting mask, a negative
            // byte, from sign-extending, so it moves to 0x40 rather than staying negative.
            tmp = (byte) (((tmp & 0xFF) >>> 1));
        }

        return count;
    }

    public static boolean isPIRCommandSupported(SmartDeviceType smartDeviceType) {
        return false;
    }

    /**
     * 212 gives 100; the multiply by 5 happens before the divide by 9.
     */
    public static float toCelsius(float fahrenheit) {
        return ((fahrenheit - 32) * 5) / 9;
    }

    /**
     * 100 gives 212, computed in double and narrowed to float.
     */
    public static float toFahrenheit(float celsius) {
        return (float) ((celsius * 1.8) + 32);
    }
}
