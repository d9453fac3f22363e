/*
 * Shows another user's profile page: avatar, name, signature, a row of work thumbnails, a follow
 * button, and links to that user's works, book groups and activity. `initData` reads the account
 * id, requests the profile through `PersonalInfoRequester`, and hands results to `mListener`,
 * which stores them in `mAccountDetail` and calls `refresViews` on the UI thread. Following is
 * optimistic: `favour` flips `is_friend` and repaints the button before `FriendshipManager`
 * replies to `mListener2`, which reverts on failure and posts a `FollowEvent` on success.
 * `onEvent` and the static `mRefresh` flag, checked in `onResume`, both trigger a fresh profile
 * request.
 */
package com.prinerex.function.persionalmain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.AccountSecondListInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserDetailInfoBookItem;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.common.im.IMHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.ClickGuard;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;

import org.greenrobot.eventbus.Subscribe;

public class PersonalSecondListActivity extends BaseABActivity implements View.OnClickListener {
    /**
     * Intent extra key for the viewed account's id; the list adapter above writes the same key as
     * an int.
     */
    public static final String TAG_ACCOUNT_ID = "account_id";

    @Bind(R.id.tv_actionbar_right)
    TextView tv_actionbar_right;

    /**
     * Static so other screens can set it; when true, the next `onResume` re-requests the profile
     * and clears it. It is reset in `initData` so a value left over from an earlier instance does
     * not cause an extra request.
     */
    public static boolean mRefresh = false;

    private int mAccountId;
    /**
     * Null until the first successful result reaches `mListener`; `refresViews` and `favour`
     * dereference it without a check.
     */
    private AccountSecondListInfo mAccountDetail;

    private LinearLayout mLayoutWorksNew;
    private TextView mTextFavourBtn;

    private ImageView mImgHead;
    private TextView mTextName;
    private TextView mTextTag;

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Reloads only when an event for this account reports a follow state different from the one
     * shown. For example, after `favour` sets `is_friend` to true and the server succeeds,
     * `mListener2` posts `FollowEvent(id, true)`; here true equals true, so this screen does not
     * reload for its own change. A null `mAccountDetail` throws inside the try and is ignored.
     */
    @Subscribe
    public void onEvent(UserEvent.FollowEvent event) {
        try {
            if (event.accountId.equals("" + mAccountId)) {
                if (event.isFriend != mAccountDetail.is_friend) {
                    PersonalInfoRequester.getInstance().requestPersonalInfo(mAccountId, false, mListener);
                    L.e(initTag(), "刷新PersonalSecondListActivity  event.requestCode=");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_persional_secondlist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_right.setText("私信");

        mRefresh = false;

        try {
            // The extra is read as an `Object` and turned into text, so it works whether the
            // caller stored an int or a string. If there are no extras, the exception ends the
            // activity, and the `return` stops view setup on a finishing screen.
            mAccountId = ScreenUtils.stringToInt(String.valueOf(getIntent().getExtras().get(TAG_ACCOUNT_ID)));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        initViews();

        // When offline, only a toast is shown: no request is made, so the profile views stay
        // unfilled and the follow button has no data behind it.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
        } else {
            // The dialog is dismissed in `mListener`'s UI-thread runnable, whether the request
            // succeeds or fails.
            LoadingDialog.getInstance(this).show("", true, false, null, null);
            PersonalInfoRequester.getInstance().requestPersonalInfo(mAccountId, false, mListener);

            L.e(initTag(), "UserConfig.getInstance().getUserId()=" + UserConfig.getInstance().getUserId() + "    mAccountId=" + mAccountId);

            // The private-message button is hidden when the viewed id, as a string, equals the
            // logged-in id from `UserConfig`. The follow button makes its own-profile check in
            // `refresViews` against `UserSession`'s numeric id.
            if (!UserConfig.getInstance().getUserId().equals("" + mAccountId)) {
                L.e(initTag(), "visiable");

                tv_actionbar_right.setVisibility(View.VISIBLE);
                tv_actionbar_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_作者详细资料_私信);
                        IMHelper.getInstance().openChatting(String.valueOf(mAccountId));
                    }
                });
            } else {
                L.e(initTag(), "gone");

                tv_actionbar_right.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.str_personal_second_title);

        mLayoutWorksNew     = (LinearLayout)findViewById(R.id.layout_personal_main_second_works_new);
        mTextFavourBtn      = (TextView)findViewById(R.id.btn_personal_main_second_favour);
        mImgHead            = (ImageView)findViewById(R.id.img_personal_main_second_portrait);
        mTextName           = (TextView)findViewById(R.id.text_personal_main_second_nickname);
        mTextTag            = (TextView)findViewById(R.id.text_personal_main_second_tag);

        findViewById(R.id.layout_personal_main_second_works).setOnClickListener(this);
        findViewById(R.id.layout_personal_main_second_bookgroup).setOnClickListener(this);
        findViewById(R.id.layout_personal_main_second_operas).setOnClickListener(this);
        findViewById(R.id.layout_personal_main_second_fonts).setOnClickListener(new ClickGuard.OnceClickListener(this){
            @Override
            public void onOnceClick() {

            }
        });
        mImgHead.setOnClickListener(this);
        mTextFavourBtn.setOnClickListener(this);
    }

    // 刷新界面
    private void refresViews() {
        if( mAccountId == UserSession.getInstance().getUserId() ){
            mTextFavourBtn.setVisibility(View.GONE);
        } else {
            mTextFavourBtn.setVisibility(View.VISIBLE);
            // A followed user gets the gray "cancel follow" style; otherwise the red "add follow"
            // style is used.
            if (mAccountDetail.is_friend) {
                mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
                mTextFavourBtn.setText(R.string.persinal_fansfavour_cancelfavour);
                mTextFavourBtn.setTextColor(getResources().getColor(R.color.gray_black));
            } else {
                mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                mTextFavourBtn.setText(R.string.add_follow);
                mTextFavourBtn.setTextColor(getResources().getColor(R.color.font_red));
            }
        }

        ImageLoader.getInstance().displayImage(mAccountDetail.user_img_url, mImgHead, ImageOptions.getInstance().getHeadOptions());
        mTextName.setText(mAccountDetail.user_name);
        // An empty or null signature falls back to the placeholder tip string.
        mTextTag.setText(TextUtils.isEmpty(mAccountDetail.user_sign)?getString(R.string.index_mine_tag_nulltip):mAccountDetail.user_sign);

        // 作品缩略图
        mLayoutWorksNew.removeAllViews();
        if (mAccountDetail.books != null && mAccountDetail.books.size() > 0) {
            // Each thumbnail is a square sized from `width_65`, with `width_10` margins on the
            // left and right only.
            int size    = (int)getResources().getDimension(R.dimen.width_65);
            int margin  = (int)getResources().getDimension(R.dimen.width_10);
            for (UserDetailInfoBookItem p : mAccountDetail.books) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);

                ImageView img = new ImageView(this);
                img.setLayoutParams(params);
                mLayoutWorksNew.addView(img);
                ImageLoader.getInstance().displayImage(p.pic_url, img, ImageOptions.getInstance().getBookOptions());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The three navigation entries each check the network first and return without navigating
        // when offline. The extras differ: works uses key "user_id" with an int, book groups uses
        // `TAG_ACCOUNT_ID` with an int, and activity uses `TAG_ACCOUNT_ID` with a string.
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_personal_main_second_works: // 书友发表的所有作品
                if(!NetworkUtil.isNetworkAvailable(this)){
                    ToastUtil.showToast(this, getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_SHORT);
                    return;
                }
                Intent intentWorks  = new Intent(this, PersonalMainActivityNew.class);
                intentWorks.putExtra("user_id", mAccountId);
                startActivity(intentWorks);
                break;
            case R.id.layout_personal_main_second_bookgroup:    // 某个书友加入的所有帖子
                if(!NetworkUtil.isNetworkAvailable(this)){
                    ToastUtil.showToast(this, getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_SHORT);
                    return;
                }
                Intent intentBookGroup  = new Intent(this, PersonalBookGroupActivity.class);
                intentBookGroup.putExtra(TAG_ACCOUNT_ID, mAccountId);
                startActivity(intentBookGroup);
                break;
            case R.id.layout_personal_main_second_operas:   // 某个书友的所有动态
                if(!NetworkUtil.isNetworkAvailable(this)){
                    ToastUtil.showToast(this, getString(R.string.network_bad_null_refresh), ToastUtil.DURATION_SHORT);
                    return;
                }
                Intent intentOperas = new Intent(this, PersonalDynamicActivity.class);
                intentOperas.putExtra(TAG_ACCOUNT_ID, String.valueOf(mAccountId));
                startActivity(intentOperas);
                break;
            // The avatar can be tapped before the profile loads, so a null check guards it.
            case R.id.img_personal_main_second_portrait: {   // 对方头像
                if (mAccountDetail != null) {
                    PicShowDlg.show(this, "" + mAccountDetail.user_img_url);
                }
                break;
            }
            // A logged-in user toggles the follow state at once; otherwise `goLoginView` runs
            // instead.
            case R.id.btn_personal_main_second_favour:  // 关注或取关
                if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.showToast(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                    return;
                } else {
                    if (UserConfig.getInstance().isLogin()) {
                        favour();
                    } else {
                        goLoginView();
                    }
                }
                break;
        }
    }

    @Login
    private void goLoginView(){
        L.e(initTag(), "goLoginViewgoLoginViewgoLoginViewgoLoginViewgoLoginViewgoLoginView-----");
        LoadingDialog.getInstance(this).show("", true, false, null, null);
        PersonalInfoRequester.getInstance().requestPersonalInfo(mAccountId, true, mListener);
    }


    private AccountDetailListener mListener = new AccountDetailListener() {
        @Override
        public void onDetailResult(final boolean success, final AccountSecondListInfo info , final boolean isFromLocalDb) {
            super.onDetailResult(success, info , isFromLocalDb);

            if (!ActivityHelper.isActivityValid(PersonalSecondListActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(PersonalSecondListActivity.this).dismiss();

                    // On failure, any earlier `mAccountDetail` and its views are kept. The network
                    // toast is shown only for results not flagged as coming from the local
                    // database.
                    if (!success || info == null) {
                        if(!isFromLocalDb) {
                            ToastUtil.showToast(PersonalSecondListActivity.this, R.string.network_bad,
                                                 ToastUtil.DURATION_SHORT);
                        }
                        return;
                    }

                    mAccountDetail = info;

                    refresViews();

                    // A result flagged as from the local database triggers an automatic follow,
                    // but only if the account is not yet followed and is not the current user.
                    if(isFromLocalDb) {
                        if (!mAccountDetail.is_friend && mAccountId != UserSession.getInstance().getUserId()) {
                            favour();
                        }
                    }
                }
            });

        }
    };

    /**
     * Receives the answer to `favour`'s request; `btn` is the `mTextFavourBtn` that `favour`
     * passed in.
     */
    private FansListCallback mListener2 = new FansListCallback() {
        @Override
        public void onFollowResult(final boolean success, final String accountId, final RequestResponse response,
                                   final boolean isFollow, final View btn) {
            super.onFollowResult(success, accountId, response, isFollow, btn);

            if (!ActivityHelper.isActivityValid(PersonalSecondListActivity.this)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = false;
                    // Failure means no success flag, no response, or a response that reports
                    // failure. The button and `is_friend` are put back to their state before the
                    // tap: a failed follow returns to red "add follow", and a failed unfollow
                    // returns to gray "cancel follow".
                    if (!success || response == null || !response.isSuccess()) {
                        if (isFollow) { // 关注失败，按钮改回到关注
                            TextView バtnPersonalMainSecondFavour = (TextView)btn;
                            バtnPersonalMainSecondFavour.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                            バtnPersonalMainSecondFavour.setText(R.string.add_follow);
                            バtnPersonalMainSecondFavour.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
                            mAccountDetail.is_friend = false;
                        } else {        // 取关失败，按钮改回到取消关注
                            TextView バtnPersonalMainSecondFavour = (TextView)btn;
                            バtnPersonalMainSecondFavour.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
                            バtnPersonalMainSecondFavour.setText(R.string.str_view_cancel_notice);
                            バtnPersonalMainSecondFavour.setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
                            mAccountDetail.is_friend = true;
                        }
                    } else {
                        isSuccess = true;
                    }

                    if (isSuccess) {
                        QsHelper.getInstance().eventPost(new UserEvent.FollowEvent(accountId, isFollow));
                    }
                    // Picks one of four messages: success with follow, success with unfollow,
                    // failure with follow, or failure with unfollow.
                    ToastUtil.showToast(PersonalSecondListActivity.this,
                                         isSuccess ? isFollow ? R.string.str_view_notice_success : R.string.str_view_cancel_notice_success
                                                   : isFollow ? R.string.str_view_notice_fail : R.string.str_view_cancel_notice_fail,
                                         ToastUtil.DURATION_SHORT);
                }
            });
        }
    };

    private void favour() {
        // `is_friend` is flipped before the request is sent, and the new value is what gets
        // requested. For example, false becomes true, so a follow (true) is requested, and the
        // button turns gray right away. `mListener2` undoes this if the server rejects it.
        if (mAccountDetail.is_friend) {
            mAccountDetail.is_friend = false;
            FriendshipManager.getInstance().changeFriendship("" + UserSession.getInstance().getUserId(),
                                                             "" + mAccountId,
                                                             false, mTextFavourBtn, mListener2);
        } else {
            mAccountDetail.is_friend = true;
            FriendshipManager.getInstance().changeFriendship("" + UserSession.getInstance().getUserId(),
                                                             "" + mAccountId,
                                                             true, mTextFavourBtn, mListener2);
        }

        if (mAccountDetail.is_friend) {
            mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
            mTextFavourBtn.setText(R.string.str_view_cancel_notice);
            mTextFavourBtn.setTextColor(getResources().getColor(R.color.gray_black));
        } else {
            mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
            mTextFavourBtn.setText(R.string.add_follow);
            mTextFavourBtn.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is reloaded without the loading dialog, and the flag is cleared first so a
        // single request is made per set.
        if (mRefresh) {
            mRefresh = false;
            PersonalInfoRequester.getInstance().requestPersonalInfo(mAccountId, false, mListener);
        }
        loadingClose();
    }
}
