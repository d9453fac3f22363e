/*
 * Mutable holder exposing one public boolean that is set at construction.
 */
package app.event.follow;

public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
