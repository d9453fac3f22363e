/*
 * Holds a moment id and a class id, both given to the one constructor.
 */
package app.core.common.event;

/**
 * 课程动态的关注变了。
 */
public class CommunityFollowEventThree {
    public String momentId;
    public String classId;

    public CommunityFollowEventThree(String momentId, String classId) {
        this.momentId = momentId;
        this.classId = classId;
    }
}
