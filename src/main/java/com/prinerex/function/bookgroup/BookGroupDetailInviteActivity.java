/*
 * Shows, for one book group, either the user's friends or the users a search finds, each list in
 * its own adapter that is given the group id. Both loads ask FontSetApi for page 1 as a refresh.
 * Both answers go through show, which switches to the UI thread, puts the new adapter on the list
 * and toggles the empty text. The screen keeps no list of its own: each answer replaces the whole
 * adapter.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupUserList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.view.ToastUtil;

import app.util.AppUtils;
import fontset.api.FontSetApi;
import fontset.api.FontSetListener;

/**
 * 邀请好友写入书单: lists the friends of the user for the group given by the "bookgroup_id"
 * extra (a number, or its text), and the users a keyword finds. The rows' own buttons send the
 * invitations.
 */
public class BookGroupDetailInviteActivity extends Activity implements View.OnClickListener {
    private int      mBookgroupId;
    private EditText mEditSearch;
    private ListView mListView;
    private TextView mTextEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookgroup_invite);
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("bookgroup_id");
        // The extra is read as an Object and turned into text, so it may be an int or a String;
        // with no extras the text is "null".
        mBookgroupId = AppUtils.parseIntSafe("" + id);
        mEditSearch = (EditText) findViewById(R.id.et_search);
        mListView = (ListView) findViewById(R.id.lv_users);
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        // Friends load as soon as the screen opens.
        loadFriends();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            String keyword = mEditSearch.getText().toString().trim();
            // A blank keyword goes back to the friends list instead of searching.
            if (TextUtils.isEmpty(keyword)) {
                loadFriends();
            } else {
                searchUsers(keyword);
            }
        }
    }

    private void loadFriends() {
        FontSetApi.getInstance().getFriendListAboutFontset(CurrentUserInfoContainer.getInstance().getUserId(), mBookgroupId, 1, true, new FontSetListener() {
            @Override
            public void onFriendListLoaded(final boolean connectionOk, final BookGroupFriendList result, boolean isRefresh) {
                // A null result gives a null adapter, which empties the list. The empty text shows
                // when the result, its friends list, or the entries in it are missing.
                show(connectionOk, result == null ? null : new BookGroupDetailInviteActivityFriendAdapter(BookGroupDetailInviteActivity.this, result, mBookgroupId),
                        result == null || result.friends == null || result.friends.isEmpty());
            }
        });
    }

    private void searchUsers(String keyword) {
        FontSetApi.getInstance().searchUserListAboutFontset(CurrentUserInfoContainer.getInstance().getUserId(), mBookgroupId, keyword, 1, true, new FontSetListener() {
            @Override
            public void onSearchUserResult(final boolean connectionOk, final BookGroupUserList result, boolean isRefresh, String keyword) {
                // Same rule as for friends, read from users; the keyword handed back is not used.
                show(connectionOk, result == null ? null : new BookGroupDetailInviteActivityUserAdapter(BookGroupDetailInviteActivity.this, result, mBookgroupId),
                        result == null || result.users == null || result.users.isEmpty());
            }
        });
    }

    /**
     * Told on a work thread; the list changes on the UI thread while the screen lives.
     */
    private void show(final boolean connectionOk, final android.widget.BaseAdapter adapter, final boolean empty) {
        // Checked on the calling thread, before posting, so a closed screen gets nothing.
        if (!ActivityHelper.isActivityAlive(this)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a failed connection the old list stays as it was and only a toast is shown.
                if (!connectionOk) {
                    ToastUtil.show(BookGroupDetailInviteActivity.this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                    return;
                }
                // Example: a working connection whose result has no users sets an adapter with no
                // rows and shows the empty text.
                mListView.setAdapter(adapter);
                mTextEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }
}
