/*
 * Wraps the Android system DownloadManager to fetch one file per task id into app-specific storage
 * and report progress through DownLoaderListener. downLoad names the file from the MD5 of the task
 * id and calls downloadIn. downloadIn first looks for a running system download already writing to
 * the file recorded for that task and, if one is found, only observes it. Otherwise it reports
 * success at once when the file already has content, or enqueues a new request. DownloadObserver
 * queries the request's status on each change to the downloads provider and posts codes to a
 * Handler that calls the listener; getStatus needs downloadManager and requestId, which downloadIn
 * sets.
 */
package shark.lib.downLoad;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import shark.lib.utils.StorageUtil;

/**
 * 下载任务
 */
public class DownLoaderTask {

	/**
	 * Assigned only in downloadIn; getStatus dereferences it, so downloadIn must have run first.
	 */
	private DownloadManager downloadManager;
	/**
	 * System id of the request this object enqueued; it stays 0 when downloadIn observed an
	 * existing download or found the file already present.
	 */
	private long requestId;
	private String taskid;
	private String url;
	private final String TAG_HEADER = "sharksdk_";
	private Context mContext;
	private File mFile;

	public DownLoaderTask(Context context) {
		mContext = context;
	}

	/**
	 * Maps the system status column for requestId to the listener's codes, returning TASK_UNKNOWN
	 * when no row matches or the status is unrecognized.
	 */
	public int getStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(requestId);
		Cursor cursor = downloadManager.query(query);
		int result = DownLoaderListener.TASK_UNKNOWN;

		if (cursor != null && cursor.moveToFirst()) {
			int status = cursor.getInt(cursor
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
				case DownloadManager.STATUS_PAUSED:
					result = DownLoaderListener.TASK_PAUSED;
					break;
				case DownloadManager.STATUS_PENDING:
					result = DownLoaderListener.TASK_PENDING;
					break;
				case DownloadManager.STATUS_RUNNING:
					result = DownLoaderListener.TASK_RUNNING;
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					result = DownLoaderListener.TASK_SUCCESSFUL;
					break;
				case DownloadManager.STATUS_FAILED:
					result = DownLoaderListener.TASK_FAILED;
					break;
				default:
					result = DownLoaderListener.TASK_UNKNOWN;
					break;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the system id of a running download whose local URI starts with the file recorded
	 * for taskid in DownLoaderManager, or -1. The filter admits successful, pending and running
	 * rows, but only running ones are accepted. If looking up or converting the recorded file
	 * throws, the result is -1.
	 */
	private long isDownLoading(String taskid, DownloadManager downloadManager) {
		final DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL
				| DownloadManager.STATUS_PENDING
				| DownloadManager.STATUS_RUNNING);

		Uri file;
		try {
			file = Uri.fromFile(DownLoaderManager.getInstance().getDownLoadFile(taskid));
		}catch (Exception e){
			return -1;
		}

		Cursor cursor = downloadManager.query(query);

		if(cursor == null){
			return -1;
		}

		while (cursor.moveToNext()) {
			String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

			boolean isDownloading = (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_RUNNING);

			if (fileUri != null && fileUri.startsWith(file.toString()) && isDownloading) {
				long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
				// The cursor is closed on the early return as well as after the loop.
				cursor.close();
				return id;

			}
		}
		cursor.close();
		return -1;
	}


	/**
	 * Picks the app's external Downloads directory when StorageUtil.avaiableMedia reports true,
	 * else the external cache directory. The name is sharksdk_ plus the 32-digit MD5 hex of id
	 * plus .apk, so one id always maps to one path.
	 */
	public File getFile(String id) {
		File file;
		if (StorageUtil.avaiableMedia(mContext)) {
			file = new File(mContext.getExternalFilesDir(
					Environment.DIRECTORY_DOWNLOADS), TAG_HEADER + md5(id) + ".apk");
		} else {
			file = new File(mContext.getExternalCacheDir(), TAG_HEADER + md5(id) + ".apk");
		}
		return file;
	}

	/**
	 * Hashes the default-charset bytes of the text. BigInteger with signum 1 reads the digest as
	 * unsigned, and toString(16) drops leading zeros, which the loop restores; for example, a
	 * 31-digit result gets one 0 in front.
	 */
	private static String md5(String plainText) {

		byte[] secretBytes = null;
		try {
			// 生成一个MD5计算摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 对字符串计算摘要
			md.update(plainText.getBytes());
			// 获得摘要数据
			secretBytes = md.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
		// 将摘要数据转换为16进制数字
		String md5code = new BigInteger(1, secretBytes).toString(16);// 16进制数字
		// 如果生成数字未满32位，需要前面补0
		for (int i = md5code.length(); i < 32; i++) {
			md5code = "0" + md5code;
		}
		return md5code;
	}

	/**
	 * A zero-length file counts as not downloaded, so an empty leftover does not make downloadIn
	 * report success without enqueueing.
	 */
	public boolean isDownloaded(String id) {
		File file = getFile(id);
		if (file.exists() && file.length() > 0) {
			return true;
		} else {
			return false;
		}
	}


	public void downloadIn(final String taskid, String url, final DownLoaderListener listener, File file) {

		downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

		// Built with no Looper argument, so it uses the calling thread's Looper and calls the
		// listener there. Its own isNotify flag lets success reach the listener at most once per
		// downloadIn call.
		Handler listenHandler = new Handler() {
			boolean isNotify = false;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == DownLoaderListener.TASK_PENDING) {
					listener.onResult(DownLoaderListener.TASK_PENDING, taskid);
				} else if (msg.what == DownLoaderListener.TASK_SUCCESSFUL) {
					if (!isNotify) {
						isNotify = true;
						listener.onResult(DownLoaderListener.TASK_SUCCESSFUL,
								taskid);
					}
				}

				if (msg.what == DownLoaderListener.TASK_FAILED) {
					listener.onResult(DownLoaderListener.TASK_FAILED, taskid);
				}
			}
		};
		// Reuse path: a running download for this task is only observed, so no second request is
		// enqueued and requestId is left unchanged.
		long doingId = isDownLoading(taskid, downloadManager);
		if (doingId != -1) {
			mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"),
					true, new DownloadObserver(listenHandler, downloadManager,
							doingId));
			return;
		} else {
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));
			// Checked before enqueueing, against getFile(taskid), which is the same file downLoad
			// passes; a non-empty file is reported as successful with no system download.
			if (isDownloaded(taskid)) {
				listener.onResult(DownLoaderListener.TASK_SUCCESSFUL, taskid);
				return;
			}
			request.setDestinationUri(Uri.fromFile(file));
			// Permits mobile and Wi-Fi networks and roaming, and shows the system notification
			// while downloading.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setTitle("下载");
			request.setDescription(taskid + "正在下载");
			request.setAllowedOverRoaming(true);
			requestId = downloadManager.enqueue(request);
			// Recording the file lets a later isDownLoading call for the same task find this
			// running download by its local URI.
			DownLoaderManager.getInstance().putDownLoadedFile(taskid, file);
			mContext.getContentResolver().registerContentObserver(
					Uri.parse("content://downloads/"), true,
					new DownloadObserver(listenHandler, downloadManager,
							requestId));
			DownLoaderManager.getInstance().addObserverInfo(requestId, taskid);
		}
	}


	public void downLoad(String taskid, String url, DownLoaderListener listener) {
		this.downloadIn(taskid, url, listener, getFile(taskid));
	}

	public class DownloadObserver extends ContentObserver {
		private long requestID;
		private DownloadManager mDownloadManager;
		private boolean isNotify = false;
		private Handler mHandler;

		public DownloadObserver(Handler handler, DownloadManager downloadManager, long requestID) {
			super(handler);
			this.mDownloadManager = downloadManager;
			this.requestID = requestID;
			this.mHandler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(requestID);
			Cursor cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				int status = cursor.getInt(cursor
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// Paused and running post nothing, while pending may post again on every change.
				// Success and failure unregister the observer, and isNotify keeps success to one
				// message.
				switch (status) {
					case DownloadManager.STATUS_PAUSED:
						break;
					case DownloadManager.STATUS_PENDING:
						mHandler.sendEmptyMessage(DownLoaderListener.TASK_PENDING);
						break;
					case DownloadManager.STATUS_RUNNING:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						if (!isNotify) {
							isNotify = true;
							mHandler.sendEmptyMessage(DownLoaderListener.TASK_SUCCESSFUL);
							mContext.getContentResolver().unregisterContentObserver(this);
						}
						break;
					case DownloadManager.STATUS_FAILED:
						mHandler.sendEmptyMessage(DownLoaderListener.TASK_FAILED);
						mContext.getContentResolver().unregisterContentObserver(this);
						break;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
