/*
 * Runs the search screen: a text box limited to 20 characters feeds a two-page pager, with the
 * fonts page at index 0 and the people page at index 1. Two tab labels switch pages and swap
 * colors, while editing and editor actions are handled by SearchTextWatcher and
 * SearchActionListener. A CommentResultHandler runs 500 ms after setup.
 */
package com.prinerex.function.search;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.util.ActivityHelper;
import app.util2.EditTextLimiter;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.CompatViewPagerBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendsActivity extends FragmentActivity implements View.OnClickListener {
    EditText searchEdit;
    String keyword;
    ImageView clearButton;
    CompatViewPagerBanner viewPager;
    private androidx.fragment.app.FragmentPagerAdapter pagerAdapter;
    /**
     * Filled in initViews, where the order of adding gives the page indexes used by showPage and
     * the tab clicks.
     */
    List<Fragment> fragments = new ArrayList<>();

    private TextView fontsTab;
    private TextView peopleTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friends);
        ActivityHelper.addActivity(this);
        initViews();
    }

    private void initViews() {
        clearButton = (ImageView) findViewById(R.id.img_search_clear);
        searchEdit = (EditText) findViewById(R.id.edit_search_mrwrite_friends);
        viewPager = (CompatViewPagerBanner) findViewById(R.id.viewpager_searchfriend_tab);
        // setViewTouchMode is switched on here, before the tabs and pages are wired.
        viewPager.setViewTouchMode(true);

        fontsTab = (TextView) findViewById(R.id.text_searchfriends_fonts);
        peopleTab = (TextView) findViewById(R.id.text_searchfriends_people);
        fontsTab.setOnClickListener(this);
        peopleTab.setOnClickListener(this);

        clearButton.setOnClickListener(this);

        TextView cancelView = (TextView) findViewById(R.id.btn_searchfriend_cancel);
        cancelView.setOnClickListener(this);

        EditTextLimiter limiter = new EditTextLimiter();
        // Caps the query at 20 characters; the given message is what the limiter is handed to show
        // when the cap is reached.
        limiter.limit(SearchFriendsActivity.this, searchEdit, "检索词已达到最大长度", 20, null, new InputLimitListener(SearchFriendsActivity.this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));


        Fragment fontsFragment = new FavourAnimationListener();
        Fragment peopleFragment = new PeopleSearchFragment();


        fragments.add(fontsFragment);
        fragments.add(peopleFragment);

        // Both fragments are in the list before the pager adapter is created and attached.
        pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The screen opens on the people page, index 1.
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        android.os.Handler handler = new android.os.Handler();
        // A fresh Handler is used, so the runnable runs 500 ms later on the thread that created
        // it.
        handler.postDelayed(new CommentResultHandler(this), 500);
    }

    public String getKeyword() {
        // Leading and trailing spaces are never part of the keyword.
        return searchEdit.getText().toString().trim();
    }

    public void refreshSearch(final boolean force) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.hideKeyboard(this);
        AppLog.debug("SearchFriendsActivity", "onResume");
        if (NetworkUtil.isConnected(FontApplication.getInstance())) {
            // Called with false on every resume while online.
            refreshSearch(false);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_searchfriend_cancel: {
                finish();
                // The closing animation reverses the bottom-in entry used when the add-friends
                // screen opens this one.
                overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
                break;
            }
            case R.id.img_search_clear: {
                searchEdit.setText("");
                break;
            }
            case R.id.text_searchfriends_fonts: {
                // Each tab handler switches the page and then colors its own label as selected and
                // the other as unselected, so the two labels always show opposite states.
                viewPager.showPage(0, false);
                fontsTab.setBackgroundColor(0xffdc4335);
                fontsTab.setTextColor(0xffffffff);
                peopleTab.setBackgroundColor(0xffffffff);
                peopleTab.setTextColor(0xff666666);
                break;
            }
            case R.id.text_searchfriends_people: {
                viewPager.showPage(1, false);
                peopleTab.setBackgroundColor(0xffdc4335);
                peopleTab.setTextColor(0xffffffff);
                fontsTab.setBackgroundColor(0xffffffff);
                fontsTab.setTextColor(0xff666666);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
    }
}
