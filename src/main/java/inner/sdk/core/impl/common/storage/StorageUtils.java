package inner.sdk.core.impl.common.storage;

import android.content.Context;
import android.os.Environment;

/**
 * Whether the app can write to external storage now.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean isAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }
}
