/*
 * Keeps strings as UTF-8 files in the ACache folder of the cache dir, one file per key; I/O errors
 * are printed, and reads then give null.
 */
package com.example.oaoffice.utils.configCacheUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** A small string cache kept as one file per key in the app's cache folder. */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result is not checked; an existing folder is fine.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        try {
            // Replaces any earlier value for the key.
            Files.write(file(key).toPath(), value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        // The file name is the key's hash code, e.g. key "a" becomes file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
