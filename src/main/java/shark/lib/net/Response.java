/*
 * Listener whose success payload type is fixed to String.
 */
package shark.lib.net;

public abstract class Response extends BaseRequestListener<String> {
}
