package com.zendeto.androidlelibrary.config;

import android.content.Context;

import java.io.File;

/**
 * Fixed places of the library.
 */
public final class Constants {

    private Constants() {}

    /**
     * The app's own folder on external storage (no permission needed), or its internal files
     * folder when external storage is not available.
     */
    public static File getBaseFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        return folder != null ? folder : context.getFilesDir();
    }
}
