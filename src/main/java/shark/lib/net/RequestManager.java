/*
 * Shared singleton that collects a request, an HTTP client and a listener through chained setters.
 * execute copies the current three values into a new RequestThread and starts it. The values stay
 * set after execute, so later executes reuse them unless they are replaced. A setter called after
 * execute does not affect a thread that has already started.
 */
package shark.lib.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestManager {

    private RequestBase mRequestBase;
    private HttpClient mHttpClient;
    private BaseRequestListener mRequestListener;
    private BlockingQueue<RequestThread> requestQueue = new LinkedBlockingQueue<RequestThread>(10);

    private static RequestManager sRequestManager;
    public static synchronized RequestManager getInstance(){
        if(sRequestManager == null)
            sRequestManager=new RequestManager();
        return sRequestManager;
    }
    public RequestManager setRequestBase(RequestBase requestBase){
        mRequestBase = requestBase;
        return sRequestManager;
    }

    public RequestManager setRequestListener(BaseRequestListener requestListener) {
        this.mRequestListener = requestListener;
        return sRequestManager;
    }

    public RequestManager setHttpClient(HttpClient httpClient) {
        this.mHttpClient = httpClient;
        return sRequestManager;
    }

    public void execute(){
        RequestThread mRequestThread = new RequestThread();
        mRequestThread.setRequestBase(mRequestBase);
        mRequestThread.setHttpClient(mHttpClient);
        mRequestThread.setResponse(mRequestListener);
        // If no client was set, the failure is a NullPointerException inside the worker thread's
        // run, not in this call.
        mRequestThread.start();
    }
}
