/*
 * None of the three arguments to handle is read before it throws.
 */
package app.brush.config;

public class UnimplementedHandler {

    public void handle(int code, String tag, String message) {
        // 始终抛出 NullPointerException
        throw null;
    }
}
