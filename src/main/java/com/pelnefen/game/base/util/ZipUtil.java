/*
 * Extracts each entry of a zip archive under a folder, making folders as needed and writing files
 * one entry at a time.
 */
package com.pelnefen.game.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    /** Unpacks the zip file into the folder; false when it cannot be read or written. */
    public static boolean unzip(String zipPath, String destDir) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entry names are joined to destDir as relative paths.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made first, because a file entry can come before its folder's
                // entry or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The zip stream is positioned at this entry, so its reads end where the entry
                    // ends.
                    FileUtil.copy(zip, out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
