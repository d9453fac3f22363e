package com.prinerex.function.message;

import android.os.Bundle;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.MessageTabItem;
import com.prinerex.old.UserSession;

import java.util.List;

/**
 * The messages of a user on three tabs: who copied the user's works, who commented, who favoured
 * them; each tab shows how many are new. The user is the "account_id" extra, else the logged-in
 * user.
 */
public class MessageActivity extends MessageIndicatorFragmentActivity {
    public static int COUNT_NEWS_WRITTEN;
    public static int COUNT_NEWS_COMMNET;
    public static int COUNT_NEWS_FAVOURED;

    public int mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mAccountId = getIntent().getIntExtra("account_id", UserSession.getInstance().getUserId());
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.head_name_text)).setText(R.string.message_title_message);
        findViewById(R.id.head_left_layout).setOnClickListener(v -> finish());
    }

    @Override
    protected int supplyTabs(List<MessageTabItem> tabs) {
        tabs.add(tab(0, R.string.message_tab_written, FragmentMessageWritten.class, COUNT_NEWS_WRITTEN));
        tabs.add(tab(1, R.string.message_tab_commented, FragmentMessageCommented.class, COUNT_NEWS_COMMNET));
        tabs.add(tab(2, R.string.message_tab_favoured, FragmentMessageFavoured.class, COUNT_NEWS_FAVOURED));
        return 0;
    }

    private MessageTabItem tab(int id, int nameId, Class fragmentClass, int news) {
        MessageTabItem item = new MessageTabItem(id, getString(nameId), 0, fragmentClass);
        item.hasTips = news > 0;
        item.tipString = String.valueOf(news);
        return item;
    }
}
