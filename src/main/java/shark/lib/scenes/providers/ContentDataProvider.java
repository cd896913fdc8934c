/*
 * Fetches ad content for a placement from the server, optionally through a local cache, and lets
 * the base class hand it out block by block. useServer reads placeid and tid from the map it is
 * given, while requestContent reads labellist and the event channel from the constructor map. With
 * caching on, a cached response string is used instead of a request, and a fresh response is
 * stored with its time. On exposure, the blocks not yet shown are merged and written back to the
 * cache, or the cache is cleared when none remain. getData() reports expired ads as AdShErr
 * events.
 */
package shark.lib.scenes.providers;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import shark.event.EventHandler;
import shark.lib.global.Code;
import shark.lib.global.GlobalConstant;
import shark.lib.net.HttpClient;
import shark.lib.net.RequestBase;
import shark.lib.net.RequestManager;
import shark.lib.net.Response;
import shark.lib.net.model.ModuleWrapper;
import shark.lib.net.model.ReqAds;
import shark.lib.net.model.ResAds;
import shark.lib.net.model.RespContent;
import shark.lib.serialize.Converter;
import shark.lib.serialize.SerializeException;
import shark.lib.serialize.json.SourceJson;
import shark.lib.tool.Logger;
import shark.lib.utils.CacheUtil;
import shark.lib.utils.IntenetUtil;
import shark.sdk.Setup;

/**
 * 负责获取广告内容
 * 
 */
public class ContentDataProvider extends ServerDataProvider<RespContent, RespContent> {

	/**
	 * Set once by the constructors; read by requestContent and getData() independently of the map
	 * passed to useServer.
	 */
	private Map<String, Object> parameters;//请求广告内容需要的参数
	private Context context;
	/**
	 * False when the two-argument constructor is used.
	 */
	private boolean needCache;//是否需要缓存广告内容

	public ContentDataProvider(Context context, Map<String, Object> parameters) {
		this.parameters = parameters;
		this.context = context;
	}

	public ContentDataProvider(Context context, Map<String, Object> parameters, boolean needCache) {
		this.parameters = parameters;
		this.context = context;
		this.needCache = needCache;
	}

	@Override
	boolean needRequest(int index) {
		// Unlike the base version, this goes through getData(int), which also returns null once
		// the data is over a day old. Expired data therefore forces a new request, and overDue and
		// isEvent are recorded first.
		return getData(index) == null;
	}

	@Override
	public RespContent getData() {
		// The event is sent only if a previous getData(int) call found expired data and set
		// isEvent; a null caused by an empty list or an index past the end sends nothing.
		if (super.getData() == null) {
			if (isEvent) {
				// overDue is the block captured on expiry; one event is sent for each ad in it.
				for (ResAds ad : overDue.getAds()) {
					EventHandler
							.sender(context)
							.name("AdShErr")
							.network(IntenetUtil.getNetworkState(context))
							.channel((String) parameters.get("placeid"))
							.business(ad.getAdsInfoId())
							.f(1, (String) parameters.get("tid"))// 模版标识
							.f(2, ad.getAdsStrategyId())// 策略标识
							.f(4, String.valueOf(ad.getTargetType()))// 目标类型
							.f(6, "outData")// 过期
							.send();
				}
				// Clearing the flag reports the same overdue block once, until getData(int) flags
				// expiry again.
				isEvent = false;
			}
			return null;
		}
		return super.getData();
	}

	/**
	 * 选择返回数据
	 */
	protected void select(Map<String, Object> parameters, int index,
			Callback<RespContent> callback) {
		if (callback != null) {
			callback.onReady(getData(index));
		}
	}

	/**
	 * 向服务器请求数据的具体实现
	 * 
	 * @param parameters
	 * @param callback
	 */
	@Override
	protected void useServer(Map<String, Object> parameters,
			Callback<RespContent> callback) {
		String accountId = (String) parameters.get("appid");
		String placeId = (String) parameters.get("placeid");
		String style = (String) parameters.get("tid");
		// A URL set through setUrl takes precedence over Setup.CUrl.
		requestContent(getUrl() == null ? Setup.CUrl : getUrl(),placeId,style,callback);
	}

	/**
	 * 按块切割服务器返回的内容，块大小由setBlockNumber设置
	 */
	public List<RespContent> split(RespContent data) {
		List<RespContent> result = new ArrayList<RespContent>();
		// Example with block size 2 and ads a0..a4: new blocks start at i = 0, 2 and 4, giving
		// [a0,a1], [a2,a3], [a4], each with the original code. With no ads the result is empty, so
		// needRequest keeps returning true.
		if (this.getBlockNumber() == -1) {
			result.add(data);
		} else {
			RespContent block = null;
			for (int i = 0; i < data.getAds().size(); i++) {
				if (i % this.getBlockNumber() == 0) {
					// 创建下一区块
					block = new RespContent();
					block.setCode(data.getCode());
					block.setAds(new ArrayList<ResAds>());
					result.add(block);
				}
				block.addAdsItem(data.getAds().get(i));
			}
		}
		return result;
	}

	/**
	 * 请求广告内容并编码
	 */
	private void requestContent(String url, String appPositionId,
			String templateId, final Callback<RespContent> callback) {
		// A cache hit returns without a network call and without the AdQeqRes event; a parse
		// failure falls through to a normal request.
		if (isNeedCache()) {
			String result = CacheUtil.getValue(context, CacheUtil.ADVERT_REQUEST);
			if (!TextUtils.isEmpty(result)) {
				try {
					Converter.DataObject data = SourceJson.object(result);
					Converter converter = Converter.instance(SourceJson
							.format());
					RespContent response = converter.convert(
							data, RespContent.class);
					if (callback != null) {
						callback.onReady(response);
					}
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SerializeException e) {
					e.printStackTrace();
				}
			}
		}
		// Start time for the request duration logged by both callbacks.
		final long time = System.currentTimeMillis();

		RequestBase<ReqAds> adsRequestBase = new RequestBase<ReqAds>();

		// The cast to List<String> is unchecked; a value that is not a List fails with
		// ClassCastException.
		Object labellist = parameters.get("labellist");

		ReqAds reqAds = new ReqAds()
				.device(ModuleWrapper.getDevice(context))
				.env(ModuleWrapper.getEnv(context).labels(
						(List<String>) labellist))
				.appInfoId(GlobalConstant.getAppid()).templateId(templateId)
				.appPositionId(appPositionId);

		adsRequestBase.setMethod("POST");
		adsRequestBase.setUrlString(url);
		// Timeout of 10 seconds, given in milliseconds.
		adsRequestBase.setTimeOut(10 * 1000);
		adsRequestBase.setParams(reqAds);

		Response mResponse = new Response() {

			@Override
			public void onSuccess(int code, String msg, String result) {
				try {
					// The raw body is stored before parsing, together with the current time under
					// CACHE_START_TIME.
					if (isNeedCache()) {
						CacheUtil.save(context, CacheUtil.ADVERT_REQUEST, result);
						CacheUtil.save(context, CacheUtil.CACHE_START_TIME, String.valueOf(System.currentTimeMillis()));
					}
					Converter.DataObject data = SourceJson.object(result);
					Converter converter = Converter.instance(SourceJson.format());
					RespContent response = converter.convert(data,
							RespContent.class);
					long endTime = System.currentTimeMillis();
					Logger.debug().i("request use " + (endTime - time) + "ms");
					if (callback != null) {
						callback.onReady(response);
					}
				} catch (Exception e) {
					Logger.dev().error(e);
					if (callback != null) {
						callback.onError(Code.ContentParseError.getCode());
					}
				}

			}

			@Override
			public void onFailure(int code, String msg) {

				Logger.rel().log(code, msg);

				long endTime = System.currentTimeMillis();
				Logger.debug().i("request use " + (endTime - time) + "ms");

				if (callback != null) {
					callback.onError(code);
				}
			}
		};

		// parseInt needs a numeric app id; otherwise the exception escapes here and the request
		// below is never executed.
		EventHandler
				.sender(context)
				.name("AdQeqRes")
				.network(IntenetUtil.getNetworkState(context))
				.appId(Integer.parseInt(GlobalConstant.getAppid()))
				.channel((String) parameters.get("placeid"))
				.send();

		RequestManager.getInstance().setHttpClient(new HttpClient())
				.setRequestBase(adsRequestBase).setRequestListener(mResponse)
				.execute();

	}

	public boolean isNeedCache() {
		return needCache;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	@Override
	public void exposure() {
		// The index is advanced first, so saveAdvert stores only the blocks after the one just
		// shown.
		super.exposure();
		if (isNeedCache()) {
			saveAdvert();
		}
	}

	public void saveAdvert() {
		// Example: with 3 blocks and index 1, blocks 1 and 2 are merged into one response carrying
		// block 1's code and saved; with index 3 the cache is cleared instead.
		if (getDataList().size() > getIndex()) {
			try {
				List<RespContent> dataList = getDataList().subList(getIndex(),
						getDataList().size());
				RespContent respContent = new RespContent();
				respContent.code(dataList.get(0).getCode());
				respContent.setAds(new ArrayList<ResAds>());
				for (RespContent content : dataList) {
					respContent.getAds().addAll(content.getAds());
				}
				Converter converter = Converter.instance(SourceJson.format());
				Converter.DataObject item = converter.convert(respContent);
				CacheUtil.save(context, CacheUtil.ADVERT_REQUEST, item.toString());
			} catch (SerializeException e) {
				e.printStackTrace();
			}
		} else {
			CacheUtil.clear(context);
		}

	}
}
