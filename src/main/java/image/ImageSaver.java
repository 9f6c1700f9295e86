/*
 * Saves a downloaded image as a new file and reports the outcome through Callback. It picks a
 * folder, names the file, streams the HTTP body into it and asks the media scanner to index it. A
 * missing folder, a non-200 reply or any exception ends in onFailed.
 */
package image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at a URL into the app's pictures folder and hands it to the media scanner
 * so that the gallery lists it. Run it on a worker thread; the callback is called on that thread.
 */
public class ImageSaver implements Runnable {

    public interface Callback {
        void onSaved(String savedPath);

        void onFailed();
    }

    private final Context context;
    private final String url;
    private final Callback callback;

    public ImageSaver(Context context, String url, Callback callback) {
        // The application context lives as long as the app, so a running download keeps no
        // activity alive.
        this.context = context.getApplicationContext();
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getExternalFilesDir returns null when shared storage is unavailable, so app-internal
            // storage is used instead.
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                callback.onFailed();
                return;
            }
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || name.isEmpty()) {
                name = "image.jpg";
            }
            // The millisecond prefix keeps repeated saves of one URL apart, e.g. "12345_cat.png"
            // and "12346_cat.png".
            File file = new File(dir, System.currentTimeMillis() + "_" + name);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                // Any other code, even 204 or 206, counts as failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    callback.onFailed();
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // The partial file is deleted, then the outer catch reports onFailed.
                    file.delete();
                    throw e;
                }
            } finally {
                // Also runs on the early return for a bad response code.
                connection.disconnect();
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            // If onSaved throws, the outer catch calls onFailed as well.
            callback.onSaved(file.getAbsolutePath());
        } catch (Exception e) {
            callback.onFailed();
        }
    }
}
