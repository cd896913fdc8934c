/*
 * Status codes that download tasks report, each a distinct power of two, and the callback that
 * receives a code with the task id.
 */
package shark.lib.downLoad;

public interface DownLoaderListener {

	public final static int TASK_UNKNOWN = 0x00;
	public final static int TASK_PENDING = 0x01;
	public final static int TASK_RUNNING = 0x02;
	public final static int TASK_PAUSED = 0x04;
	public final static int TASK_SUCCESSFUL = 0x08;
	public final static int TASK_FAILED = 0x10;

	public void onResult(int result, String packageName);
}
