/*
 * Saving serializes the object into the key's file and replaces whatever was there. Loading reads
 * the object back, or returns null when the file is absent.
 */
package com.pelvania.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one Serializable object per key, each in its own file of the app's private storage.
 */
public class ObjectStore {

    public static void saveObject(Context context, String key, Object object) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
        try {
            // The object and everything it references must be Serializable, or writeObject throws
            // NotSerializableException.
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    /**
     * Null when nothing was saved under the key.
     */
    public static Object loadObject(Context context, String key)
            throws IOException, ClassNotFoundException {
        File file = file(context, key);
        if (!file.exists()) {
            // A saved null also reads back as null, so the caller sees the two cases the same way.
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    private static File file(Context context, String key) {
        // The key is used directly as a file name, so it must not contain path separators.
        return new File(context.getDir("objects", Context.MODE_PRIVATE), key);
    }
}
