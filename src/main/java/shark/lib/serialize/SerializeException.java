package shark.lib.serialize;

/**
 * Data that does not fit the model, or a model that cannot be written as data.
 */
public class SerializeException extends Exception {
    public SerializeException(String message) {
        super(message);
    }

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
