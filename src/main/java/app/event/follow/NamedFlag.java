package app.event.follow;

public class NamedFlag {
    public String name;
    public boolean flag;

    /**
     * Stores both arguments unchanged in public, mutable fields.
     */
    public NamedFlag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }
}
