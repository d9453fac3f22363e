/*
 * Search entry screen that owns the actionbar search box and hosts one of four search-result
 * fragments, picked by the "view_type" extra (main, user, book or book set). The extras are passed
 * unchanged to that fragment. A search action from the keyboard goes through executeSearch to
 * whichever fragment is shown, always forced. Text edits toggle the clear icon and, on the main
 * page, keep SearchMainFragment's remembered keyword current. initData relies on actionbarBinding,
 * which onCreateActionbarView assigns.
 */
package com.prinerex.searcher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.searcher.fragment.SearchBookFragment;
import com.prinerex.searcher.fragment.SearchBookSetFragment;
import com.prinerex.searcher.fragment.SearchMainFragment;
import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.binding2.ActionbarSearcherBinding;

/**
 * 搜索入口
 */
public class SearcherActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * Assigned in onCreateActionbarView. Every handler below dereferences it.
     */
    private ActionbarSearcherBinding actionbarBinding;
    /**
     * Chosen once in initData. afterTextChanged and executeSearch check its concrete type to
     * decide which method to call.
     */
    private Fragment fragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard once per gesture, on the first touch, while an EditText has focus.
        // The event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) KeyboardHelper.hideSoftInput(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The watcher is attached before the keyword is set below, so setText runs
        // afterTextChanged. At that point fragment is still null, so the initial keyword only
        // updates the clear icon and does not reach SearchMainFragment.
        actionbarBinding.input.addTextChangedListener(this);
        actionbarBinding.input.setOnEditorActionListener(this);

        Bundle pram = getIntent().getExtras();
        // Without extras the main search page is shown. An unknown view_type value also falls
        // through to the main page in the switch.
        String viewType = "view_type_main";
        if (pram != null) {
            viewType = pram.getString("view_type", "view_type_main");
            String text = pram.getString("bundle_key_keyword");
            actionbarBinding.input.setText(text);
            // Places the cursor after the prefilled keyword.
            actionbarBinding.input.setSelection(actionbarBinding.input.getText().length());
        }
        switch (viewType) {
            case "view_type_user":
                actionbarBinding.leftIcon.setVisibility(View.GONE);
                fragment = new SearchUserFragment();
                break;
            case "view_type_book":
                actionbarBinding.leftIcon.setVisibility(View.GONE);
                fragment = new SearchBookFragment();
                break;
            case "view_type_book_set":
                actionbarBinding.input.setHint(getString(R.string.search_setbookhint));
                actionbarBinding.leftIcon.setVisibility(View.VISIBLE);
                fragment = new SearchBookSetFragment();
                break;
            case "view_type_main":
            default:
                actionbarBinding.input.setHint(getString(R.string.search_input_tips));
                actionbarBinding.leftIcon.setVisibility(View.GONE);
                fragment = new SearchMainFragment();
                // Only the main page opens the keyboard by itself.
                KeyboardHelper.showSoftInputDelay(actionbarBinding.input);
                break;
        }
        // The left text label always takes the same visibility as leftIcon, which each case above
        // has set.
        actionbarBinding.getRoot().findViewById(R.id.tv_actionbar_left_word).setVisibility(actionbarBinding.leftIcon.getVisibility());
        // The same extras bundle, including bundle_key_keyword, becomes the fragment's arguments.
        if (pram != null) fragment.setArguments(pram);
        commitFragment(fragment);
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        actionbarBinding = ActionbarSearcherBinding.inflate(inflater, container, true);
        actionbarBinding.setViewModel(this);
        return actionbarBinding.getRoot();
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_searcher;
    }

    @Override
    public void onViewClick(@NonNull View view) {
        // The title text finishes with activityFinish(true) and the left icon with the no-argument
        // form.
        if (view == actionbarBinding.titleText) {
            activityFinish(true);
        } else if (view == actionbarBinding.cleanIcon) {
            actionbarBinding.input.setText("");
        } else if (view == actionbarBinding.leftIcon) {
            activityFinish();
        }
    }

    @Override
    public boolean onKeyDown(@NonNull KeyEvent event, int keyCode) {
        // Consumes the back key and sends it through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(event, keyCode);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. Returning false leaves the action unconsumed in
        // every case.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String key = actionbarBinding.input.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    executeSearch(key);
                } else {
                    // An empty query only shows a toast and runs no search. The keyboard is hidden
                    // either way.
                    QsToast.show("检索内容不能为空");
                }
                KeyboardHelper.hideSoftInput(this);
                break;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyWord = s.toString();
        // The clear icon shows only while there is text, and the clear label below follows it.
        if (TextUtils.isEmpty(keyWord)) {
            actionbarBinding.cleanIcon.setVisibility(View.GONE);
        } else {
            actionbarBinding.cleanIcon.setVisibility(View.VISIBLE);
        }
        actionbarBinding.getRoot().findViewById(R.id.tv_clean_word).setVisibility(actionbarBinding.cleanIcon.getVisibility());
        // Empty text is passed on too, but setCurrentInputText ignores it, so clearing the box
        // keeps the last keyword.
        if (fragment instanceof SearchMainFragment) {
            ((SearchMainFragment) fragment).setCurrentInputText(keyWord);
        }
    }

    /**
     * Sends the query to the hosted fragment with force = true, so the same keyword is searched
     * again.
     */
    private void executeSearch(String key) {
        if (fragment instanceof SearchMainFragment) {
            ((SearchMainFragment) fragment).requestSearch(key, true);
        } else if (fragment instanceof SearchBookSetFragment) {
            ((SearchBookSetFragment) fragment).requestSearch(key, true);
        } else if (fragment instanceof SearchBookFragment) {
            ((SearchBookFragment) fragment).requestSearch(key, true);
        } else if (fragment instanceof SearchUserFragment) {
            ((SearchUserFragment) fragment).requestSearch(key, true);
        }
    }
}
