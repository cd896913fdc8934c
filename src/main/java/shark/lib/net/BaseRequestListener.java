/*
 * Callback pair for a request: onSuccess gets an HTTP code, a message and a typed payload, and
 * onFailure gets a code and a message.
 */
package shark.lib.net;

public abstract class BaseRequestListener<T> {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int ERROR = 3;

    public abstract  void onSuccess(int httpcode, String msg, T data);
    public abstract  void onFailure(int code, String msg);
}
