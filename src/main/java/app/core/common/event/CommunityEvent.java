/*
 * Holds the home page to switch to, as a HomePages value.
 */
package app.core.common.event;

import com.prinerex.home.HomePages;

/**
 * 首页要切到某一页。
 */
public class CommunityEvent {
    public HomePages page;

    public CommunityEvent(HomePages page) {
        this.page = page;
    }
}
