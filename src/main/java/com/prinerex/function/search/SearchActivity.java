/*
 * Runs a two-page search screen where one text box drives a people page at index 0 and a font page
 * at index 1, both held in mFragments and shown through the pager. Each edit clears both pages'
 * results and updates the recommendation list on the people page. The keyboard search action, or a
 * switch of page, sends the trimmed query to the current page if the network is available. Every
 * fragment call casts by list position, so the people-then-font order in mFragments must hold.
 */
package com.prinerex.function.search;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import app.util2.EditTextLimiter;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SearchFriendsActivity";
    private EditText mTextSearch;
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView mTextTabPeople, mTextTabFont;
    /**
     * Last trimmed query taken by the search action or a page switch, and the key
     * jumpSearchBookgroup passes on; it stays null until one of those has run.
     */
    private String sSearchContent;
    private String sCopyFavourCount;
    private CompatViewPagerBanner mViewPager;
    private FragmentPagerAdapter mAdapter;
    public static final String TAG_USER_ID = "user_id";
    /**
     * Becomes true the first time the recommendation list is hidden and is never set back to
     * false, so later requests to show the list do nothing.
     */
    private boolean mIsSearched = false;
    private ImageView mImgClear;
    public static final int REQUEST_CODE_PERSONALMAIN = 2;

    @Override
    public int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    public void refresh(boolean bPullDown) {
    }

    private void initViews(){
        mImgClear = (ImageView) findViewById(R.id.img_search_clear);
        mTextSearch = (EditText)findViewById(R.id.edit_search_mrwrite_friends);
        mViewPager = (CompatViewPagerBanner)findViewById(R.id.viewpager_searchfriend_tab);
        mTextTabFont = (TextView)findViewById(R.id.text_searchfriends_fonts);
        mTextTabPeople = (TextView)findViewById(R.id.text_searchfriends_people);
        mTextTabFont.setOnClickListener(this);
        mTextTabPeople.setOnClickListener(this);
        mImgClear.setOnClickListener(this);
        TextView mTextCancel = (TextView)findViewById(R.id.btn_searchfriend_cancel);
        mTextCancel.setOnClickListener(this);

        // Attaches the limiter with the argument 20 and the str_searchFriendsActivity_long
        // message; its callback shows the clear icon only while the box holds text.
        new EditTextLimiter().attach(SearchActivity.this, mTextSearch, getString(
                        R.string.str_searchFriendsActivity_long), 20, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if (!TextUtils.isEmpty(mTextSearch.getText())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });

        mTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit, including the clear icon's setText(""), empties both pages' results. An
            // empty box then asks to show the recommendation list, which only works if no search
            // has hidden it yet.
            @Override
            public void afterTextChanged(Editable s) {
                ((SearchFragmentPeople)mFragments.get(0)).clearList();
                ((SearchFragmentFont)mFragments.get(1)).clearList();
                if (TextUtils.isEmpty(mTextSearch.getText())){
                    hideRecomendList(false);
                }else {
                    hideRecomendList(true);
                }
            }
        });

        mTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled; other actions return false so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
                        ToastUtil.show(SearchActivity.this,R.string.network_bad,ToastUtil.LENGTH_SHORT);
                        // Returning false on a missing network leaves the action unconsumed, and
                        // no search starts.
                        return false;
                    }else {
                        ActivityHelper.hideKeyboard(SearchActivity.this);
                        sSearchContent = mTextSearch.getText().toString().trim();
                        // Whitespace-only input trims to empty, so the user gets a toast but the
                        // action is still consumed by the return below.
                        if (sSearchContent.equals("")){
                            ToastUtil.show(SearchActivity.this,
                                    getString(R.string.str_searchFriendsActivity_not_null), ToastUtil.LENGTH_SHORT);
                        }else {
                            // Only a people-page search hides the recommendation list; a font-page
                            // search just clears and searches.
                            if(mViewPager.getCurrentItem() == 0){
                                ((SearchFragmentPeople)mFragments.get(0)).clearList();
                                ((SearchFragmentPeople)mFragments.get(0)).doSearch(sSearchContent);
                                hideRecomendList(true);
                            }else {
                                ((SearchFragmentFont)mFragments.get(1)).clearList();
                                ((SearchFragmentFont)mFragments.get(1)).doSearch(sSearchContent);
                            }

                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // After the activity is recreated, the fragment manager already holds the pages, and
        // FragmentPagerAdapter reattaches those instead of calling getItem. Reusing them keeps the
        // calls on mFragments aimed at the fragments that are actually shown.
        Fragment restoredPeople = null, restoredFont = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragmentPeople) restoredPeople = f;
            else if (f instanceof SearchFragmentFont) restoredFont = f;
        }
        mFragments.add(restoredPeople != null ? restoredPeople : new SearchFragmentPeople());
        mFragments.add(restoredFont != null ? restoredFont : new SearchFragmentFont());

        // getItem hands out the list entries instead of building new fragments, so the adapter and
        // the listeners above share the same instances.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };


        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabUi();
                // For example, "  ab " trims to "ab" with length 2, so a search runs; "   " trims
                // to length 0, so nothing happens and no toast appears.
                if((""+mTextSearch.getText().toString().trim()).length()>0){
                    if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
                        ToastUtil.show(SearchActivity.this,R.string.network_bad,ToastUtil.LENGTH_SHORT);
                    }else {
                        ActivityHelper.hideKeyboard(SearchActivity.this);
                        sSearchContent = mTextSearch.getText().toString().trim();
                        if (sSearchContent.equals("")){
                            ToastUtil.show(SearchActivity.this, R.string.search_null, ToastUtil.LENGTH_SHORT);
                        }else {
                            if(mViewPager.getCurrentItem() == 0){
                                ((SearchFragmentPeople)mFragments.get(0)).tryToSearch(sSearchContent);
                            }else {
                                ((SearchFragmentFont)mFragments.get(1)).tryToSearch(sSearchContent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Reads the live box text, which can differ from sSearchContent once the user types after
     * searching.
     */
    public String getSearchTextNow(){
        return mTextSearch.getText().toString().trim();
    }

    /**
     * true hides the list and sets mIsSearched; false shows it again only while mIsSearched is
     * still false. So after true, false, the list stays hidden.
     */
    public void hideRecomendList(boolean b){
        if(b){
            ((SearchFragmentPeople)mFragments.get(0)).hideRecomendList(true);
            mIsSearched=true;
        }else {
            if(!mIsSearched){
                ((SearchFragmentPeople)mFragments.get(0)).hideRecomendList(false);
            }
        }

    }

    /**
     * Passes the last submitted query under "search_key", not the text currently in the box.
     */
    public void jumpSearchBookgroup(){
        Intent intent = new Intent(this,SearchSecondActivity.class);
        intent.putExtra("search_key",sSearchContent);
        startActivity(intent);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.text_searchfriends_fonts:
                // Switches without animation; if the page actually changes, onPageSelected runs
                // and may search.
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.text_searchfriends_people:
                mViewPager.setCurrentItem(0, false);
                // Also asks to show the recommendation list, which only takes effect if no search
                // has set mIsSearched.
                hideRecomendList(false);
                break;
            case R.id.btn_searchfriend_cancel:
                finish();
                break;
            case R.id.img_search_clear:
                // Fires both text watchers: the results are cleared and the clear icon is hidden.
                mTextSearch.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The current page's tab gets red and size_22, the other grey and size_18. The sizes are
     * already in pixels and are applied with COMPLEX_UNIT_PX, so they are not scaled a second
     * time.
     */
    private void updateTabUi() {
        if (mViewPager.getCurrentItem() == 0) {
            mTextTabFont.setTextColor(0xFF333333);
            mTextTabFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                    .size_18));
            mTextTabPeople.setTextColor(0xFFDC4335);
            mTextTabPeople.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                    .size_22));
        } else {
            mTextTabFont.setTextColor(0xFFDC4335);
            mTextTabFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_22));
            mTextTabPeople.setTextColor(0xFF333333);
            mTextTabPeople.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_18));
        }
    }
}
