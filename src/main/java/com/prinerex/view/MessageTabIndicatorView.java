package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.prinerex.bean.MessageTabItem;
import com.prinerex.bean.TabItemMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip of the older message activity: the message tab indicator, taking its tabs under
 * their older name.
 */
public class MessageTabIndicatorView extends TabMessageIndicatorView {

    public MessageTabIndicatorView(Context context) {
        super(context);
    }

    public MessageTabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int initPosition, ArrayList<MessageTabItem> list, ViewPager pager) {
        super.init(initPosition, new ArrayList<TabItemMessage>(list), pager);
    }
}
