package app.brush.config;

import com.prinerex.bean.RequestResponse;

/**
 * Results of {@link CommentApi}, on a work thread: success is false when the server could not be
 * reached or answered nothing readable. Subclasses override what they need.
 */
public class CommentListener {
    public void onCommentResult(boolean success, RequestResponse response, String message) {
    }

    public void onReplyResult(boolean success, RequestResponse response, String message) {
    }

    public void onLoadResult(boolean success, String json) {
    }
}
