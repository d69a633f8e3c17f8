package com.ad.adcoresdk.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serialised objects in the app's files folder.
 */
public class FileTool {
    /**
     * The object graph must be Serializable. Any failure is only logged, so callers can't tell
     * that nothing was stored.
     */
    public static void writeObject(Context context, String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Lg.e(e);
        }
    }

    /**
     * Null when there is no such file or it can't be read.
     */
    public static Object readObject(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), name)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes a full path, unlike the methods above, which resolve a name inside getFilesDir().
     */
    public static void delete(String path) {
        new File(path).delete();
    }
}
