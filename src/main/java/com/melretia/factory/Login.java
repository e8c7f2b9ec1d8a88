/*
 * Runs the factory app's sign-in screen, or skips it entirely when a server name, user name and
 * password are stored and the logged-out flag is clear; in that case moveToNextPage opens the next
 * screen at once. When sign-in is needed, init fills the form and resolves the server, first from
 * the offline list and then from the fetched list. The permission check then reveals the login
 * button once access is granted. Pressing it validates the server choice, both fields and the
 * network, then starts BackgroundService with a sync intent carrying the credentials and the
 * prefix index. The fields prefixIndex and checkedItem are the shared server-selection state
 * written by setServerDetails, setDefaultServer and the server dialog.
 */
package com.melretia.factory;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.QC.FactoryChooseBottlerQC;
import com.melretia.factory.QC.FactoryCoolerSNOnlineQC;
import com.melretia.factory.databinding.ActivityLoginBinding;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("MissingPermission")
public class Login extends AppCompatActivity implements View.OnClickListener, CPCallback {
    private static final String TAG = Login.class.getName();
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so it is null
     * whenever no Login activity exists.
     */
    public static Login loginActivity = null;
    private ActivityLoginBinding binding = null;
    /**
     * Stored credentials read at creation and again in init; moveToNextPage builds the shared
     * credentials from these fields, not from the form contents.
     */
    private String savedUserName = "";
    private String savedPassword = "";

    private GetLocationUtils getLocationUtils = null;
    private Language language = null;
    private CheckPermission checkPermission = null;

    /**
     * Id of the chosen server; 0 means nothing is chosen yet, and the login button refuses to go
     * on while it is 0 or less.
     */
    private int prefixIndex = 0;
    /**
     * Row to preselect in the server dialog; -1 means not yet known, which makes changeServer
     * search for the row matching the stored prefix index.
     */
    private int checkedItem = -1;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = Language.getInstance();
        binding = DataBindingUtil.setContentView(Login.this, R.layout.activity_login);
        // Assigned before checkLoginCall, which may call moveToNextPage and finish this activity
        // straight away.
        loginActivity = Login.this;
        // Read before checkLoginCall because the skip path in moveToNextPage needs them already
        // filled in.
        savedUserName = SPreferences.getUserName(Login.this);
        savedPassword = SPreferences.getPassword(Login.this);
        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.txtToolbarTitle.setText(getString(R.string.app_name));

        if (checkLoginCall()) {
            // Continue only when a login is required; otherwise the next page has already been opened.
            init();
            setListener();
            Common.isDozeWhiteListing(Login.this);
            // This activity is the callback, so isGranted shows the login button and onStopApp
            // closes the screen.
            checkPermission = new CheckPermission(Login.this, null, Login.this);
            checkPermission.IsPermissionsGranted();
        }
    }

    // Listener
    private void setListener() {
        // A long press on the version label shows the bundled release history; returning true
        // consumes the press.
        binding.txtAppVersion.setOnLongClickListener(v -> {
            showVersionHistory(R.raw.release_history_qc2_zxing);
            return true;
        });
        binding.txtBackupDB.setOnClickListener(v -> {
            Utils.copyDBToLocal(Login.this);
        });
        // Event when user clicks on login button
        loginPress();
    }

    private void loginPress() {

        // A long press on the logo flips the stored show-version-in-title flag and reports the new
        // value. Returning false leaves the press unconsumed.
        binding.btnImgLogo.setOnLongClickListener(v -> {
            boolean isVersionShowInTitle = SPreferences.isVersionShowInTitle(getApplicationContext());
            SPreferences.setIsVersionShowInTitle(getApplicationContext(), !isVersionShowInTitle);
            Toast.makeText(getApplicationContext(), SPreferences.isVersionShowInTitle(getApplicationContext()) ? "Title Enabled" : "Title Disabled", Toast.LENGTH_SHORT).show();
            return false;
        });

        binding.loginBtn.setOnClickListener(view -> {
            try {
                FactoryUtils.hideKeyboard(getApplicationContext(), binding.loginBtn);

                // Login goes on only when Common.isDozeWhiteListing returns true; otherwise the
                // press is dropped here with no message.
                if (!Common.isDozeWhiteListing(Login.this)) return;

                String userName = binding.edtUserName.getText().toString();
                String password = binding.edtPassword.getText().toString();
                // The remember-me choice is saved on every press, even when the checks below then
                // stop the login.
                SPreferences.setRememberMe(Login.this, binding.chkRememberMe.isChecked());

                // The server check comes before the field checks, so with no server chosen the
                // user sees only the select-server alert.
                if (prefixIndex <= 0) {
                    Common.showAlertDialog(Login.this,
                            language.get("SelectServer", "Please select server first."), null, false);
                    return;
                }

                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    Common.showAlertDialog(Login.this, language.get("CorrectUserNamePassword",
                            "Username and password does not exist"), null, false);
                } else if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    Common.showAlertDialog(Login.this, language.get("CheckInternet",
                            "Please check your internet connection and try again."), null, false);
                } else {
                    //Starting Background service
                    Intent intent = new Intent("android.intent.action.SYNC", null, getApplicationContext(), BackgroundService.class);
                    // Boolean extras switch individual sync steps in BackgroundService; login,
                    // localization, release data, unassigned devices and offline association
                    // upload are on, and whitelist, info, smart device type and remote command are
                    // off.
                    intent.putExtra("extra_ShowProgressDialog_Enable", true);
                    intent.putExtra("extra_ReleaseData_Enable", true);
                    intent.putExtra("extra_Login_Enable", true);
                    intent.putExtra("extra_Localization_Enable", true);
                    intent.putExtra("extra_UserName", userName);
                    intent.putExtra("extra_Password", password);
                    intent.putExtra("extra_Prefix_Index", prefixIndex);
                    intent.putExtra("extra_WhiteList_Enable", false);
                    intent.putExtra("extra_UnassignedDevices_Enable", true);
                    intent.putExtra("extra_UploadOfflineAssociationData_Enable", true);
                    intent.putExtra("extra_InfoBD_Enable", false);
                    intent.putExtra("extra_SmartDeviceType_Enable", false);
                    intent.putExtra("extra_RemoteCommand_Enable", false);

                    // No navigation happens in this handler; the result of the sync is not awaited
                    // here.
                    getApplicationContext().startService(intent);
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed, so the screen stays as it was.
                e.printStackTrace();
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------------------//
    // initialisation
    //--------------------------------------------------------------------------------------------------------------------//
    private void init() {
        savedUserName = SPreferences.getUserName(Login.this);
        savedPassword = SPreferences.getPassword(Login.this);

        //Set server select listener
        binding.txtServerSelect.setOnClickListener(this);

        // Set before getServerInfo; setDefaultServer compares server URLs against this same
        // string.
        ServerConfig.setBaseUrl("https://oemfactory.example/");
        // getOfflineList runs synchronously inside getServerInfo, so prefixIndex is already set
        // from a stored match before updateText decides whether to show the placeholder.
        getServerInfo();
        updateText();

        //Set change language listener
        binding.changeLanguageLayout.setOnClickListener(this);
        binding.txtCurrentLanguage.setText(language.getCurrentLanguageName() + "");

        try {
            binding.txtAppVersion.setText("v " + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }

        // Remember-me defaults to false; the saved fields are put in the form only when it is on
        // and the value is non-empty.
        binding.chkRememberMe.setChecked(SPreferences.isRememberMe(Login.this, false));
        if (SPreferences.isRememberMe(Login.this, false)) {
            if (!TextUtils.isEmpty(savedUserName))
                binding.edtUserName.setText(savedUserName);
            if (!TextUtils.isEmpty(savedPassword))
                binding.edtPassword.setText(savedPassword);
        }

        // Status bar colouring needs API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, null));
        }

        // Shows the Wi-Fi MAC address and the Android id beneath the form.
        String machAddr = Utils.getWIFIMacAddress(getApplicationContext());
        binding.txtGatewayHubMacAddress.setVisibility(View.VISIBLE);
        binding.txtGatewayHubMacAddress.setText(language.get("HubMAC", "Hub MAC")
                + " : " + machAddr
                + "\n" + "Android Id : " + AppInfoUtils.getAndroidId(getApplicationContext()));
    }

    //--------------------------------------------------------------------------------------------------------------------//
    // Check Permission
    //--------------------------------------------------------------------------------------------------------------------//

    @Override
    public Map<String, PermissionModel> getPermissionModelList() {
        // Permissions that CheckPermission asks for; the two entries with empty labels pair with
        // the labelled storage and location entries.
        Map<String, PermissionModel> permissionModelListLow = new HashMap<>();
        permissionModelListLow.put(Manifest.permission.CAMERA, new PermissionModel("Camera", 0));
        permissionModelListLow.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionModel("Storage", 0));
        permissionModelListLow.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionModel("", 0));
        permissionModelListLow.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionModel("Location", 0));
        permissionModelListLow.put(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionModel("", 0));
        return permissionModelListLow;
    }

    @Override
    public void isGranted() {
        // The location helper exists only after permissions are granted, which is why onResume,
        // onActivityResult, onRequestPermissionsResult and onDestroy all check it for null.
        getLocationUtils = new GetLocationUtils(Login.this, null, true, false, true);
        getLocationUtils.onCreate();
        // The login button becomes visible only here, so nobody can log in before the permissions
        // are granted.
        binding.loginBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopApp() {
        finish();
    }

    //--------------------------------------------------------------------------------------------------------------------//
    // Get Server Info
    //--------------------------------------------------------------------------------------------------------------------//
    private void getServerInfo() {
        // The offline list is read first so a stored server shows at once. In the fetch callback,
        // setDefaultServer runs after the stored-prefix match and wins whenever a default-URL
        // server exists. For example, a stored prefix 3 with the default server at id 1 ends with
        // prefixIndex 1.
        getOfflineList();

        ServerConfig.fetchServerList(this, serverInfoModelList -> {
            if (serverInfoModelList != null) {
                for (ServerInfoModel serverInfoModel : serverInfoModelList) {
                    if (serverInfoModel != null && serverInfoModel.getId() == SPreferences.getPrefix_Index(getApplicationContext())) {
                        setServerDetails(serverInfoModel);
                        break;
                    }
                }

                setDefaultServer(serverInfoModelList);
            }
        });
    }

    private void getOfflineList() {
        // Init ServerInfoModel
        List<ServerInfoModel> serverInfoModelList = ServerConfig.getOfflineList(Login.this);
        if (serverInfoModelList != null) {
            for (ServerInfoModel serverInfoModel : serverInfoModelList) {
                if (serverInfoModel != null && serverInfoModel.getId() == SPreferences.getPrefix_Index(getApplicationContext())) {
                    setServerDetails(serverInfoModel);
                    break;
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------//
    // Update Text based on language
    //--------------------------------------------------------------------------------------------------------------------//
    private void updateText() {
        // The placeholder is written only when no server is chosen, so a language change keeps the
        // chosen server's name.
        if (prefixIndex == 0) {
            binding.txtServerSelect.setText(language.get("SelectServer", "Please select server first."));
        }
        binding.edtUserName.setHint(language.get("UserNameHint", "Username"));
        binding.edtPassword.setHint(language.get("PasswordHint", "Password"));
        binding.loginBtn.setText(language.get("Login", "Login"));
        binding.chkRememberMe.setText(language.get("FactoryRememberMe", "Remember me"));

        try {
            // Replaces the plain "v" label set in init with the localized "Version : x" text.
            binding.txtAppVersion.setText(language.get("Version", "Version") + " : " + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MyBugfender.Log.e(TAG, "Version name not found", e);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Location updates resume only once permissions have been granted and the helper has been
        // created.
        if (getLocationUtils != null)
            getLocationUtils.LocationUpdateRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both helpers because each may have started its own request.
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

    /**
     * Reads a raw text resource into the dialog; if reading fails, the message is null and the
     * dialog shows only the button.
     */
    private void showVersionHistory(int rawResInt) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        String releaseNote = null;
        try {
            InputStream is = getResources().openRawResource(rawResInt);
            releaseNote = Utils.readStringFromStream(is);
            is.close();
        } catch (IOException e) {
            MyBugfender.Log.e(TAG, e);
        }
        alert.setMessage(releaseNote)
                .setCancelable(true)
                .setPositiveButton(language.get("OK", "Ok"), (d, which) -> {
                    if (d != null) {
                        try {
                            d.dismiss();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                })
                .show();
    }

    /**
     * Check login call on after prefix selection.
     *
     * @return is require login call.
     */
    private boolean checkLoginCall() {
        // check which is Null and calls according to that.
        if (TextUtils.isEmpty(SPreferences.getServerName(Login.this))) {
            // No stored server name means first use. All session state is reset here, and the
            // method falls through to return true.
            SPreferences.setIsLogout(Login.this, true); // first time call login.
            SPreferences.setIsSessionExpired(Login.this, true);
            SPreferences.setPrefix_Index(Login.this, 0);
            SPreferences.setUserName(Login.this, "");
            SPreferences.setPassword(Login.this, "");
        } else {
            // Any missing credential, a set logout flag or a finishing activity means the form
            // must be shown.
            if (TextUtils.isEmpty(SPreferences.getUserName(Login.this))
                    || TextUtils.isEmpty(SPreferences.getPassword(Login.this))
                    || SPreferences.getIsLogout(Login.this)
                    || isFinishing()) {
                return true;
            } else {
                // Everything is present, so the screen navigates away and returns false, and
                // onCreate skips all setup.
                moveToNextPage();
                return false;
            }
        }
        return true;
    }

    public synchronized void moveToNextPage() {
        // Clears the logout flag so the next checkLoginCall skips the form again.
        SPreferences.setIsLogout(Login.this, false);
        Common.harborCredentials = new HarborCredentials(savedUserName, savedPassword, SPreferences.getPrefix_Index(Login.this));
        Log.e(TAG, "moveToNextPage: " + SPreferences.getSelectedFactoryClientName(Login.this, ""));
        // With a factory client name stored, the user goes straight to the cooler screen;
        // otherwise the bottler chooser opens, flagged as coming from login.
        if (!TextUtils.isEmpty(SPreferences.getSelectedFactoryClientName(Login.this, ""))) {
            Intent intent = new Intent(Login.this, FactoryCoolerSNOnlineQC.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Login.this, FactoryChooseBottlerQC.class);
            intent.putExtra("is_from_login", true);
            startActivity(intent);
        }

        // Finishing keeps the back button from returning to the login screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the language row and the server selector, telling them apart by
        // view id.
        if (v.getId() == R.id.changeLanguageLayout) {
            changeLanguage();
        } else if (v.getId() == R.id.txtServerSelect) {
            changeServer();
        }
    }

    //change language
    private void changeLanguage() {
        try {

            // Empty names are skipped in the search; the first name equal to the current language
            // is preselected.
            final String[] languageNameList = language.getLanguageNameList();
            // Empty names are skipped. No row is preselected when nothing matches.
            int checkedLanguage = -1;
            for (int i = 0; i < languageNameList.length; i++) {
                if (!TextUtils.isEmpty(languageNameList[i])) {
                    if (languageNameList[i].equals(language.getCurrentLanguageName())) {
                        checkedLanguage = i;
                        break;
                    }
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
            builder.setTitle("Change Language!");
            builder.setSingleChoiceItems(
                    languageNameList, checkedLanguage, (dialog, which) -> {
                        dialog.dismiss();
                        // Saves the choice, updates the label, then relabels the form through
                        // updateText.
                        language.setCurrentLanguageName(getApplicationContext(), languageNameList[which]);
                        binding.txtCurrentLanguage.setText(languageNameList[which] + "");
                        updateText();

                    });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method change Server
     */
    private void changeServer() {
        try {

            // The same offline list feeds the dialog, and the picked row index is used directly to
            // index it.
            final List<ServerInfoModel> offlineServerInfoModelList = ServerConfig.getOfflineList(Login.this);

            final String[] languageNameList = ServerConfig.getServerNameList(offlineServerInfoModelList);

            // The search runs only while checkedItem is -1; after a pick or a default match, that
            // row is kept.
            if (checkedItem == -1) {
                // preselect the server matching the stored prefix index
                for (int i = 0; i < offlineServerInfoModelList.size(); i++) {
                    if ((offlineServerInfoModelList.get(i).getId()) == SPreferences.getPrefix_Index(Login.this)) {
                        checkedItem = i;
                        break;
                    }
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
            builder.setTitle(language.get("SelectServerLabel", "Select server"));
            builder.setSingleChoiceItems(
                    languageNameList, checkedItem, (dialog, which) -> {
                        dialog.dismiss();
                        checkedItem = which;

                        // A pick sets prefixIndex, which lets the login button get past its server
                        // check.
                        setServerDetails(offlineServerInfoModelList.get(which));
                    });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored, leaving the current selection unchanged.
     */
    private void setServerDetails(ServerInfoModel serverDetailModel) {
        if (serverDetailModel != null) {
            prefixIndex = serverDetailModel.getId();
            binding.txtServerSelect.setText(serverDetailModel.getName());
        }
    }

    /**
     * Selects the server whose url matches the default base url.
     *
     * @param serverInfoModelList
     */
    private void setDefaultServer(List<ServerInfoModel> serverInfoModelList) {
        // The index counts only non-null entries: for [null, A, B] with B matching, i becomes 0 at
        // A and 1 at B, so checkedItem is 1.
        int i = -1;
        for (ServerInfoModel serverInfoModel : serverInfoModelList) {
            if (serverInfoModel == null)
                continue;

            i += 1;

            // The URL match ignores case, and the first matching entry wins.
            if ("https://oemfactory.example/".equalsIgnoreCase(serverInfoModel.getUrl())) {
                setServerDetails(serverInfoModel);
                checkedItem = i;
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getLocationUtils != null)
            getLocationUtils.onDestroy();
        if (checkPermission != null)
            checkPermission.onDestroy();
        // Clears the static handle so it never points at a destroyed activity.
        loginActivity = null;
    }
}
