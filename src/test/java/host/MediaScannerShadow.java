package host;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MediaScannerConnection.scanFile as the platform runs it: each path scanned by the media provider ("scan_file"), its uri handed to the callback. */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = context.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", path, null).getParcelable(Intent.EXTRA_STREAM);
            try {
                if (callback != null) callback.onScanCompleted(path, uri);
            } catch (RuntimeException e) {
                // the platform logs and ignores a callback's failure for apps targeting below API 30
            }
        }
    }
}
