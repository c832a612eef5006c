// Stand-in for the unavailable com.mdroid base library: small key-value store. Each value is
// Java-serialized to its own file under the app's files dir, so it keeps its type across restarts.
package com.mdroid.lib.core.utils;

import android.util.Log;

import com.mdroid.lib.core.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class DBUtils {
    private static final Object LOCK = new Object();

    private DBUtils() {
    }

    private static File file(String key) {
        File dir = new File(BaseApp.getContext().getFilesDir(), "lib_db");
        dir.mkdirs();
        return new File(dir, key);
    }

    /** The stored value, or null when there is none. */
    public static <T> T read(String key) {
        return read(key, (T) null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(String key, T defaultValue) {
        synchronized (LOCK) {
            File file = file(key);
            if (!file.exists()) return defaultValue;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                Log.w("DBUtils", "read " + key, e);
                return defaultValue;
            }
        }
    }

    /** Stores a Serializable value; null deletes the key. */
    public static void write(String key, Object value) {
        if (value == null) {
            delete(key);
            return;
        }
        synchronized (LOCK) {
            File file = file(key);
            File tmp = new File(file.getPath() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(value);
            } catch (IOException e) {
                Log.e("DBUtils", "write " + key, e);
                tmp.delete();
                return;
            }
            tmp.renameTo(file);
        }
    }

    public static void delete(String key) {
        synchronized (LOCK) {
            file(key).delete();
        }
    }
}
