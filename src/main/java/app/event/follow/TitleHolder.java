/*
 * Mutable holder exposing one public title string that is set at construction.
 */
package app.event.follow;

public class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
