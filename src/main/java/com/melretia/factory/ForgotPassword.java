/*
 * Screen that reads one text field and, on submit, checks in turn that it is non-empty, that a
 * server index above zero came with the intent and that a network is available, showing a dialog
 * for the first check that fails. When all pass, the reset request is sent on an io thread and its
 * HttpModel comes back on the main thread to parseResponse, which turns it into a PasswordModel
 * and chooses one of three dialogs. Only a successful reset or a missing server closes the screen.
 */
package com.melretia.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.melretia.base.BaseActivity;
import com.melretia.factory.databinding.ActivityForgotPasswordBinding;
import com.melretia.factory.utils.FactoryUtils;
import com.melretia.model.PasswordModel;
import com.melretia.network.ApiConstant;
import com.melretia.network.FactoryApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server chosen on the login screen (extra_Server_Index) to reset the password of a user,
 * given by username or email address. Back and a successful reset return to the login screen.
 */
public class ForgotPassword extends BaseActivity {
    private static final String TAG = "ForgotPassword";

    private ActivityForgotPasswordBinding binding;
    private Language language = null;
    /**
     * 0 means no server; it is set once from the intent and used both for the base URL and for the
     * check in submit.
     */
    private int prefixIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        language = Language.getInstance();
        // A missing extra also yields 0, which submit treats as no server chosen.
        prefixIndex = getIntent().getIntExtra("extra_Server_Index", 0);

        setLogoInActionBar(binding.toolBarLayout.toolbar);
        binding.toolBarLayout.title.setText(getString(R.string.application_name));
        binding.toolBarLayout.subTitle.setText(FactoryUtils.getTitle(this, "Forgot Password"));
        binding.txtInputUserName.setHint(language.get("EnterUserNameOREmail", "Please enter either username or email."));
        binding.submitBtn.setText(language.get("SUBMIT", "Submit"));
        binding.submitBtn.setOnClickListener(view -> submit());
    }

    private void submit() {
        FactoryUtils.hideKeyboard(getApplicationContext(), binding.submitBtn);
        // requireNonNull throws if the field's Editable is null; the trim makes input of only
        // spaces count as empty.
        String userNameOrEmail = Objects.requireNonNull(binding.edtUserName.getText()).toString().trim();
        if (TextUtils.isEmpty(userNameOrEmail)) {
            FactoryUtils.errorDialog(this, language.get("EnterUserNameOREmail", "Please enter either username or email."), -1,
                    (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        } else if (prefixIndex <= 0) {
            // Login passes 0 while no server is chosen.
            FactoryUtils.errorDialog(this, language.get("SelectServer", "Please select server first."), -1,
                    (dialogInterface, i) -> finish(), language.get("OK", "Ok"));
        } else if (!Utils.isNetworkAvailable(getApplicationContext())) {
            // Checked after the input checks; a missing network leaves the screen open so the user
            // can retry.
            FactoryUtils.errorDialog(this, language.get("CheckInternet", "Please check your internet connection and try again."), -1,
                    (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        } else {
            // Holds a single entry, keyed EMAIL or USERNAME.
            Map<String, String> params = new HashMap<>();
            // The server is asked by email address when the text is one, else by username.
            params.put(Patterns.EMAIL_ADDRESS.matcher(userNameOrEmail).matches() ? ApiConstant.RQ.ForgotPassword.EMAIL
                    : ApiConstant.RQ.ForgotPassword.USERNAME, userNameOrEmail);
            // The base URL is looked up twice from the same index, once for the client and once
            // for the call, and both lookups run on the io thread inside fromCallable.
            Single.fromCallable(() -> new FactoryApiCallbackImpl(Config.getBaseURL(this, prefixIndex), this)
                            .callForgotPassword(Config.getBaseURL(this, prefixIndex), params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<HttpModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs on the main thread before the request starts, because subscribe
                            // is called there.
                            showProgress("");
                        }

                        @Override
                        public void onSuccess(HttpModel httpModel) {
                            dismissProgress();
                            parseResponse(httpModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only exceptions thrown during the request reach here; HTTP error
                            // statuses arrive in onSuccess and are sorted out by parseResponse.
                            MyBugfender.Log.e(TAG, e);
                            dismissProgress();
                            FactoryUtils.errorDialog(ForgotPassword.this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1,
                                    (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
                        }
                    });
        }
    }

    /**
     * The reply is a PasswordModel: success, and in info the server's text for the user.
     */
    private void parseResponse(HttpModel httpModel) {
        // Stays null for a non-200 status, an empty body or JSON that Gson cannot parse, and all
        // three show the same connectivity message.
        PasswordModel passwordModel = null;
        try {
            if (httpModel.getStatusCode() == 200 && !TextUtils.isEmpty(httpModel.getResponse()))
                passwordModel = new Gson().fromJson(httpModel.getResponse(), PasswordModel.class);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        if (passwordModel == null) {
            FactoryUtils.errorDialog(this, language.get("ServerConnectivityIssue", "Cannot connect to server, please try again."), -1,
                    (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        } else if (Boolean.TRUE.equals(passwordModel.getSuccess())) {
            // Boolean.TRUE.equals treats a null success as failure; on success the server's info
            // text is shown and OK finishes this screen.
            FactoryUtils.successDialog(this, passwordModel.getInfo(), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                finish();
            });
        } else {
            // An empty or missing info falls back to the local correct-username text; otherwise
            // the server's own message is shown.
            FactoryUtils.errorDialog(this, TextUtils.isEmpty(passwordModel.getInfo())
                            ? language.get("FactoryEnterTheCorrectZUsernameOrEmailAddress", "Enter the correct username or email address") : passwordModel.getInfo(),
                    -1, (dialogInterface, i) -> dialogInterface.dismiss(), language.get("OK", "Ok"));
        }
    }
}
