/*
 * Lists the current user's own works in one book group and lets each be removed. loadBooks fetches
 * the group's newest works on an HTTP thread through BookGroupHttp, keeps those whose user_id
 * matches the user, and swaps them into mBooks on the UI thread. Each row's delete button calls
 * remove, which asks FontSetApi.removeFontFromSet and drops the row on success. mBooks is only
 * changed on the UI thread, and the adapter reads it directly.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import fontset.api.FontSetApi;
import fontset.api.FontSetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除书单中的作品: lists the newest works of the group in the "bookgroup_id" extra that the user
 * wrote, and takes one out of the group with its button. Any removal sets RESULT_OK, so the
 * group's screen reloads.
 */
public class BookGroupDetailRemoveBookActivity extends Activity {
    /**
     * Kept as text because both BookGroupHttp and removeFontFromSet take it as a String here.
     */
    private String              mBookgroupId;
    /**
     * Backs BooksAdapter directly, so every change must be followed by notifyDataSetChanged on the
     * UI thread.
     */
    private final List<ModelBookInfo> mBooks = new ArrayList<>();
    private BooksAdapter        mAdapter;
    private TextView            mTextEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookgroup_removebook);
        // The extra is turned into text whatever its type; with no extras it becomes "null".
        mBookgroupId = "" + (getIntent().getExtras() == null ? null : getIntent().getExtras().get("bookgroup_id"));
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);
        mAdapter = new BooksAdapter();
        ((ListView) findViewById(R.id.lv_books)).setAdapter(mAdapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadBooks();
    }

    private void loadBooks() {
        QsThreadPollHelper.runOnHttpThread(new Runnable() {
            @Override
            public void run() {
                BookGroupHttp http = HttpHelper.getInstance().create(BookGroupHttp.class, "BookGroupDetailRemoveBookActivity");
                ModelBookList list = http.requestBookGroupBookListNewestData(mBookgroupId, "0");
                final List<ModelBookInfo> mine = new ArrayList<>();
                // Compared as text: user 42 becomes "42", and only books whose user_id is exactly
                // "42" are kept; a book with a null user_id never matches.
                String userId = "" + CurrentUserInfoContainer.getInstance().getUserId();
                if (list != null && list.fontlist != null) {
                    for (ModelBookInfo book : list.fontlist) {
                        if (userId.equals(book.user_id)) mine.add(book);
                    }
                }
                // Only a null list counts as a failure; a list with no fontlist counts as success
                // with no books.
                final boolean ok = list != null;
                // Checked on the HTTP thread, so a closed screen is never updated.
                if (!ActivityHelper.isActivityAlive(BookGroupDetailRemoveBookActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Even after a failure the old rows are replaced by the empty result, so
                        // the screen shows the empty text.
                        if (!ok) ToastUtil.show(BookGroupDetailRemoveBookActivity.this, R.string.bookgroup_detail_book_getfailed, ToastUtil.DURATION_SHORT);
                        mBooks.clear();
                        mBooks.addAll(mine);
                        mAdapter.notifyDataSetChanged();
                        mTextEmpty.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private void remove(final ModelBookInfo book) {
        // The id sent is font_id when it is present, otherwise book_id.
        String fontId = book.font_id != null ? book.font_id : book.book_id;
        FontSetApi.getInstance().removeFontFromSet(mBookgroupId, CurrentUserInfoContainer.getInstance().getUserId(), fontId, new FontSetListener() {
            @Override
            public void onRemoveResult(final boolean connectionOk, final RequestResponse result) {
                if (!ActivityHelper.isActivityAlive(BookGroupDetailRemoveBookActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs the connection, a non-null response and its own success
                        // flag; anything else keeps the row and shows the failure toast.
                        if (connectionOk && result != null && result.isSuccess()) {
                            // book is the object taken from mBooks in getView, so this removes
                            // that same entry.
                            mBooks.remove(book);
                            mAdapter.notifyDataSetChanged();
                            mTextEmpty.setVisibility(mBooks.isEmpty() ? View.VISIBLE : View.GONE);
                            // Set on each success and never cleared, so a single removal is enough
                            // for RESULT_OK.
                            setResult(RESULT_OK);
                            ToastUtil.show(BookGroupDetailRemoveBookActivity.this, R.string.view_opera_localfont_deletedsuccess, ToastUtil.DURATION_SHORT);
                        } else {
                            ToastUtil.show(BookGroupDetailRemoveBookActivity.this, R.string.view_opera_localfont_deletedfailed, ToastUtil.DURATION_SHORT);
                        }
                    }
                });
            }
        });
    }

    private class BooksAdapter extends BaseAdapter {
        @Override public int getCount() { return mBooks.size(); }

        @Override public Object getItem(int position) { return mBooks.get(position); }

        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. The text, image and click listener are all set again on each bind,
            // so a reused row never acts on its old book.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_bookgroup_removebook, parent, false);
            final ModelBookInfo book = mBooks.get(position);
            ((TextView) view.findViewById(R.id.tv_book)).setText(book.fontdesc);
            QsHelper.getImageHelper().load(book.pic_url).into((ImageView) view.findViewById(R.id.iv_book));
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(book);
                }
            });
            return view;
        }
    }
}
