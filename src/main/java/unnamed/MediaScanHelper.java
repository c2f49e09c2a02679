package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has the media scanner scan a list of files, one after the other, and reports each start, each
 * scanned file and the end to its ScanListener on the main thread. A null list scans nothing.
 */
public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface ScanListener {
        void onScanStarted(String path);

        void onScanningItem(int count, int total, String name);

        void onScanComplete(int count);
    }

    private final MediaScannerConnection connection;
    private final List<String> paths;
    private final ScanListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int scanned;

    public MediaScanHelper(Context context, List<String> paths, ScanListener listener) {
        this.connection = new MediaScannerConnection(context, this);
        this.paths = paths == null ? new ArrayList<String>() : paths;
        this.listener = listener;
    }

    public void start() {
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scanNext();
            }
        });
    }

    private void scanNext() {
        if (scanned == paths.size()) {
            connection.disconnect();
            listener.onScanComplete(scanned);
            return;
        }
        String path = paths.get(scanned);
        listener.onScanStarted(path);
        connection.scanFile(path, null);
    }

    /** Called by the scanner on its own thread. */
    @Override
    public void onScanCompleted(final String path, Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                scanned++;
                listener.onScanningItem(scanned, paths.size(), new File(path).getName());
                scanNext();
            }
        });
    }
}
