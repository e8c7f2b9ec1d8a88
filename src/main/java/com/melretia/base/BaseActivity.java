/*
 * Shared base for the app's screens. In onCreate it tints the status bar and creates the progress
 * helper, and it offers progress show and dismiss calls that work from any thread, toolbar styling
 * with the logo, and a background auto-login. doAutoLogin builds the request on an io thread
 * through getLoginResponse, then passes the reply to setLoginResponse on the main thread, which
 * stores the session in SPreferences and notifies the LoginCallback. showProgress and
 * dismissProgress do nothing until onCreate has created the helper.
 */
package com.melretia.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bugfender.sdk.MyBugfender;
import com.melretia.common.AppInfoUtils;
import com.melretia.factory.R;
import com.melretia.factory.login.model.LoginResponseModel;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.factory.utils.ProgressHelper;
import com.melretia.factory.utils.callback.LoginCallback;
import com.melretia.network.FactoryApiCallbackImpl;
import com.google.gson.Gson;
import com.torneren.location.GetLocationUtils;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Created in onCreate and null before that, which is why both progress methods check it.
     */
    private ProgressHelper progressHelper = null;

    /**
     * Makes the toolbar the support action bar with the logo and no title, then lowers the
     * overflow icon and, on API 35 and above, pads for the status bar. The height becomes
     * wrap_content so the extra top padding enlarges the toolbar instead of squeezing its content.
     * The padding is added again on each call, so call this once per toolbar.
     */
    protected void setLogoInActionBar(Toolbar toolbar) {
        toolbar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.drawable.ic_inner_logo);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            // The layout's own title and subtitle views show the screen's name, not the activity label.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            adjustOverflowIcon(toolbar);
            setupToolbarWithStatusBar(toolbar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the primary colour with light status bar icons. On API 35 and above,
        // setupToolbarWithStatusBar later replaces this colour with transparent.
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary), false);
        progressHelper = new ProgressHelper(this);
    }

    /**
     * Both progress methods post to the UI thread, so they can be called from background threads
     * such as the login observer.
     */
    public void showProgress(String message) {
        runOnUiThread(() -> {
            if (progressHelper != null) {
                progressHelper.showProgress(message);
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(() -> {
            if (progressHelper != null) {
                progressHelper.dismissProgress();
            }
        });
    }

    public void doAutoLogin(LoginCallback callback) {
        // Clears any progress dialog that is already showing before a new request starts.
        dismissProgress();
        Language language = Language.getInstance();
        // When offline, no request is made and only the callback's onNoInternetAccess runs; a null
        // callback is skipped.
        if (Utils.isNetworkAvailable(this)) {
            // The request runs on an io thread and the result arrives on the main thread. In
            // RxJava 2 a null from getLoginResponse is signalled as an error, so a failed request
            // ends in onError, which only logs and never calls the callback.
            Single.fromCallable(this::getLoginResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(TAG, "onSubscribe: ");
                            // onSubscribe runs on the thread that called doAutoLogin, but
                            // showProgress posts to the UI thread anyway.
                            showProgress(language.get("RequestForLogin", "Request for Login."));
                        }
                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            dismissProgress();
                            setLoginResponse(httpModel, callback);
                        }
                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            Log.e(TAG, "onError: " + e.getMessage());
                        }
                    });
        } else {
            if (callback != null) callback.onNoInternetAccess();
        }
    }

    /**
     * Runs on the io thread. It sends the stored user name and password with gwRegFlag false,
     * limit 1 and an AppInfo JSON from AppInfoUtils that carries the location text. Any exception
     * is logged and null is returned.
     */
    private synchronized HttpModel getLoginResponse() {
        try {
            String base_url = Config.getBaseURL(this, SPreferences.getPrefix_Index(this));
            FactoryApiCallbackImpl apiCallback = new FactoryApiCallbackImpl(base_url, this);
            Map<String, String> params = new HashMap<>();
            params.put("bdId", SPreferences.getUserName(this));
            params.put("password", SPreferences.getPassword(this));
            params.put("gwMAC", Utils.getWIFIMacAddress(BaseActivity.this));
            params.put("gwRegFlag", "false");
            params.put("limit", "1");
            params.put("AppInfo", AppInfoUtils.getJsonString(BaseActivity.this, GetLocationUtils.getLatitudeText(this), GetLocationUtils.getLongitudeText(this)));
            return apiCallback.callLogin(base_url, params);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Runs on the main thread with the login reply. An empty body shows an error dialog whose OK
     * button logs out, and a success flag of false returns quietly. True stores the session, then
     * calls onLoginSuccess. Exceptions, including a Gson parse failure, are logged and swallowed.
     */
    private synchronized void setLoginResponse(HttpModel httpModel, LoginCallback callback) {
        Language language = Language.getInstance();
        try {
            if (TextUtils.isEmpty(httpModel.getResponse())) {
                FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1, (dialog, which) -> {
                    dialog.dismiss();
                    FactoryUtils.logout(this, false);
                }, language.get("OK", "Ok"));
                return;
            }
            Gson gson = new Gson();
            LoginResponseModel loginResponse = gson.fromJson(httpModel.getResponse(), LoginResponseModel.class);
            if (Boolean.FALSE.equals(loginResponse.isSuccess())) return;
            if (loginResponse.isSuccess()) {
                // The session preferences are written before the callback, so its handler reads
                // the new user id and token.
                SPreferences.setIsStop(this, false);
                SPreferences.setUserId(this, loginResponse.getUserId());
                SPreferences.setLastLogin(this);
                SPreferences.setBdToken(this, loginResponse.getBdToken());
                SPreferences.setIsLogout(this, false);
                SPreferences.setIsSessionExpired(this, false);
                Log.i(TAG, "Auto Login Success! ");
                callback.onLoginSuccess();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Only runs on API 35 and above. It makes the status bar transparent, adds the status bar
     * height to the toolbar's top padding and keeps the status bar icons light.
     */
    private void setupToolbarWithStatusBar(Toolbar toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);

            // Push the toolbar content below the status bar, since the window draws edge-to-edge
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the platform dimension is not found, 0 is added and the padding stays unchanged.
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            toolbar.setPadding(
                    toolbar.getPaddingLeft(),
                    toolbar.getPaddingTop() + statusBarHeight,
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom()
            );

            WindowInsetsController windowInsetsController = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowInsetsController = window.getInsetsController();
            }
            if (windowInsetsController != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Clear the light-status-bar flag so status bar icons stay light
                windowInsetsController.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        }
    }

    /**
     * isLightStatusBar picks dark icons (true) or light icons (false) for the given background
     * colour.
     */
    private void setStatusBarColor(AppCompatActivity activity, int color, boolean isLightStatusBar) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        if (isLightStatusBar) {
            windowInsetsController.setAppearanceLightStatusBars(true);
        } else {
            windowInsetsController.setAppearanceLightStatusBars(false);
        }
    }

    private void adjustOverflowIcon(Toolbar toolbar) {
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            // Converts 16 dp to pixels and truncates the result; for example, density 2.625 gives
            // 42 px, used as a top inset that lowers the overflow icon.
            int shiftPixels = (int) (16 * toolbar.getResources().getDisplayMetrics().density);
            InsetDrawable shiftedIcon = new InsetDrawable(overflowIcon, 0, shiftPixels, 0, 0);
            toolbar.setOverflowIcon(shiftedIcon);
        }
    }
}
