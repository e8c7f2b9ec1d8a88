/*
 * Runs a runtime permission round for an activity or a fragment and reports the outcome to a
 * CPCallback. IsPermissionsGranted collects the callback's permissions not yet held, then either
 * reports success at once or requests them. The host must forward onRequestPermissionsResult and
 * onActivityResult here, because the results arrive there. A refusal opens a non-cancelable
 * dialog: the positive button repeats the request or opens the app's settings page, and the
 * negative one calls onStopApp. The message is kept between rounds, and onDestroy drops the dialog
 * and the activity, after which results are ignored.
 */
package com.torneren.permissionutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torneren.permissionutil.model.PermissionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the callback's runtime permissions. All granted → isGranted(). A refusal shows a
 * dialog: retry (or, when Android no longer asks, the app settings) or stop → onStopApp().
 */
public class CheckPermission {

    /**
     * The host passes these codes back; the result handlers ignore any other code.
     */
    static final int PERMISSION_REQUEST_CODE = 7101;
    static final int SETTINGS_REQUEST_CODE = 7102;

    private Activity activity;
    private final Fragment fragment;
    private final CPCallback callback;
    private String message = null;
    private AlertDialog dialog = null;

    public CheckPermission(Activity activity, Fragment fragment, CPCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    public void IsPermissionsGranted() {
        IsPermissionsGranted(null);
    }

    /**
     * @param message shown when a permission is refused; empty → a text naming the permissions.
     */
    public void IsPermissionsGranted(String message) {
        // Stored so Retry and the return from settings reuse the same text.
        this.message = message;
        List<String> missing = getMissingPermissions();
        if (missing.isEmpty()) {
            callback.isGranted();
            return;
        }
        String[] permissions = missing.toArray(new String[0]);
        // With a fragment, the result is delivered to the fragment's onRequestPermissionsResult,
        // which must forward it here.
        if (fragment != null) {
            fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null activity means onDestroy has run, so a late result is dropped.
        if (requestCode != PERMISSION_REQUEST_CODE || activity == null) {
            return;
        }
        List<String> refused = new ArrayList<>();
        boolean askAgain = true;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
                // askAgain stays true only while Android would still ask for every refused
                // permission. For example, one refusal with a rationale of true and another with
                // false gives false, and the dialog offers Settings.
                askAgain &= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        // An empty result means the request was interrupted: treat it as refused.
        if (permissions.length == 0 || grantResults.length == 0) {
            // The placeholder has no PermissionModel, so with no message the dialog names no
            // permission; askAgain stays true, so Retry is offered.
            refused.add("");
        }
        if (refused.isEmpty()) {
            callback.isGranted();
        } else {
            showRefusedDialog(refused, askAgain);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the app settings: check again.
        if (requestCode == SETTINGS_REQUEST_CODE && activity != null) {
            // If the user granted everything in settings, isGranted follows; otherwise a new
            // request is made.
            IsPermissionsGranted(message);
        }
    }

    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // With activity null, both result handlers return at once.
        activity = null;
    }

    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getPermissionModelList().keySet()) {
            // Order follows the map's key order; an empty map leaves nothing missing, so isGranted
            // is called at once.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void showRefusedDialog(List<String> refused, boolean askAgain) {
        String text = message;
        // TextUtils.isEmpty treats null and "" alike, so the no-argument overload also gets the
        // generated text.
        if (TextUtils.isEmpty(text)) {
            Map<String, PermissionModel> models = callback.getPermissionModelList();
            List<String> labels = new ArrayList<>();
            for (String permission : refused) {
                PermissionModel model = models.get(permission);
                // Refused permissions without a model or a label are left out of the list.
                if (model != null && !TextUtils.isEmpty(model.getLabel())) {
                    labels.add(model.getLabel());
                }
            }
            text = "The app cannot work without these permissions: " + TextUtils.join(", ", labels);
        }
        // Not cancelable, so the user must pick a button; back does not dismiss it.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(askAgain ? "Retry" : "Settings", (d, which) -> {
                    if (askAgain) {
                        // A new round through the same method, so a second refusal builds a new
                        // dialog.
                        IsPermissionsGranted(message);
                    } else {
                        // Started from the activity even when a fragment asked, so the result
                        // reaches the activity's onActivityResult.
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), SETTINGS_REQUEST_CODE);
                    }
                })
                .setNegativeButton("Exit", (d, which) -> callback.onStopApp())
                .create();
        dialog.show();
    }
}
