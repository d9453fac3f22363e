/*
 * Holds a name and two booleans; enabled starts equal to flag, and the two can be changed
 * separately afterwards.
 */
package app.event.follow;

public class NamedFlag {
    public String name;
    public boolean flag;
    public boolean enabled;

    public NamedFlag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
        this.enabled = flag;
    }
}
