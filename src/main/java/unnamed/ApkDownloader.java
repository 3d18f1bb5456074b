/*
 * Downloads a URL to a file under external storage on the shared task executor, streaming it in 8
 * KB chunks. Each call gets a new increasing id. Every chunk posts onProgress with the bytes so
 * far and the total, and the end posts onComplete with success or failure, all on the main looper.
 * The four-argument download does the work; the title overload logs, then fixes the upgrade
 * folder.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads a file by HTTP on a worker thread; the listener hears progress and the end on the main
// thread. Used for the upgrade apk and for plugin packages.
public class ApkDownloader {

    /**
     * Last id handed out; ids start at 1 because it is incremented before use.
     */
    private static long lastId;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, not on the worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkDownloader(Context context) {
    }

    // The upgrade apk, saved as <external storage>/wbgl/download/<fileName> (where ApkDownloadCallback opens it).
    public void download(String title, String url, DownloadListener listener, String fileName) {
        Logger.log("download", title + ": " + url);
        download(url, listener, fileName, "/wbgl/download/");
    }

    // A plugin package, saved as <sd card root><dir><fileName> (where DownloadCallback unpacks it).
    public void download(final String url, final DownloadListener listener, String fileName, String dir) {
        // getSdCardRoot has no trailing separator, so dir must begin with one: "/wbgl/download/"
        // gives root/wbgl/download/fileName.
        final File file = new File(AppHelper.getSdCardRoot(true) + dir, fileName);
        // Captured by both posted runnables so the listener can tell parallel downloads apart.
        final long id = ++lastId;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // -1 when the server sends no length; it is passed to onProgress unchanged.
                    final int total = conn.getContentLength();
                    // Creates the target folder before the output stream opens the file.
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int read = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        // A final copy is needed because the loop keeps changing read while posted
                        // runnables wait to run.
                        final int progress = read;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(id, progress, total);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // Set only after every chunk was written and the streams closed; any
                    // IOException leaves it false.
                    ok = true;
                } catch (IOException e) {
                    Logger.log("download", "failed " + url + ": " + e);
                }
                final boolean success = ok;
                // Posted after all progress posts on the same looper, so onComplete arrives last.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(id, success);
                    }
                });
            }
        });
    }
}
