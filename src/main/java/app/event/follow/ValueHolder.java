/*
 * Mutable holder exposing one public value string that is set at construction.
 */
package app.event.follow;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
