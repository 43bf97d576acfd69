/*
 * Gathers file system helpers: a depth-first recursive delete, a read of a file's first line,
 * single-file delete and existence checks that ignore null or empty paths, and a permission
 * setter. None of them report failure to the caller: deletes ignore the result of File.delete, and
 * the read returns a default value instead of throwing.
 */
package com.pelvania.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

    public static void deleteRecursively(String fileOrDirectory) {
        File file = new File(fileOrDirectory);

        // A missing path is a no-op.
        if (file.exists() == false) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else {
            String[] contents = file.list();
            // list() returns null when the directory can't be read, and then the directory is left
            // in place.
            if (contents == null) {
                return;
            }
            for (String content : contents) {
                if (content == null) {
                    continue;
                }
                String filePath = null;
                // Avoids a doubled separator: "/a/" plus "b" and "/a" plus "b" both become "/a/b".
                if (fileOrDirectory.endsWith(File.separator) == true) {
                    filePath = fileOrDirectory + content;
                } else {
                    filePath = fileOrDirectory + File.separator + content;
                }
                File fileOrDir = new File(filePath);
                if (fileOrDir.isFile()) {
                    fileOrDir.delete();
                }
                // Subdirectories are emptied before the parent delete below, since File.delete
                // removes only empty directories.
                if (fileOrDir.isDirectory()) {
                    deleteRecursively(filePath);
                }
            }
            file.delete();
        }
    }

    public static String readFirstLine(String filePath) {
        // Returns "" when the file can't be opened or read, but null when the file is empty,
        // because readLine returns null at end of stream.
        String ret = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line = reader.readLine();
            reader.close();
            ret = line;
        } catch (Exception e) {
            // any failure yields an empty string
        } finally {
            // Also closes the reader when readLine threw before the close in the try block.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Directories are never removed here, only regular files.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static void setFilePermissions(String file, int mode) {
        // Calls android.os.FileUtils.setPermissions through reflection with -1 for its two
        // trailing arguments.
        ReflectionUtils.invoke("android.os.FileUtils", "setPermissions", file, mode, -1, -1);
    }

}
