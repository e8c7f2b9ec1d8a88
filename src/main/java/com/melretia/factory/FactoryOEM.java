/*
 * Application that, at start, initialises the library SDK, registers FirmwareUploadReceiver for
 * the upload action and tracks whether the upload screen exists. It owns one UploadFirmware, whose
 * checkForAvailableRecordsToUpload reads the pending associations and, when there are any, marks
 * an upload as running and launches the upload screen in a fresh task. The lifecycle callbacks
 * then keep isUploadInProgress in step with that screen, set on its creation and cleared on its
 * destruction, however it was opened.
 */
package com.melretia.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.bugfender.sdk.MyBugfender;
import com.melretia.factory.utils.FirmwareUploadReceiver;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.sqlite.SqLiteAssignedDeviceModel;

import java.util.List;

/**
 * The application. It registers FirmwareUploadReceiver and keeps the upload helper that it drives.
 */
public class FactoryOEM extends Application {

    /**
     * Compared with the runtime class name of each activity, and also used to launch the screen,
     * so renaming that class means changing this string.
     */
    private static final String UPLOAD_SCREEN = "com.melretia.factory.FactoryUploadAssociationData";

    /**
     * One instance per process, handed out by getUploadFirmware.
     */
    private final UploadFirmware uploadFirmware = new UploadFirmware();

    @Override
    public void onCreate() {
        super.onCreate();
        // The library's singletons (LanguageUtils) take the application context from here.
        SDKInsigma.init(this);
        // FirmwareUploadReceiver casts its context to this application, so it is registered here.
        IntentFilter uploadFilter = new IntentFilter(Utils.UPLOAD_ACTION);
        // From Android 13 an export flag is required; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering the action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new FirmwareUploadReceiver(), uploadFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new FirmwareUploadReceiver(), uploadFilter);
        }
        // The upload counts as running while the upload screen lives, whoever started it.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Names are matched, not types, so a subclass of the upload screen would not
                // count.
                if (UPLOAD_SCREEN.equals(activity.getClass().getName())) {
                    uploadFirmware.isUploadInProgress = true;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (UPLOAD_SCREEN.equals(activity.getClass().getName())) {
                    uploadFirmware.isUploadInProgress = false;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public UploadFirmware getUploadFirmware() {
        return uploadFirmware;
    }

    /**
     * Uploads the offline associations that still wait for the server, through the upload screen.
     */
    public static class UploadFirmware {
        private static final String TAG = "UploadFirmware";

        /**
         * Volatile so a write made on one thread is seen on others; written here and by the
         * lifecycle callbacks.
         */
        public volatile boolean isUploadInProgress = false;

        public void checkForAvailableRecordsToUpload(Context context) {
            try {
                // AssignedDevice holds the associations stored offline and not uploaded yet.
                List<SqLiteAssignedDeviceModel> pending = new SqLiteAssignedDeviceModel().getAssociationData(context);
                if (pending.isEmpty()) {
                    MyBugfender.Log.d(TAG, "No record found for upload.");
                    return;
                }
                MyBugfender.Log.d(TAG, pending.size() + " records to upload");
                // Raised before startActivity, so it is already set before the screen's onCreate;
                // the catch lowers it again if launching throws.
                isUploadInProgress = true;
                Intent intent = new Intent();
                intent.setClassName(context, UPLOAD_SCREEN);
                // NEW_TASK allows starting from a non-activity context; with CLEAR_TASK the task
                // is emptied first, so the upload screen is its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                isUploadInProgress = false;
                MyBugfender.Log.e(TAG, e);
            }
        }
    }
}
