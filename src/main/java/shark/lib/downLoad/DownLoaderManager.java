/*
 * Process-wide registry, reached through a lazily created singleton, that DownLoaderTask uses to
 * record which file each task id downloads to and which task id owns each system download request
 * id. It also holds task objects by task id. Entries are added or removed only by callers and are
 * never cleared automatically.
 */
package shark.lib.downLoad;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 下载 请求管理类
 *
 */
public class DownLoaderManager {

	/**
	 * 任务列表
	 */
	private Map<String, DownLoaderTask> mTaskMap = new HashMap<>();
	private Map<Long, String> mDownLoadMap = new HashMap<>();
	//key:taskid value:file
	private Map<String, File> mDownloadedFileMap = new HashMap<>();
	private static volatile DownLoaderManager sDownLoaderManager;

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the second check inside the lock stops two threads from each creating one.
	 */
	public static DownLoaderManager getInstance() {
		if (sDownLoaderManager == null) {
			synchronized (DownLoaderManager.class) {
				if (sDownLoaderManager == null)
					sDownLoaderManager = new DownLoaderManager();
			}
		}
		return sDownLoaderManager;
	}

	public void addTask(String taskid, DownLoaderTask task) {
		mTaskMap.put(taskid, task);
	}

	/**
	 * An empty map returns false before the key lookup.
	 */
	public boolean isTaskExist(String taskid) {
		Set<String> tempSet = mTaskMap.keySet();

		if (tempSet.size() < 1) {
			return false;
		}

		if (tempSet.contains(taskid)) {
			return true;
		} else {
			return false;
		}

	}

	public void removeTask(String taskid) {
		mTaskMap.remove(taskid);
	}

	public void addObserverInfo(Long downId, String taskid) {
		mDownLoadMap.put(downId, taskid);
	}


	public File getDownLoadFile(String id) {
		return mDownloadedFileMap.get(id);
	}

	public void putDownLoadedFile(String id, File file) {
		mDownloadedFileMap.put(id, file);
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers affect what getDownLoadFile
	 * finds.
	 */
	public Map<String, File> getDownloadedFileMap() {
		return this.mDownloadedFileMap;
	}

}
