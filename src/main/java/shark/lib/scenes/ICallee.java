/*
 * A single string-dispatched entry point: the caller names a method and passes its arguments as an
 * array.
 */
package shark.lib.scenes;

public interface ICallee {
    Object call(String methods, Object... params);
}
