/*
 * Stateless type whose constructor takes a boolean but stores nothing.
 */
package app.event.follow;

public class FlagArgs {
    public FlagArgs(boolean flag) {
    }
}
