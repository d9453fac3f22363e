/*
 * Holds the home page to switch to, as a HomePages value.
 */
package app.core.common.event;

import com.prinerex.home.HomePages;

/**
 * 首页切到某一页。
 */
public class HomePageSwitchEvent {
    public HomePages page;

    public HomePageSwitchEvent(HomePages page) {
        this.page = page;
    }
}
