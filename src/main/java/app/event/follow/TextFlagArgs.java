/*
 * Stateless type whose constructor takes a name and a flag but stores neither.
 */
package app.event.follow;

public class TextFlagArgs {
    public TextFlagArgs(String name, boolean flag) {
    }
}
