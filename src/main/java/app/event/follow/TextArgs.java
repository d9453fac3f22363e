/*
 * Stateless type whose constructor takes a name string but stores nothing.
 */
package app.event.follow;

public class TextArgs {
    public TextArgs(String name) {
    }
}
