/*
 * Tests CheckPermission with a callback that declares only CAMERA. Each callback call appends a
 * token to events, so the tests assert the exact order and number of isGranted and onStopApp
 * calls. The calls follow the order an activity would deliver: IsPermissionsGranted,
 * onRequestPermissionsResult, a dialog button and then onActivityResult. The flows cover an
 * already granted permission, a refusal followed by exit, and a refusal followed by a grant in
 * settings.
 */
package com.torneren.permissionutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.torneren.permissionutil.model.PermissionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionTest {

    private Activity activity;
    /**
     * Holds one token per callback call; an empty string means no callback has fired.
     */
    private final StringBuilder events = new StringBuilder();
    private CheckPermission checkPermission;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        checkPermission = new CheckPermission(activity, null, new CPCallback() {
            @Override
            public Map<String, PermissionModel> getPermissionModelList() {
                return Collections.singletonMap(Manifest.permission.CAMERA, new PermissionModel("Camera", 0));
            }

            @Override
            public void isGranted() {
                events.append("granted;");
            }

            @Override
            public void onStopApp() {
                events.append("stop;");
            }
        });
    }

    @Test
    public void grantedPermissionsPassWithoutRequest() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        checkPermission.IsPermissionsGranted("");
        assertEquals("granted;", events.toString());
        // A permission that is already granted triggers no runtime request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusalThenExitStopsTheApp() {
        refuseCamera();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("stop;", events.toString());
    }

    @Test
    public void grantInSettingsAfterRefusalPasses() {
        refuseCamera();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens an activity for a result under the settings request code.
        assertEquals(CheckPermission.SETTINGS_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result code is RESULT_CANCELED, yet granted is expected, so the check reads the
        // permission state again rather than relying on the result code.
        checkPermission.onActivityResult(CheckPermission.SETTINGS_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("granted;", events.toString());
    }

    private void refuseCamera() {
        checkPermission.IsPermissionsGranted("");
        // Confirms the runtime request used PERMISSION_REQUEST_CODE, then delivers a denial for
        // it.
        assertEquals(CheckPermission.PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        checkPermission.onRequestPermissionsResult(CheckPermission.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial fires no callback by itself; the dialog waits for the user's choice.
        assertEquals("", events.toString());
    }

    private void dialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // Idles the main looper so that any work the click posted runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
