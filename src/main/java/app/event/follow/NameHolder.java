/*
 * Mutable holder exposing one public String name that is set at construction.
 */
package app.event.follow;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
