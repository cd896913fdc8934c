/*
 * Holds server results as a list of blocks and hands them out one at a time through an index.
 * getData(parameters, callback) calls useServer only when needRequest finds nothing at the index.
 * In that case it splits the response, stamps the update time and lets select deliver a block;
 * otherwise select runs at once. exposure advances the index to the next block. Data more than
 * 86400000 ms (one day) after the last update counts as absent.
 */
package shark.lib.scenes.providers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shark.lib.tool.Logger;

/**
 * 服务器数据提供方
 * @param <TData>
 * @param <TServer>
 */
public abstract class ServerDataProvider<TData, TServer> implements DataProvider<TData> {

	private List<TServer> data;//数据
	private int index = 0;//用于记录目前使用到数据的第几条
	protected TServer overDue;//过期数据
	/**
	 * -1 means never loaded, which turns off the one-day expiry check.
	 */
	private long updateTime = -1;//数据更新时间
	/**
	 * -1 keeps each response as a single block; split in subclasses interprets other values.
	 */
	private int blockNumber = -1;//数据块大小
	private String url;//服务器地址
	protected boolean isEvent = false;//是否有新的过期事件需要发送
	
	public ServerDataProvider() {
	}

	/**
	 * 设置数据块大小
	 * 
	 * @param blockNumber
	 */
	public void setBlockNumber(int blockNumber) {
		this.blockNumber = blockNumber;
	}

	/**
	 * 获取数据块大小
	 * 
	 * @return
	 */
	public int getBlockNumber() {
		return blockNumber;
	}

	/**
	 * 获取数据提供方地址
	 * @return
	 */
	public String getUrl() {
		return url;
	}

	public TServer getData() {
		if (data == null) {
			return null;
		}
		// 数据超过一天视为过期
		if (updateTime != -1
				&& (System.currentTimeMillis() - updateTime) > 86400000L) {
			Logger.rel().i("data is overdue");

			return null;
		}
		if (data.size() <= index) {
			return null;
		}
		return data.get(index);
	}

	/**
	 * 获取指定位置数据
	 * @param index
	 * @return
	 */
	public TServer getData(int index) {
		if (data == null) {
			return null;
		}
		if (updateTime != -1
				&& (System.currentTimeMillis() - updateTime) > 86400000L) {
			Logger.rel().i("data is overdue");
			// Records the block that expired so a subclass can report it; isEvent tells it there
			// is something to send.
			if (data != null && data.size() > index) {
				isEvent = true;
				overDue = data.get(index);
			}
			return null;
		}
		if (data == null) {
			return null;
		}
		if (data.size() <= index) {
			return null;
		}
		return data.get(index);
	}
	
	public boolean hasData() {
		return getData() != null;
	}

	/**
	 * 获取接口
	 */
	public void getData(final Map<String, Object> parameters, final Callback<TData> callback) {
		if (needRequest(index)) {
			// While the request is pending, and after a failure, getData() returns null and
			// needRequest stays true.
			index = 0;
			data = null;
			useServer(parameters, new Callback<TServer>() {
				@Override
				public void onReady(TServer content) {
					data = split(content);
					updateTime = System.currentTimeMillis();
					// The index is read when the response arrives; it is 0 unless exposure ran in
					// between.
					select(parameters, index, callback);
				}

				@Override
				public void onError(int errCode) {
					if (callback != null) {
						callback.onError(errCode);
					}
				}
			});
		} else {
			select(parameters, index, callback);
		}
	}
	
	public void exposure() {
		// No bounds check here; once the index reaches the list size, needRequest returns true and
		// the next getData fetches again.
		index++;
	}

    public List<TServer> split(TServer data) {
    	List<TServer> list = new ArrayList<TServer>();
    	list.add(data);
    	return list;
    }
    
    boolean needRequest(int index) {
        // Example: with 3 blocks and index 3 this returns true.
        return data == null || data.size() <= index;
    }
    
    public void setUrl(String url) {
    	this.url = url;
    }
    
    public void setDataList(List<TServer> data) {
    	this.data = data;
    }
    
    public List<TServer> getDataList() {
    	return data;
    }
    
    public int getIndex(){
    	return index;
    }
    
    public void setIndex(int index){
    	this.index = index;
    }
    
    /**
	 * 选择返回数据
	 */
	protected abstract void select(Map<String, Object> parameters, int index,
			Callback<TData> callback);

	/**
	 * 向服务器请求数据的具体实现
	 * 
	 * @param parameters
	 * @param callback
	 */
	protected abstract void useServer(Map<String, Object> parameters,
			Callback<TServer> callback);
}
