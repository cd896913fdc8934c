/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package shark.lib.downLoad;

public class DownThread{
}
