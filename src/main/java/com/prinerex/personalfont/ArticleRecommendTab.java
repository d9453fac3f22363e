/*
 * Shows a paged, pull-to-refresh list of text lines for one category, whose id comes from the
 * fragment arguments. When the view is created it checks the network, wires the XListView refresh
 * and load-more callbacks, and starts a refresh. Both kinds of request go through
 * FontPageRequester and report to mListener. mListener runs on the UI thread and either replaces
 * or extends the shared mData and advances mPageIndex. refreshViews then rebuilds or refreshes the
 * adapter. Tapping a row puts its text in ExerciseBookActivity.mExerciseText and closes the
 * hosting activity.
 */
package com.prinerex.personalfont;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.ArticleRecommendItem;
import com.prinerex.bean.ArticleRecommendItemInfo;
import com.prinerex.bean.ArticleRecommendText;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ArticleRecommendTab extends Fragment {

    private View rootView;

    private XListView mLV;
    private RelativeLayout mLayoutWaitingViews;
    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;


    /**
     * Message code used when posting the remaining article count to handler.
     */
    private static final int REFRESH_COUNT = 0;

    /* 字体基准行集合 */
    private List<String> mData;

    private MyAdapter adapter;
    private String mCategoryID;
    /**
     * Next page to request, kept as a decimal string. It is reset to "1" on refresh and
     * incremented after each non-empty successful result.
     */
    private String mPageIndex;

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what==REFRESH_COUNT){
            }
        }
    };

    /**
     * The category is stored in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static ArticleRecommendTab newInstance(String category) {
        ArticleRecommendTab fragment = new ArticleRecommendTab();
        Bundle args = new Bundle();
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assumes the fragment was created through newInstance, so that arguments exist.
     */
    public String getArgumentsType() {
        return this.getArguments().getString("category");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is ready before onCreateView issues the first request.
        mCategoryID = getArgumentsType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_article_recommend_tab, container, false);

        mTextTip = (TextView) rootView.findViewById(R.id.text_article_recommend01);
        mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id.progress_article_recommend01);
        mLayoutWaitingViews = (RelativeLayout) rootView.findViewById(R.id.layout_wait01);
        mLV = (XListView)rootView.findViewById(R.id.list_text_tab01);

        // Each newly built view starts paging again from the first page.
        mPageIndex = "1";
        // 网络不可用
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            // When offline the list listener is never set, so pulling can't trigger requests; only
            // the tip shows the network error.
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
            return rootView;
        } else {
            mLV.setXListViewListener(mXListViewListener);
            //打开加载更多
            mLV.setPullLoadEnable(true);
            mLV.setDividerHeight(1);
        }

        if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            refreshData();
        }
        return rootView;
    }

    /**
     * listview的刷新和加载回调方法
     */
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Restarting at page 1 makes the next result replace the list instead of appending.
            mPageIndex = "1";
            refreshData();
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

        /**
     * 刷新基准行列表
     */
    private void refreshData() {
        // Stops the refresh indicator so the list doesn't stay in its refreshing state when no
        // request is sent.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(getActivity(), R.string.network_bad,
                    ToastUtil.DEFAULT_TYPE);
            mLV.stopRefresh();
            return;
        }
        // The true flag marks a refresh; the listener receives it back and uses it to choose
        // between replacing and appending.
        FontPageRequester.getInstance().requestArticles(mCategoryID, mPageIndex, true, mListener);

    }

    /**
     * 加载基准行列表
     */
    private void loadMoreData() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(getActivity(), R.string.network_bad,
                    ToastUtil.DEFAULT_TYPE);
            mLV.stopLoadMore();
            return;
        }
        // A load already in progress is not repeated. Otherwise more pages are only requested once
        // mData exists, that is after a successful non-empty refresh.
        if (mLV.isLoadingMore()) {
            AppLog.debug("", "载入中.............");
        } else {
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.show(getActivity(), R.string.network_bad,
                        ToastUtil.DEFAULT_TYPE);
                mLV.stopLoadMore();
                return;
            }
            if (mData != null){
                FontPageRequester.getInstance().requestArticles(mCategoryID, mPageIndex, false, mListener);
            }else{
                mLV.stopLoadMore();
            }

        }
    }

    private RecommendListener mListener = new RecommendListener() {

        @Override
        public void onResult(final boolean success,final ArticleRecommendItem result,final boolean isRefresh) {
            // Results may arrive after the activity is gone, so UI work happens only while it is
            // available, and always on the main thread.
            if(ActivityHelper.isAvailable(getActivity())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Ends whichever indicator matches the kind of request that produced this
                        // result.
                        if (isRefresh) {
                            mLV.stopRefresh();
                        } else {
                            mLV.stopLoadMore();
                        }

                        if (success) {
                            // An empty refresh hides the list and the waiting views; an empty
                            // load-more only shows a "no more" toast.
                            if (result == null || result.getBook().size() == 0) {
                                if (isRefresh) {
                                    mLayoutWaitingViews.setVisibility(View.GONE);
                                    mProgressBarLoading.setVisibility(View.INVISIBLE);
                                    mLV.setVisibility(View.GONE);
                                } else {
                                    ToastUtil.show(getActivity(), R.string.persinalfont_nomore, ToastUtil.DEFAULT_TYPE);
                                }
                            } else {
                                if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                    mLayoutWaitingViews.setVisibility(View.GONE);
                                }
                                if (isRefresh) {
                                    if (mData == null)
                                        mData = new ArrayList<String>();
                                    else
                                        mData.clear();
                                    // Only the first book's language entries are used, one text
                                    // line each.
                                    for (int i = 0; i < result.getBook().get(0).getLanguage().size(); i++) {
                                        mData.add(result.getBook().get(0).getLanguage().get(i).getText());
                                    }
                                } else {
                                    // Appending relies on mData being non-null, which holds
                                    // because load-more only requests once mData exists.
                                    for (int i = 0; i < result.getBook().get(0).getLanguage().size(); i++) {
                                        mData.add(result.getBook().get(0).getLanguage().get(i).getText());
                                    }
                                }
                                //more articles
                                int more = Integer.valueOf(result.getBook().get(0).getCount()) - (Integer.valueOf(mPageIndex)*10) > 0 ? Integer.valueOf(result.getBook().get(0).getCount()) - (Integer.valueOf(mPageIndex)*10) : 0;
                                Message message = new Message();
                                message.what = REFRESH_COUNT;
                                message.arg1 = more;
                                handler.sendMessage(message);

                                //page index ++
                                mPageIndex = Integer.toString(Integer.valueOf(mPageIndex)+1);

                                // A refresh needs a fresh adapter over the replaced data, while
                                // load-more only notifies the existing one.
                                refreshViews(isRefresh);

                            }


                        } else {
                            // A failed refresh reports in the on-screen tip; a failed load-more
                            // keeps the list and shows a toast.
                            if (isRefresh) {
                                mProgressBarLoading.setVisibility(View.INVISIBLE);
                                mTextTip.setText(R.string.persinalfont_getfailed);
                            } else {
                                ToastUtil.show(getActivity(), R.string.persinalfont_getfailed, ToastUtil.DEFAULT_TYPE);
                            }
                        }

                    }
                });
            }
        }

    };

    //刷新列表
    public void refreshViews(boolean isRefresh){
        // Makes the list visible again in case an earlier empty refresh hid it.
        mLV.setVisibility(View.VISIBLE);
        // ListView hands back its adapter wrapped in HeaderViewListAdapter when header or footer
        // views exist, so load-more unwraps it to reach MyAdapter.
        if (isRefresh){
            MyAdapter adapter = new MyAdapter(getActivity());
            mLV.setAdapter(adapter);
        }else{
            ((MyAdapter)((HeaderViewListAdapter)mLV.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Builds a fixed two-entry list from string resources.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<String>();
        data.add(getActivity().getString(R.string.persinalfont_famous_one));
        data.add(getActivity().getString(R.string.persinalfont_famous_two));
        return data;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }


    /**
     * Reads the fragment's shared mData directly, so the row count follows mData; change the data
     * first, then notify or replace the adapter.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextHolder holder = null;
            // Recycled rows reuse the holder stored in their tag, so each row's TextView is looked
            // up only once.
            if (convertView == null) {
                holder = new TextHolder();

                convertView = mInflater.inflate(R.layout.item_view_personalfont_article_recommend_tab01, null);
                holder.text = (TextView) convertView.findViewById(R.id.text_commend);

                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }
            holder.text.setText(mData.get(position));

            // The listener reads the text currently shown in this row, so a recycled row always
            // hands back what it displays.
            final TextHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected text goes to ExerciseBookActivity through a static field, then
                    // the hosting activity closes to return there.
                    ExerciseBookActivity.mExerciseText =  finalHolder.text.getText().toString();
                    getActivity().finish();
                }
            });

            return convertView;
        }

    }

    public final class TextHolder {
        public TextView text;
    }


}
