/*
 * Gets the device location for an activity, fragment or service, saves fixes to shared preferences
 * and passes them to an optional LocationListenerUtils callback. A constructor stores the host,
 * takes its application context, zeroes the saved coordinates and registers a receiver for
 * provider changes. onCreate then runs initLocation, which checks runtime permissions, picks the
 * GPS or network provider from the system location mode and starts updates through
 * MyLocationListener, or shows a dialog asking to turn location on. The host must forward
 * onRequestPermissionsResult and onActivityResult so that a grant, or a return from settings, runs
 * initLocation again. It must call onDestroy to unregister the receiver and stop updates. Static
 * helpers read the saved values, measure distances, reverse geocode and open a directions view.
 */
package com.torneren.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GetLocationUtils {
    /**
     * Set false if NOT TEST
     */
    public static final boolean LOCATION_TEST_ENABLE = false;
    public static final double TEST_LAT = 10.73774;
    public static final double TEST_LONG = 106.72958;
    public static final double TEST_ACCURACY = 106.72958;
    /**
     * Minimum distance passed to requestLocationUpdates; zero means updates are not filtered by
     * how far the device has moved, only by the minimum time.
     */
    public static final float LOCATIONMANAGER_MINDISTANCE = 0;

    private static final String TAG = GetLocationUtils.class.getName();
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int MULTIPLE_PERMISSIONS_REQUESTCODE = 900;
    /**
     * Request code used when opening the system location settings; onActivityResult treats it the
     * same as the app details code and reruns initLocation.
     */
    private static final int LOCATION_ENABLE_REQUESTCODE = 901;
    private static final int LOCATION_PERMISSION_ENABLE_REQUESTCODE = 902;
    /**
     * Static, so one provider value is shared by every instance and by the static
     * getDistanceInMeters; initLocation overwrites it on each run.
     */
    private static String provider = LocationManager.GPS_PROVIDER;
    private long locationManagerMinTime = 100; // min. 100 mili giay
    private Context context = null;
    private Service service = null;
    private Activity activity = null;
    private Fragment fragment = null;
    /**
     * When true, refusing the location or permission dialog, by its negative button or by
     * cancelling, finishes the host activity.
     */
    private boolean mustLocationEnable = false;
    /**
     * When false, MyLocationListener stops updates after the first fix, so only one location is
     * delivered per initLocation run.
     */
    private boolean continueFetchlocation = false;
    /**
     * When true, the provider-change receiver reruns initLocation whenever the system location
     * mode changes.
     */
    private boolean locationalwaysenable = false;
    private LocationListenerUtils locationListenerUtils = null;
    /**
     * Set after the first fix and cleared in onDestroy; LocationUpdateRequest only restarts
     * updates once this is true.
     */
    private boolean IsLocationChangedCalled = false;

    private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    private double latitude = 0;
    private double longitude = 0;
    private double accuracy = 0;
    private android.app.AlertDialog alertDialog = null;
    /**
     * When set, initLocation closes a location dialog that is still showing once the provider is
     * found to be enabled.
     */
    private boolean isNeedToDismiss = false;

    /**
     * Either argument may be null. A non-null fragment replaces the activity with
     * fragment.getActivity(), so the fragment's own activity is used for dialogs and permission
     * requests.
     */
    public GetLocationUtils(Activity _activity, Fragment _fragment, boolean _mustLocationEnable, boolean _continueFetchlocation, boolean _locationalwaysenable) {
        this.activity = _activity;
        this.fragment = _fragment;

        if (_fragment != null) this.activity = _fragment.getActivity();

        this.mustLocationEnable = _mustLocationEnable;
        this.continueFetchlocation = _continueFetchlocation;
        this.locationalwaysenable = _locationalwaysenable;
        this.IsLocationChangedCalled = false;
        this.locationManagerMinTime = 100;

        // The context must be set before resetLocation and the receiver registration, which both
        // use it; with no host it stays null and both are skipped or fail quietly.
        this.setContext();
        // Writing "0" into preferences means a value saved by an earlier instance is not reused;
        // getters report zeros until a new fix arrives.
        this.resetLocation();

        // The receiver is registered on the application context, so onDestroy must unregister it
        // through the same stored context or it stays registered.
        if (this.getContext() != null) {
            // From API 33 a receiver flag is required when registering; older releases use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                this.getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    /**
     * Service variant: no activity is set, so initLocation takes the service branch, which skips
     * permission requests, and showLocationDialog returns without showing anything.
     */
    public GetLocationUtils(Service _service, boolean _mustLocationEnable, boolean _continueFetchlocation, boolean _locationalwaysenable) {
        this.service = _service;
        this.mustLocationEnable = _mustLocationEnable;
        this.continueFetchlocation = _continueFetchlocation;
        this.locationalwaysenable = _locationalwaysenable;
        this.IsLocationChangedCalled = false;
        this.locationManagerMinTime = 100;

        this.setContext();
        this.resetLocation();

        if (this.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                this.getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    public void setLocationListenerUtils(LocationListenerUtils _locationListener) {
        this.locationListenerUtils = _locationListener;
    }

    /**
     * Checks activity, then service, then fragment; the fragment case is only reached when the
     * fragment's getActivity returned null in the constructor, and requireActivity then throws if
     * it is still detached.
     */
    private void setContext() {
        if (this.activity != null)
            this.context = this.activity.getApplicationContext();
        else if (this.service != null)
            this.context = this.service.getApplicationContext();
        else if (this.fragment != null)
            this.context = this.fragment.requireActivity().getApplicationContext();
    }

    /**
     * Clears both the in-memory fields and the saved strings; any failure, such as a null context,
     * is logged and ignored.
     */
    private void resetLocation() {
        try {
            this.latitude = 0;
            this.longitude = 0;
            this.accuracy = 0;

            SPreferences.setLatitude(this.getContext(), "0");
            SPreferences.setLongitude(this.getContext(), "0");
            SPreferences.setAccuracy(this.getContext(), "0");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * Returns false while no LocationManager is held, for example before onCreate, after a
     * one-shot fix, or after onDestroy.
     */
    public boolean isProviderEnabled(String provider) {
        if (this.locationManager != null) {
            return this.locationManager.isProviderEnabled(provider);
        }
        return false;
    }

    /**
     * Takes effect on the next initLocation run, because the time is only read when updates are
     * requested.
     */
    public void setLocationMinTime(long _MilliSecond) {
        this.locationManagerMinTime = _MilliSecond;
    }

    /**
     * Uses String.valueOf without rounding, so 10.73774 becomes "10.73774" and 10.123456789 keeps
     * all its digits.
     */
    public static String ConvertToSixDigitFormat(double _value) {
        return String.valueOf(_value);
    }

    /**
     * Entry point for hosts; all setup after construction starts here.
     */
    public void onCreate() {
        this.initLocation();
    }

    /**
     * Restarts updates only after at least one fix has been received since construction, e.g. to
     * refresh a one-shot reading; before that it does nothing.
     */
    public void LocationUpdateRequest() {
        if (this.IsLocationChangedCalled) this.initLocation();
    }

    private void initLocation() {
        // Returns silently after onDestroy, which nulls the context, or when no host was given.
        if (context == null) return;

        // Any earlier listener is removed first so that repeated calls do not register several
        // listeners.
        RemoveLocationManager();
        // Reads the system location mode each time, so a mode change between runs switches between
        // GPS and network.
        provider = this.getLocationProvider(this.getContext());

        // The service branch is taken only when no activity exists; it has no UI to ask for
        // permissions, so AddLocationManager skips requesting updates when both location
        // permissions are missing.
        if (this.activity == null && this.service != null) {    // Service
            if (locationManager == null) {
                locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                MyBugfender.Log.d(TAG, "LocationModel Provider => " + provider);
                if (getLocationManager_Status()) {
                    if (this.isNeedToDismiss)
                        this.dismissDialog();

                    // Restores the last saved fix so getters return it while waiting for a fresh
                    // one; after construction these hold "0", giving zeros.
                    String lat = SPreferences.getLatitude(this.getContext());
                    String lon = SPreferences.getLongitude(this.getContext());
                    String accuracy = SPreferences.getAccuracy(this.getContext());

                    // The accuracy string is parsed whenever latitude and longitude are non-empty.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        this.setLatitude(Double.parseDouble(lat));
                        this.setLongitude(Double.parseDouble(lon));
                        this.setAccuracy(Double.parseDouble(accuracy));
                    }

                    AddLocationManager();
                } else {
                    // With the provider off, no listener is kept, so isProviderEnabled reports
                    // false until initLocation runs again.
                    this.locationListener = null;
                    this.locationManager = null;
                    showLocationDialog();
                }
            }
        } else {    // Activity
            // Both permissions must be granted to proceed; if either is missing, only the missing
            // ones are requested and setup resumes from onRequestPermissionsResult.
            int permissionLocationFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionLocationCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

            if ((permissionLocationFine != PackageManager.PERMISSION_GRANTED) || (permissionLocationCoarse != PackageManager.PERMISSION_GRANTED)) {
                List<String> listPermissionsNeeded = new ArrayList<>();

                if (permissionLocationFine != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (permissionLocationCoarse != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                if (!listPermissionsNeeded.isEmpty()) {
                    // A fragment must request permissions itself so the result is delivered to the
                    // fragment's callback, which should forward it here.
                    if (this.fragment != null) {
                        this.fragment.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                        return;
                    }

                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                }
            } else {
                // Same setup as the service branch, but the dialog is only shown when the activity
                // is not finishing, since showing a dialog on a finishing activity can fail.
                if (locationManager == null) {
                    locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                    MyBugfender.Log.d(TAG, "LocationModel Provider => " + provider);
                    if (getLocationManager_Status()) {
                        if (this.isNeedToDismiss)
                            this.dismissDialog();

                        String lat = SPreferences.getLatitude(this.getContext());
                        String lon = SPreferences.getLongitude(this.getContext());
                        String accuracy = SPreferences.getAccuracy(this.getContext());

                        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                            this.setLatitude(Double.parseDouble(lat));
                            this.setLongitude(Double.parseDouble(lon));
                            this.setAccuracy(Double.parseDouble(accuracy));
                        }

                        AddLocationManager();
                    } else {
                        this.locationListener = null;
                        this.locationManager = null;
                        if(!activity.isFinishing()){
                            showLocationDialog();
                        }
                    }
                }
            }
        }
    }

    //region Yes/No Dialog
    private void showLocationDialog() {
        // Returns early for a service host, so a service with location off simply gets no updates.
        try {
            if (this.activity == null) return;

            this.alertDialog = new NewAlertDialog(activity);
            this.alertDialog.setTitle(this.activity.getString(R.string.location_title));
            this.alertDialog.setMessage(this.activity.getString(R.string.location_message));

            // Opens the system location settings; the result comes back through onActivityResult
            // with LOCATION_ENABLE_REQUESTCODE, which reruns initLocation whatever the result
            // code.
            this.alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.activity.getString(R.string.alert_OK), (dialog, which) -> {
                try {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    if (this.fragment != null) {
                        this.fragment.startActivityForResult(i, LOCATION_ENABLE_REQUESTCODE);
                    } else {
                        activity.startActivityForResult(i, LOCATION_ENABLE_REQUESTCODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Refusing only closes the host when mustLocationEnable is set; otherwise the object
            // stays idle with no manager until initLocation is called again.
            this.alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.activity.getString(R.string.alert_NO), (dialogInterface, i) -> {
                try {
                    dialogInterface.dismiss();

                    if (activity != null && mustLocationEnable) {
                        if (!activity.isFinishing()) {
                            this.activity.finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
            // Back-key cancellation is handled exactly like the negative button.
            this.alertDialog.setOnCancelListener(dialog -> {
                try {
                    dialog.dismiss();

                    if (activity != null && mustLocationEnable) {
                        if (!activity.isFinishing()) {
                            this.activity.finish();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });

            // Cancelable allows the back key, while touching outside is ignored, so the dialog can
            // only be left through a button or back.
            this.alertDialog.setCancelable(true);
            this.alertDialog.setCanceledOnTouchOutside(false);
            this.alertDialog.show();

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Lets the host ask for the location dialog to close automatically once the provider is on.
     */
    public void setDismissDialogFlag(boolean _flag) {
        this.isNeedToDismiss = _flag;
    }

    /**
     * Affects only the location dialog stored in alertDialog; the permission dialog is held in a
     * local variable and cannot be closed from here.
     */
    private void dismissDialog() {
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * The result code and data are ignored; returning from either settings screen reruns
     * initLocation, which checks the real state again.
     */
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        MyBugfender.Log.d(TAG, "GetLocationUtils onActivityResult requestCode => " + _requestCode);

        switch (_requestCode) {
            case LOCATION_ENABLE_REQUESTCODE:
            case LOCATION_PERMISSION_ENABLE_REQUESTCODE: {
                this.initLocation();
                break;
            }
        }
    }
    //endregion

    //region Location Permission
    public void onRequestPermissionsResult(int _requestCode, String _permissions[], int[] _grantResults) {
        // Worked cases: FINE granted then COARSE granted gives true and starts setup; FINE granted
        // then COARSE denied sets false, shows the app details dialog and stops; empty arrays from
        // a cancelled request leave it false and do nothing.
        switch (_requestCode) {
            case MULTIPLE_PERMISSIONS_REQUESTCODE: {
                // If request is cancelled, the result arrays are empty.
                boolean permissionCheck = false;

                if (_grantResults != null && _grantResults.length > 0) {
                    for (int i = 0; i < _permissions.length; i++) {
                        if (_permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (_grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_GRANTED");
                                permissionCheck = true;
                            } else {
                                MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_DENIED");
                                permissionCheck = false;
                                this.askAppDetailsPermission();
                                // This break leaves only the for loop, so the remaining
                                // permissions are not checked once one is denied.
                                break;
                            }
                        } else if (_permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (_grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_GRANTED");
                                permissionCheck = true;
                            } else {
                                MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_DENIED");
                                permissionCheck = false;
                                this.askAppDetailsPermission();
                                break;
                            }
                        }
                    }
                }

                // A grant of either listed permission with no denial afterwards is enough;
                // initLocation then checks both permissions again.
                if (permissionCheck)
                    this.initLocation();
            }
        }
    }
    //endregion

    private void askAppDetailsPermission() {
        // Uses the activity directly, so it is meant only for activity or fragment hosts, where a
        // permission request was made.
        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(this.activity);
            adb.setTitle(this.activity.getString(R.string.permissions_title));
            adb.setMessage(this.activity.getString(R.string.permissions_message));
            adb.setPositiveButton(this.activity.getString(R.string.alert_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    try {
                        dialog.dismiss();
                        // Opens this app's details page so the user can grant location manually
                        // after a denial; returning is reported to onActivityResult with
                        // LOCATION_PERMISSION_ENABLE_REQUESTCODE.
                        Intent i1 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i1.addCategory(Intent.CATEGORY_DEFAULT);
                        i1.setData(Uri.parse("package:" + activity.getPackageName()));
                        i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        if (fragment != null) {
                            GetLocationUtils.this.fragment.startActivityForResult(i1, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                        } else {
                            activity.startActivityForResult(i1, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, activity.getString(R.string.location_services_enable_message), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Same refusal rule as the location dialog: the activity finishes only when
            // mustLocationEnable is set.
            adb.setNegativeButton(this.activity.getString(R.string.alert_NO), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int i) {
                    try {
                        dialog.dismiss();

                        if (activity != null && mustLocationEnable) {
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();

                        if (activity != null && mustLocationEnable) {
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            AlertDialog alertDialog = adb.create();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Reports whether the current provider is enabled, returning false when no manager is held;
     * only the last log call has a side effect.
     */
    public boolean getLocationManager_Status() {
        boolean result = false;

        if (this.locationManager != null) result = this.locationManager.isProviderEnabled(provider);
        else this.locationManager = null;

        Log.d(TAG, provider + " : getLocationManager_Status : " + result + (result ? " GPS is ON" : " GPS is OFF"));
        return (result);
    }

    /**
     * Creates a new listener on each call and registers it for the current provider with the
     * configured minimum time; requesting is skipped when both location permissions are missing.
     */
    private void AddLocationManager() {
        if (locationManager != null) {
            locationListener = new MyLocationListener();

            if (this.context != null) {
                // The early return is only reached when a context exists; with no context the
                // request is made without a permission check.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            locationManager.requestLocationUpdates(provider, locationManagerMinTime, LOCATIONMANAGER_MINDISTANCE, locationListener);
        } else {
            this.locationManager = null;
        }
    }

    /**
     * Stops updates and drops both references so the next initLocation fetches a fresh manager.
     */
    private void RemoveLocationManager() {
        if (locationListener != null && locationManager != null) {
            if (this.context != null) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // With both permissions missing, this returns before the references below are
                    // cleared.
                    return;
                }
            }

            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
        locationManager = null;
    }

    //region GetLatitude_Longitude
    public double getLatitude() {
        return latitude;
    }

    public static String getLatitudeText(Context context) {
        return SPreferences.getLatitude(context);
    }

    /**
     * Parses the saved string; after construction this reads "0" and returns 0.0 until a fix is
     * saved.
     */
    public static double getLatitude(Context context) {
        String lat = getLatitudeText(context);
        return Double.parseDouble(lat);
    }

    /**
     * Formats the in-memory latitude, not the saved preference value.
     */
    public String getLatitudeText() {
        return ConvertToSixDigitFormat(this.latitude);
    }

    private void setLatitude(double _latitude) {
        this.latitude = _latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double _accuracy) {
        this.accuracy = _accuracy;
    }

    public static final String getLongitudeText(Context context) {
        return SPreferences.getLongitude(context);
    }

    public static final double getLongitude(Context context) {
        String lon = getLongitudeText(context);
        return Double.parseDouble(lon);
    }

    public static final double getAccuracy(Context context) {
        String acc = getAccuracyText(context);
        return Double.parseDouble(acc);
    }

    public static final String getAccuracyText(Context context) {
        return SPreferences.getAccuracy(context);
    }

    public String getLongitudeText() {
        return ConvertToSixDigitFormat(this.longitude);
    }

    private void setLongitude(double _longitude) {
        this.longitude = _longitude;
    }

    /**
     * Treats zero as no fix: for latitude 10.5 and longitude 0 it returns false, so a real fix on
     * the equator or prime meridian also reads as unavailable.
     */
    public boolean isLocationAvailable() {
        return (this.getLatitude() != 0 && this.getLongitude() != 0);
    }
    //endregion

    public void onDestroy() {
        // Safe to call twice: the second call finds a null context, skips unregistering and only
        // clears fields.
        try {
            if (this.getContext() != null) {
                this.getContext().unregisterReceiver(locSettingsChangeReceiver);
            }

            RemoveLocationManager();
            // Clearing this makes LocationUpdateRequest do nothing until a new fix arrives.
            this.IsLocationChangedCalled = false;
            this.service = null;
            this.activity = null;
            this.fragment = null;
            this.context = null;
            this.locationListenerUtils = null;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    //region Static Models
    public static final synchronized float getDistanceInMeters(double FromLatitude, double FromLongitude, double ToLatitude, double ToLongitude) {
        // Returns 0 if building either Location or computing the distance throws.
        float distance = 0;
        try {
            Location locationA = new Location(provider);
            locationA.setLatitude(FromLatitude);
            locationA.setLongitude(FromLongitude);

            Location locationB = new Location(provider);
            locationB.setLatitude(ToLatitude);
            locationB.setLongitude(ToLongitude);

            // distanceTo returns meters along the Earth's surface; the provider name set on the
            // two points does not affect the result.
            distance = locationA.distanceTo(locationB);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        return (distance);
    }

    /**
     * Returns "" when the geocoder returns null, an empty list or a null first address, or when
     * the lookup throws; returns "N/A" only when an address exists but yields no text.
     */
    public static final synchronized String getCompleteAddressString(Context context, double Latitude, double Longitude) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            Log.d(TAG, "LAT : " + Latitude + " LONG : " + Longitude);
            // Requests at most one address; this call may block on a network lookup, so it belongs
            // off the main thread.
            List<Address> addresses = geocoder.getFromLocation(Latitude, Longitude, 1);
            if (null != addresses) {
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    if (address != null) {
                        StringBuilder strReturnedAddress = new StringBuilder("");

                        // Joins all address lines with newlines and no trailing newline, e.g. max
                        // index 1 gives "line0\nline1"; a max index of -1 skips the loop, leaving
                        // the string empty.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i == address.getMaxAddressLineIndex()) {
                                strReturnedAddress.append(address.getAddressLine(i));
                            } else {
                                strReturnedAddress.append(address.getAddressLine(i)).append("\n");
                            }
                        }

                        strAdd = strReturnedAddress.toString();
                        MyBugfender.Log.d(TAG, "" + strReturnedAddress.toString());

                        // Second attempt using the first line alone when the join produced
                        // nothing; its failure is ignored so the "N/A" fallback still runs.
                        try {
                            if (TextUtils.isEmpty(strAdd))
                                strAdd = address.getAddressLine(0);
                        } catch (Exception e) {
                        }

                        if (TextUtils.isEmpty(strAdd))
                            strAdd = "N/A";
                    }
                }
            } else {
                MyBugfender.Log.d(TAG, "No Address returned!");
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, "Cannot get Address!", e);
        }

        return strAdd;
    }

    public static final synchronized void MapDirection(Context context, double FromLatitude, double FromLongitude, double ToLatitude, double ToLongitude) {
        try {
            // %s formats each double with its toString, so decimals use a dot whatever the locale;
            // the map URL carries start and destination points.
            String uri = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", FromLatitude, FromLongitude, ToLatitude, ToLongitude);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            // Needed because the context may be a service or application context, which cannot
            // start an activity without a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Defaults to high accuracy when the setting cannot be read, so getLocationProvider then falls
     * back to GPS.
     */
    public static int getLocationAccuracyMode(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }
        return locationMode;
    }

    /**
     * Only battery-saving mode selects the network provider; high accuracy, sensors-only and off
     * all give GPS, including when the setting is missing.
     */
    private String getLocationProvider(Context context) {
        String locationProvider = LocationManager.GPS_PROVIDER;

        int locationAccuracyMode = getLocationAccuracyMode(context);
        if (locationAccuracyMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }

        return locationProvider;
    }
    //endregion

    public interface LocationListenerUtils {
        /**
         * Called on each fix after the fields and preferences have been updated, so getters
         * already return the new values inside the callback.
         */
        void onLocationChanged(Location location);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);
    }

    /**
     * Inner class, so it updates the outer instance's fields and reads its flags directly.
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                setLatitude(location.getLatitude());
                setLongitude(location.getLongitude());
                setAccuracy(location.getAccuracy());

                // Skipped after onDestroy nulls the context, so a fix arriving then updates only
                // the in-memory fields.
                if (getContext() != null) {
                    SPreferences.setLatitude(getContext(), String.valueOf(location.getLatitude()));
                    SPreferences.setLongitude(getContext(), String.valueOf(location.getLongitude()));
                    SPreferences.setAccuracy(getContext(), String.valueOf(location.getAccuracy()));
                }

                if (locationListenerUtils != null)
                    locationListenerUtils.onLocationChanged(location); //<== Callback for onLocationChanged

                // Set before a possible removal so that LocationUpdateRequest can restart a
                // one-shot request later.
                IsLocationChangedCalled = true;

                // One-shot mode: the listener removes itself after the first fix, which also drops
                // the manager reference.
                if (!continueFetchlocation) {
                    RemoveLocationManager();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            MyBugfender.Log.d(TAG, "onProviderDisabled => " + provider);

            if (locationListenerUtils != null)
                locationListenerUtils.onProviderDisabled(provider); //<== Callback for onProviderDisabled
        }

        @Override
        public void onProviderEnabled(String provider) {
            MyBugfender.Log.d(TAG, "onProviderEnabled => " + provider);

            if (locationListenerUtils != null)
                locationListenerUtils.onProviderEnabled(provider); //<== Callback for onProviderEnabled
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * Thin subclass used because the AlertDialog constructor taking a context is protected.
     */
    class NewAlertDialog extends AlertDialog {
        protected NewAlertDialog(Context context) {
            super(context);
        }
    }

    /**
     * Reacts to provider-change broadcasts but acts only when the saved location mode differs from
     * the current one, so repeated broadcasts without a real mode change are ignored.
     */
    private BroadcastReceiver locSettingsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int new_locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // Defaults to -1 when nothing is saved, which differs from every real mode value,
                // so the first broadcast always saves the mode.
                int old_locationMode = SPreferences.getLocationAccuracyMode(context, -1);

                if (new_locationMode != old_locationMode) {
                    Log.i(TAG, "locSettingsChangeReceiver");
                    SPreferences.setLocationAccuracyMode(context, new_locationMode);

                    // Without locationalwaysenable the new mode is only saved, and the running
                    // provider stays as it was until initLocation runs again.
                    if (locationalwaysenable) {
                        initLocation();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
