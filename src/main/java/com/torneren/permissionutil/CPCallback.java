package com.torneren.permissionutil;

import com.torneren.permissionutil.model.PermissionModel;

import java.util.Map;

/**
 * What CheckPermission asks for and what it reports back.
 */
public interface CPCallback {

    /**
     * The permissions to request, each with the name shown to the user.
     */
    Map<String, PermissionModel> getPermissionModelList();

    /**
     * Every permission is granted.
     */
    void isGranted();

    /**
     * The user refused a permission; the screen cannot go on.
     */
    void onStopApp();
}
