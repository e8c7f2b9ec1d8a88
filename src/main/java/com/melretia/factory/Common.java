package com.melretia.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;

/**
 * Helpers shared by the factory screens.
 */
public class Common {
    private static final String TAG = "Common";

    /**
     * Credentials of the logged-in user, set before every association upload.
     */
    public static HarborCredentials harborCredentials = null;

    public static Gson getGsonBuilder(boolean isExcludeGsonField) {
        return Utils.getGsonBuilder(isExcludeGsonField);
    }

    /**
     * True when the app is exempt from battery optimisation. Otherwise asks the user for the
     * exemption and returns false.
     */
    public static boolean isDozeWhiteListing(Activity activity) {
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                return true;
            }
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * A dialog with one button; a null button text shows "OK". With finishActivity the dialog
     * cannot be cancelled and its button also finishes the activity.
     */
    public static void showAlertDialog(final Activity activity, final String title, final String message, final String buttonText,
                                       final boolean finishActivity, final DialogInterface.OnClickListener onClickListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(!finishActivity)
                    .setPositiveButton(buttonText == null ? Language.getInstance().get("OK", "OK") : buttonText, (dialog, which) -> {
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(dialog, which);
                        }
                        if (finishActivity && !activity.isFinishing()) {
                            activity.finish();
                        }
                    })
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        });
    }
}
