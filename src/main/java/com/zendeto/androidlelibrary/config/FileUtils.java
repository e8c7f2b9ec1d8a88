package com.zendeto.androidlelibrary.config;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File helpers of the library.
 */
public final class FileUtils {

    private FileUtils() {}

    /**
     * Deletes a file, or a folder with its content. With a filter, only the folder entries it
     * accepts are deleted and the folder itself stays. A missing file is not an error.
     */
    public static boolean deleteFile(File file, FilenameFilter filter) {
        if (file == null || !file.exists())
            return true;
        if (file.isDirectory()) {
            File[] children = filter == null ? file.listFiles() : file.listFiles(filter);
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, null);
                }
            }
            if (filter != null)
                return true;
        }
        return file.delete();
    }
}
