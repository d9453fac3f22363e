/*
 * Shows search results on two pages, people at index 0 and fonts at index 1, for a query passed in
 * the starting intent, and switches between them with two tab labels. initData requires the query
 * extra and otherwise closes the screen; initViews then wires the search box, fragments and pager.
 * Every text change clears both result lists, the keyboard's search key searches the current page,
 * and selecting a page with a non-empty query asks that page's fragment to try the search. The
 * fragment list is indexed by position and cast to the two fragment types, so its order must match
 * those indexes.
 */
package com.prinerex.function.search;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.util.ActivityHelper;
import app.util2.EditTextLimiter;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchSecondActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for user pages opened from here; it has the same value as the people adapter's.
     */
    public static final int REQUEST_CODE_PERSONALMAIN = 2;
    private static final String TAG = "SearchFriendsActivity";
    public static final String TAG_USER_ID = "user_id";

    /**
     * Intent extra key for the initial query; without it the activity finishes in initData.
     */
    public static final String TAG_SEARCH_KEY = "search_key";
    private TextView mTextTabFont, mTextTabPeople;
    private ImageView mImgClear;
    private CompatViewPagerBanner mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Index 0 is SearchSecondFragmentPeople and index 1 is SearchSecondFragmentFont; the watchers
     * and the page listener cast by these positions.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private int mPageIndex = 1;

    private EditText mTextSearch;

    private String sSearchContent;

    private String sCopyFavourCount;

    @Override
    public int layoutId() {
        return R.layout.activity_search_second;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Views are built only when the query is present; otherwise the screen finishes with
        // nothing wired.
        if (bundle != null && bundle.containsKey(TAG_SEARCH_KEY)) {
            sSearchContent = bundle.getString(TAG_SEARCH_KEY);
            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {
        mImgClear = (ImageView) findViewById(R.id.img_search_clear);
        mTextSearch = (EditText) findViewById(R.id.edit_search_mrwrite_friends);
        // Set before the text watcher and the fragments are added, so this initial text triggers
        // no clearList on an empty fragment list.
        mTextSearch.setText(sSearchContent);
        // The extra must be a non-null string, since length() is called on it.
        mTextSearch.setSelection(sSearchContent.length());
        mViewPager = (CompatViewPagerBanner) findViewById(R.id.viewpager_searchfriend_tab);
        mViewPager.setViewTouchMode(true);
        mTextTabFont = (TextView) findViewById(R.id.text_searchfriends_fonts);
        mTextTabPeople = (TextView) findViewById(R.id.text_searchfriends_people);
        findViewById(R.id.iv_actionbar_left).setOnClickListener(this);
        mTextTabFont.setOnClickListener(this);
        mTextTabPeople.setOnClickListener(this);
        mImgClear.setOnClickListener(this);
        findViewById(R.id.btn_searchfriend_cancel).setOnClickListener(this);
        // The limiter gets a limit of 20 and the too-long message; its callback shows the clear
        // icon only while the box has text.
        new EditTextLimiter().limit(this, mTextSearch, this.getString(R.string.str_searchFriendsActivity_long), 20, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if (!TextUtils.isEmpty(mTextSearch.getText())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }

        });

        // Any edit, including the clear button's setText(""), empties both result lists, so old
        // results never stay under a changed query.
        mTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SearchSecondFragmentPeople) (mFragments.get(0))).clearList();
                ((SearchSecondFragmentFont) (mFragments.get(1))).clearList();
                hideRecomendList();
            }
        });


        mTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false for other actions and when there
                // is no network leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!NetworkUtil.isNetworkAvailable(FontApplication
                            .getInstance())) {
                        ToastUtil.show(SearchSecondActivity.this, R.string.network_bad, ToastUtil.TYPE_ERROR);
                        return false;
                    }

                    ActivityHelper.hideKeyboard(SearchSecondActivity.this);
                    sSearchContent = mTextSearch.getText().toString().trim();
                    // The query is trimmed first, so a box holding only spaces counts as empty.
                    if (sSearchContent.equals("")) {
                        ToastUtil.show(SearchSecondActivity.this, SearchSecondActivity.this.getString(R.string.str_searchFriendsActivity_not_null), ToastUtil.TYPE_ERROR);
                        return true;
                    }
                    // Searches the page currently shown and clears its list first; the other page
                    // keeps its state until it is selected.
                    if (mViewPager.getCurrentItem() == 0) {
                        ((SearchSecondFragmentPeople) (mFragments.get(0))).clearList();

                        ((SearchSecondFragmentPeople) (mFragments.get(0))).doSearch(sSearchContent);
                    } else {
                        ((SearchSecondFragmentFont) (mFragments.get(1))).clearList();
                        ((SearchSecondFragmentFont) (mFragments.get(1))).doSearch(sSearchContent);
                    }
                    return true;
                }
                return false;
            }
        });

        // The order of these adds fixes the indexes used by every cast in this class.
        mFragments.add(new SearchSecondFragmentPeople());
        mFragments.add(new SearchSecondFragmentFont());


        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Starts on the fonts page; the page listener is attached afterwards, so this initial
        // selection starts no search.
        mViewPager.setCurrentItem(1);
        mTextTabFont.setBackgroundColor(0xFFDC4335);
        mTextTabFont.setTextColor(0xFFFFFFFF);
        mTextTabPeople.setBackgroundColor(0xFFFFFFFF);
        mTextTabPeople.setTextColor(0xFF666666);
        // Also fires on tab taps, which call setCurrentItem; it chooses the fragment from
        // getCurrentItem rather than position and calls tryToSearch rather than doSearch.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Runs only if the trimmed box text is non-empty; with an empty box, switching
                // pages does nothing.
                if ((mTextSearch.getText().toString().trim() + "").length() > 0) {
                    if (!NetworkUtil.isNetworkAvailable(FontApplication
                            .getInstance())) {
                        ToastUtil.show(SearchSecondActivity.this, R.string.network_bad, ToastUtil.TYPE_ERROR);
                        return;
                    }

                    ActivityHelper.hideKeyboard(SearchSecondActivity.this);
                    sSearchContent = mTextSearch.getText().toString().trim();
                    if (sSearchContent.equals("")) {
                        ToastUtil.show(SearchSecondActivity.this, R.string.search_null, ToastUtil.TYPE_ERROR);
                        return;
                    }
                    if (mViewPager.getCurrentItem() == 0) {
                        ((SearchSecondFragmentPeople) (mFragments.get(0))).tryToSearch(sSearchContent);
                    } else {
                        ((SearchSecondFragmentFont) (mFragments.get(1))).tryToSearch(sSearchContent);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Trimmed box text as it is now, which may differ from sSearchContent, the last query
     * searched.
     */
    public String getSearchTextNow() {
        return mTextSearch.getText().toString().trim();
    }

    /**
     * Called by the text watcher after both lists are cleared.
     */
    public void hideRecomendList() {

    }


    public void refresh(boolean canUpdate) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_clear:
                // Emptying the box fires the watchers, so both lists are cleared and the clear
                // icon is hidden.
                mTextSearch.setText("");
                break;
            case R.id.btn_searchfriend_cancel:
                // Cancel also closes SearchActivity through ActivityHelper before finishing this
                // screen; the back arrow only finishes this one.
                ActivityHelper.finishActivity(SearchActivity.class);
                finish();
                break;
            case R.id.iv_actionbar_left:
                finish();
                break;

            case R.id.text_searchfriends_fonts:
                // Switches without animation and swaps the tab colors so the font tab looks
                // active; the people case mirrors this.
                mViewPager.setCurrentItem(1, false);
                mTextTabFont.setBackgroundColor(0xFFDC4335);
                mTextTabFont.setTextColor(0xFFFFFFFF);
                mTextTabPeople.setBackgroundColor(0xFFFFFFFF);
                mTextTabPeople.setTextColor(0xFF666666);
                break;

            case R.id.text_searchfriends_people:
                mViewPager.setCurrentItem(0, false);
                mTextTabPeople.setBackgroundColor(0xFFDC4335);
                mTextTabPeople.setTextColor(0xFFFFFFFF);
                mTextTabFont.setBackgroundColor(0xFFFFFFFF);
                mTextTabFont.setTextColor(0xFF666666);
                break;

            default:
                break;

        }
    }

}
