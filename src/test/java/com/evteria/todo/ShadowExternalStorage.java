package com.evteria.todo;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Robolectric's device has no external storage volume, which a phone always has: this gives it one, so
 * getExternalFilesDirs/getExternalMediaDirs return a folder, and {@link Mounted} reports it mounted
 * (both registered for every test in robolectric.properties).
 */
@Implements(className = "android.os.Environment$UserEnvironment")
public class ShadowExternalStorage {

    @Implementation
    protected File[] getExternalDirs() {
        return new File[]{Environment.getExternalStorageDirectory()};
    }

    @Implements(Environment.class)
    public static class Mounted extends ShadowEnvironment {

        @Implementation
        protected static String getExternalStorageState() {
            return Environment.MEDIA_MOUNTED;
        }
    }
}
