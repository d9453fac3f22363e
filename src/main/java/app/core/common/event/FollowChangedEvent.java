/*
 * Holds the id of the book group whose follow state changed.
 */
package app.core.common.event;

/**
 * 作品集的关注变了。
 */
public class FollowChangedEvent {
    public String bookGroupId;

    public FollowChangedEvent(String bookGroupId) {
        this.bookGroupId = bookGroupId;
    }
}
