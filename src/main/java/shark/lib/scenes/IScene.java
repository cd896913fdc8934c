/*
 * Marks an ad scene; it adds nothing to ICallee's string-named call.
 */
package shark.lib.scenes;

public interface IScene extends ICallee {
}
