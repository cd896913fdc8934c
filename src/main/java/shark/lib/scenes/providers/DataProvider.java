/*
 * Contract for asynchronous providers: getData delivers either a result or an error code through
 * Callback.
 */
package shark.lib.scenes.providers;

import java.util.Map;

public interface DataProvider<TData> {
    void getData(Map<String, Object> parameters, Callback<TData> callback);
    void setUrl(String url);
    boolean hasData();
    void exposure();
    
    interface Callback<TData> {
        void onError(int errCode);
        void onReady(TData data);
    }
}
