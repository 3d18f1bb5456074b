/*
 * Download listener that ignores progress and, once a download finishes successfully, passes the
 * stored file path to MainHandler.openApk so installation starts automatically.
 */
package unnamed;

class ApkDownloadCallback implements DownloadListener {

    final LoginManager manager;
    final String path;

    ApkDownloadCallback(LoginManager loginManager, String path) {
        this.manager = loginManager;
        this.path = path;
    }

    @Override
    public void onProgress(long id, int read, int total) {
    }

    @Override
    public void onComplete(long id, boolean success) {
        // Auto install
        if (success) {
            MainHandler.openApk(path);
        }
    }
}
