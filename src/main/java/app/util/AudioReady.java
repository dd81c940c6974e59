package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Whether the voice clips of the phone reminder can be prepared now: the audio folder on external
 * storage is writable and the server can be reached to speak the task titles.
 */
public final class AudioReady {

    public static boolean check(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
