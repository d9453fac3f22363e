/*
 * Shows a book's copy leaderboard: the top three entries sit in a header, the rest go in a list,
 * and below them is either the current user's own row or a prompt to start copying. On start, if
 * the network is up and list_type is "1", it asks the presenter for ranking data. The
 * refreshListShow overloads post tasks wrapping a model, and the refreshListShow_QsThread_ methods
 * either pass a non-empty model to showDataList or show an empty state. showDataList stores the
 * model in mBookCopiesList, and refreshList lays it out, cutting the first three copies off once
 * they fill the header. A BookCopyDeletedEvent requests the data again, and the copy button
 * downloads the book and opens the challenge or writing screen.
 */
package com.prinerex.function.copybook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.copybook.adapter.AdapterCopyList;
import com.prinerex.function.copybook.presenter.CopyListActivityPresenter;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.prinerex.view.XListView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.core.common.event.BookCopyDeletedEvent;
import app.util.AppUtils;
import app.copybook.task.CopyListEventHandler;
import app.copybook.task.RankingRefreshTask;
import app.copybook.task.UserListRefreshTask;
import com.prinerex.util.NetworkUtil;
import app.drawing.LoadingHelper;
import com.prinerex.view.ToastUtil;

import java.util.List;

/**
 * Tied to CopyListActivityPresenter both by this annotation and by createPresenter, which builds
 * one and hands it this activity.
 */
@Presenter(value = CopyListActivityPresenter.class)
public class CopyListActivity extends BaseActivity<CopyListActivityPresenter> implements View.OnClickListener {
    /**
     * List type from the launching bundle. The only value the code acts on is "1": it enables the
     * ranking request, the copy-row click handlers and the prompt for users without a score.
     * bindBundleByQsPlugin sets it again.
     */
    @BindBundle("list_type")
    public String mCopyType;
    /**
     * Book id passed to the presenter, to each adapter and to every screen this activity opens.
     */
    @BindBundle("id")
    public String mId;

    /**
     * Filled in by bindViewByQsPlugin. Suffixes 1 to 3 are the three header slots in rank order,
     * and the copyitem_ views form the current user's own row.
     */
    @Bind(R.id.tv_user_name_2) public TextView                                tv_user_name_2;
    @Bind(R.id.tv_copylist_docopy) public TextView                            tv_copylist_docopy;
    @Bind(R.id.iv_user_header_3) public ImageView                             iv_user_header_3;
    @Bind(R.id.ssv_starts_1) public StarsShowView                             ssv_starts_1;
    @Bind(R.id.tv_comb_1) public TextView                                     tv_comb_1;
    @Bind(R.id.copyitem_photo) public ImageView                               copyitem_photo;
    @Bind(R.id.tv_score_2) public TextView tv_score_2;
    @Bind(R.id.layout_copylist_notmine) public LinearLayout                                layout_copylist_notmine;
    @Bind(R.id.copyitem_score) public TextView                                copyitem_score;
    @Bind(R.id.vg_container_1) public LinearLayout                            vg_container_1;
    @Bind(R.id.ssv_starts_2) public StarsShowView ssv_starts_2;
    @Bind(R.id.iv_user_header_1) public ImageView                             iv_user_header_1;
    @Bind(R.id.tv_user_name_3) public TextView                                tv_user_name_3;
    @Bind(R.id.copyitem_rank) public TextView                                copyitem_rank;
    @Bind(R.id.tv_score_3) public TextView                                tv_score_3;
    @Bind(R.id.ssv_starts_3) public StarsShowView ssv_starts_3;
    @Bind(R.id.copyitem_name) public TextView copyitem_name;
    @Bind(R.id.layout_copylist_mine) public RelativeLayout                                layout_copylist_mine;
    @Bind(R.id.iv_user_header_2) public ImageView iv_user_header_2;
    @Bind(R.id.vg_container_2) public LinearLayout                                vg_container_2;
    @Bind(R.id.copyitem_stars) public StarsShowView                                copyitem_stars;
    @Bind(R.id.vg_container_3) public LinearLayout                                vg_container_3;
    @Bind(R.id.tv_comb_2) public TextView                                   tv_comb_2;
    @Bind(R.id.tv_user_name_1) public TextView                                tv_user_name_1;
    @Bind(R.id.tv_comb_3) public TextView                                   tv_comb_3;
    @Bind(R.id.tv_score_1) public TextView tv_score_1;

    private RelativeLayout          layout_copylist;
    /**
     * Model last handed to showDataList. refreshList replaces its copies with the tail after the
     * first three, so laying out the same model twice would drop three more entries.
     */
    private ModelBookCopyUserList   mBookCopiesList;
    private XListView               mListView;
    private TextView                mTextNull;
    private AdapterCopyList         mAdapterAll;
    /**
     * Request code for CopyWritingActivity, matched in onActivityResult.
     */
    private static final int REQUEST_ID = 10;


    /**
     * Sets up the list with an adapter that has no data yet, so refreshList can call
     * notifyDataChanged before anything arrives. Pull refresh and load-more are off, so the list
     * changes only through code.
     */
    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        tv_copylist_docopy.setOnClickListener(this);
        TextView actionbarTitle = findViewById(R.id.tv_actionbar_title);
        actionbarTitle.setText("Top100");
        mTextNull = findViewById(R.id.text_copylist_null);
        mListView = findViewById(R.id.list_copylist);
        layout_copylist = findViewById(R.id.layout_copylist);

        mAdapterAll = new AdapterCopyList(this, null, mId, mCopyType, 1, false);
        mListView.setAdapter(mAdapterAll);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
    }




    /**
     * Only list type "1" issues a request; for any other type, including null after a missing
     * bundle, nothing is loaded.
     */
    private void refreshCopyList() {
        if ("1".equals(mCopyType)) {
            getPresenter().requestRankingData(mId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新连续更新的listview
     *
     * @param isChanged 是否更新了顶部top3
     */
    private void refreshList(boolean isChanged) {
        // Closes the loading dialog and, on the first load, swaps the waiting views for the list
        // layout; later calls skip the swap because the layout is already visible.
        LoadingHelper.create(this).closeLoading();
        if (layout_copylist.getVisibility() == View.GONE) {
            findViewById(R.id.layout_copylist_waitingviews).setVisibility(View.GONE);
            layout_copylist.setVisibility(View.VISIBLE);
        }

        if (mTextNull.getVisibility() == View.VISIBLE) {
            mTextNull.setVisibility(View.GONE);
        }

        // The top-three header is shown whenever there is at least one copy. With none, the
        // header is hidden and every copy goes into the list.
        if (mBookCopiesList.copies.size() > 0) {
            findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
            setMaxWidth(tv_user_name_1);
            setMaxWidth(tv_user_name_2);
            setMaxWidth(tv_user_name_3);

            // Header slots fill in rank order. Unused slots are INVISIBLE rather than GONE, so
            // they still take up their space. With one or two copies the adapter is not touched,
            // so the list keeps its previous contents.
            if (mBookCopiesList.copies.size() == 1) {
                vg_container_1.setVisibility(View.VISIBLE);
                vg_container_2.setVisibility(View.INVISIBLE);
                vg_container_3.setVisibility(View.INVISIBLE);

                showTop3(mBookCopiesList.copies.get(0), vg_container_1, iv_user_header_1, tv_user_name_1, ssv_starts_1, tv_score_1, tv_comb_1);
            } else if (mBookCopiesList.copies.size() == 2) {
                vg_container_1.setVisibility(View.VISIBLE);
                vg_container_2.setVisibility(View.VISIBLE);
                vg_container_3.setVisibility(View.INVISIBLE);

                showTop3(mBookCopiesList.copies.get(0), vg_container_1, iv_user_header_1, tv_user_name_1, ssv_starts_1, tv_score_1, tv_comb_1);
                showTop3(mBookCopiesList.copies.get(1), vg_container_2, iv_user_header_2, tv_user_name_2, ssv_starts_2, tv_score_2, tv_comb_2);
            } else {
                vg_container_1.setVisibility(View.VISIBLE);
                vg_container_2.setVisibility(View.VISIBLE);
                vg_container_3.setVisibility(View.VISIBLE);

                showTop3(mBookCopiesList.copies.get(0), vg_container_1, iv_user_header_1, tv_user_name_1, ssv_starts_1, tv_score_1, tv_comb_1);
                showTop3(mBookCopiesList.copies.get(1), vg_container_2, iv_user_header_2, tv_user_name_2, ssv_starts_2, tv_score_2, tv_comb_2);
                showTop3(mBookCopiesList.copies.get(2), vg_container_3, iv_user_header_3, tv_user_name_3, ssv_starts_3, tv_score_3, tv_comb_3);

                // After the header takes indexes 0 to 2, the list gets the rest: with 10 copies
                // the adapter receives the 7 entries ranked 4 to 10. subList is a view of the old
                // list, and the field is reassigned to it, so a second pass over the same model
                // would cut three more.
                mBookCopiesList.copies = mBookCopiesList.copies.subList(3, mBookCopiesList.copies.size());
                if (isChanged) {//如果top3有更新，list要重新弄
                    // The new adapter gets full_marks parsed to an int through parseIntSafe; the
                    // else branch keeps the current adapter and only swaps its data.
                    mAdapterAll = new AdapterCopyList(this, mBookCopiesList.copies, mId, mCopyType, AppUtils.parseIntSafe(mBookCopiesList.full_marks), true);
                    mListView.setAdapter(mAdapterAll);
                } else {
                    mAdapterAll.notifyDataChanged(mBookCopiesList.copies, true);
                }
            }
        } else {
            findViewById(R.id.layout_top).setVisibility(View.GONE);
            if (isChanged) {//如果top3有更新，list要重新弄
                mAdapterAll = new AdapterCopyList(this, mBookCopiesList.copies, mId, mCopyType, AppUtils.parseIntSafe(mBookCopiesList.full_marks), false);
                mListView.setAdapter(mAdapterAll);
            } else {
                mAdapterAll.notifyDataChanged(mBookCopiesList.copies, false);
            }
        }

        // The personal row appears unless this is list type "1" and the user has no score; in that
        // case the prompt layout is shown instead.
        if (TextUtils.isEmpty(mBookCopiesList.user_score) && "1".equals(mCopyType)) {
            layout_copylist_notmine.setVisibility(View.VISIBLE);
            layout_copylist_mine.setVisibility(View.GONE);
        } else {
            layout_copylist_notmine.setVisibility(View.GONE);
            layout_copylist_mine.setVisibility(View.VISIBLE);
            // Ranks below 10 get a leading zero: user_order 7 shows "07", while 12 shows "12".
            if (mBookCopiesList.user_order<10) {
                copyitem_rank.setText("0"+mBookCopiesList.user_order);
            }else {
                copyitem_rank.setText(""+mBookCopiesList.user_order);
            }
            copyitem_name.setText(UserConfig.getInstance().nikeName);

            // With combo 3 and score 85 the row reads "连击3/85分"; with no combo it reads just
            // "85分".
            if (AppUtils.parseIntSafe(mBookCopiesList.user_combo) > 0) {
                copyitem_score.setText(String.format("连击%s/%s分", mBookCopiesList.user_combo, mBookCopiesList.user_score));
            } else {
                copyitem_score.setText(mBookCopiesList.user_score + "分");
            }

            QsHelper.getImageHelper().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(copyitem_photo);
            // Stars take the parsed score and full_marks, the same inputs the header slots use.
            copyitem_stars.showStars(AppUtils.parseIntSafe(mBookCopiesList.user_score), mBookCopiesList.full_marks, 1);
            setJumpHeaderClickListener(copyitem_photo, UserConfig.getInstance().getUserId());
            setJumpCopyClickListener(layout_copylist_mine, mBookCopiesList.user_copyid);
        }

        // showDataList is the only caller in this class and passes true, so here this ends the
        // pull-refresh state.
        if (isChanged) {//下拉刷新
            mListView.stopRefresh();
        } else {//上拉更多
            mListView.stopLoadMore();
        }
    }

    /**
     * Installs a click only for list type "1"; for other types the view gets no new listener. The
     * click opens JalvaLioActivity for this book and copy id, with from_copylist set.
     */
    private void setJumpCopyClickListener(View view, final String copyId) {
        if ("1".equals(mCopyType)) { //排行
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(CopyListActivity.this, JalvaLioActivity.class);
                        intent.putExtra("book_id", mId);
                        intent.putExtra("copy_id", copyId);
                        intent.putExtra("from_copylist", true);
                        startActivity(intent);
                    } catch (Exception e) {//这里尝试捕获一次异常
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens UserHomeActivity with the given user id under bundle_key_user_id; used for the header
     * avatars and for the user's own photo.
     */
    private void setJumpHeaderClickListener(View view, final String userId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", userId);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
            }
        });
    }

    /**
     * Caps a name view at the pixel width of a five-character sample measured with that view's own
     * paint, so the limit follows the view's current text size.
     */
    private void setMaxWidth(TextView textView) {
        int maxWidth = (int) textView.getPaint().measureText("爱我中华啊");
        textView.setMaxWidth(maxWidth);
    }

    /**
     * Reached only with a model that has at least one copy. refreshList(true) then rebuilds the
     * adapter instead of updating the old one.
     */
    private void showDataList(ModelBookCopyUserList model) {
        mBookCopiesList = model;
        mListView.stopRefresh();
        refreshList(true);
    }

    /**
     * Fills one header slot: avatar, name, a click to the user's home, a click to the copy on
     * ranking lists, stars and score. The combo text shows only when combo is positive: combo 5
     * shows "连击5", while combo 0 hides the view.
     */
    private void showTop3(ModelBookCopyUserList.CopiesModel model, LinearLayout linearLayout, ImageView headerImg, TextView userName, StarsShowView starsShowView, TextView sumScore, TextView combo) {
        QsHelper.getImageHelper().circleCrop().load(model.user_img_url).circleCrop().into(headerImg);
        userName.setText(model.user_name);
        setJumpHeaderClickListener(headerImg, model.user_id);
        setJumpCopyClickListener(linearLayout, ""+model.copy_id);//model.copy_id需要转换类型

        // Reads full_marks from mBookCopiesList, which showDataList sets before refreshList calls
        // this.
        starsShowView.showStars(model.score, mBookCopiesList.full_marks, 1);
        sumScore.setText(model.score + "分");
        if (model.combo > 0) {
            combo.setText("连击" + model.combo);
            combo.setVisibility(View.VISIBLE);
        } else {
            combo.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the book from the list. If the user has copied it before, it opens the challenge
     * screen with the transform and copy data; otherwise it opens the writing screen for a result.
     * The failure and stop callbacks are empty and leave this screen unchanged.
     */
    public void doCopy() {
        BookDownloadUtil.getInstance().startDownloadBookFromList(this, mId, new BookDownloadUtil.BookDownloadListener() {
            @Override
            public void downloadSuccess(boolean isCopyed, CopyTransformData data, CopyData mCopyData) {
                if (isCopyed) {//是否临摹过
                    Intent intent = new Intent(CopyListActivity.this, CopybookChallengeActivity.class);
                    intent.putExtra("bk_book_transform_data", data);
                    intent.putExtra("bk_book_copy_data", mCopyData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CopyListActivity.this, CopyWritingActivity.class);
                    intent.putExtra("book_id", mId);
                    startActivityForResult(intent, REQUEST_ID);
                }
            }

            @Override
            public void downloadFailed() {

            }

            @Override
            public void downloadStoped() {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();

        // Without a network no request is sent; the progress bar is hidden and the tip shows the
        // network error string.
        if (NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
            refreshCopyList();
        } else {
            findViewById(R.id.progress_copylist).setVisibility(View.GONE);
            TextView text = findViewById(R.id.text_copylist_tip);
            text.setText(R.string.index_net_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK from the writing screen started in doCopy: it shows the
        // book-deleted toast and closes this screen. Other results are ignored.
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK) {
            QsToast.show(R.string.bookdetail_deleted);
            finish();
            AppLog.error("", "RESULT_OK");
        }
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen and the copy button starts doCopy; other ids fall
        // through without effect.
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.tv_copylist_docopy:
                doCopy();
                break;
        }
    }

    /**
     * Marked to run on the main thread. It posts a task built from this activity and the ranking
     * model to the thread helper rather than touching views here.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshListShow(final ModelChallengeRankingList model) {
        QsThreadPollHelper.post(new RankingRefreshTask(this, model));
    }


    /**
     * Same as the ranking overload, but for a plain user-list model.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshListShow(final ModelBookCopyUserList model) {
        QsThreadPollHelper.post(new UserListRefreshTask(this, model));
    }

    /**
     * A deleted copy changes the ranking, so the data is requested again through the same path as
     * on start.
     */
    @Subscribe
    public void onEvent(BookCopyDeletedEvent event) {
        refreshCopyList();
    }

    /**
     * Shows the model only if it has at least one copy. A null model, null copies or an empty list
     * all end in the empty state: the null text is shown, the list and waiting views are hidden,
     * and a bad-network toast appears.
     */
    public void refreshListShow_QsThread_0(ModelBookCopyUserList model) {
        if (model != null) {
            List<ModelBookCopyUserList.CopiesModel> copies = model.copies;
            if (copies != null && copies.size() > 0) {
                showDataList(model);
                return;
            }
        }
        mListView.stopRefresh();
        mTextNull.setVisibility(View.VISIBLE);
        mTextNull.setText(R.string.copylist_all_null);
        layout_copylist.setVisibility(View.GONE);
        findViewById(R.id.layout_copylist_waitingviews).setVisibility(View.GONE);
        ToastUtil.show(R.string.network_bad);
    }

    /**
     * Works like refreshListShow_QsThread_0, but first takes the user list from the ranking
     * model's info field. A null model, null info or empty copies all lead to the empty state.
     */
    public void refreshListShow_QsThread_1(ModelChallengeRankingList model) {
        if (model != null) {
            ModelBookCopyUserList info = model.info;
            if (info != null) {
                List<ModelBookCopyUserList.CopiesModel> copies = info.copies;
                if (copies != null && copies.size() > 0) {
                    showDataList(model.info);
                    return;
                }
            }
        }
        mListView.stopRefresh();
        mTextNull.setVisibility(View.VISIBLE);
        mTextNull.setText(R.string.copylist_all_null);
        layout_copylist.setVisibility(View.GONE);
        findViewById(R.id.layout_copylist_waitingviews).setVisibility(View.GONE);
        ToastUtil.show(R.string.network_bad);
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mCopyType = ViewBindHelper.getString(bundle, "list_type");
        mId = ViewBindHelper.getString(bundle, "id");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers a handler built with this activity for BookCopyDeletedEvent;
        // unbindEventByQsPlugin removes it.
        EventHelper.register(this, new EventHandler[]{new CopyListEventHandler(this, BookCopyDeletedEvent.class)});
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        // Resolves each @Bind field from the given root. An id that is not found leaves the field
        // as it was, and a view of another type would make its cast throw ClassCastException.
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View found = view.findViewById(R.id.vg_container_2);
        if (found != null) {
            vg_container_2 = (LinearLayout) found;
        }
        found = view.findViewById(R.id.iv_user_header_2);
        if (found != null) {
            iv_user_header_2 = (ImageView) found;
        }
        found = view.findViewById(R.id.tv_user_name_2);
        if (found != null) {
            tv_user_name_2 = (TextView) found;
        }
        found = view.findViewById(R.id.ssv_starts_2);
        if (found != null) {
            ssv_starts_2 = (StarsShowView) found;
        }
        found = view.findViewById(R.id.tv_score_2);
        if (found != null) {
            tv_score_2 = (TextView) found;
        }
        found = view.findViewById(R.id.tv_comb_2);
        if (found != null) {
            tv_comb_2 = (TextView) found;
        }
        found = view.findViewById(R.id.vg_container_1);
        if (found != null) {
            vg_container_1 = (LinearLayout) found;
        }
        found = view.findViewById(R.id.iv_user_header_1);
        if (found != null) {
            iv_user_header_1 = (ImageView) found;
        }
        found = view.findViewById(R.id.tv_user_name_1);
        if (found != null) {
            tv_user_name_1 = (TextView) found;
        }
        found = view.findViewById(R.id.ssv_starts_1);
        if (found != null) {
            ssv_starts_1 = (StarsShowView) found;
        }
        found = view.findViewById(R.id.tv_score_1);
        if (found != null) {
            tv_score_1 = (TextView) found;
        }
        found = view.findViewById(R.id.tv_comb_1);
        if (found != null) {
            tv_comb_1 = (TextView) found;
        }
        found = view.findViewById(R.id.vg_container_3);
        if (found != null) {
            vg_container_3 = (LinearLayout) found;
        }
        found = view.findViewById(R.id.iv_user_header_3);
        if (found != null) {
            iv_user_header_3 = (ImageView) found;
        }
        found = view.findViewById(R.id.tv_user_name_3);
        if (found != null) {
            tv_user_name_3 = (TextView) found;
        }
        found = view.findViewById(R.id.ssv_starts_3);
        if (found != null) {
            ssv_starts_3 = (StarsShowView) found;
        }
        found = view.findViewById(R.id.tv_score_3);
        if (found != null) {
            tv_score_3 = (TextView) found;
        }
        found = view.findViewById(R.id.tv_comb_3);
        if (found != null) {
            tv_comb_3 = (TextView) found;
        }
        found = view.findViewById(R.id.layout_copylist_notmine);
        if (found != null) {
            layout_copylist_notmine = (LinearLayout) found;
        }
        found = view.findViewById(R.id.tv_copylist_docopy);
        if (found != null) {
            tv_copylist_docopy = (TextView) found;
        }
        found = view.findViewById(R.id.layout_copylist_mine);
        if (found != null) {
            layout_copylist_mine = (RelativeLayout) found;
        }
        found = view.findViewById(R.id.copyitem_rank);
        if (found != null) {
            copyitem_rank = (TextView) found;
        }
        found = view.findViewById(R.id.copyitem_name);
        if (found != null) {
            copyitem_name = (TextView) found;
        }
        found = view.findViewById(R.id.copyitem_score);
        if (found != null) {
            copyitem_score = (TextView) found;
        }
        found = view.findViewById(R.id.copyitem_photo);
        if (found != null) {
            copyitem_photo = (ImageView) found;
        }
        found = view.findViewById(R.id.copyitem_stars);
        if (found != null) {
            copyitem_stars = (StarsShowView) found;
        }
    }

    @Override
    public Object createPresenter() {
        // Builds the presenter and calls initPresenter with this activity before returning it to
        // the base class.
        QsPresenter<CopyListActivity> presenter = new CopyListActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_detailinfo_copylist;
    }

    @Override
    public void unbindEventByQsPlugin() {
        // Removes the registration made in bindEventByQsPlugin.
        EventHelper.unregister(this);
    }
}
