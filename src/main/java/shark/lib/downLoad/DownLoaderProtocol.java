package shark.lib.downLoad;

import android.content.Context;

import java.util.Map;

/**
 * 下载的抽象类
 *
 */
public abstract class DownLoaderProtocol {

	/**
	 * 上下文
	 */
	protected Context mContext;
	
	/**
	 * 上下文中的信息
	 */
	protected Map<String, String> mContextInfo;
	
	/**
	 * 添加任务
	 */
	abstract void addTask(String taskid);
	
	/**
	 * 下载
	 */
	abstract void downLoad(Map<String, String> contextInfo);
	
	/**
	 * 查询进度
	 */
	abstract int query(String taskid);
	
}
