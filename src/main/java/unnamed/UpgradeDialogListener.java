/*
 * Handles both buttons of the upgrade dialog. The positive button passes the URL, the file name
 * and the ApkDownloadCallback to ApkDownloader, titled with the app name.
 */
package unnamed;

import android.content.DialogInterface;

import com.seldaro.yxgllib.R;

class UpgradeDialogListener implements DialogInterface.OnClickListener {

    final LoginManager manager;
    final String url;
    final DownloadListener callback;
    final String fileName;

    UpgradeDialogListener(LoginManager loginManager, String url, DownloadListener callback, String fileName) {
        this.manager = loginManager;
        this.url = url;
        this.callback = callback;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 提交给下载管理器去处理
            ApkDownloader apkDownloader = new ApkDownloader(AppContext.getInstance().getActivity());
            apkDownloader.download(AppContext.getInstance().getActivity().getString(R.string.app_name), url, callback, fileName);
        }
        // Runs for every button, so cancel only closes the dialog until showUpgradeDialog shows it
        // again.
        dialog.dismiss();
    }
}
