/*
 * Shows one account's books in a pull-to-zoom list, fetched page by page through
 * FriendshipManager.requestBooks, either one book per row or three per row depending on the host
 * activity's mShowViewList flag. onCreateView and refresh request with mMinId reset to 0 and
 * refresh=true. mListener then runs on the UI thread: it replaces or extends mBookList, moves
 * mMinId to the last received book id, and calls showViews to rebuild or notify the adapter.
 * Reaching the end of the list calls mListView.loadMore, whose listener requests the next page
 * with the current mMinId and refresh=false. Before opening a book, the adapter stores
 * mDeleteListener on BookDetailActivity, so state changes made there are written back into
 * mBookList. Scroll and pull-zoom events are passed on to mScrollTabHolder.
 */
package com.prinerex.function.persionalmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.OperaDlgFont;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.pullzoom.PullToZoomBase;
import com.prinerex.view.pullzoom.PullToZoomListViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the scroll listener of the inner ListView in onActivityCreated; that listener both
 * forwards scroll offsets and triggers paging.
 */
public class SampleListFragmentBooksNew extends ScrollTabHolderFragment
        implements AbsListView.OnScrollListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_ACCOUNTID = "accountId";

    /**
     * Tab index from the arguments, passed to mScrollTabHolder.onScroll as the page value.
     */
    private int mPosition;
    private int mAccountId;
    private PullToZoomListViewEx mListView;
    private MainAdapter mAdapter;
    /**
     * Paging cursor sent to requestBooks. It is 0 for a first-page request, and after each
     * non-empty result it holds the last received book's id.
     */
    private int mMinId = 0;
    /**
     * Set when a load-more returns no books, which stops onScroll from asking for more. It is
     * cleared by the next non-empty result, refresh or load-more.
     */
    private boolean mCanNotLoadmore;

    /**
     * Arguments go in a Bundle rather than constructor fields, so the values are still there when
     * the framework re-creates the fragment with its no-argument constructor.
     */
    public static Fragment newInstance(int position,int accountId) {
        SampleListFragmentBooksNew f = new SampleListFragmentBooksNew();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(ARG_ACCOUNTID, accountId);
        f.setArguments(b);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance.
        mPosition = getArguments().getInt(ARG_POSITION);
        mAccountId = getArguments().getInt(ARG_ACCOUNTID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.test_fragment_list, null);
        mListView = (PullToZoomListViewEx) v.findViewById(R.id.listview_content);
        // refresh=false makes mListener append the page to mBookList instead of replacing it.
        mListView.setOnLoadmoreListener(new PullToZoomListViewEx.onLoadMoreListener() {
            @Override
            public void loadMore() {
                 FriendshipManager.getInstance().requestBooks(mAccountId, 0, mMinId, false,mListener);
            }
        });
        // onCreateView can run again when the view is re-created, so the cursor is reset before
        // this first-page request.
        mMinId = 0;
        // Without a network no request is made, and the list keeps the empty adapter installed in
        // onActivityCreated.
        if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            FriendshipManager.getInstance().requestBooks(mAccountId, 0, mMinId, true,mListener);
        }
        return v;
    }
    
    /**
     * Stays null until the first non-empty refresh. Its book list is the same List object the
     * adapter reads, so edits made here appear after the adapter is notified.
     */
    private BooksList mBookList;
    /**
     * Invoked from BookDetailActivity through its static mOperaListener. It finds the book by id,
     * then either removes it or overwrites its book_state, redraws, and tells the activity whether
     * any books remain. An id that is not in the list changes nothing. If no page has loaded yet,
     * mBookList is null and the outer catch ends the call.
     */
    private BookOperaListener mDeleteListener = new BookOperaListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onBookStateChanged(int type, String bookid, String bookState) {
            try {
                int index = -1;
                if (mBookList.getBooks().size() > 0) {
                    for (int i = 0; i < mBookList.getBooks().size(); i++) {
                        // Prefixing "" turns a null book_id into the text "null" instead of
                        // throwing, so a null id simply fails to match.
                        if (("" + mBookList.getBooks().get(i).book_id).equals(bookid)) {
                            index = i;
                            break;
                        }
                     }
                }

                if (index != -1) {
                    // state "4" means the book was removed
                    if (bookState.equals("4")) {
                        mBookList.getBooks().remove(index);
                        try {
                            mAdapter.notifyDatasetChanged(mBookList.getBooks());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // getView reads book_state on every bind, so the new value shows, for
                        // example as a deleted overlay for "2" or "3", once the adapter is
                        // notified.
                        mBookList.getBooks().get(index).book_state = bookState;
                        try {
                            mAdapter.notifyDatasetChanged(mBookList.getBooks());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Casts the host to PersonalMainActivityNew. doRefresh gets false once the
                    // last book has been removed and true otherwise.
                    if(mBookList.getBooks().size() == 0) {
                        ((PersonalMainActivityNew)getActivity()).doRefresh(false);
                    }else {
                        ((PersonalMainActivityNew)getActivity()).doRefresh(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Does not switch any mode itself. The adapter reads the activity's mShowViewList in getCount
     * and getView, so this only regroups the current books and redraws. With no loaded books it
     * does nothing.
     */
    public void changeListShowType(boolean isList){
        try {
            if(mAdapter != null && mBookList != null && mBookList.books != null && mBookList.books.size() > 0){
                mAdapter.notifyDatasetChanged(mBookList.books);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    /**
     * Resetting mMinId to 0 with refresh=true makes the result replace mBookList rather than add
     * to it.
     */
    public void refresh() {
        if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mMinId = 0;
            FriendshipManager.getInstance().requestBooks(mAccountId, 0, mMinId, true,mListener);
        }
    }
    
    /**
     * Receives every page result. Handling is posted to the UI thread because it changes mListView
     * and the adapter.
     */
    private FansListCallback mListener = new FansListCallback() {
        
        @Override
        public void onResult(final boolean success, final BooksList list, final boolean refresh) {
            super.onResult(success, list, refresh);
            // Results that arrive after the activity is gone or the fragment is detached are
            // dropped.
            if(getActivity() != null && ActivityHelper.isActivityAlive(getActivity())){
                getActivity().runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            // Called before any early return, so the loading indicator ends
                            // whether the request succeeded, failed or came back empty.
                            mListView.stopLoadMore();
                            // A failed refresh keeps the list already shown. A failed load-more
                            // also returns here, so paging can be tried again on the next scroll.
                            if(!success){
                                return;
                            }
                            
                            // An empty page on load-more marks the end of data and shows a toast.
                            // An empty page on refresh just returns and keeps the current list.
                            if(list == null || list.getBooks() == null || list.getBooks().size() <= 0){
                                if (!refresh) {
                                    mCanNotLoadmore = true;
                                    ToastUtil.showText(getActivity(), R.string.str_view_no_more_product, ToastUtil.LENGTH_LONG);
                                }
                                return;
                            }

                            mCanNotLoadmore = false;
                            if(refresh){
                                mBookList = list;
                                // Example: a refresh returning ids "120", "118", "115" sets mMinId
                                // to 115, and the next loadMore asks for books after that cursor.
                                // A non-numeric id throws here, and the catch below skips
                                // showViews.
                                mMinId = Integer.parseInt(mBookList.getBooks().get(list.getBooks().size() - 1).book_id);
                            }else{
                                // Appends into the list the adapter already holds, so showViews
                                // only needs to notify it.
                                mBookList.getBooks().addAll(list.getBooks());
                                mMinId = Integer.parseInt(list.getBooks().get(list.getBooks().size() - 1).book_id);
                            }
                            AppLog.d("", "mMinId=" + mMinId);
                            showViews(refresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }

    };

    /**
     * A refresh builds a new adapter around mBookList's list, while a load-more regroups and
     * notifies the existing one. In both cases nothing happens to the adapter when mBookList is
     * null or empty.
     */
    public void showViews(boolean refresh) {

        AppLog.d("", "showViews  books refresh=========================================" + refresh);

        if (refresh) {
            if (mBookList != null && mBookList.getBooks().size() > 0) {
                mAdapter = new MainAdapter(getActivity(), mBookList.getBooks());
                mListView.setAdapter(mAdapter);
            }
        } else {
            if (mBookList != null && mBookList.getBooks().size() > 0) {
                mAdapter.notifyDatasetChanged(mBookList.getBooks());
            }
        }
        
        // Runs even when no adapter work was done.
        mListView.showLoadmoreTip();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mListView was set in onCreateView, which runs before this callback, so it is non-null
        // here.
        mListView.getListView().setOnScrollListener(this);
        mListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {

            @Override
            public void onPullZooming(int newScrollValue) {
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onPullZooming();
            }

            @Override
            public void onPullZoomEnd() {
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onPullZoomEnd();
            }
        });
        try {
            // An empty adapter is installed so the list has one before the first result arrives.
            // Its getCount already casts the context to PersonalMainActivityNew, and the catch
            // absorbs a failure there.
            mAdapter = new MainAdapter(getActivity(), new ArrayList<BookItem>());
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Places list item 1 scrollHeight pixels from the top. When asked for 0 while item 1 or a
     * later item is already first visible, the current position is left as is.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        AppLog.d("", "Books    adjustScroll   =  " + scrollHeight);
        if(scrollHeight == 0 && mListView.getListView().getFirstVisiblePosition() >=1) {
            
            AppLog.d("", "return  mListView.getListView().getFirstVisiblePosition()=" +
                    mListView.getListView().getFirstVisiblePosition());
            
            return;
        }

        mListView.getListView().setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onPullZooming() {

    }

    @Override
    public void onPullZoomEnd() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // maxScroll is the header height minus the width_250 dimension; for example, a 900 px
        // header and a 600 px dimension give 300.
        if (mScrollTabHolder != null)
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition, mListView.getHeaderHeight() -
                    (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_250));
        // True while the last item is visible. For example, first 5, visible 4, total 9 gives 9 ==
        // 9. It is checked on every scroll callback, so mBookList being non-null and
        // mCanNotLoadmore being false are what gate further requests.
        if (visibleItemCount + firstVisibleItem == totalItemCount) {
            if (mBookList != null && !mCanNotLoadmore) {
                mListView.loadMore();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    
    /**
     * Keeps the flat book list for list mode and booksGroup, the same books in rows of three, for
     * grid mode. Both must be rebuilt together through initData whenever the books change.
     */
    public class MainAdapter extends BaseAdapter {
        private Context mContext;
        private List<BookItem> books;
        private List<BookItem[]> booksGroup;

        public MainAdapter(Context context, List<BookItem> books) {
            this.books = books;
            this.mContext = context;
            initData();
        }

        /**
         * Not BaseAdapter's notifyDataSetChanged (capital S). It swaps the list, regroups it, and
         * then calls the framework method.
         */
        public void notifyDatasetChanged(List<BookItem> books) {
            this.books = books;
            initData();
            this.notifyDataSetChanged();
        }

        // groups the books into rows of three for the grid mode
        private void initData() {
            // Example: 7 books give rows [0,1,2], [3,4,5], [6,null,null]. A row is added on its
            // third item, or earlier when the last book is reached, so only the final row can have
            // null slots. An empty or null list gives no rows.
            booksGroup = new ArrayList<>();
            if (books != null && books.size() > 0) {
                BookItem[] book = null;
                for (int i = 0; i < books.size(); i++) {
                    if (i % 3 == 0) {
                        book = new BookItem[3];
                        book[0] = books.get(i);
                        if (i == books.size() - 1) {
                            booksGroup.add(book);
                        }
                    } else if (i % 3 == 1) {
                        book[1] = books.get(i);
                        if (i == books.size() - 1) {
                            booksGroup.add(book);
                        }
                    } else {
                        book[2] = books.get(i);
                        booksGroup.add(book);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // The same 7 books count as 7 rows in list mode and 3 rows in grid mode.
            return ((PersonalMainActivityNew) mContext).mShowViewList ? books.size() : booksGroup.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewgroup) {
            // List mode inflates a new view on every call and ignores convertView, so the holder
            // is never stored as a tag.
            if(((PersonalMainActivityNew)mContext).mShowViewList){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
                ListItemHolder listViewHolder = new ListItemHolder();
                listViewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
                listViewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
                listViewHolder.writerHeadView.setTag(books.get(position).user_id);
                listViewHolder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_recomend);
                listViewHolder.recommendLayout.setVisibility(View.GONE);
                listViewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
                listViewHolder.writerNameView = (TextView) convertView.findViewById(R.id.font_writer_name);
                listViewHolder.uploadTimeView = (TextView) convertView.findViewById(R.id.font_upload_time);
                listViewHolder.operaView = (ImageView) convertView.findViewById(R.id.font_opera);
                listViewHolder.deletedLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_deleted);
                listViewHolder.deletedTextView = (TextView) convertView.findViewById(R.id.text_item_deleted);

                // "2" and "3" show the overlay with the author-deleted and reported-deleted texts.
                // Any other state hides it.
                if (("" + books.get(position).book_state).equals("2")) {
                    listViewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    listViewHolder.deletedTextView.setText(R.string.str_deleted_by_auther);
                } else if (("" + books.get(position).book_state).equals("3")) {
                    listViewHolder.deletedLayout.setVisibility(View.VISIBLE);
                    listViewHolder.deletedTextView.setText(R.string.str_deleted_by_report);
                } else {
                    listViewHolder.deletedLayout.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams picParams = listViewHolder.picView.getLayoutParams();
                // The picture and the overlay text are both set to a square the width of the
                // screen.
                int widthPx = ScreenUtils.getScreenWidth();
                picParams.width = widthPx;
                picParams.height = widthPx;
                listViewHolder.picView.setLayoutParams(picParams);

                ViewGroup.LayoutParams deleteTextView = listViewHolder.deletedTextView.getLayoutParams();
                deleteTextView.width = widthPx;
                deleteTextView.height = widthPx;
                listViewHolder.deletedTextView.setLayoutParams(deleteTextView);

                // The freshly inflated view has no tag, so this compares against "null". It loads
                // whenever pic_url is non-null, and skips loading when pic_url is null.
                if (!("" + listViewHolder.picView.getTag()).equals("" + books.get(position).pic_url)) {
                    ImageLoader.getInstance().displayImage(books.get(position).pic_url, listViewHolder.picView,
                            ImageOptions.getInstance().getPlaceholderOptions(), null);
                    listViewHolder.picView.setTag("" + books.get(position).pic_url);
                }
                if (!("" + listViewHolder.writerHeadView.getTag()).equals("" + books.get(position).user_img_url)) {
                    ImageLoader.getInstance().displayImage(books.get(position).user_img_url, listViewHolder.writerHeadView,
                            ImageOptions.getInstance().getHeadOptions(), null);
                    listViewHolder.writerHeadView.setTag("" + books.get(position).user_img_url);
                }
                listViewHolder.infoLayout.setVisibility(View.GONE);
                listViewHolder.writerNameView.setText(books.get(position).book_text);
                // date must be a numeric string; Long.parseLong throws on anything else, and
                // nothing in getView catches it.
                listViewHolder.uploadTimeView.setText(TimeUtil.formatTime(Long.parseLong(books.get(position).date)));
                listViewHolder.operaView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog receives local file paths, so it only opens when both the
                        // head image and the picture are already in the image loader's disk cache.
                        // Otherwise a toast is shown.
                        File headFile = ImageLoader.getInstance().getDiscCache().get(books.get(position).user_img_url);
                        File photoFile = ImageLoader.getInstance().getDiscCache().get(books.get(position).pic_url);
                        if(headFile.exists() && photoFile.exists()) {
                        OperaDlgFont mDialogFontOperation = new OperaDlgFont(mContext, true, books.get(position).book_id,
                                photoFile.getAbsolutePath(), headFile.getAbsolutePath(),
                                books.get(position).user_name,
                                books.get(position).book_text, 0, 0, 0, 0);
                        mDialogFontOperation.show();
                        }else {
                            QsToast.show(R.string.bookdetail_cannot_opera);
                        }
                    }
                    
                });
                listViewHolder.picView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BookItem book = books.get(position);
                        // The static fields must be set before the activity starts so
                        // BookDetailActivity can report back through mDeleteListener. In list mode
                        // position is the book's index.
                        BookDetailActivity.mOperaListener = mDeleteListener;
                        BookDetailActivity.mPositionFontInListView = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("book_id", book.book_id);
                        QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                    }
                });
                listViewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        // user_id must parse as an int to build the account_id extra.
                        intent.putExtra("account_id", Integer.parseInt(books.get(position).user_id));
                        mContext.startActivity(intent);
                    }
                });    
            }else{
                // Views left over from list mode carry no tag, so they give a null holder and are
                // inflated again. A tag of another type throws ClassCastException, which is caught
                // and also leads to a fresh holder.
                final BookItem[] fontItems = booksGroup.get(position);
                GridItemHolder holder = null;
                try {
                    holder = convertView == null ? null : (GridItemHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (holder == null) {
                    AppLog.w("", "why viewHolder is null ?, position=" + position);
                    holder = new GridItemHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_personalfontitem_layout_three, null);
                    holder.imgOne = (ImageView) convertView.findViewById(R.id.img_fontitem_one);
                    holder.imgTwo = (ImageView) convertView.findViewById(R.id.img_fontitem_two);
                    holder.imgThree = (ImageView) convertView.findViewById(R.id.img_fontitem_three);

                    holder.textOne = (TextView) convertView.findViewById(R.id.text_fontitem_one);
                    holder.textTwo = (TextView) convertView.findViewById(R.id.text_fontitem_two);
                    holder.textThree = (TextView) convertView.findViewById(R.id.text_fontitem_three);

                    holder.deleteTextOne = (TextView) convertView.findViewById(R.id.text_fontitem_delete_one);
                    holder.deleteTextTwo = (TextView) convertView.findViewById(R.id.text_fontitem_delete_two);
                    holder.deleteTextThree = (TextView) convertView.findViewById(R.id.text_fontitem_delete_three);

                    holder.deleteLayoutOne = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_delete_one);
                    holder.deleteLayoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_delete_two);
                    holder.deleteLayoutThree = (LinearLayout) convertView.findViewById(R.id.layout_fontitem_delete_three);

                    holder.layoutOne = (RelativeLayout) convertView.findViewById(R.id.layout_fontitem_one);
                    holder.layoutTwo = (RelativeLayout) convertView.findViewById(R.id.layout_fontitem_two);
                    holder.layoutThree = (RelativeLayout) convertView.findViewById(R.id.layout_fontitem_three);

                    // Each cell is a square a third of the screen wide, with width_3 padding on
                    // every side; for example, a 1080 px screen gives 360 px cells.
                    int margin = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_3);
                    int length = ScreenUtils.getScreenWidth() / 3;

                    ViewGroup.LayoutParams layoutParams1 = holder.layoutOne.getLayoutParams();
                    layoutParams1.width = length;
                    layoutParams1.height = length;
                    holder.layoutOne.setLayoutParams(layoutParams1);
                    holder.layoutOne.setPadding(margin, margin, margin, margin);

                    ViewGroup.LayoutParams layoutParams2 = holder.layoutTwo.getLayoutParams();
                    layoutParams2.width = length;
                    layoutParams2.height = length;
                    holder.layoutTwo.setLayoutParams(layoutParams2);
                    holder.layoutTwo.setPadding(margin, margin, margin, margin);

                    ViewGroup.LayoutParams layoutParams3 = holder.layoutThree.getLayoutParams();
                    layoutParams3.width = length;
                    layoutParams3.height = length;
                    holder.layoutThree.setLayoutParams(layoutParams3);
                    holder.layoutThree.setPadding(margin, margin, margin, margin);

                    convertView.setTag(holder);
                }

                // INVISIBLE rather than GONE keeps the empty slots of a short last row taking
                // space, so the cells before them stay aligned.
                if (fontItems[0] == null) {
                    holder.layoutOne.setVisibility(View.INVISIBLE);
                } else {
                    holder.layoutOne.setVisibility(View.VISIBLE);
                    // A new URL loads with placeholder options and records the URL in the tag. The
                    // same URL reloads with cached options.
                    if (!(holder.imgOne.getTag() + "").equals(fontItems[0].pic_url + "")) {
                        ImageLoader.getInstance().displayImage(fontItems[0].pic_url,
                                holder.imgOne, ImageOptions.getInstance().getPlaceholderOptions(), null);
                        holder.imgOne.setTag(fontItems[0].pic_url + "");
                    } else {
                        ImageLoader.getInstance().displayImage(fontItems[0].pic_url,
                                holder.imgOne, ImageOptions.getInstance().getCachedOptions(), null);
                    }
                    holder.textOne.setText(fontItems[0].book_text + "");
                    if (("" + fontItems[0].book_state).equals("2")) {
                        holder.deleteLayoutOne.setVisibility(View.VISIBLE);
                        holder.deleteTextOne.setText(R.string.str_deleted_by_auther);
                    } else if (("" + fontItems[0].book_state).equals("3")) {
                        holder.deleteLayoutOne.setVisibility(View.VISIBLE);
                        holder.deleteTextOne.setText(R.string.str_deleted_by_report);
                    } else {
                        holder.deleteLayoutOne.setVisibility(View.GONE);
                    }
                    holder.layoutOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deleted books show a toast instead of opening the detail screen.
                            if (("" + fontItems[0].book_state).equals("2") || ("" + fontItems[0].book_state).equals("3")) {
                                ToastUtil.showText(mContext, R.string.event_book_deleted_check, ToastUtil.LENGTH_SHORT);
                            } else {
                                BookDetailActivity.mOperaListener = mDeleteListener;
                                // In grid mode position is the row index, not the book index. For
                                // example, the fifth book (index 4) is in row 1, so 1 is stored.
                                BookDetailActivity.mPositionFontInListView = position;
                                Bundle bundle = new Bundle();
                                bundle.putString("book_id", fontItems[0].book_id);
                                QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                            }
                        }
                    });
                }

                if (fontItems[1] == null) {
                    holder.layoutTwo.setVisibility(View.INVISIBLE);
                } else {
                    holder.layoutTwo.setVisibility(View.VISIBLE);
                    if (!(holder.imgTwo.getTag() + "").equals(fontItems[1].pic_url + "")) {
                        ImageLoader.getInstance().displayImage(fontItems[1].pic_url,
                                holder.imgTwo, ImageOptions.getInstance().getPlaceholderOptions(), null);
                        holder.imgTwo.setTag(fontItems[1].pic_url + "");
                    } else {
                        ImageLoader.getInstance().displayImage(fontItems[1].pic_url,
                                holder.imgTwo, ImageOptions.getInstance().getCachedOptions(), null);
                    }
                    holder.textTwo.setText(fontItems[1].book_text + "");
                    if (("" + fontItems[1].book_state).equals("2")) {
                        holder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                        holder.deleteTextTwo.setText(R.string.str_deleted_by_auther);
                    } else if (("" + fontItems[1].book_state).equals("3")) {
                        holder.deleteLayoutTwo.setVisibility(View.VISIBLE);
                        holder.deleteTextTwo.setText(R.string.str_deleted_by_report);
                    } else {
                        holder.deleteLayoutTwo.setVisibility(View.GONE);
                    }
                    holder.layoutTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (("" + fontItems[1].book_state).equals("2") || ("" + fontItems[1].book_state).equals("3")) {
                                ToastUtil.showText(mContext, R.string.event_book_deleted_check, ToastUtil.LENGTH_SHORT);
                            } else {
                                BookDetailActivity.mOperaListener = mDeleteListener;
                                BookDetailActivity.mPositionFontInListView = position;
                                Bundle bundle = new Bundle();

                                bundle.putString("book_id", fontItems[1].book_id);
                                QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                            }
                        }
                    });
                }

                if (fontItems[2] == null) {
                    holder.layoutThree.setVisibility(View.INVISIBLE);
                } else {
                    holder.layoutThree.setVisibility(View.VISIBLE);
                    if (!(holder.imgThree.getTag() + "").equals(fontItems[2].pic_url + "")) {
                        ImageLoader.getInstance().displayImage(fontItems[2].pic_url,
                                holder.imgThree, ImageOptions.getInstance().getPlaceholderOptions(), null);
                        holder.imgThree.setTag(fontItems[2].pic_url + "");
                    } else {
                        ImageLoader.getInstance().displayImage(fontItems[2].pic_url,
                                holder.imgThree, ImageOptions.getInstance().getCachedOptions(), null);
                    }
                    holder.textThree.setText(fontItems[2].book_text + "");
                    if (("" + fontItems[2].book_state).equals("2")) {
                        holder.deleteLayoutThree.setVisibility(View.VISIBLE);
                        holder.deleteTextThree.setText(R.string.str_deleted_by_auther);
                    } else if (("" + fontItems[2].book_state).equals("3")) {
                        holder.deleteLayoutThree.setVisibility(View.VISIBLE);
                        holder.deleteTextThree.setText(R.string.str_deleted_by_report);
                    } else {
                        holder.deleteLayoutThree.setVisibility(View.GONE);
                    }
                    holder.layoutThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (("" + fontItems[2].book_state).equals("2") || ("" + fontItems[2].book_state).equals("3")) {
                                ToastUtil.showText(mContext, R.string.event_book_deleted_check, ToastUtil.LENGTH_SHORT);
                            } else {
                                BookDetailActivity.mOperaListener = mDeleteListener;
                                BookDetailActivity.mPositionFontInListView = position;
                                Bundle bundle = new Bundle();
                                bundle.putString("book_id", fontItems[2].book_id);
                                QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                            }
                        }
                    });
                }
            }

            return convertView;
        }

    }

    /**
     * Filled fresh for each list-mode view and never kept as a tag.
     */
    protected static class ListItemHolder {
        ImageView picView, writerHeadView, operaView;
        TextView writerNameView,uploadTimeView,deletedTextView;
        RelativeLayout infoLayout;
        LinearLayout recommendLayout, deletedLayout;
    }

    /**
     * Stored as the grid row view's tag so a recycled row can skip inflation and view lookups.
     */
    private static class GridItemHolder {
        ImageView imgOne, imgTwo, imgThree;
        RelativeLayout layoutOne, layoutTwo, layoutThree;
        LinearLayout deleteLayoutOne, deleteLayoutTwo, deleteLayoutThree;
        TextView textOne, textTwo, textThree, deleteTextOne, deleteTextTwo, deleteTextThree;
    }
}
