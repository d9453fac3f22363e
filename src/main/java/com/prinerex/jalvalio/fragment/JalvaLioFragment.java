/*
 * Shows the detail page for one copy of a book: a header with the author, the copy image, its rank
 * and stars, and a pager with two tabs for comment and like lists. initData reads book_id and
 * copy_id from the arguments, builds both tab fragments, and asks the presenter to load the copy
 * through doRefreshDetail. refreshInfoShow receives the loaded ModelBookCopyInfo and posts a
 * RefreshInfoRunnable. refreshInfoShow_QsThread_0 then fills the header and stores the info in
 * mCopyInfo, which the click, follow and event code all read. Views and click listeners are bound
 * by the @Bind/@OnClick annotations and again by hand in bindViewByQsPlugin. Events are registered
 * in bindEventByQsPlugin and removed in unbindEventByQsPlugin.
 */
package com.prinerex.jalvalio.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import app.core.common.event.BookCopyRefreshEvent;
import app.core.common.event.CommentPostedEvent;
import app.event.follow.NamedFlag;
import app.util.AppUtils;
import com.prinerex.bean.RequestResponse;
import com.prinerex.jalvalio.JalvaLioActivity;
import jalvalio.event.DetailClickListener;
import jalvalio.event.DetailEventHandler;
import jalvalio.event.DetailFavourEventHandler;
import jalvalio.event.DetailInfoEventHandler;
import jalvalio.event.PreviewRunnable;
import jalvalio.event.RefreshInfoRunnable;
import com.prinerex.jalvalio.presenter.JalvaLioFragmentPresenter;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.copybook.CopyListActivity;
import app.personal.PersonalCallback;
import app.personal.PersonalLogic;
import com.prinerex.user.UserHomeActivity;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;

@Presenter(value = JalvaLioFragmentPresenter.class)
public class JalvaLioFragment extends BasePullHeaderViewpagerFragment<JalvaLioFragmentPresenter> {
    @Bind(R.id.img_bookdetail_header)                    public ImageView      img_bookdetail_header;
    @Bind(R.id.text_bookdetail_headername)               public TextView       text_bookdetail_headername;
    @Bind(R.id.text_bookdeatail_headertime)              public TextView       text_bookdeatail_headertime;
    @Bind(R.id.text_bookdetail_headerfavour)             public TextView       text_bookdetail_headerfavour;
    @Bind(R.id.layout_bookdetail_bookpic)                public LinearLayout   layout_bookdetail_bookpic;
    @Bind(R.id.img_bookdetail_bookpic)                   public ImageView      img_bookdetail_bookpic;
    @Bind(R.id.layout_go_book)                           public LinearLayout   layout_go_book;
    @Bind(R.id.tv_copydetail_rank)                       public TextView       tv_copydetail_rank;
    @Bind(R.id.copydetail_starts)                        public StarsShowView  copydetail_starts;
    @Bind(R.id.textview_bookdetail_tab_comment)          public TextView       textview_bookdetail_tab_comment;
    @Bind(R.id.textview_bookdetail_tab_favour)           public TextView       textview_bookdetail_tab_favour;
    /**
     * Set to true whenever the arguments contain the from_copylist key, whatever its value; it
     * decides whether the go-to-book action returns to an existing detail screen or opens a new
     * one.
     */
    private   boolean                                    mFromCopyList;
    private   String                                     mBookId;
    private   String                                     mCopyId;
    /**
     * Null until a detail load succeeds. A null or deleted result finishes the activity before
     * this field is assigned.
     */
    private   ModelBookCopyInfo                          mCopyInfo;
    /**
     * Tab titles indexed by pager position; createModelPager reads them by position, so only
     * positions 0 and 1 are valid.
     */
    private   String                                     tabNames[] = {"评论", "点赞"};


    @NonNull @Override public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.header_jalvalio_detailinfo, container, false);
    }

    /**
     * resetView runs before the arguments are checked, so the image is sized even when there are
     * no arguments and the method returns early with no pages and no request.
     */
    @Override public void initData(Bundle savedInstanceState) {
        resetView();
        Bundle     bundle = getArguments();
        QsModelPager m0, m1;
        if (bundle == null) {
            return;
        }
        mBookId = bundle.getString("book_id");
        mCopyId = bundle.getString("copy_id");
        if (bundle.containsKey("from_copylist")) mFromCopyList = true;

        // Each tab fragment gets the same argument bundle as this fragment, so both lists see the
        // same book_id and copy_id.
        m0 = createModelPager(0);
        m0.fragment = new JalvaLioCommentListFragment();
        m0.fragment.setArguments(bundle);

        m1 = createModelPager(1);
        m1.fragment = new JalvaLioFavourListFragment();
        m1.fragment.setArguments(bundle);
        // Position 0 must stay the comment list and position 1 the like list, because
        // refreshCommentList and refreshFavoursList cast getModelPager(0) and getModelPager(1) to
        // those types.
        initViewPager(new QsModelPager[]{m0, m1}, 2);
        doRefreshDetail();
    }

    @Override public void initTab(PagerSlidingTabStrip tabs) {
        super.initTab(tabs);
        // Converts 20 dp to pixels by hand; on a screen with density 3.0 this sets a text size of
        // 60 px.
        tabs.setTextSize( (int)(getResources().getDisplayMetrics().density * 20f));
        tabs.setTextColor(Color.BLACK);
        tabs.setSelectedTextColor(getResources().getColor(R.color.font_red));
        tabs.setIndicatorColor(0);//去掉选中tab下的底部指示器
    }

    private QsModelPager createModelPager(int position) {
        QsModelPager m = new QsModelPager();
        m.position = position;
        m.title = tabNames[position];
        return m;
    }

    /**
     * Handles all seven ids listed here. The same ids also get a DetailClickListener in
     * bindViewByQsPlugin.
     */
    @Override @OnClick({R.id.textview_bookdetail_tab_comment, R.id.textview_bookdetail_tab_favour,  R.id.text_bookdetail_headerfavour, R.id.layout_bookdetail_header_userinfo, R.id.img_bookdetail_header, R.id.img_bookdetail_bookpic, R.id.layout_go_book})
    public void onViewClick(@NonNull View v) {
        Bundle b;
        switch (v.getId()) {
            case R.id.textview_bookdetail_tab_comment:
                getViewPager().setCurrentItem(0);
                break;
            case R.id.textview_bookdetail_tab_favour:
                getViewPager().setCurrentItem(1);
                break;
            // Logged-in users toggle the follow state at once; otherwise goLoginViewAutoFavour is
            // called, and it only writes a log line.
            case R.id.text_bookdetail_headerfavour://关注好友【或 们】
                if (UserConfig.isLogin()) {
                    favour();
                } else {
                    goLoginViewAutoFavour();
                }
                break;
            case R.id.layout_go_book://进入小书详情页
                // When this screen was opened from the copy list and the stack entry at index 2 is
                // BookDetailActivity, it finishes the CopyListActivity entries and itself to fall
                // back to that detail screen instead of stacking a new one.
                if (mFromCopyList && BookDetailActivity.class==ActivityStackUtil.getActivityClass(2)){
                    ActivityStackUtil.finishActivities(CopyListActivity.class);
                    activityFinish();
                }else {
                    // These static fields on BookDetailActivity are cleared before a fresh detail
                    // screen is started from here.
                    BookDetailActivity.mOperaListener = null;
                    BookDetailActivity.mPositionFontInListView = -1;
                    b = new Bundle();
                    b.putString("book_id", mBookId);
                    QsHelper.intent2Activity(BookDetailActivity.class, b);
                }
                break;
            case R.id.img_bookdetail_bookpic:// 大图显示
                // Needs loaded info with a non-empty image URL; otherwise it only shows an error
                // toast.
                if (mCopyInfo == null || mCopyInfo.pic_url == null || mCopyInfo.pic_url.length() <= 0) {
                    QsToast.show(R.string.viewbookinfo_show_pic_error);
                } else {
                    // A missing or empty copy_version, or one that CountFormatter.compareVersion
                    // ranks below "2.2.0", shows the plain image by URL. Newer copies get the
                    // composite preview built in showPreview.
                    if ((mCopyInfo.copy_version == null || mCopyInfo.copy_version.equals("")) || CountFormatter.compareVersion(mCopyInfo.copy_version, "2.2.0")<0) {//兼容旧版本的临摹图，不支持加户头放大显示
                        L.i(initTag(), "showPhoto......url:" + mCopyInfo.pic_url);
                        PhotoPreviewDialog.showPhoto(getActivity(), mCopyInfo.pic_url);
                    } else {
                        L.i(initTag(), "showPreview......");
                        showPreview(mCopyInfo.pic_url , mCopyInfo.user_name , mCopyInfo.user_img_url , mCopyInfo.brush_color);
                    }
                }
                break;
            case R.id.layout_bookdetail_header_userinfo:
            case R.id.img_bookdetail_header:
                // The network check comes before the null check, so when offline the network toast
                // shows even if no info has loaded.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (mCopyInfo == null) {
                    QsToast.show(R.string.viewbookinfo_cannot_check);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mCopyInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the two header tab labels in step with the pager: the selected position gets
     * 0xffdc4335 and the other gets 0xff333333. Positions other than 0 and 1 leave both labels
     * unchanged.
     */
    @Override public void onPageSelected(int position, int positionOffsetPixels) {
        super.onPageSelected(position, positionOffsetPixels);
        switch (position) {
            case 0:
                textview_bookdetail_tab_comment.setTextColor(0xffdc4335);
                textview_bookdetail_tab_favour.setTextColor(0xff333333);
                break;
            case 1:
                textview_bookdetail_tab_comment.setTextColor(0xff333333);
                textview_bookdetail_tab_favour.setTextColor(0xffdc4335);
                break;
            default:
                break;
        }
    }

    /**
     * A pull refresh reloads the header and only the list on the current page. The hidden tab
     * keeps its old data until it is refreshed on its own.
     */
    @Override public void onRefresh() {
        doRefreshDetail();
        if (getViewPager().getCurrentItem() == 0) {
            refreshCommentList();
        } else {
            refreshFavoursList();
        }
    }


    /**
     * Casts both views' layout params to LinearLayout.LayoutParams, so both views must sit
     * directly inside a LinearLayout in the header layout.
     */
    private void resetView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)layout_bookdetail_bookpic.getLayoutParams();
        lp.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookdetail_bookpic.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)img_bookdetail_bookpic.getLayoutParams();
        // The image is a square whose side is the screen width minus the width_60 dimension. For
        // example, a 1080 px screen with width_60 at 90 px gives 990 x 990.
        lp2.width = AppUtils.getScreenWidth()-(int)QsHelper.getDimension(R.dimen.width_60);
        lp2.height = AppUtils.getScreenWidth()-(int)QsHelper.getDimension(R.dimen.width_60);
        lp2.setMargins((int)QsHelper.getDimension(R.dimen.width_20),(int)QsHelper.getDimension(R.dimen.width_20),
                        (int)QsHelper.getDimension(R.dimen.width_20),(int)QsHelper.getDimension(R.dimen.width_50));
        img_bookdetail_bookpic.setLayoutParams(lp2);

    }
    /**
     * 刷新评论列表
     */
    public void refreshCommentList() {
        ((JalvaLioCommentListFragment) getModelPager(0).fragment).doRefresh();
    }

    /**
     * 刷新点赞列表
     */
    public void refreshFavoursList() {
        ((JalvaLioFavourListFragment) getModelPager(1).fragment).doRefresh();
    }



    /**
     * Asks the presenter to load the copy. Called from initData, onRefresh, and the three event
     * handlers.
     */
    public void doRefreshDetail() {
        getPresenter().getJalvaLio(mBookId, mCopyId);
    }

    /**
     * Marked for the main thread; it passes the result on by posting a RefreshInfoRunnable through
     * QsThreadPollHelper.post.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshInfoShow(ModelBookCopyInfo info) {
        QsThreadPollHelper.post(new RefreshInfoRunnable(this, info));
    }

    /**
     * On a null or deleted result it shows a toast, finishes the host activity with a fade, and
     * returns without touching the views or mCopyInfo.
     */
    public void refreshInfoShow_QsThread_0(ModelBookCopyInfo info) {
        if (info == null) {
            QsToast.show("详情获取失败");
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        } else if (info.is_delete) {
            QsToast.show("临摹已删除");
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }
        // mCopyInfo is assigned only after the failure cases return, so later clicks and events
        // never see a deleted copy from this path.
        showContentView();
        mCopyInfo = info;
        ((JalvaLioActivity)getActivity()).showHeadOpera(mCopyInfo);
        //大图
        QsHelper.getImageHelper().load(info.pic_url).into(img_bookdetail_bookpic);

        //创建者头像
        QsHelper.getImageHelper().load(info.user_img_url).circleCrop().into(img_bookdetail_header);
        //是否关注
        if (!TextUtils.isEmpty(info.user_id) && info.user_id.equals(UserConfig.getInstance().getUserId())) {//自己不可关注自己
            // The follow button is hidden when the author's user_id equals the logged-in user's
            // id; otherwise it shows the stored is_friend state.
            text_bookdetail_headerfavour.setVisibility(View.GONE);
        } else {
            refreshFavourUI(info.is_friend == 1);
        }
        //昵称
        text_bookdetail_headername.setText(info.user_name);
        //创建时间
        try {
            // The date is parsed as a number string. A null or non-numeric value throws inside the
            // try, so the time label keeps its previous text instead of crashing the update.
            text_bookdeatail_headertime.setText(TimeUtil.formatTimeAgo(Long.parseLong(info.date)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //评论 点赞
        textview_bookdetail_tab_comment.setText(QsHelper.getString(R.string.bookdetail_commentlabel)
                + CountFormatter.formatCount(info.comment_count));
        // Both tab labels are a fixed prefix plus a count formatted by CountFormatter.formatCount.
        textview_bookdetail_tab_favour.setText(QsHelper.getString(R.string.bookdetail_favourlabel)
                + CountFormatter.formatCount(info.collected_count));

        // The rank line reads "排名 rank/count"; for example, user_rank 3 and copy_count 120 give
        // "排名 3/120".
        tv_copydetail_rank.setText("排名 " + mCopyInfo.user_rank + "/" +  mCopyInfo.copy_count);

        try{
            // Any exception from the star view is caught and logged, so bad score data leaves the
            // stars as they were and the header still finishes updating.
            copydetail_starts.showStars(mCopyInfo.score, mCopyInfo.full_marks,1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Marked to run off the main thread; it hands all four arguments to a PreviewRunnable on the
     * work thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void showPreview(String pic_url , String user_name , String user_img_url , String user_brush_color) {
        QsThreadPollHelper.runOnWorkThread(new PreviewRunnable(this, pic_url, user_name, user_img_url, user_brush_color));
    }

    /**
     * Builds the preview only from images already in the image helper's cache: if either the copy
     * image file or the avatar file is missing or does not exist yet, it shows the "still loading"
     * toast instead.
     */
    public void showPreview_QsThread_1(String pic_url , String user_name , String user_img_url , String user_brush_color) {
        File localFile = QsHelper.getImageHelper().getImageFile(pic_url);
        if (localFile == null || !localFile.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
        } else {
            File userImageFile = QsHelper.getImageHelper().getImageFile(user_img_url);
            if (userImageFile == null || !userImageFile.exists()) {
                QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            } else {
                try {
                    // Bitmap composition errors are caught and reported with an error toast rather
                    // than propagated.
                    Bitmap previewSrc = BitmapUtils.createPreviewBitmap(localFile, userImageFile,
                            user_name , user_brush_color, CountFormatter.parseIntSafe(user_img_url));
                    PhotoPreviewDialog.showPhoto(getActivity(), previewSrc);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_check_pic_error);
                }
            }
        }
    }


    /**
     * Called for a follow tap by a logged-out user; it only logs.
     */
    private void goLoginViewAutoFavour() {
        L.e(initTag(), "goLoginViewAutoFavour-----");
    }

    /**
     * Result callback for follow and unfollow requests started in favour(). It ignores results
     * once the host activity is no longer on the activity stack, and applies them on the UI
     * thread.
     */
    private PersonalCallback mListener2 = new PersonalCallback() {
        @Override public void onFriendshipChanged(final boolean success, final String name, final RequestResponse response, final boolean cancel, final View view) {
            super.onFriendshipChanged(success, name, response, cancel, view);
            //通知callback回来，刷新界面
            if(!ActivityStackUtil.containsActivity(JalvaLioFragment.this.getActivity())) {
                return;
            }
            JalvaLioFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    // A change counts as successful only when the callback reports success and the
                    // response is non-null and reports success too.
                    boolean successOper = success && (response != null && response.isSuccess());
                    if (!successOper) {//失败时还原关注状态
                        // On failure, is_friend is set from cancel (0 when cancel is true, 1
                        // otherwise) and the button is redrawn, undoing the optimistic change made
                        // in favour().
                        JalvaLioFragment.this.mCopyInfo.is_friend = cancel ? 0 : 1;
                        refreshFavourUI(JalvaLioFragment.this.mCopyInfo.is_friend == 1);
                    }
                    if(successOper) {
                        // A NamedFlag event is posted only after a success, so subscribers,
                        // including onEvent(NamedFlag) here, react only to changes the server
                        // accepted.
                        QsHelper.eventPost(new NamedFlag(name, cancel));
                    }
                    // One of four messages is chosen by the success result and the cancel flag.
                    QsToast.show( successOper?
                            (cancel?R.string.str_view_notice_success:R.string.str_view_cancel_notice_success)
                            : (cancel?R.string.str_view_notice_fail:R.string.str_view_cancel_notice_fail));
                }
            });
        }
    };

    //关注/取消关注
    private void favour() {
        // Optimistic toggle: is_friend is flipped and the button redrawn before the request
        // completes, and mListener2 reverts it on failure. It reads mCopyInfo without a null
        // check, so it relies on a detail load having succeeded.
        if (mCopyInfo.is_friend == 1) {// 0:未关注  1:已关注
            mCopyInfo.is_friend = 0;
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mCopyInfo.user_id, false, null, mListener2);
        } else {
            mCopyInfo.is_friend = 1;
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mCopyInfo.user_id, true, null, mListener2);
        }
        refreshFavourUI(mCopyInfo.is_friend == 1);
    }


    /**
     * The follow button has two looks, shown by the state passed in: followed gets a gray outline
     * with the cancel text, and not followed gets a red outline with the add-follow text.
     */
    private void refreshFavourUI(boolean favoured) {
        if (favoured) {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.gray_black));
        } else {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.add_follow);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.font_red));
        }
    }

    /**
     * Reloads the header so the comment count reflects a newly posted comment.
     */
    @Subscribe public void onEvent(CommentPostedEvent e) {//刷新详情
        doRefreshDetail();
        L.e(initTag(), "刷新详情  event.requestCode=" );
    }

    @Subscribe public void onEvent(BookCopyRefreshEvent e) {//刷新详情
        doRefreshDetail();
        L.e(initTag(), "刷新详情  event.requestCode=" );
    }

    @Subscribe public void onEvent(NamedFlag event) { //关注事件
        try{
            // Reloads only when the event names this copy's author and its enabled flag differs
            // from the local follow state. For example, a local is_friend of 1 with enabled false
            // triggers a reload, while matching states do nothing. The try catches the
            // NullPointerException thrown when an event arrives before mCopyInfo is set or with a
            // null name.
            if (event.name.equals(mCopyInfo.user_id) && (mCopyInfo.is_friend==1) != event.enabled) {
                doRefreshDetail();
                L.e(initTag(), "刷新详情  event.requestCode=" );
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Returns null because the pagers are built in initData and passed to initViewPager there.
     */
    @Override public QsModelPager[] createModelPagers() {
        return null;
    }

    /**
     * Assigns each bound field and attaches one shared DetailClickListener to every clickable id.
     * A view missing from the root leaves its field and listener untouched.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if(rootView==null) return;

        View view = rootView.findViewById(R.id.img_bookdetail_header);
        if(view!=null) img_bookdetail_header = (ImageView) view;

        view = rootView.findViewById(R.id.text_bookdetail_headername);
        if(view!=null) text_bookdetail_headername = (TextView) view;

        view = rootView.findViewById(R.id.text_bookdeatail_headertime);
        if(view!=null) text_bookdeatail_headertime = (TextView) view;

        view = rootView.findViewById(R.id.text_bookdetail_headerfavour);
        if(view!=null) text_bookdetail_headerfavour = (TextView) view;

        view = rootView.findViewById(R.id.layout_bookdetail_bookpic);
        if(view!=null) layout_bookdetail_bookpic = (LinearLayout) view;

        view = rootView.findViewById(R.id.img_bookdetail_bookpic);
        if(view!=null) img_bookdetail_bookpic = (ImageView) view;

        view = rootView.findViewById(R.id.layout_go_book);
        if(view!=null) layout_go_book = (LinearLayout) view;

        view = rootView.findViewById(R.id.tv_copydetail_rank);
        if(view!=null) tv_copydetail_rank = (TextView) view;

        view = rootView.findViewById(R.id.copydetail_starts);
        if(view!=null) copydetail_starts = (StarsShowView) view;

        view = rootView.findViewById(R.id.textview_bookdetail_tab_comment);
        if(view!=null) textview_bookdetail_tab_comment = (TextView) view;

        view = rootView.findViewById(R.id.textview_bookdetail_tab_favour);
        if(view!=null) textview_bookdetail_tab_favour = (TextView) view;

        DetailClickListener vl = new DetailClickListener(this);

        view = rootView.findViewById(R.id.layout_bookdetail_header_userinfo);
        if(view!=null) view.setOnClickListener(vl);

        view = rootView.findViewById(R.id.img_bookdetail_header);
        if(view!=null) view.setOnClickListener(vl);

        view = rootView.findViewById(R.id.text_bookdetail_headerfavour);
        if(view!=null) view.setOnClickListener(vl);

        view = rootView.findViewById(R.id.img_bookdetail_bookpic);
        if(view!=null) view.setOnClickListener(vl);

        view = rootView.findViewById(R.id.textview_bookdetail_tab_comment);
        if(view!=null) view.setOnClickListener(vl);

        view = rootView.findViewById(R.id.textview_bookdetail_tab_favour);
        if(view!=null) view.setOnClickListener(vl);

        view = rootView.findViewById(R.id.layout_go_book);
        if(view!=null) view.setOnClickListener(vl);
    }

    /**
     * Registers one handler per event type: CommentPostedEvent, BookCopyRefreshEvent and
     * NamedFlag. unbindEventByQsPlugin removes all registrations for this fragment at once.
     */
    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new DetailEventHandler(this,CommentPostedEvent.class ),
                new DetailInfoEventHandler(this, BookCopyRefreshEvent.class), new DetailFavourEventHandler(this, NamedFlag.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * Creates the presenter and links it back to this fragment through initPresenter before
     * returning it.
     */
    @Override public Object createPresenter() {
        JalvaLioFragmentPresenter presenter = new JalvaLioFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
