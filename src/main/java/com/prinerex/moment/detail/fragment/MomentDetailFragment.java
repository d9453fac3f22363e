/*
 * Shows one moment in detail: a header with author, time, description, book group, course lesson,
 * teacher remark with audio and an image carousel, above two swipeable pages listing comments and
 * likes. initData reads the moment id, builds both pages and asks the presenter to load the
 * detail. refreshInfoShow receives the loaded model, stores it in mMomentInfo and redraws the
 * header through updateDetail, updateClassInfo and updatePicsShow, in that order. Event-bus
 * subscriptions update the tab counts or reload the detail, and onRefresh also reloads the visible
 * list. Audio players built for a teacher remark are kept in one list, paused on onPause and
 * before the delete dialog, and recycled on onDestroy.
 */
package com.prinerex.moment.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelMomentInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter;
import com.prinerex.moment.detail.view.TeacherCommentAudioPlayerView;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.user.UserHomeActivity;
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
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.core.common.event.MomentDetailUpdateEvent;
import app.core.common.event.MomentDetailEvent;
import app.core.common.event.CommunityFollowEventTwo;
import app.core.common.event.MineEventSeven;
import app.core.common.event.DoMomentRefreshEvent;
import app.event.follow.NamedFlag;
import app.util.AppUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import app.util2.TimeUtil;

import java.util.ArrayList;

/**
 * The presenter named in the annotation is what getPresenter returns; it performs the detail load,
 * the follow request and the remark deletion.
 */
@Presenter(MomentDetailFragmentPresenter.class)
public class MomentDetailFragment extends BasePullHeaderViewpagerFragment<MomentDetailFragmentPresenter> {
    @Bind(R.id.img_momentdetail_header)
    public ImageView img_momentdetail_header;
    @Bind(R.id.text_momentdetail_headername)
    public TextView text_momentdetail_headername;
    @Bind(R.id.text_bookdeatail_headertime)
    public TextView text_bookdeatail_headertime;

    @Bind(R.id.text_momentdetail_headerfavour)
    public TextView text_momentdetail_headerfavour;

    @Bind(R.id.tv_momentdetail_picposition)
    public TextView tv_momentdetail_picposition;

    @Bind(R.id.layout_momentdetail_bookpic)
    public LinearLayout layout_momentdetail_bookpic;
    @Bind(R.id.asvp_header)
    public AutoScrollViewPager asvp_header;
    @Bind(R.id.text_momentdetail_info)
    public TextView text_momentdetail_info;
    @Bind(R.id.top_white)
    public View top_white;
    @Bind(R.id.vg_user)
    public View vg_user;

    @Bind(R.id.layout_momentdetail_openclass)
    public LinearLayout layout_momentdetail_openclass;
    @Bind(R.id.layout_momentdetail_openclass_name)
    public LinearLayout layout_momentdetail_openclass_name;
    @Bind(R.id.text_momentdetail_openclass_name)
    public TextView text_momentdetail_openclass_name;
    @Bind(R.id.text_momentdetail_openclass_lesson_name)
    public TextView text_momentdetail_openclass_lesson_name;
    @Bind(R.id.vg_teacher_comment_none_teacher_see)
    public View vg_teacher_comment_none_teacher_see;
    @Bind(R.id.iv_header_teacher_comment_none_teacher_see)
    public ImageView iv_header_teacher_comment_none_teacher_see;
    @Bind(R.id.vg_teacher_comment_none_others_see)
    public View vg_teacher_comment_none_others_see;
    @Bind(R.id.iv_header_teacher_comment_none_others_see)
    public ImageView iv_header_teacher_comment_none_others_see;
    @Bind(R.id.vg_teacher_comment)
    public LinearLayout vg_teacher_comment;

    @Bind(R.id.layout_momentdetail_bookgroup)
    public LinearLayout layout_momentdetail_bookgroup;
    @Bind(R.id.text_momentdetail_bookgroupname)
    public TextView text_momentdetail_bookgroupname;

    @Bind(R.id.textview_momentdetail_tab_comment)
    public TextView textview_momentdetail_tab_comment;
    @Bind(R.id.textview_momentdetail_tab_favour)
    public TextView textview_momentdetail_tab_favour;

    /**
     * Tab titles indexed by pager position: 0 is the comment page and 1 is the like page.
     */
    private String[] tabNames = new String[]{"评论", "点赞"};

    /**
     * Read from the argument bundle in initData; it stays null when there are no arguments, and
     * doRefreshDetail then passes null on.
     */
    private String mMomentId;
    /**
     * Assigned true only in updatePicsShow when images exist; onHeaderScroll fades the activity
     * top bar only while it is true.
     */
    private boolean mHasPics;
    /**
     * Non-null only after a teacher remark has been rendered; holds just the players that were
     * given an audio file.
     */
    private ArrayList<TeacherCommentAudioPlayerView> audioPlayerViews;//用来管理播放器View的生命周期
    /**
     * Pixel value of the width_10 dimension, read once through the application's resources when
     * the fragment is constructed.
     */
    private final int Min_Scroll_Distance = (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_10);

    /**
     * Null until refreshInfoShow accepts a response, so click handlers that use it before then
     * either check for null or catch the exception.
     */
    private ModelMomentInfoJava mMomentInfo;

    /**
     * Kept so updatePicsShow can remove the previous listener before adding a new one; otherwise
     * each refresh would add another counter updater to the carousel.
     */
    private ViewPager.OnPageChangeListener mPicPageChangeListener;

    @Override public void initData(Bundle savedInstanceState) {
        // The built-in tab strip is hidden; the two header text views act as tabs instead, through
        // onViewClick and onPageSelected.
        getTab().setVisibility(View.GONE);
        Bundle bundle = getArguments();
        // Without arguments no pages are created and nothing is loaded, so later calls to
        // getModelPager would find no fragments.
        if (bundle == null) return;
        mMomentId = bundle.getString("moment_id");
        // Both child fragments receive the same argument bundle, so they get the same moment_id
        // key that this fragment reads.
        QsModelPager modelPager1 = createModelPager(0);
        modelPager1.fragment = new MomentDetailCommentListFragment();
        modelPager1.fragment.setArguments(bundle);
        QsModelPager modelPager2 = createModelPager(1);
        modelPager2.fragment = new MomentDetailFavourListFragment();
        modelPager2.fragment.setArguments(bundle);
        initViewPager(new QsModelPager[]{modelPager1, modelPager2}, 2);
        doRefreshDetail();
    }

    /**
     * Position must be 0 or 1 because it indexes tabNames; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private QsModelPager createModelPager(int position) {
        QsModelPager pager = new QsModelPager();
        pager.position = position;
        pager.title = tabNames[position];
        return pager;
    }

    public void doRefreshDetail() {
        // The response comes back through refreshInfoShow; this call is shared by initData,
        // onRefresh and the refresh events.
        getPresenter().getMomentDetail(mMomentId);
    }

    @Override public void initTab(PagerSlidingTabStrip tab) {
        super.initTab(tab);
        // Size is scaled by screen density, e.g. 20 at density 3 gives 60 pixels; the strip is
        // still hidden by initData.
        tab.setTextSize((int) (20 * this.getResources().getDisplayMetrics().density));
        tab.setTextColor(Color.BLACK);
        tab.setSelectedTextColor(getResources().getColor(R.color.font_red));
        tab.setIndicatorColor(Color.TRANSPARENT);
    }

    @NonNull @Override public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.header_momentdetail_detailinfo, container, false);
    }

    public void scrollCommentListTop() {
        try {
            // Switches to the comment page first so the list scrolled below is the one on screen.
            if (getViewPager().getCurrentItem() != 0) {
                getViewPager().setCurrentItem(0);
            }
            // Scrolls the header to its maximum offset minus the width_125 dimension, so that much
            // of the header stays scrolled back into view.
            getHeaderScrollView().scrollTo(0, getHeaderScrollView().getMaxScrollY() - (int) getResources().getDimension(R.dimen.width_125));
            QsFragment commentFragment = (QsFragment) getModelPager(0).fragment;
            commentFragment.smoothScrollToTop(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onHeaderScroll(int currentY, int maxY) {
        super.onHeaderScroll(currentY, maxY);
        if (getActivity() == null) return;
        // Only a moment with images fades its top bar; otherwise updatePicsShow has already
        // switched to the white bar.
        if (mHasPics) {
            // Up to the threshold the bar stays transparent; beyond it alpha rises over half of
            // maxY, e.g. threshold 30, maxY 1000 and currentY 530 give 500 / 500 = 1.
            if (currentY <= Min_Scroll_Distance) {
                ((MomentDetailActivity) getActivity()).setTopBarBgAlpha(0);
            } else {
                ((MomentDetailActivity) getActivity()).setTopBarBgAlpha((currentY - Min_Scroll_Distance) / (maxY * 0.5f));
            }
        }
    }

    /**
     * 根据用户手势滑动ViewPager的某一页
     */
    @Override public void onPageSelected(int position, int positionOffset) {
        super.onPageSelected(position, positionOffset);
        // Highlights the header text view of the selected page in red and greys the other;
        // positions other than 0 and 1 change nothing.
        switch (position) {
            case 0://评论
                textview_momentdetail_tab_comment.setTextColor(0xFFDC4335);
                textview_momentdetail_tab_favour.setTextColor(0xFF333333);
                break;
            case 1://点赞
                textview_momentdetail_tab_comment.setTextColor(0xFF333333);
                textview_momentdetail_tab_favour.setTextColor(0xFFDC4335);
                break;
        }
    }

    /**
     * Requires mMomentInfo to be set, as refreshInfoShow does just before calling it.
     */
    private void updateDetail() {
        if (getActivity() != null) {
            ((MomentDetailActivity) getActivity()).showHeadOpera(mMomentInfo);
        }
        // The author's avatar is loaded as a circle crop.
        QsHelper.getImageHelper().load(mMomentInfo.data.userImg).circleCrop().into(img_momentdetail_header);
        //此为自己发的点评图书列表，不显示关注按钮
        if (UserConfig.getInstance().getUserId().equals(mMomentInfo.data.userId)) {
            text_momentdetail_headerfavour.setVisibility(View.GONE);
        } else {//普通用户的作品
            // For someone else's work the follow button is styled from the current friend flag.
            refreshFavourUI(mMomentInfo.data.isFriend());
        }

        text_momentdetail_headername.setText(mMomentInfo.data.userName);

        try {
            // The date field is parsed as a long before formatting; a non-numeric value throws, is
            // printed, and leaves the previous time text in place.
            long date = Long.parseLong(mMomentInfo.data.date);
            text_bookdeatail_headertime.setText(TimeUtil.formatTimeAgo(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //描述
        if (TextUtils.isEmpty(mMomentInfo.data.desc)) {
            text_momentdetail_info.setVisibility(View.GONE);
        } else {
            text_momentdetail_info.setVisibility(View.VISIBLE);
            text_momentdetail_info.setText(mMomentInfo.data.desc + "");
        }

        /**书组*/
        if (TextUtils.isEmpty(mMomentInfo.data.workId) || TextUtils.isEmpty(mMomentInfo.data.workName)) {//没有书组信息
            layout_momentdetail_bookgroup.setVisibility(View.GONE);
        } else {//有书组，显示书组
            layout_momentdetail_bookgroup.setVisibility(View.VISIBLE);
            text_momentdetail_bookgroupname.setText(mMomentInfo.data.workName);
        }
    }

    /**
     * Renders the course lesson row and, only inside it, the teacher remark area; when the course
     * id or name is empty the teacher remark views are left untouched.
     */
    private void updateClassInfo() {
        if (TextUtils.isEmpty(mMomentInfo.data.courseId) || TextUtils.isEmpty(mMomentInfo.data.courseName)) {
            layout_momentdetail_openclass.setVisibility(View.GONE);
        } else {
            layout_momentdetail_openclass.setVisibility(View.VISIBLE);
            text_momentdetail_openclass_name.setText(mMomentInfo.data.courseName);
            // The lesson order string is parsed safely and reformatted, then shown with the lesson
            // name in a "第%s课时 | %s" line.
            String lessonOrder = CountFormatter.formatNumber(AppUtils.parseIntSafe(mMomentInfo.data.lessonOrder));
            text_momentdetail_openclass_lesson_name.setText(String.format("第%s课时 | %s", lessonOrder, mMomentInfo.data.lessonName));

            layout_momentdetail_openclass_name.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only course type "2" opens the open-video page; other types ignore the
                    // click.
                    if ("2".equals(mMomentInfo.data.courseTye)) {
                        OpenVideoDetailWebViewActivity.start(mMomentInfo.data.courseId);
                    }
                }
            });


            //老师点评或其他
            boolean teacherIsSelf = String.valueOf(UserConfig.getInstance().getUserId()).equals(mMomentInfo.data.teacherUserId);
            if (mMomentInfo.data.isTeacherCommented()) {
                // A fresh player list and cleared container on each render keep a refresh from
                // stacking duplicate remark views.
                audioPlayerViews = new ArrayList<>();
                vg_teacher_comment.removeAllViews();
                vg_teacher_comment.setVisibility(View.VISIBLE);
                vg_teacher_comment_none_teacher_see.setVisibility(View.GONE);
                vg_teacher_comment_none_others_see.setVisibility(View.GONE);
                // The remark item is inflated without a parent, then added to vg_teacher_comment
                // at the end of this branch.
                View commentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.header_momentdetail_teacher_comment_item, null);
                ImageView iv_header = commentLayout.findViewById(R.id.iv_header);
                TextView tv_name = commentLayout.findViewById(R.id.tv_name);
                TextView tv_delete = commentLayout.findViewById(R.id.tv_delete);
                TextView tv_comment = commentLayout.findViewById(R.id.tv_comment);
                TeacherCommentAudioPlayerView apv_player = commentLayout.findViewById(R.id.apv_player);
                QsHelper.getImageHelper().load(mMomentInfo.data.teacherHeadImage).circleCrop().into(iv_header);
                tv_name.setText(mMomentInfo.data.teacherName);
                // INVISIBLE rather than GONE keeps the delete link's space in the row for other
                // viewers.
                tv_delete.setVisibility(teacherIsSelf ? View.VISIBLE : View.INVISIBLE);
                if (TextUtils.isEmpty(mMomentInfo.data.remarkContent)) {
                    tv_comment.setVisibility(View.GONE);
                } else {
                    tv_comment.setVisibility(View.VISIBLE);
                    tv_comment.setText(mMomentInfo.data.remarkContent);
                }
                // A player is shown, wired and tracked only when an audio path exists; text-only
                // remarks add nothing to audioPlayerViews.
                if(TextUtils.isEmpty( mMomentInfo.data.remarkFilePath )){
                    apv_player.setVisibility(View.GONE);
                }else
                {
                    apv_player.setVisibility(View.VISIBLE);
                    apv_player.setAudioUrl(mMomentInfo.data.courseWorkId, mMomentInfo.data.remarkFilePath, AppUtils.parseIntSafe(mMomentInfo.data.remarkFileDuration));
                    // When this player starts it reports its id, so onAudioPlayed can stop the
                    // others.
                    apv_player.setAudioPlayerViewListener(audioId -> onAudioPlayed( audioId ));
                    audioPlayerViews.add(apv_player);
                }

                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onDeleteRemarkClick( v );
                    }
                });
                setTeacherHeadClickListener(iv_header);
                vg_teacher_comment.addView(commentLayout);

            } else {//未点评，判断是否老师进入
                // No remark yet: the teacher sees one placeholder and everyone else sees another,
                // each with the teacher avatar clickable.
                vg_teacher_comment.setVisibility(View.GONE);
                if (teacherIsSelf) {
                    vg_teacher_comment_none_teacher_see.setVisibility(View.VISIBLE);
                    vg_teacher_comment_none_others_see.setVisibility(View.GONE);
                    QsHelper.getImageHelper().load(mMomentInfo.data.teacherHeadImage).circleCrop().into(iv_header_teacher_comment_none_teacher_see);
                    setTeacherHeadClickListener(iv_header_teacher_comment_none_teacher_see);
                } else {
                    vg_teacher_comment_none_teacher_see.setVisibility(View.GONE);
                    vg_teacher_comment_none_others_see.setVisibility(View.VISIBLE);
                    QsHelper.getImageHelper().load(mMomentInfo.data.teacherHeadImage).circleCrop().into(iv_header_teacher_comment_none_others_see);
                    setTeacherHeadClickListener(iv_header_teacher_comment_none_others_see);
                }
            }
        }
    }

    /**
     * Stops every tracked player whose id differs from the one now playing; an empty id stops
     * nothing. The list is set before any listener is attached, so it is non-null here.
     */
    private void onAudioPlayed(String audioId) {
        L.e( "test","onPlayClicked="+audioId );
        if (!TextUtils.isEmpty(audioId)) {
            for (TeacherCommentAudioPlayerView comment : audioPlayerViews) {
                if (!audioId.equals(comment.getAudioId())) {//不是播放的，应该停止
                    comment.stop();
                }
            }
        }
    }

    /**
     * The same handler is used for every teacher avatar, and it always opens the teacher's profile
     * from mMomentInfo.
     */
    private void setTeacherHeadClickListener(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onTeacherHeadClick(view);
            }
        });
    }

    private void onTeacherHeadClick(View view) {
        // Ignores rapid repeat taps, then requires a connection before opening the teacher's home
        // page with teacherUserId.
        if (AppUtils.isFastClick()) return;
        if (!NetworkUtil.isNetworkConnected(QsHelper.getApplication())) {
            QsToast.show(R.string.network_bad);
            return;
        }
        Bundle args = new Bundle();
        args.putString("bundle_key_user_id", mMomentInfo.data.teacherUserId);
        QsHelper.intent2Activity(UserHomeActivity.class, args);
    }

    /**
     * After the network check, audio is paused so nothing plays behind the confirmation dialog.
     */
    private void onDeleteRemarkClick(View v) {
        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
            QsToast.show(R.string.network_bad);
            return;
        }
        stopAudio();
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("尊敬的老师，您确定要删除本次点评吗？");
        // Button type 0 is delete and 1 is cancel; only type 0 sends the delete request with the
        // moment id and courseWorkId.
        builder.setThirdButton(0, "删除");
        builder.setSecondButton(1, "取消");
        builder.setItemClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int type) {
                if (type == 0) {
                    getPresenter().requestDeleteRemark(mMomentId, mMomentInfo.data.courseWorkId);
                }
            }
        });
        builder.showInCurrentActivity();
    }

    private void updatePicsShow() {
        // With no image list, or an empty one, the activity shows a white top bar, the carousel is
        // hidden, a white spacer is shown and the user row gets a 25 dp top margin.
        if (mMomentInfo == null || mMomentInfo.data == null || mMomentInfo.data.imageList == null || mMomentInfo.data.imageList.size() <= 0) {
            ((MomentDetailActivity) getActivity()).showWhiteTopBar(true);
            layout_momentdetail_bookpic.setVisibility(View.GONE);
            top_white.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vg_user.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.dpToPx(25), 0, 0);
            vg_user.requestLayout();
            return;
        }

        // From here on header scrolling fades the top bar, and the carousel is configured for this
        // image list.
        mHasPics = true;
        ((MomentDetailActivity) getActivity()).showWhiteTopBar(false);

        layout_momentdetail_bookpic.setVisibility(View.VISIBLE);
        // The counter starts at the first image, e.g. "1/3" for three images.
        tv_momentdetail_picposition.setText(1 + "" + "/" + mMomentInfo.data.imageList.size());

        InfinitePagerAdapter imageViewPagerAdapter = new InfinitePagerAdapter() {
            // Each page is a full-size ImageView scaled with FIT_CENTER; the adapter is given the
            // URL list through setData below.
            @Override public View getPageView(Context context, int position, int realPosition) {
                ImageView imageView = new ImageView(context);
                FrameLayout.LayoutParams pvl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(pvl);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return imageView;
            }
        };
        if (mPicPageChangeListener != null) {
            asvp_header.removeOnPageChangeListener(mPicPageChangeListener);
        }
        mPicPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                // The pager position is wrapped into the real image count, e.g. position 7 with 3
                // images gives 7 % 3 + 1 = 2, shown as "2/3".
                tv_momentdetail_picposition.setText(position % mMomentInfo.data.imageList.size() + 1 + "" + "/" + mMomentInfo.data.imageList.size());
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        };
        asvp_header.addOnPageChangeListener(mPicPageChangeListener);
        imageViewPagerAdapter.setOnPageClickListener(new InfinitePagerAdapter.OnPageClickListener() {
            @Override public void onPageClick(int position) {
                Bundle args = new Bundle();
                // Opens the full-screen viewer with every image URL and the clicked position as
                // the start index, fading in.
                String[] picArray = new String[mMomentInfo.data.imageList.size()];
                args.putStringArray("bundle_key_url_string_array", mMomentInfo.data.imageList.toArray(picArray));
                args.putInt("bundle_key_show_index", position);
                QsHelper.intent2Activity(PhotoViewpagerActivity.class, args, android.R.anim.fade_in, 0);
            }
        });
        imageViewPagerAdapter.setData(mMomentInfo.data.imageList);
        // Infinite looping is enabled only for more than one image, so a single picture does not
        // wrap around.
        imageViewPagerAdapter.enableInfinite(mMomentInfo.data.imageList.size() > 1);
        asvp_header.setAdapter(imageViewPagerAdapter);
        asvp_header.setOffscreenPageLimit(3);
        // Auto-scroll interval of 3000 ms, a slower scroll animation by factor 6, three pages kept
        // offscreen and a 20 dp gap between pages.
        asvp_header.setInterval(3000);
        asvp_header.setAutoScrollDurationFactor(6.0f);
        asvp_header.setPageMargin(AppUtils.dp2px(20));
        imageViewPagerAdapter.notifyDataSetChanged();
        asvp_header.setCurrentItem(0);
    }

    @Override public QsModelPager[] createModelPagers() {
        // Returns null because the pages are built in initData and passed to initViewPager there.
        return null;
    }

    /**
     * Appends the formatted count to the comment label from resources and shows it in the comment
     * tab text view.
     */
    private void refreshCommentCount(int commentCount) {
        String commentLabel = QsHelper.getString(R.string.bookdetail_commentlabel);
        commentLabel += CountFormatter.formatCount(commentCount);
        textview_momentdetail_tab_comment.setText(commentLabel);
    }

    private void refreshCollectCount(String collectCount) {
        String favourLabel;
        favourLabel = QsHelper.getString(R.string.bookdetail_favourlabel);
        // The like count arrives as a string and is parsed safely before formatting into the like
        // tab label.
        int favourCountInt = AppUtils.parseIntSafe(collectCount);
        favourLabel += CountFormatter.formatCount(favourCountInt);
        textview_momentdetail_tab_favour.setText(favourLabel);
    }

    /**
     * The avatar and user-info area open the author's home; the follow button, the two tab labels,
     * the book-group row and the teacher comment button are handled below.
     */
    @OnClick({R.id.img_momentdetail_header, R.id.text_momentdetail_headerfavour, R.id.textview_momentdetail_tab_comment, R.id.textview_momentdetail_tab_favour, R.id.layout_momentdetail_header_userinfo, R.id.layout_momentdetail_bookgroup, R.id.tv_teacher_do_comment})
    @Override public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.img_momentdetail_header://点击作者图片事件
            case R.id.layout_momentdetail_header_userinfo: //点击头像事件
                // The event is uploaded before the network and null checks, so it is recorded even
                // when navigation does not happen.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_作者详细资料);
                if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (mMomentInfo == null) {
                    QsToast.show(R.string.viewbookinfo_cannot_check);
                    return;
                }
                Bundle args = new Bundle();
                args.putString("bundle_key_user_id", mMomentInfo.data.userId);
                QsHelper.intent2Activity(UserHomeActivity.class, args);
                break;
            case R.id.text_momentdetail_headerfavour: // 关注或者取消关注
                // A logged-in user toggles the follow state; otherwise goLoginViewAutoFavour is
                // called.
                if (UserConfig.isLogin()) {
                    favour();
                } else {
                    goLoginViewAutoFavour();
                }
                break;
            case R.id.textview_momentdetail_tab_comment:
                getViewPager().setCurrentItem(0);
                break;
            case R.id.textview_momentdetail_tab_favour:
                getViewPager().setCurrentItem(1);
                break;
            case R.id.layout_momentdetail_bookgroup://有书组的跳往书组详情
                // The try also catches a null mMomentInfo here and shows the book-group error
                // toast instead of crashing.
                try {
                    Intent intent = new Intent(getActivity(), BookGroupDetailActivity.class);
                    intent.putExtra("book_group_id", mMomentInfo.data.workId);
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_bookgroupdetail_checkerror);
                }
                break;
            case R.id.tv_teacher_do_comment:
                // Opens the audio recording dialog with the moment's courseWorkId; mMomentInfo is
                // read without a null check.
                Bundle bundle = new Bundle();
                bundle.putString("course_work_id", mMomentInfo.data.courseWorkId);
                AudioRecordFragment audioRecordFragment = new AudioRecordFragment();
                audioRecordFragment.setArguments( bundle );
                audioRecordFragment.show(getActivity());
                break;
        }
    }

    public void refreshCommentList() {
        // The cast relies on page 0 holding the comment list, as built in initData.
        MomentDetailCommentListFragment fragment = (MomentDetailCommentListFragment) getModelPager(0).fragment;
        fragment.doRefresh();
    }

    public void refreshFavoursList() {
        // The cast relies on page 1 holding the like list, as built in initData.
        MomentDetailFavourListFragment fragment = (MomentDetailFavourListFragment) getModelPager(1).fragment;
        fragment.doRefresh();
    }

    /**
     * 在作品详情只能进行关注取消关注，0关注，1关注中
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshFavourUI(boolean isFriend) {
        // Friends get a grey outline with the unfollow text, others a red outline with the follow
        // text.
        if (isFriend) {
            text_momentdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            text_momentdetail_headerfavour.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            text_momentdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.gray_black));
        } else {
            text_momentdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            text_momentdetail_headerfavour.setText(R.string.add_follow);
            text_momentdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.font_red));
        }
        // Writes the new state back into the model, so the next favour call sends the opposite
        // request and the NamedFlag handler sees the state already matched.
        mMomentInfo.data.isFriend = isFriend ? 1 : 0;
    }

    @Subscribe public void onEvent(MomentDetailEvent event) {//更新点评评论数
        // Updates only the comment tab count from the event; the detail is not reloaded.
        L.i(initTag(), "onEvent(MomentEvent.OnMomentCommentCountUpdated event)......");
        refreshCommentCount(event.commentCount);
    }

    @Subscribe public void onEvent(MomentDetailUpdateEvent event) {//更新点评点赞数
        // Updates only the like tab count from the event's string value.
        L.i(initTag(), "onEvent(MomentEvent.OnMomentCollectCountUpdated event)......");
        refreshCollectCount(event.collectCount);
    }

    @Subscribe public void onEvent(DoMomentRefreshEvent event) {//刷新点评详情
        // Reloads the whole detail; the page lists are not refreshed here.
        doRefreshDetail();
        L.i(initTag(), "onEvent(MomentEvent.DoMomentRefresh event)......");
    }

    @Subscribe public void onEvent(NamedFlag event) {//关注状态改变
        try {
            // Reloads only when the event concerns this author and its flag differs from the
            // current state, e.g. after a follow change made elsewhere; a null model is caught and
            // printed.
            if (event.name.equals(mMomentInfo.data.userId) && mMomentInfo.data.isFriend() != event.enabled) {
                doRefreshDetail();
                L.i(initTag(), "onEvent(UserEvent.OnFavouredSb event).....favouredWho:" + event.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe public void onEvent(MineEventSeven event) {//老师评语
        // Reloads the detail so the remark section is rebuilt.
        doRefreshDetail();
        L.i(initTag(), "onEvent(MomentEvent.OnMomentWorkAudioRemarked event)......");
    }

    @ThreadPoint(ThreadType.MAIN)
    public void refreshInfoShow(ModelMomentInfoJava info) {
        // A response counts as success only when it has data and the result code is "200";
        // anything else ends the page.
        if (info == null || info.data == null || !"200".equals(info.getResult())) {
            // Code "503" means the moment is gone: an event carrying its id and "0" is posted and
            // a deleted toast shown; other failures show a generic failure toast.
            if (info != null && "503".equals(info.getResult())) {//书友圈删除的问题
                QsHelper.eventPost(new CommunityFollowEventTwo(mMomentId, "0"));
                QsToast.show("已删除，无法查看");
            } else {
                QsToast.show("详情获取失败");
            }
            // The activity is closed with a fade transition, so no header rendering runs on a
            // failed response.
            activityFinish();
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
            return;
        }

        // The model is stored before the three render steps because each one reads mMomentInfo.
        stopRefreshing();
        showContentView();
        mMomentInfo = info;
        updateDetail();
        updateClassInfo();
        updatePicsShow();
    }

    /**
     * 停止播放
     */
    @Override public void onPause() {
        // Pausing here stops remark audio when the page leaves the foreground.
        super.onPause();
        stopAudio();
    }

    /**
     * 停止评论所有的音频
     */
    private void stopAudio() {
        // Uses pause rather than stop on every tracked player; any exception is printed and
        // ignored.
        try {
            if (audioPlayerViews != null) {
                for (TeacherCommentAudioPlayerView playerView : audioPlayerViews) {
                    playerView.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放播放器资源
     */
    @Override public void onDestroy() {
        super.onDestroy();
        // Each tracked player is recycled once the fragment is destroyed; a null list means no
        // remark audio was ever created.
        try {
            if (audioPlayerViews != null) {
                for (TeacherCommentAudioPlayerView playerView : audioPlayerViews) {
                    playerView.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注,取消关注作者
     */
    private void favour() {
        // Offline users get a network error toast and no request is sent.
        if (!NetworkUtil.isNetworkConnected(QsHelper.getApplication())) {
            QsToast.show(R.string.network_error);
            return;
        }
        loading(false);
        // Sends the opposite of the current state, e.g. isFriend true requests false; the loading
        // indicator is shown first.
        getPresenter().requestFollowUser(mMomentInfo.data.userId, !mMomentInfo.data.isFriend());
    }

    private void goLoginViewAutoFavour() {
        // Only logs; no login page is opened and nothing is followed.
        L.e(initTag(), "goLoginViewAutoFavour-----");
    }

    @Override public void onRefresh() {//点评详情页刷新,并刷新当前页列表
        // Reloads the header, then only the list on the page currently shown: index 0 reloads
        // comments, anything else reloads likes.
        doRefreshDetail();
        if (getViewPager().getCurrentItem() == 0) {
            refreshCommentList();
        } else {
            refreshFavoursList();
        }
    }

}
