// Stand-in for the camera barcode scanner: it asks for the code as typed text in a dialog instead of a camera.
package com.zendeto.androidlelibrary.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

public class BarcodeScannerManager {

    public static final int REQUEST_CODE = 0xC0DE;

    public interface ScanCallback {
        void onSuccess(ScanResult result);

        void onFailure(@NonNull Exception e);

        void onCancelled();
    }

    public static class ScanResult {
        private final String rawValue;

        public ScanResult(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }

    private final Activity activity;
    private AlertDialog dialog = null;

    public BarcodeScannerManager(Activity activity, LifecycleOwner lifecycleOwner) {
        this.activity = activity;
    }

    /** Typed input is the only input here, so this setting has nothing to switch. */
    public BarcodeScannerManager setAllowManualInput(boolean allowManualInput) {
        return this;
    }

    /** No camera, so nothing to zoom. */
    public BarcodeScannerManager setEnableAutoZoom(boolean enableAutoZoom) {
        return this;
    }

    /** Shows a dialog for the code; OK → onSuccess with the text, Cancel/back → onCancelled. */
    public void scan(ScanCallback callback) {
        try {
            EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setSingleLine(true);
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("Scan barcode")
                    .setMessage("Type the code")
                    .setView(input)
                    .setPositiveButton("OK", (d, which) -> callback.onSuccess(new ScanResult(input.getText().toString().trim())))
                    .setNegativeButton("Cancel", (d, which) -> callback.onCancelled())
                    .setOnCancelListener(d -> callback.onCancelled())
                    .create();
            dialog.show();
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    public String getErrorMessage(Exception e) {
        return e == null || e.getMessage() == null ? "Barcode scan failed" : e.getMessage();
    }

    public void onDestroy(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
