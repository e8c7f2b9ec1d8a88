/*
 * Login screen that either forwards a stored session straight to the next screen or collects
 * credentials and a server choice. onCreate first reads stored credentials, then asks
 * checkLoginCall whether to show the screen. If a server name, username and password are stored
 * and the user has not logged out, moveToNextPage opens the QC flow and finishes. Otherwise the
 * views are wired, server lists fill prefixIndex, and the login button appears only once
 * permissions are granted. The button starts BackgroundService with the credentials and
 * prefixIndex. The instance is published in the static loginActivity field, which onDestroy
 * clears.
 */
package com.melretia.factory.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.base.BaseActivity;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.Common;
import com.melretia.factory.ForgotPassword;
import com.melretia.factory.R;
import com.melretia.factory.QC.FactoryChooseBottlerQC;
import com.melretia.factory.QC.FactoryCoolerSNOnlineQC;
import com.melretia.factory.blediagnostic.BLEScannerActivity;
import com.melretia.factory.databinding.ActivityLogin1Binding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.services.BackgroundService;
import com.torneren.location.GetLocationUtils;
import com.torneren.permissionutil.CPCallback;
import com.torneren.permissionutil.CheckPermission;
import com.torneren.permissionutil.model.PermissionModel;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.ServerConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Login extends BaseActivity implements View.OnClickListener, CPCallback {
    private static final String TAG = Login.class.getName();
    /**
     * Set in onCreate and reset to null in onDestroy; it is null whenever no Login instance is
     * alive.
     */
    public static Login loginActivity;

    private ActivityLogin1Binding binding;

    /**
     * Loaded from SPreferences in onCreate and again in init. moveToNextPage builds
     * HarborCredentials from these fields, not from the text boxes.
     */
    private String savedUserName = "";
    private String savedPassword = "";
    private GetLocationUtils getLocationUtils = null;
    private Language language = null;
    private CheckPermission checkPermission = null;
    /**
     * Id of the chosen server. It is 0 until a server list entry is applied, and login refuses to
     * start while it is 0 or less.
     */
    private int prefixIndex = 0;
    /**
     * Row to preselect in the server dialog. -1 means not resolved yet; changeServer computes it
     * on first use and then reuses the last pick.
     */
    private int checkedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language = Language.getInstance();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_1);
        loginActivity = this;
        // These reads must come before checkLoginCall, because its auto-login path calls
        // moveToNextPage, which uses these fields.
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);
        // A false result means the activity has already navigated away, so none of the setup below
        // runs.
        if (checkLoginCall()) {
            init();
            setListener();
            FactoryUtils.copyFileToInternalStorage(this);
            String filePath = FactoryUtils.getBaseFolder(this) + File.separator;
            File fdeFile = new File(filePath, "fde_cd0211_9_7.zip");
            // The check only logs the path; nothing else depends on whether the file exists.
            if (fdeFile.exists()) {
                Log.d(TAG, "onCreate: FilePath => " + fdeFile.getAbsolutePath());
            }
            // The result is ignored here, but the login button calls the same check again and
            // stops when it returns false.
            Common.isDozeWhiteListing(this);
            checkPermission = new CheckPermission(this, null, this);
            // The outcome is handled by the CPCallback overrides below: isGranted reveals the
            // login button and onStopApp finishes the activity.
            checkPermission.IsPermissionsGranted("");
        }
    }

    private void setListener() {
        // Long-pressing the version text shows the bundled release history. Returning true
        // consumes the long click.
        binding.txtVersion.setOnLongClickListener(view -> {
            showVersionHistory(R.raw.release_history_qc2_zxing);
            return true;
        });
        loginPress();
    }

    private void loginPress() {
        // Flips the stored version-in-title flag and toasts the new state. Returning false leaves
        // the long click unconsumed.
        binding.btnImgLogo.setOnLongClickListener(view -> {
            boolean isShow = SPreferences.isVersionShowInTitle(getApplicationContext());
            SPreferences.setIsVersionShowInTitle(getApplicationContext(), !isShow);
            Toast.makeText(getApplicationContext(), SPreferences.isVersionShowInTitle(getApplicationContext()) ? "Title Enabled" : "Title Disabled", Toast.LENGTH_SHORT).show();
            return false;
        });

        binding.btnLogin.setOnClickListener(view -> {
            try {
                FactoryUtils.hideKeyboard(getApplicationContext(), binding.btnLogin);

                // Checked before the fields are read, so nothing else happens while this check
                // fails.
                if (!Common.isDozeWhiteListing(this)) {
                    return;
                }
                // If getText() returns null, requireNonNull throws. The catch at the end of this
                // handler logs it and no dialog is shown.
                final String userName = Objects.requireNonNull(binding.edtUserName.getText()).toString();
                final String password = Objects.requireNonNull(binding.edtPassword.getText()).toString();

                // prefixIndex stays at 0 until a server entry has been applied by the offline
                // list, the fetched list or the server dialog.
                if (prefixIndex <= 0) {
                    FactoryUtils.errorDialog(this, language.get("SelectServer", "Please select server first."), -1,
                            (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                    return;
                }

                // Both fields must be non-empty. If either one is blank, the else branch shows the
                // error.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    if (!Utils.isNetworkAvailable(getApplicationContext())) {
                        FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1,
                                (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                        return;
                    }
                    Intent intent = getIntent(userName, password);
                    // The login itself runs in BackgroundService; this handler only builds and
                    // starts the intent.
                    getApplicationContext().startService(intent);
                } else {
                    FactoryUtils.errorDialog(this, language.get("EnterUsernamePassword", "Please Enter Username or Password"), -1,
                            (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        });
    }

    @NonNull
    private Intent getIntent(String userName, String password) {
        // Explicit intent to BackgroundService with ACTION_SYNC. Each extra is keyed by name, so
        // the keys must match what the service reads. The boolean flags turn named tasks on or
        // off.
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getApplicationContext(), BackgroundService.class);
        intent.putExtra("extra_ShowProgressDialog_Enable", true);
        intent.putExtra("extra_ReleaseData_Enable", true);
        intent.putExtra("extra_Login_Enable", true);
        intent.putExtra("extra_Localization_Enable", true);
        intent.putExtra("extra_UserName", userName);
        intent.putExtra("extra_Password", password);
        // Carries the chosen server id, the same value checked against 0 in the login handler.
        intent.putExtra("extra_Prefix_Index", prefixIndex);
        intent.putExtra("extra_WhiteList_Enable", false);
        intent.putExtra("extra_UnassignedDevices_Enable", true);
        intent.putExtra("extra_UploadOfflineAssociationData_Enable", true);
        intent.putExtra("extra_InfoBD_Enable", false);
        intent.putExtra("extra_SmartDeviceType_Enable", false);
        intent.putExtra("extra_RemoteCommand_Enable", false);
        return intent;
    }

    private void init() {
        savedUserName = SPreferences.getUserName(this);
        savedPassword = SPreferences.getPassword(this);
        binding.txtChangeLanguageLabel.setOnClickListener(this);
        binding.txtCurrentLanguage.setOnClickListener(this);
        binding.txtResetPassword.setOnClickListener(this);
        binding.txtServerSelect.setOnClickListener(this);
        binding.btnImgSmartTrackBLEDiagnostics.setOnClickListener(this);

        // setDefaultServer compares server URLs against this same string, so the two literals must
        // stay identical.
        ServerConfig.setBaseUrl("https://factory-server.example/");
        // Runs before updateText. If the offline list matches the stored prefix, prefixIndex is
        // already non-zero, so updateText does not overwrite the server name with the
        // select-server prompt.
        getServerInfo();
        updateText();
        binding.txtResetPassword.setOnClickListener(this);
        binding.txtCurrentLanguage.setText(language.getCurrentLanguageName());

        try {
            // Runs after updateText, so the first screen shows the short "v x" form. The localized
            // "Version : x" form appears only after updateText runs again on a language change.
            binding.txtVersion.setText("v " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }

        // Prefills the fields only when a non-empty value was stored, so the layout defaults
        // survive otherwise.
        if (!TextUtils.isEmpty(savedUserName))
            binding.edtUserName.setText(savedUserName);
        if (!TextUtils.isEmpty(savedPassword))
            binding.edtPassword.setText(savedPassword);

        String wifiMacAddress = Utils.getWIFIMacAddress(getApplicationContext());
        binding.txtHubMacAddress.setVisibility(View.VISIBLE);
        // Shows the Wi-Fi MAC and the Android id together on one two-line label.
        binding.txtHubMacAddress.setText(language.get("HubMAC", "Hub MAC") + " : " + wifiMacAddress + "\nAndroid Id : " + AppInfoUtils.getAndroidId(getApplicationContext()));
    }

    @Override
    public Map<String, PermissionModel> getPermissionModelList() {
        // Keyed by permission name with a display label each; the coarse location entry has an
        // empty label.
        Map<String, PermissionModel> permissionModels = new HashMap<>();
        permissionModels.put(Manifest.permission.CAMERA, new PermissionModel("Camera", 0));
        permissionModels.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel("Location", 0));
        permissionModels.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionModel("", 0));
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12 (API
        // 31, S), so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionModels.put(Manifest.permission.BLUETOOTH_SCAN, new PermissionModel("Bluetooth Scan", 0));
            permissionModels.put(Manifest.permission.BLUETOOTH_CONNECT, new PermissionModel("Bluetooth Connect", 0));
        }

        return permissionModels;
    }

    @Override
    public void isGranted() {
        // The location helper exists only after permissions are granted. Until then it is null,
        // which is why onResume, onActivityResult, the permission callback and onDestroy all
        // null-check it.
        getLocationUtils = new GetLocationUtils(this, null, true, false, true);
        getLocationUtils.onCreate();
        // This is the only place the login button is made visible.
        binding.btnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopApp() {
        finish();
    }

    private void getServerInfo() {
        // The offline list is applied first and synchronously, so a stored server can show before
        // the network reply arrives.
        getOfflineList();
        // When the fetched list arrives, the stored prefix is matched first, then setDefaultServer
        // runs on the same list. For example, with stored prefix 3, ids [1,2,3], and id 2 holding
        // the base URL, prefixIndex becomes 3 and then 2. A null list changes nothing.
        ServerConfig.fetchServerList(this, serverInfoList -> {
            if (serverInfoList != null) {
                for (ServerInfoModel serverInfoModel : serverInfoList) {
                    if (serverInfoModel != null) {
                        if (serverInfoModel.getId().intValue() == SPreferences.getPrefix_Index(getApplicationContext())) {
                            setServerDetails(serverInfoModel);
                            break;
                        }
                    }
                }
                setDefaultServer(serverInfoList);
            }
        });
    }

    private void getOfflineList() {
        List<ServerInfoModel> serverInfoList = ServerConfig.getOfflineList(this);
        if (serverInfoList != null) {
            for (ServerInfoModel serverInfoModel : serverInfoList) {
                if (serverInfoModel != null) {
                    if (serverInfoModel.getId().intValue() == SPreferences.getPrefix_Index(getApplicationContext())) {
                        setServerDetails(serverInfoModel);
                        break;
                    }
                }
            }
        }
    }

    private void updateText() {
        // Only shows the prompt when no server is set, so a server name already shown is kept.
        if (prefixIndex == 0) {
            binding.txtServerSelect.setText(language.get("SelectServer", "Please select server first."));
        }
        binding.txtInputUserName.setHint(language.get("UserNameHint", "Username"));
        binding.txtInputPassword.setHint(language.get("PasswordHint", "Password"));
        binding.btnLogin.setText(language.get("Login", "Login"));
        binding.txtResetPassword.setText(language.get("ForgotPassword", "Forgot Password"));
        try {
            binding.txtVersion.setText(language.get("Version", "Version") + " : " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location updates are requested again on every resume once the helper exists.
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers get every result, since either one may have started the request.
        if (getLocationUtils != null)
            getLocationUtils.onActivityResult(requestCode, resultCode, data);

        if (checkPermission != null)
            checkPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getLocationUtils != null)
            getLocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (checkPermission != null)
            checkPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showVersionHistory(int rawId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
        // Stays null if reading the raw resource throws; the dialog then opens with no message.
        String output = null;
        try {
            InputStream inputStream = getResources().openRawResource(rawId);
            output = Utils.readStringFromStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        builder.setMessage(output)
                .setCancelable(true)
                .setPositiveButton(language.get("OK", "Ok"), (dialog, id) -> {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                })
                .show();
    }

    /**
     * Returns true when the login screen should be shown. With no stored server name, it clears
     * the session state (logout and expired flags set, prefix 0, blank credentials) and returns
     * true.
     */
    private boolean checkLoginCall() {
        boolean isCheckCall = true;
        if (TextUtils.isEmpty(SPreferences.getServerName(this))) {
            SPreferences.setIsLogout(this, true);
            SPreferences.setIsSessionExpired(this, true);
            SPreferences.setPrefix_Index(this, 0);
            SPreferences.setUserName(this, "");
            SPreferences.setPassword(this, "");
            isCheckCall = true;
        } else {
            // Auto-login needs a stored username and password and the logout flag cleared.
            if (!TextUtils.isEmpty(SPreferences.getUserName(this))
                    && !TextUtils.isEmpty(SPreferences.getPassword(this))
                    && !SPreferences.getIsLogout(this)) {
                // If the activity is already finishing, the method skips navigation and returns
                // true, so onCreate still runs its setup.
                if (!isFinishing()) {
                    moveToNextPage();
                    isCheckCall = false;
                }
            }
        }
        return isCheckCall;
    }

    /**
     * Clears the logout flag and builds the shared HarborCredentials. It uses the stored prefix
     * index, not the prefixIndex field. finish() then removes this screen from the back stack.
     */
    public synchronized void moveToNextPage() {
        SPreferences.setIsLogout(this, false);
        Common.harborCredentials = new HarborCredentials(savedUserName, savedPassword, SPreferences.getPrefix_Index(this));
        Log.e(TAG, "moveToNextPage: " + SPreferences.getSelectedFactoryClientName(this, ""));
        // A stored factory client name goes straight to the cooler QC screen. Otherwise the
        // bottler chooser opens with is_from_login set.
        if (!TextUtils.isEmpty(SPreferences.getSelectedFactoryClientName(this, ""))) {
            startActivity(new Intent(this, FactoryCoolerSNOnlineQC.class));
        } else {
            Intent intent = new Intent(this, FactoryChooseBottlerQC.class);
            intent.putExtra("is_from_login", true);
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onClick(View view) {
        // Both language views open the same chooser.
        if (view.getId() == R.id.txtCurrentLanguage || view.getId() == R.id.txtChangeLanguageLabel) {
            changeLanguage();
        } else if (view.getId() == R.id.txtServerSelect) {
            changeServer();
        } else if (view.getId() == R.id.btnImgSmartTrackBLEDiagnostics) {
            startActivity(new Intent(this, BLEScannerActivity.class));
        } else if (view.getId() == R.id.txtResetPassword) {
            Intent intent = new Intent(this, ForgotPassword.class);
            // Passes the currently chosen server id, which may still be 0.
            intent.putExtra("extra_Server_Index", prefixIndex);
            startActivity(intent);
        }
    }

    private void changeLanguage() {
        try {
            final String[] languageNameList = language.getLanguageNameList();

            // If the current language is not in the list, no row is preselected.
            int languageItem = -1;
            for (int index = 0; index < languageNameList.length; index++) {
                if (!TextUtils.isEmpty(languageNameList[index])) {
                    if (languageNameList[index].equals(language.getCurrentLanguageName())) {
                        languageItem = index;
                        break;
                    }
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change Language!");
            // A pick stores the language, updates the label, and reruns updateText so every
            // localized string is refreshed.
            builder.setSingleChoiceItems(languageNameList, languageItem, (dialog, item) -> {
                dialog.dismiss();
                language.setCurrentLanguageName(getApplicationContext(), languageNameList[item]);
                binding.txtCurrentLanguage.setText(languageNameList[item]);
                updateText();
            });
            builder.show();

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void changeServer() {
        try {
            final List<ServerInfoModel> serverInfoModels = ServerConfig.getOfflineList(this);
            final String[] serverNameList = ServerConfig.getServerNameList(serverInfoModels);
            // Runs only while unresolved. If no entry matches the stored prefix, no row is
            // preselected and the search repeats on the next open. A null list throws into the
            // catch below, so no dialog opens.
            if (checkedItem == -1) {
                for (int lIndex = 0; lIndex < serverInfoModels.size(); lIndex++) {
                    if (serverInfoModels.get(lIndex).getId().intValue() == SPreferences.getPrefix_Index(this)) {
                        checkedItem = lIndex;
                        break;
                    }
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(language.get("SelectServerLabel", "Select server"));
            builder.setSingleChoiceItems(serverNameList, checkedItem, (dialog, item) -> {
                dialog.dismiss();
                // Remembers the row so the next open preselects it.
                checkedItem = item;
                setServerDetails(serverInfoModels.get(item));
            });
            builder.show();

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void setServerDetails(ServerInfoModel infoModel) {
        // A null model is ignored, leaving the current server unchanged.
        if (infoModel != null) {
            prefixIndex = infoModel.getId();
            binding.txtServerSelect.setText(infoModel.getName());
        }
    }

    private void setDefaultServer(List<ServerInfoModel> serverInfoList) {
        // index counts only non-null entries. For example, in [null, A, B] with B matching,
        // checkedItem becomes 1. The URL comparison ignores case, and the first match wins.
        int index = -1;
        for (ServerInfoModel serverInfoModel : serverInfoList) {
            if (serverInfoModel != null) {
                index++;
                if ("https://factory-server.example/".equalsIgnoreCase(serverInfoModel.getUrl())) {
                    setServerDetails(serverInfoModel);
                    checkedItem = index;
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both helpers if they were created, then drops the static reference.
        if (getLocationUtils != null)
            getLocationUtils.onDestroy();
        if (checkPermission != null)
            checkPermission.onDestroy();
        loginActivity = null;
    }
}
