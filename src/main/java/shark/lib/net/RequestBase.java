/*
 * A plain holder that EventHandler fills and HttpClient reads. The method defaults to POST, and an
 * unset timeout stays 0, which HttpURLConnection treats as waiting with no limit.
 */
package shark.lib.net;

/**
 * One HTTP request: method, URL, timeout in milliseconds and the params sent as its body.
 */
public class RequestBase<T> {
    private String method = "POST";
    private String urlString;
    private int timeOut;
    private T params;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
