package com.torneren.permissionutil.model;

/**
 * A permission's name as shown to the user, (the state is always 0 = not asked yet).
 */
public class PermissionModel {

    private final String label;

    public PermissionModel(String label, int state) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
