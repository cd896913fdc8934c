/*
 * Declares no fields or methods, so instances carry no state.
 */
package shark.lib.global;

public class GlobalRequest {
}
