/*
 * Holds two public strings: main takes the left argument and sub takes the right.
 */
package app.event.follow;

public class NamePair {
    public String main;
    public String sub;

    public NamePair(String left, String right) {
        this.main = left;
        this.sub = right;
    }
}
