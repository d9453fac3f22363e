/*
 * Mutable result carrier whose constructor sets only the value; success, cancelled, message and
 * code keep their Java defaults until assigned.
 */
package app.bootstrap;

public class ResultHolder<T> {
    public T value;
    public boolean success;
    public boolean cancelled;
    public String message;
    public int code;

    public ResultHolder(T value) {
        this.value = value;
    }
}
