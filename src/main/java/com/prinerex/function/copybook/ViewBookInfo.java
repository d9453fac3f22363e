/*
 * Inflates and fills the detail header for one copybook work: square cover, event and book-group
 * badges, pressure-mode line, author head, name and time, copy count, favour count and a
 * horizontal strip of collector heads. showViews copies a BookDetails into the views and keeps it
 * in mDetails, which the click handlers and the favour logic then read and change in place. A
 * favour tap runs through login, an optional phone-binding check for prize events, an icon
 * animation and then addRemoveCollect. That step changes the local state at once and sends the
 * request through CopyDetailsLogic. mCopybookLinster takes the replies, rolls the local state back
 * on failure and merges collector pages into mCollectors for refreshCollectorsHead to draw.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.guiwrite.RegisterPage;

import com.prinerex.FontApplication;
import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.AppConfig;
import com.prinerex.bean.BindUnbindTelResult;
import com.prinerex.bean.BookCollector;
import com.prinerex.bean.BookCollectors;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.UserTelBindStateResult;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.UserLogic;
import com.prinerex.commonlogic.UserLogicListener;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import app.util2.TimeUtil;
import com.prinerex.view.CircleImageView;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ScrollListenerHorizontalScrollView;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作品的基本信息
 */

public class ViewBookInfo extends LinearLayout implements View.OnClickListener {
    /**
     * Host context; several handlers cast it to DetailsBookActivity or Activity, so this view must
     * be created with a DetailsBookActivity or those taps throw ClassCastException.
     */
    private Context mContext;
    /**
     * Root of the inflated layout and the only child added to this LinearLayout; every
     * findViewById goes through it.
     */
    private View mMainView;
    private ImageView mImgTop;
    private LinearLayout mLayoutTopEvent;
    private LinearLayout mLayoutTopBookgroup;
    private TextView mTextTopBookgroup;
    private TextView mTextTopEvent;
    private TextView mTextTopInfo;
    private TextView mTextPressMode;//书写压感模式
    private CircleImageView mImgHead;
    private TextView mTextName;
    private TextView mTextTime;
    private ImageView mImgDoFavour;
    private TextView mbtnDoCopy;
    private TextView mTextAddHot;
    private RelativeLayout mbtnAddHot;
    private TextView mTextCopyCount;
    private ImageView mImgArrow;
    private TextView mTextFavourCount;
    private LinearLayout mLayoutFavourHeads;
    private TextView mTextCommentCount;
    private ScrollListenerHorizontalScrollView mScrollviewFavours;
    private TextView mTextCommentNull;
    /**
     * Collectors loaded so far; null until the first successful collectors reply. A refresh
     * replaces it and a load-more appends to its collect list, and the head strip mirrors that
     * list entry by entry in the same order.
     */
    private BookCollectors mCollectors;
    /**
     * Set by showViews and changed in place by the favour flow (is_collected, collected_count), so
     * the header and the server requests always read the same object.
     */
    private BookDetails mDetails;
    /**
     * True from the moment a load-more request is sent until any collectors reply arrives; stops
     * repeated idle events at the strip's end from firing a second page request.
     */
    private boolean mIsFavoursLoading;
    /**
     * Work id passed to the copy list, the collectors queries and the favour request; null until
     * showViews runs.
     */
    private String mBookId;

    /**
     * Code-only constructor; the layout is inflated at once, so every view field is usable
     * straight after construction.
     */
    public ViewBookInfo(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    /**
     * XML constructor; it also inflates right away, so child views exist before showViews is
     * called.
     */
    public ViewBookInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the layout_ attributes on the XML root are ignored and
        // addView below gives it default LinearLayout params.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_fontinfo, null);
        mImgTop = (ImageView) mMainView.findViewById(R.id.img_fontinfo_top);
        LinearLayout layout_top = (LinearLayout) mMainView.findViewById(R.id.layout_fontinfo_top);
        // The top area is made a square as wide as the screen, e.g. a 1080 px wide screen gives a
        // 1080 by 1080 px cover area.
        ViewGroup.LayoutParams lp = layout_top.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenWidth();
        layout_top.setLayoutParams(lp);
        mLayoutTopEvent = (LinearLayout) mMainView.findViewById(R.id.layout_fontinfo_event);
        mTextTopEvent = (TextView) mMainView.findViewById(R.id.text_fontinfo_eventname);
        mLayoutTopBookgroup = (LinearLayout) mMainView.findViewById(R.id.layout_fontinfo_bookgroup);
        mTextTopBookgroup = (TextView) mMainView.findViewById(R.id.text_fontinfo_bookgroup);
        mTextTopInfo = (TextView) mMainView.findViewById(R.id.text_fontinfo_text);
        mImgHead = (CircleImageView) mMainView.findViewById(R.id.img_fontinfo_head);
        mTextName = (TextView) mMainView.findViewById(R.id.text_fontinfo_name);
        mTextTime = (TextView) mMainView.findViewById(R.id.text_fontinfo_time);
        mTextPressMode = (TextView) mMainView.findViewById(R.id.text_fontinfo_pressmode);
        mbtnAddHot = (RelativeLayout) mMainView.findViewById(R.id.layout_fontinfo_addhot);
        mTextAddHot = (TextView) mMainView.findViewById(R.id.text_fontinfo_addhot);
        mImgDoFavour = (ImageView) mMainView.findViewById(R.id.img_fontinfo_favour);
        mbtnDoCopy = (TextView) mMainView.findViewById(R.id.btn_fontinfo_docopy);
        mImgArrow = (ImageView) mMainView.findViewById(R.id.img_fontinfo_copylist_arrow);
        mTextCopyCount = (TextView) mMainView.findViewById(R.id.text_fontinfo_copycount);
        mTextFavourCount = (TextView) mMainView.findViewById(R.id.text_fontinfo_favourcount);
        mScrollviewFavours = (ScrollListenerHorizontalScrollView) mMainView.findViewById(R.id.scroll_fontinfo_favours);
        mLayoutFavourHeads = (LinearLayout) mMainView.findViewById(R.id.layout_fontinfo_favours);
        mTextCommentCount = (TextView) mMainView.findViewById(R.id.text_fontinfo_commentcount);
        mTextCommentNull = (TextView) mMainView.findViewById(R.id.text_fontinfo_comment_null);

        // All six listeners point at this view's onClick, which picks the action by view id.
        mMainView.findViewById(R.id.layout_fontinfo_favour).setOnClickListener(this);
        mImgArrow.setOnClickListener(this);
        mbtnDoCopy.setOnClickListener(this);
        mbtnAddHot.setOnClickListener(this);
        mImgTop.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        // Added only after every field is bound, so no listener can fire on a half-built header.
        addView(mMainView);
    }

    /**
     * Must be called before the favour, head and cover taps can do anything useful, since those
     * read mDetails and mBookId; calling it again rebinds every field and replaces the badge and
     * copy-row listeners.
     */
    public void showViews(String bookId, final BookDetails details) {
        this.mBookId = bookId;
        this.mDetails = details;
        // The event badge is shown only when both acty_id and acty_mark are non-null and
        // non-empty; any other mix hides it.
        if (mDetails.acty_id != null && !mDetails.acty_id.equals("")) {
            if (mDetails.acty_mark != null && !mDetails.acty_mark.equals("")) {//有活动图标，并且活动名不为空
                mLayoutTopEvent.setVisibility(VISIBLE);
                mTextTopEvent.setText("" + mDetails.acty_mark);
                mLayoutTopEvent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // acty_id is parsed at tap time; a non-numeric id throws
                            // NumberFormatException, which the catch below turns into a toast
                            // instead of opening the event page.
                            int eventid = Integer.parseInt(mDetails.acty_id);
                            Intent intent = new Intent(mContext, EventInfoActivity.class);
                            intent.putExtra("eventId", eventid);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext, R.string.viewbookinfo_eventdetail_checkerror, ToastUtil.STYLE_NORMAL);
                        }
                    }
                });
            } else {
                mLayoutTopEvent.setVisibility(GONE);
            }


        } else {
            mLayoutTopEvent.setVisibility(GONE);
        }
        // Same rule as the event badge: both set_id and set_name must be non-empty, and the id
        // goes to the group page as a String.
        if (mDetails.set_id != null && !mDetails.set_id.equals("")) {
            if (mDetails.set_name != null && !mDetails.set_name.equals("")) {//有套书
                mLayoutTopBookgroup.setVisibility(VISIBLE);
                mTextTopBookgroup.setText("" + mDetails.set_name);
                mLayoutTopBookgroup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
                            intent.putExtra("book_group_id", mDetails.set_id);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext, R.string.viewbookinfo_bookgroupdetail_checkerror, ToastUtil.STYLE_NORMAL);
                        }
                    }
                });
            } else {
                mLayoutTopBookgroup.setVisibility(GONE);
            }
        } else {
            mLayoutTopBookgroup.setVisibility(GONE);
        }

        // Shown only when use_3d_touch is exactly "1"; the text is the "from" string, a space,
        // ptype, four spaces, then the pressure-mode string.
        if (mDetails.use_3d_touch != null && mDetails.use_3d_touch.equals("1")) {
            mTextPressMode.setVisibility(View.VISIBLE);
            mTextPressMode.setText(mContext.getResources().getString(R.string.str_from)
                    + " " + mDetails.ptype + "    " + mContext.getResources().getString(R.string.persinalfont_fontcreate_press_mode));
        } else {
            mTextPressMode.setVisibility(View.GONE);
        }

        mTextTopInfo.setText(mDetails.book_text + "");
        ImageLoader.getInstance().
                displayImage(mDetails.pic_url,
                        mImgTop,
                        ImageOptions.getInstance().getBookImageOptions(),
                        null);
        ImageLoader.getInstance().
                displayImage(mDetails.user_img_url,
                        mImgHead,
                        ImageOptions.getInstance().getUserHeadOptions(),
                        null);
        mTextName.setText(mDetails.user_name);
        try {
            // date is read as a long; if it is null or not numeric the exception is printed and
            // the time text keeps whatever it showed before.
            mTextTime.setText(TimeUtil.formatDate(Long.parseLong(mDetails.date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon shows the stored collected state here; animFavourBtn and the collect callbacks
        // change it later.
        mImgDoFavour.setImageResource(mDetails.is_collected ? R.drawable.ic_detail_favour_p : R.drawable.ic_detail_favour_n);
        mTextFavourCount.setText(CountFormatter.formatCount((mDetails.collected_count + "")));
        // The challenge text is always formatted with the fixed value 0.
        mTextAddHot.setText(String.format(getResources().getString(R.string.viewbookinfo_chanllege_show), 0));

        final RelativeLayout vg = (RelativeLayout) mMainView.findViewById(R.id.layout_fontinfo_showcopys);
        // Any copy_count other than null or exactly "0" makes the row tappable with a
        // pressed-state background; otherwise the arrow and its label turn INVISIBLE, so they keep
        // their space in the layout.
        if (mDetails.copy_count != null && !mDetails.copy_count.equals("0")) {
            mImgArrow.setVisibility(VISIBLE);
            mMainView.findViewById(R.id.tv_fontinfo_copylist_arrow_word).setVisibility(VISIBLE);
            mTextCopyCount.setText(String.format(getResources().getString(R.string.viewbookinfo_copied_count),
                    CountFormatter.formatCount(mDetails.copy_count)));
            vg.setBackgroundResource(R.drawable.selector_fontcopyinfo_item_backgroud);//设置点击效果

            vg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUploadUtils.upload(EventUploadUtils.EventType.作品_临摹列表);
                    // The network check runs at tap time, so an offline tap shows a toast and
                    // starts no activity.
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                    } else {
                        Intent intent = new Intent(mContext, CopyListActivity.class);
                        intent.putExtra("id", mBookId);
                        // CopyListActivity gets the work id under "id" and the fixed list_type
                        // "1".
                        intent.putExtra("list_type", "1");
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            mImgArrow.setVisibility(INVISIBLE);
            mMainView.findViewById(R.id.tv_fontinfo_copylist_arrow_word).setVisibility(INVISIBLE);
            mTextCopyCount.setText(R.string.viewbookinfo_copy_null);
            vg.setBackgroundColor(0xffeeeeee);//无点击效果
            // With no copies the tap still logs the analytics event but opens nothing.
            vg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUploadUtils.upload(EventUploadUtils.EventType.作品_临摹列表);
                }
            });
        }
    }

    /**
     * The count string goes through CountFormatter before display, like the favour and copy
     * counts.
     */
    public void updateCommentCount(String commentCount) {
        mTextCommentCount.setText(CountFormatter.formatCount(commentCount));
    }

    /**
     * Toggles the empty-comments hint; GONE (not INVISIBLE) so it takes no space when hidden.
     */
    public void showCommentNull(boolean isShow) {
        mTextCommentNull.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fontinfo_copylist_arrow: // the arrow opens what its row opens
                // performClick runs whichever listener showViews put on the copies row; before
                // showViews that row has none and the tap does nothing.
                mMainView.findViewById(R.id.layout_fontinfo_showcopys).performClick();
                break;
            case R.id.btn_fontinfo_docopy:
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_临摹);
                DetailsBookActivity activity = (DetailsBookActivity) mContext;
                // Copying is handled by the host activity; this view only logs the event and hands
                // it over.
                activity.copy(-1);
                break;
            case R.id.img_fontinfo_top:
                // Opening the cover needs a non-empty pic_url; otherwise, or when showViews has
                // not run, only an error toast appears.
                if (mDetails != null && mDetails.pic_url != null && mDetails.pic_url.length() > 0) {
                    AppLog.debug("", "mDetails.font_version=" + mDetails.font_version);
                    // compareVersion result 0 or above means font_version is "2.0.7" or newer, so
                    // a composite with author head and name is built; empty, null or older
                    // versions show the plain remote cover.
                    if (mDetails.font_version != null && !mDetails.font_version.equals("") && CountFormatter.compareVersion(mDetails.font_version, "2.0.7") >= 0) {//判断是否为新版本
                        AppLog.debug("", "new");
                        // The composite is always saved to the same FONT_IMAGE_PATH, so the image
                        // loader's disk-cache copy of that file URI is deleted first; otherwise
                        // the dialog could show the composite made for an earlier work.
                        File file = new File(ImageLoader.getInstance().getDiscCache().get("file://" + AppConfig.FONT_IMAGE_PATH).getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                        // The dialog opens only if checkFontImgBefore built and saved the
                        // composite; on false that method has already shown its own toast.
                        if (checkFontImgBefore(mDetails.pic_url,
                                mDetails.user_name,
                                mDetails.user_img_url,
                                mDetails.brush_color)) {
                            PicShowDlg.show((DetailsBookActivity) mContext,
                                    "",
                                    "",
                                    "file://" + AppConfig.FONT_IMAGE_PATH);
                        }
                    } else {
                        AppLog.debug("", "old");
                        PicShowDlg.show((DetailsBookActivity) mContext, "", "", mDetails.pic_url);
                    }
                } else {
                    ToastUtil.show(mContext, R.string.viewbookinfo_show_pic_error, ToastUtil.STYLE_NORMAL);
                }
                break;
            case R.id.layout_fontinfo_addhot:
                // The challenge menu also lives in the host activity, so this case only forwards
                // the tap.
                DetailsBookActivity act = (DetailsBookActivity) mContext;
                act.showCopymenu();
                break;
            case R.id.img_fontinfo_head://点击查看作者信息
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_作者详细资料);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                } else if (mDetails != null) {
                    Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                    // user_id is parsed with no catch here, unlike the collector heads, so it must
                    // hold a decimal integer string.
                    intent.putExtra("account_id", Integer.parseInt(mDetails.user_id));
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.show(mContext, R.string.viewbookinfo_cannot_check, ToastUtil.STYLE_NORMAL);
                }
                break;
            case R.id.layout_fontinfo_favour:
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_点赞);
                // The checks run in order: details loaded, network available, then login; only a
                // logged-in user gets to checkFavourCondition.
                if (mDetails == null) {
                    ToastUtil.show(mContext, R.string.viewbookinfo_cannot_favour, ToastUtil.STYLE_NORMAL);
                } else {
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                    } else {
                        if (UserConfig.getInstance().isLogin()) {
                            checkFavourCondition();
                        } else {
                            goLoginView();
                        }
                    }
                }
                break;
        }
    }

    @Login
    private void goLoginView() {
        ((DetailsBookActivity) mContext).justRefreshFontDetail();
    }

    /**
     * Favour gate, also re-run from the collectors callback when a login check was requested.
     * Already collected gives a repeat toast, since this path never unfavours. Non-event works,
     * and event works that are not a running prize event, go straight to animFavourBtn. Running
     * prize events first need the user's phone to be bound.
     */
    private void checkFavourCondition() {
        if (mDetails == null) {
            ToastUtil.show(mContext, R.string.viewbookinfo_cannot_favour, ToastUtil.STYLE_NORMAL);
        } else {
            if (mDetails.is_collected) {
                ToastUtil.show(mContext, R.string.viewbookinfo_favour_repeat, ToastUtil.STYLE_NORMAL);
            } else {
                // A work counts as non-event when acty_id is null or acty_mark is null or empty,
                // which differs slightly from the badge rule in showViews.
                if (mDetails.acty_id == null || mDetails.acty_mark == null || mDetails.acty_mark.length() <= 0) {
                    //若不是活动活动就直接点赞
                    animFavourBtn();

                } else {//若是活动，则需要进行活动规则判断
                    if (mDetails.is_prize && mDetails.isActiveRunning()) {
                        //判断是否绑定手机
                        LoadingDialog.getInstance(mContext).show("", false, false, null, null);
                        UserLogic.getInstance().getUserBindedTel(UserSession.getInstance().getUserId() + "", new UserLogicListener() {
                            @Override
                            public void getUserBindedTelFinished(boolean isSuccess, final UserTelBindStateResult result) {
                                super.getUserBindedTelFinished(isSuccess, result);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.getInstance(mContext).dismiss();
                                        // A failed call or a null result gives only the generic
                                        // server-error toast; the binding checks below run only on
                                        // a real result.
                                        if (isSuccess && result != null) {
                                            if (result.isNotBinded()) {
                                                new AlertDialog.Builder(mContext)
                                                        .setTitle(R.string.tip_dlg_title)
                                                        .setMessage(R.string.viewbookinfo_favour_dlg_tip)
                                                        .setPositiveButton(R.string.viewbookinfo_favour_dlg_bind, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // SMS verification page; after the user confirms the
                                                                // code, afterEvent gets RESULT_COMPLETE with a map
                                                                // holding "country" and "phone".
                                                                RegisterPage registerPage = new RegisterPage();
                                                                registerPage.setRegisterCallback(new EventHandler() {
                                                                    @Override
                                                                    public void afterEvent(int event, int result, Object data) {
                                                                        // Results other than RESULT_COMPLETE are ignored, so
                                                                        // backing out of verification leaves the favour
                                                                        // undone.
                                                                        if (result == SMSSDK.RESULT_COMPLETE) {
                                                                            //短信验证成功后，绑定手机号
                                                                            HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                                                                            String country = (String) phoneMap.get("country");
                                                                            final String phone = (String) phoneMap.get("phone");
                                                                            LoadingDialog.getInstance(mContext).show("", false,
                                                                                    false, null, null);
                                                                            // Sends the verified phone for the current user id;
                                                                            // a new loading dialog covers this second request.
                                                                            UserLogic.getInstance().bindUnbindTel(UserSession.getInstance().getUserId() + "", phone, "0", new UserLogicListener() {
                                                                                @Override
                                                                                public void bindUnbindTelFinished(boolean isSuccess, String tel,
                                                                                                                  final BindUnbindTelResult result) {
                                                                                    super.bindUnbindTelFinished(isSuccess,
                                                                                            tel, result);
                                                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            LoadingDialog.getInstance(mContext).dismiss();
                                                                                            // A successful bind counts as passing the gate, so
                                                                                            // the favour animation and request follow at once.
                                                                                            if (result != null && result.isSuccess()) {
                                                                                                ToastUtil.show(mContext, R.string.viewbookinfo_favour_bind_success,
                                                                                                        ToastUtil.STYLE_NORMAL);
                                                                                                animFavourBtn();
                                                                                            } else {
                                                                                                String tipStr = getResources().getString(R.string.viewbookinfo_favour_bind_failed);
                                                                                                // The default bind-failed message is swapped for the
                                                                                                // already-bound-by-others one when the result says
                                                                                                // so.
                                                                                                if (result != null && result.isBindedByOthers()) {
                                                                                                    tipStr = getResources().getString(R.string.viewbookinfo_favour_bind_failed_repeat);
                                                                                                }
                                                                                                new AlertDialog.Builder(mContext)
                                                                                                        .setTitle(R.string.tip_dlg_title)
                                                                                                        .setMessage(tipStr)
                                                                                                        .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                                                                                                            @Override
                                                                                                            public void onClick(DialogInterface dialog, int which) {

                                                                                                            }
                                                                                                        })
                                                                                                        .create()
                                                                                                        .show();
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                });

                                                                registerPage.show(mContext, true, getResources().getString(R.string.viewbookinfo_bind_title), "");
                                                            }
                                                        })
                                                        .setNegativeButton(R.string.tip_str_cancel, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            } else {
                                                // A result that is neither not-bound nor bound shows
                                                // the server's own error text in a dialog and leaves
                                                // the favour undone.
                                                if (result.isBinded()) {
                                                    //如果绑定了手机，则需要变换点赞按钮
                                                    animFavourBtn();
                                                } else {
                                                    //未知错误
                                                    new AlertDialog.Builder(mContext)
                                                            .setTitle(R.string.tip_dlg_title)
                                                            .setMessage(result.getErrorInfo())
                                                            .setPositiveButton(R.string.tip_dlg_ok,
                                                                    null)
                                                            .create()
                                                            .show();
                                                }
                                            }
                                        } else {
                                            //未知网络错误
                                            ToastUtil.show(mContext, R.string.tip_net_server_error, ToastUtil.STYLE_NORMAL);
                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        //不需要验证是否绑定手机，直接改变点赞图片即可
                        animFavourBtn();
                    }
                }
            }
        }
    }

    /**
     * Plays the favour feedback and, when it ends, starts the real state change. The icon turns to
     * the pressed drawable at once, then scales from 1 to 1.3 about its centre while fading from
     * 0.4 to 1 alpha over 300 ms with deceleration. No fill-after is set, so it snaps back to
     * normal size afterwards.
     */
    private void animFavourBtn() {
        ScaleAnimation scaler = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1, 0.2f);
        mImgDoFavour.setImageResource(R.drawable.ic_detail_favour_p);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
        scaler.setDuration(300);
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaler);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Adds when not collected and removes otherwise; on the paths from
                // checkFavourCondition is_collected is false, so this adds. The state change waits
                // for the animation's end.
                if (!mDetails.is_collected) {
                    addRemoveCollect(false, true, -1);
                } else {
                    addRemoveCollect(false, false, -1);
                }
            }
        });
        mImgDoFavour.startAnimation(animationSet);
    }


    /**
     * 刷新点赞人士
     *
     * @param isRefresh true刷新全部，false加载更多
     */
    public void refreshCollectorsHead(boolean isRefresh) {
        // With no collectors loaded, or an empty list, the strip is hidden; heads already added
        // stay in the layout, only hidden.
        if (null != mCollectors && null != mCollectors.getCollect() && mCollectors.getCollect().size() > 0) {
            if (isRefresh) {
                //刷新
                mLayoutFavourHeads.removeAllViews();
                if (mCollectors.collect == null || mCollectors.collect.size() <= 0) {
                    mScrollviewFavours.setVisibility(GONE);
                } else {
                    mScrollviewFavours.setVisibility(VISIBLE);
                    mScrollviewFavours.setOnScrollStateChangedListener(new ScrollListenerHorizontalScrollView.ScrollViewListener() {
                        @Override
                        public void onScrollChanged(ScrollListenerHorizontalScrollView.ScrollType scrollType) {
                            if (scrollType == ScrollListenerHorizontalScrollView.ScrollType.IDLE) {
                                AppLog.debug("", "IDLE");
                                AppLog.info("", "mLayoutFavourHeads width=" + mLayoutFavourHeads.getWidth());
                                AppLog.info("", "mScrollviewFavours.getScrollX()" + mScrollviewFavours.getScrollX());
                                AppLog.info("", "mScrollviewFavours.getwidth" + mScrollviewFavours.getWidth());
                                //滑到最右端时加载更多
                                if (mScrollviewFavours.getScrollX() == (mLayoutFavourHeads.getWidth() - mScrollviewFavours.getWidth())) {
                                    AppLog.debug("", "load more =====================");
                                    loadmoreFavours();
                                }
                            } else if (scrollType == ScrollListenerHorizontalScrollView.ScrollType.FLING) {
                                AppLog.debug("", "FLING");
                            } else if (scrollType == ScrollListenerHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
                                AppLog.debug("", "TOUCH_SCROLL");
                            }
                        }
                    });
                    // Dimensions come back in pixels and are truncated to int, then shared by
                    // every head built in this pass.
                    int headwidth = (int) getResources().getDimension(R.dimen.width_36);
                    int right_margin = (int) getResources().getDimension(R.dimen.width_6);
                    for (final BookCollector collector : mCollectors.collect) {
                        mLayoutFavourHeads.addView(getCollecterView(headwidth, right_margin, collector));
                    }
                }
            } else {
                //加载更多
                if (mCollectors.collect == null || mCollectors.collect.size() <= 0) {
                    //没有新增
                } else {
                    // Heads already drawn equal the child count, so only list entries from that
                    // index onward are added; this requires the children to match the leading
                    // entries of mCollectors.collect, and the list to be at least as long as the
                    // child count.
                    int position = mLayoutFavourHeads.getChildCount();
                    List<BookCollector> newCollect = mCollectors.collect.subList(position, mCollectors.collect.size());
                    int headwidth = (int) getResources().getDimension(R.dimen.width_36);
                    int right_margin = (int) getResources().getDimension(R.dimen.width_6);
                    for (int i = 0; i < newCollect.size(); i++) {
                        AppLog.debug("", "addView position=" + (i + position));
                        mLayoutFavourHeads.addView(getCollecterView(headwidth, right_margin, newCollect.get(i)));
                    }
                }
            }
        } else {
            mScrollviewFavours.setVisibility(GONE);
        }


    }

    /**
     * Builds one tappable head: a square of headwidth px with right_margin on both left and right,
     * so heads sit 2 × right_margin apart, holding a circular image loaded by the image loader.
     */
    private RelativeLayout getCollecterView(int headwidth, int right_margin, final BookCollector collector) {
        RelativeLayout vg = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(headwidth, headwidth);
        lp.setMargins(right_margin, 0, right_margin, 0);
        vg.setLayoutParams(lp);
        CircleImageView img = new CircleImageView(mContext);
        img.setLayoutParams(new RelativeLayout.LayoutParams(
                headwidth, headwidth));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(
                collector.user_img_url,
                img,
                ImageOptions.getInstance().getCollectorHeadOptions(),
                null);
        vg.addView(img);
        vg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                } else {
                    // A non-numeric collector user_id is caught here, so the tap just does nothing
                    // instead of crashing.
                    try {
                        Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                        intent.putExtra("account_id", Integer.parseInt(collector.user_id));
                        ((Activity) mContext).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return vg;
    }

    /**
     * Asks for the collectors list from the start (cursor "0"); the reply lands in
     * mCopybookLinster.onGetCollectorsFinished, which replaces or appends to mCollectors.
     */
    public void refresFavuors() {
        CopyDetailsLogic.getInstance().getBookCollectors(
                mBookId,
                UserSession.getInstance().getToken(),
                "0",
                false,
                true,
                mCopybookLinster);
    }

    /**
     * Does nothing while a page is loading, before the first page has arrived, or once the loaded
     * count has reached collectCount, e.g. 20 of 20 stops while 20 of 35 asks for more.
     */
    public void loadmoreFavours() {
        if (!mIsFavoursLoading) {
            if (null != mCollectors) {
                if (mCollectors.collect.size() >= mCollectors.collectCount) {
                    //没有更多
                    AppLog.debug("", "没有更多");
                } else {
                    // Set before the request so idle events at the strip's end cannot send a
                    // second request for the same page; the collectors callback clears it.
                    mIsFavoursLoading = true;
                    // Paging uses the collect_id of the last loaded collector as the cursor, so
                    // the server returns entries after it.
                    CopyDetailsLogic.getInstance().getBookCollectors(
                            mBookId,
                            UserSession.getInstance().getToken(),
                            mCollectors.collect.get(mCollectors.collect.size() - 1).collect_id,
                            false,
                            false,
                            mCopybookLinster);
                }
            }
        }
    }

    /**
     * 添加或者移除点赞
     * @param isLocalOnly 是否只在本地更改
     * @param isAdd         1、true加入点赞  2、false移除点赞
     * @param position      点赞位置（未使用）
     */
    private void addRemoveCollect(boolean isLocalOnly, boolean isAdd, int position) {
        //通知服务器更改点赞状态
        if (!isLocalOnly) {
            // The requested state is !is_collected read before the local flip below, so the server
            // gets the same state the UI is about to show.
            CopyDetailsLogic.getInstance().collectBook(
                    UserSession.getInstance().getUserId(),
                    mBookId,
                    !mDetails.is_collected,
                    mCopybookLinster);
        }
        //本地状态切换
        mDetails.is_collected = !mDetails.is_collected;
        //切换点赞图片
        mImgDoFavour.setImageResource(mDetails.is_collected ? R.drawable.ic_detail_favour_p : R.drawable.ic_detail_favour_n);
        // Trace for an add with 5 favours: the request asks for collected, the flag flips to true,
        // the icon turns pressed, collected_count goes "5" to "6", collectCount rises and the
        // current user is put first in the list. collected_count must hold a decimal integer
        // string or parseInt throws.
        if (isAdd) {
            //点赞
            mDetails.is_collected = true;
            mDetails.collected_count = (Integer.parseInt(mDetails.collected_count) + 1) + "";
            if (null != mCollectors) {
                mCollectors.collectCount++;
                if (mCollectors.collect == null) {
                    mCollectors.collect = new ArrayList<>();
                }
                // The local collector gets only user_id and user_img_url, enough for a head and
                // for finding it again on removal.
                BookCollector collector = new BookCollector();
                collector.user_id = UserSession.getInstance().getUserId() + "";
                collector.user_img_url = UserSession.getInstance().getUserImgUrl();
                mCollectors.collect.add(0, collector);
            }
        } else {
            // 移除点赞
            if (null != mCollectors) {
                mCollectors.collectCount--;
                int removeIndex = -1;
                // The loop keeps the last entry whose user_id matches the current user, and only
                // that one entry is removed.
                for (int i = 0; i < mCollectors.collect.size(); i++) {
                    if (mCollectors.collect.get(i).user_id.equals(UserSession.getInstance().getUserId()
                            + "")) {
                        removeIndex = i;
                    }
                }
                if (removeIndex > -1) {
                    mCollectors.collect.remove(removeIndex);

                }
            }
            mDetails.is_collected = false;
            mDetails.collected_count = (Integer.parseInt(mDetails.collected_count) - 1) + "";
        }

        // A full refresh redraws the strip so the head added at index 0 or the removed head shows
        // at once.
        refreshCollectorsHead(true);
        mTextFavourCount.setText(CountFormatter.formatCount((mDetails.collected_count + "")));
    }

    /**
     * Draws onto background itself and returns that same object, so background must be a mutable
     * bitmap. The head is rounded by BitmapUtils and drawn at a fixed pixel offset, and the name
     * at a fixed baseline in 30 px text; a null name draws nothing.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap
            foreground, String name, String color) {
        //将该图片作为画布
        Canvas canvas = new Canvas(background);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //在画布上画出小的圆形头像
        canvas.drawBitmap(BitmapUtils.toRoundBitmap(foreground), 0x24, 0x226, null);
        if (null == name) {
            name = "";
        }
        Paint paintNum = new Paint();
        paintNum.setTextSize(30);
        // brush_color must be a string Color.parseColor accepts; null or bad values are caught and
        // the paint keeps its default black.
        try {
            paintNum.setColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawText(name, 105, 590, paintNum);
        // store canvas 保存画布
        canvas.save(Canvas.ALL_SAVE_FLAG);
        // Restore canvas
        canvas.restore();

        return background;
    }

    /**
     * Builds the composite cover and saves it to FONT_IMAGE_PATH, returning true only when the
     * file was written. Both the cover and a non-empty author image must already be in the image
     * loader's disk cache; if not, a still-loading toast is shown and nothing is built.
     */
    private boolean checkFontImgBefore(String bookpic,
                                       String userName,
                                       String userImg,
                                       String brush_color) {
        if (!new File(ImageLoader.getInstance().getDiscCache().get(bookpic).getPath()).exists()) {
            ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_inloading, ToastUtil.STYLE_NORMAL);
            return false;
        } else {
            Bitmap userImgBitmap;
            if (userImg != null && !userImg.equals("")) {
                if (!new File(ImageLoader.getInstance().getDiscCache().get(userImg).getPath()).exists()) {
                    ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_inloading, ToastUtil.STYLE_NORMAL);
                    return false;
                } else {
                    userImgBitmap = BitmapFactory.decodeFile(ImageLoader.getInstance().getDiscCache().get(userImg).getPath());
                }
            } else {
                // Without an author image URL a bundled default portrait decoded at 60 by 60 is
                // used, so the cache check is skipped.
                userImgBitmap = BitmapUtils.decodeResource(R.drawable.bg_onlineimg_default_userportrait, 60, 60);
            }
            Bitmap pic_url_bitmap = BitmapFactory.decodeFile(ImageLoader.getInstance().getDiscCache().get(bookpic).getPath());
            // A cached file that fails to decode gives null, reported as a generic picture error.
            if (pic_url_bitmap == null || userImgBitmap == null) {
                ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_error, ToastUtil.STYLE_NORMAL);
                return false;
            } else {
                int size = 54;
                Matrix mx = new Matrix();
                // The head is scaled so its width becomes 54 px and the height keeps the ratio,
                // e.g. a 108 by 108 image gets factor 0.5 and ends 54 by 54.
                float roundSize = (float) size / (float) userImgBitmap.getWidth();
                mx.postScale(roundSize, roundSize);
                Bitmap small_head = Bitmap.createBitmap(userImgBitmap, 0, 0, userImgBitmap.getWidth(),
                        userImgBitmap.getHeight(), mx, true).copy(Bitmap.Config.ARGB_8888, true);
                // A mutable RGB_565 copy of the cover is the drawing target, so the decoded cover
                // itself is never drawn on.
                Bitmap showBitmap = pic_url_bitmap.copy(Bitmap.Config.RGB_565, true);
                Bitmap b = toConformBitmap(showBitmap, small_head, userName, brush_color);
                try {
                    // Saved at quality 100; a write failure returns false so the caller never
                    // opens the dialog on a missing or old file.
                    BitmapUtils.saveBitmap(b, AppConfig.FONT_IMAGE_PATH, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_error, ToastUtil.STYLE_NORMAL);
                    return false;
                }
                // Bitmaps are recycled only after saving, since b is the very bitmap being
                // written.
                try {
                    b.recycle();
                    pic_url_bitmap.recycle();
                    small_head.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
    }

    /**
     * One listener instance shared by every collectors and collect request from this view, so all
     * replies meet the same mCollectors and mDetails.
     */
    private CopybookListener mCopybookLinster = new CopybookListener() {
        @Override
        public void onGetCollectorsFinished(final boolean isSuccess,
                   final BookCollectors collectors,
                   final boolean isLoginCheck,
                   final boolean isRefresh) {
            super.onGetCollectorsFinished(isSuccess, collectors, isLoginCheck, isRefresh);
            // Cleared before the alive check so a reply that arrives after the activity has gone
            // still unlocks loadmoreFavours.
            mIsFavoursLoading = false;
            // UI work is skipped unless the host DetailsBookActivity is still alive.
            if (ActivityHelper.isAlive((DetailsBookActivity) mContext)) {//保证是当前Activity
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess && null != collectors) {
                            //刷新使用赋值
                            if (isRefresh) {
                                // On refresh, if both the old and the new list start with the same
                                // user_id, the reply is dropped. mCollectors keeps its old object,
                                // the strip is not rebuilt and a requested login check does not
                                // run.
                                if (null != mCollectors
                                        && mCollectors.collect != null
                                        && mCollectors.collect.size() > 0) {
                                    if (null != collectors
                                            && collectors.collect != null
                                            && collectors.collect.size() > 0) {
                                        if ((mCollectors.collect.get(0).user_id + "").equals(collectors.collect.get(0).user_id)) {
                                            //若点赞人士第一个相同，说明没有更新数据，拦截
                                            return;
                                        }
                                    }
                                }
                                mCollectors = collectors;
                            } else {
                                //加载更多
                                mCollectors.collect.addAll(collectors.collect);
                            }
                            AppLog.debug("", "---------------count = " + mCollectors.collectCount);
                            refreshCollectorsHead(isRefresh);
                            // When the request was made as a login check, the favour gate runs
                            // again on the fresh data.
                            if (isLoginCheck) {
                                checkFavourCondition();
                            }
                        } else {
                            // On failure the toast depends on the mode: a refresh reports a load
                            // failure, a load-more reports no more favours.
                            ToastUtil.show(mContext, isRefresh ? getResources().getString(R.string.viewbookinfo_get_favours_failed)
                                    : getResources().getString(R.string.viewbookinfo_favours_no_more), ToastUtil.STYLE_NORMAL);
                        }
                    }
                });
            }

        }

        @Override
        public void onCollectFinished(final boolean isSuccess, final boolean isCancel, final CollectFontResult result, final int
                position) {
            // The static mRefresh flags on the two profile activities are set whenever they are in
            // the back stack, whether or not the collect succeeded.
            super.onCollectFinished(isSuccess, isCancel, result, position);
            //标记'个人主页'和'他人主页'需要刷新点赞数
            if (ActivityHelper.isInStack(PersonalMainActivityNew.class.getName())) {
                PersonalMainActivityNew.mRefresh = true;
            }
            if (ActivityHelper.isInStack(PersonalSecondListActivity.class.getName())) {
                PersonalSecondListActivity.mRefresh = true;
            }

            if (ActivityHelper.isAlive((DetailsBookActivity) mContext)) {//保证是当前Activity
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the optimistic local change already matches the server, so
                        // nothing else happens.
                        if (isSuccess && null != result && result.isSuccess()) {
                            //点赞或取消点赞成功,不需要任何处理
                        } else {
                            // On failure, isCancel removes the favour locally and otherwise
                            // re-adds it; isLocalOnly is true, so the rollback sends no new
                            // request.
                            if (isCancel) {
                                mImgDoFavour.setImageResource(R.drawable.ic_detail_favour_n);
                                mDetails.is_collected = false;
                                addRemoveCollect(true, false, position);
                            } else {
                                mImgDoFavour.setImageResource(R.drawable.ic_detail_favour_p);
                                mDetails.is_collected = true;
                                addRemoveCollect(true, true, position);
                            }
                            // A repeat result gets a dialog; any other failure gets a toast whose
                            // text is picked by isCancel.
                            if (null != result && result.isRepeat()) {
                                //重复点赞
                                new AlertDialog.Builder(mContext)
                                        .setTitle(R.string.tip_dlg_title)
                                        .setMessage(R.string.viewbookinfo_favour_failed_repeat)
                                        .setPositiveButton(R.string.tip_dlg_ok, null)
                                        .create()
                                        .show();
                            } else {
                                ToastUtil.show(mContext, isCancel ?
                                                getResources().getString(R.string.viewbookinfo_favour_failed)
                                                : getResources().getString(R.string.viewbookinfo_unfavour_failed),
                                        ToastUtil.STYLE_NORMAL);
                            }
                        }
                    }
                });
            }
        }
    };
}
