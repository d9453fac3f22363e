/*
 * No-op OnOverScrollListener whose top, bottom and finish callbacks ignore every event, for use
 * where a listener is required.
 */
package app.overscroll;

import com.prinerex.common.widget.overscroll.OnOverScrollListener;

public class EmptyOverScrollListener implements OnOverScrollListener {

    @Override
    public void onOverScrollTop(float distance) {

    }

    @Override
    public void onOverScrollBottom(float distance) {

    }

    @Override
    public void onOverScrollFinish() {

    }
}
