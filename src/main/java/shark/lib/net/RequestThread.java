/*
 * Worker thread that holds a client, a request and a listener, all set before start. In run it
 * passes the request and the listener to the client's execute on this thread.
 */
package shark.lib.net;

public class RequestThread extends Thread {
    private HttpClient mHttpClient;
    private BaseRequestListener mResponse;
    private RequestBase mRequestBase;

    public HttpClient getHttpClient() {
        return mHttpClient;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.mHttpClient = httpClient;
    }

    public BaseRequestListener getResponse() {
        return mResponse;
    }

    public void setResponse(BaseRequestListener response) {
        this.mResponse = response;
    }

    public RequestBase getRequestBase() {
        return mRequestBase;
    }

    public void setRequestBase(RequestBase requestBase) {
        this.mRequestBase = requestBase;
    }

    @Override
    public void run() {
        // No Runnable was given to this thread, so super.run() does nothing here.
        super.run();
        mHttpClient.execute(getRequestBase(), getResponse());
    }

}
