/*
 * Broadcast receiver whose onReceive does nothing, with a private helper that opens the package
 * installer for a finished download.
 */
package shark.lib.downLoad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import shark.lib.tool.Logger;

/**
 * 广播接收器
 *
 */
public class DownloadReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	private static void installApk(Context context, long downloadApkId,
			String apkPath) {
		DownloadManager dManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadApkId);
		if (downloadFileUri != null) {
			Logger.dev().d("apk file download success");
			install.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		} else {
			Logger.dev().d("apk file is null");
		}
	}
}
