/*
 * Shows a non-cancelable, untitled progress dialog built from a data-bound layout, with a message
 * that defaults to a localized "Please Wait". showProgress opens the dialog if needed and sets the
 * text 100 ms later on the main thread; dismissProgress closes it only if it is open.
 */
package com.melretia.factory.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.R;
import com.melretia.factory.databinding.CustomProgressBinding;
import com.zendeto.androidlelibrary.localization.Language;

public class ProgressHelper extends Dialog {

    private final static String TAG = "ProgressHelper";

    private final Context context;
    private final Language language;
    private CustomProgressBinding binding;

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ProgressHelper");
    }

    public ProgressHelper(Context context) {
        super(context);
        this.context = context;
        language = Language.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The binding exists only once onCreate has run, which happens on the first show, so
        // setProgressText must not run before that.
        binding = DataBindingUtil.inflate(inflater, R.layout.custom_progress, null, false);

        setContentView(binding.getRoot());

        // Back presses and outside touches cannot close it; only dismissProgress or dismiss can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showProgress(String msg) {
        try {
            if (!isShowing()) show();

            new Handler(Looper.getMainLooper()).postDelayed(() -> setProgressText(msg), 100);

        } catch (Exception e) {
            // Failures from show are logged and swallowed, and no text update is posted in that
            // case.
            MyBugfender.Log.e(TAG, e);
        }
    }

    private void setProgressText(String msg) {
        // Null or empty text uses the localized PleaseWait string, which falls back to the English
        // default.
        if (TextUtils.isEmpty(msg)) {
            binding.progressText.setText(language.get("PleaseWait", "Please Wait"));
        } else {
            binding.progressText.setText(msg);
        }
    }

    public void dismissProgress() {
        if (isShowing()) dismiss();
    }
}
