/*
 * Builds a compound header view for a book group detail screen: it inflates one layout, shows the
 * group's name, description, author, picture, category tags, follow button and hot/new sort
 * toggle, and routes their clicks through one onClick. The view is constructed first, which wires
 * the listeners, then the host calls showViews with the group id and info; the mInfo and
 * mBookgroupId saved there are read later by the click handlers. The host context must be a
 * BookGroupDetailActivity, because sorting, invites and follow-time saving read its mIsListSortHot
 * and mNowServerTimeLong fields and call its changeFilter and doInvite. The count, loading, empty
 * and failure methods only toggle the shared waiting and empty-state views.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import app.util.AppUtils;
import com.prinerex.bean.BookGroupInfo;
import com.prinerex.bean.BookGroupInfoTypeItem;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.view.ImagePreviewDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewBookGroupInfo extends LinearLayout implements OnClickListener {
    /**
     * Also cast to Activity and, in several handlers, to BookGroupDetailActivity, so a view built
     * from any other context throws ClassCastException on those paths.
     */
    private Context mContext;
    private RelativeLayout mLayoutWaiting;
    private LinearLayout mLayoutCategories;
    private RelativeLayout mLayoutInvite;
    private ImageView mImgPic;
    private ProgressBar mProgressWaiting;
    private TextView mTextAutherName;
    private TextView mTextBookGroupName, mTextBookGroupInfo, mTextBookGroupFavour;
    private TextView mTextAddBook, mTextBookCount, mTextBookNull, mTextWaiting;
    private TextView mTextFilterHot, mTextFilterNew;
    /**
     * Null until showViews runs; doFollow dereferences it without a check and flips its is_follow
     * in place, while the author click reads it inside a try.
     */
    private BookGroupInfo mInfo;
    private View mMainView;
    /**
     * Group id from showViews; sent with follow requests, stored with the follow time, and handed
     * to FontUploadActivity when adding a book.
     */
    private int mBookgroupId;

    /**
     * Both constructors store the context and build the views at once, so the view is ready as
     * soon as it is created, from code or from XML.
     */
    public ViewBookGroupInfo(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ViewBookGroupInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * Inflates with a null root, so the layout's own root parameters are dropped and the tree is
     * added with this LinearLayout's default parameters. Must run before showViews, which writes
     * into the views looked up here.
     */
    private void initViews() {
        mMainView = LayoutInflater.from(mContext).inflate(
                R.layout.view_bookgroupinfo, null);
        RelativeLayout layout = (RelativeLayout) mMainView.findViewById(R.id.layout_bookgroup_topinfo);
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // Forces the top info block to the width FontApplication reports, whatever width the
        // layout file gives it.
        lp.width = FontApplication.getInstance().getWidth();
        layout.setLayoutParams(lp);
        mImgPic = (ImageView) mMainView.findViewById(R.id.img_bookgroup_info);
        mTextBookGroupName = (TextView) mMainView.findViewById(R.id.text_bookgroup_name);
        mTextAutherName = (TextView) mMainView.findViewById(R.id.text_bookgroup_auther_name);
        mTextBookGroupInfo = (TextView) mMainView.findViewById(R.id.text_bookgroup_text);
        mTextBookGroupFavour = (TextView) mMainView.findViewById(R.id.text_bookgroup_favour);
        mLayoutCategories = (LinearLayout) mMainView.findViewById(R.id.layout_bookgroup_categories);
        mLayoutInvite = (RelativeLayout) mMainView.findViewById(R.id.layout_bookgroup_invite);
        mTextAddBook = (TextView) mMainView.findViewById(R.id.btn_bookgroup_addbook);
        mTextBookCount = (TextView) mMainView.findViewById(R.id.text_bookgroup_bookcount);
        mTextFilterHot = (TextView) mMainView.findViewById(R.id.text_bookgroup_hot);
        mTextFilterNew = (TextView) mMainView.findViewById(R.id.text_bookgroup_new);
        mTextBookNull = (TextView) mMainView.findViewById(R.id.text_bookgroup_null);
        mLayoutWaiting = (RelativeLayout) mMainView.findViewById(R.id.layout_bookgrouplist_waitingviews);
        mTextWaiting = (TextView) mMainView.findViewById(R.id.text_bookgrouplist_tip);
        mProgressWaiting = (ProgressBar) mMainView.findViewById(R.id.progress_bookgrouplist);
        // These clicks all land in this class's onClick, which switches on the view id; the
        // picture gets its own listener later in showViews.
        mTextBookGroupFavour.setOnClickListener(this);
        mLayoutInvite.setOnClickListener(this);
        mTextAddBook.setOnClickListener(this);
        mTextFilterHot.setOnClickListener(this);
        mTextFilterNew.setOnClickListener(this);
        mMainView.findViewById(R.id.layout_bookgroup_auther).setOnClickListener(this);
        addView(mMainView);
    }

    /**
     * Can be called again with new data: the category tags are rebuilt and the picture listener
     * replaced. Fields are concatenated with an empty string, so a null name or description shows
     * as the text null instead of throwing.
     */
    public void showViews(int id, BookGroupInfo info) {
        mInfo = info;
        mBookgroupId = id;
        //top views show
        mTextBookGroupName.setText("" + info.set_name);                        //set name
        mTextBookGroupInfo.setText("" + info.set_description);                //set info
        // An is_follow of 1 means followed; any other value renders the unfollowed button.
        refreshFavourState(info.is_follow == 1);                            //favour state refresh
        refreshCategoryShow(info.type);                                        //category refresh
        mTextAutherName.setText("" + info.user_name);                        //auther name
        //sort state refresh
        refreshFilterState(((BookGroupDetailActivity) mContext).mIsListSortHot);
        //组图           防止闪烁
        if (("" + mImgPic.getTag()).equals(("" + info.set_pic_url))) {
            AppLog.track("", "防止闪烁");
            ImageLoader.getInstance().displayImage(info.set_pic_url,
                    mImgPic, ImageOptions.getInstance().getDefaultOptions());
        } else {
            AppLog.track("", "闪烁");
            ImageLoader.getInstance().displayImage(info.set_pic_url,
                    mImgPic, ImageOptions.getInstance().getLoadingOptions());
            mImgPic.setTag("" + info.set_pic_url);
        }
        // Reads mInfo at click time rather than info, so after a later showViews the preview uses
        // the newest picture URL.
        mImgPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewDialog.showImagePreview((Activity) mContext, "", "", mInfo.set_pic_url);
            }
        });
    }

    //category show refresh
    private void refreshCategoryShow(List<BookGroupInfoTypeItem> itemList) {
        // Cleared first so repeated calls don't stack duplicate tags; a null or empty list leaves
        // the row empty.
        mLayoutCategories.removeAllViews();
        if (itemList != null && itemList.size() > 0) {
            TextView tmpText;
            LinearLayout.LayoutParams tmpLp;
            for (BookGroupInfoTypeItem tmpItem : itemList) {
                tmpText = new TextView(mContext);
                tmpLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tmpLp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_8), 0);
                tmpText.setLayoutParams(tmpLp);
                tmpText.setTextColor(0xff999999);
                // The size comes from getDimensionPixelSize and is applied with COMPLEX_UNIT_PX,
                // so the dimension is not scaled a second time.
                tmpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_15));
                tmpText.setText(tmpItem.type_name);
                tmpText.setBackgroundResource(R.drawable.selector_bookgroup_category_show_bg_clickeable);
                //click event
                final int typeId = tmpItem.type_id;
                final String typeName = tmpItem.type_name;
                tmpText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent tmpIntent = new Intent(mContext,
                                BookGroupListActivity.class);
                        tmpIntent.putExtra("showtypeid", typeId);
                        tmpIntent.putExtra("showtypename", typeName);
                        mContext.startActivity(tmpIntent);
                    }
                });
                //add to layout
                mLayoutCategories.addView(tmpText);
            }
        }
    }

    //favour state refresh
    private void refreshFavourState(boolean isFavoured) {
        // Followed shows the cancel label in white on the unfavour background; otherwise the
        // favour label in red on the favour background. doFollow calls this both before the
        // request and when reverting.
        if (isFavoured) {
            mTextBookGroupFavour.setBackgroundResource(R.drawable.shape_bg_personalmain_unfavour);
            mTextBookGroupFavour.setText(R.string.persinal_fansfavour_cancelfavour);
            mTextBookGroupFavour.setTextColor(0xffffffff);
        } else {
            mTextBookGroupFavour.setBackgroundResource(R.drawable.shape_bg_personalmain_favour);
            mTextBookGroupFavour.setText(R.string.persinal_fansfavour_favour);
            mTextBookGroupFavour.setTextColor(0xffdc4537);
        }
    }

    //sort filter refresh
    public void refreshFilterState(boolean isFilterHot) {
        if (isFilterHot) {
            mTextFilterHot.setTextColor(0xffdc4335);
            mTextFilterNew.setTextColor(0xff999999);
        } else {
            mTextFilterNew.setTextColor(0xffdc4335);
            mTextFilterHot.setTextColor(0xff999999);
        }
    }

    //update book count
    public void updateBookCount(String countStr) {
        // Text comes from CountFormatter.formatNumber; showLoading(true) blanks this field until
        // the next call.
        mTextBookCount.setText("" + CountFormatter.formatNumber(countStr));
    }

    //show book null
    public void showBookNull(boolean isNull) {
        // Hides the whole waiting block, progress and tip included, whether or not the empty text
        // is shown.
        mLayoutWaiting.setVisibility(View.GONE);
        mTextBookNull.setVisibility(isNull ? View.VISIBLE : View.GONE);
    }

    //show loading
    public void showLoading(boolean isShow) {
        // Showing resets progress visibility and tip text because showLoadingFailed may have
        // hidden the spinner and replaced the tip.
        if (isShow) {
            mTextBookCount.setText("");
            mLayoutWaiting.setVisibility(View.VISIBLE);
            mProgressWaiting.setVisibility(View.VISIBLE);
            mTextWaiting.setText(R.string.tip_loading);
            mTextBookNull.setVisibility(View.GONE);
        } else {
            // Hiding only removes the waiting block; the empty text and count stay as they were.
            mLayoutWaiting.setVisibility(View.GONE);
        }
    }

    //show loading failed
    public void showLoadingFailed() {
        // Keeps the waiting block visible but swaps the spinner for the failure text, so the area
        // stays occupied instead of collapsing.
        mLayoutWaiting.setVisibility(View.VISIBLE);
        mProgressWaiting.setVisibility(View.GONE);
        mTextWaiting.setText(R.string.bookgroup_getfont_failed);
        mTextBookNull.setVisibility(View.GONE);
    }

    //do follow
    private void doFollow() {
        // Updates optimistically: the toggle below flips is_follow and the button before the
        // request, and this callback acts only on failure or a successful follow. Example:
        // is_follow 0 becomes 1 and follow(..., true) is sent; if the response is missing or
        // unsuccessful, isFollowNotUnFollow is true, so is_follow goes back to 0, the
        // favour-failed toast shows and the button returns to the unfollowed look.
        BookGroupCallback tmpCallback = new BookGroupCallback() {
            @Override
            public void onResult(final boolean isSuccess, final RequestResponse requestResponse, final boolean isFollowNotUnFollow) {
                super.onResult(isSuccess, requestResponse, isFollowNotUnFollow);
                // Skips all UI work when ActivityHelper reports the activity is gone; otherwise
                // the work is posted with runOnUiThread because it touches views and shows toasts.
                if (ActivityHelper.isActivityAlive((Activity) mContext)) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSuccess && requestResponse != null && requestResponse.isSuccess()) {
                                //update listitem follow state
                                if (isFollowNotUnFollow && ((BookGroupDetailActivity) mContext).mNowServerTimeLong != null) {
                                    // Only a follow is timestamped, and only when the host holds a
                                    // server time string; it is parsed with AppUtils.parseLongSafe
                                    // and saved under the current user id and group id.
                                    FontPreference.getInstance().saveFollowTime(
                                            CurrentUserInfoContainer.getInstance().getUserId(),
                                            mBookgroupId, AppUtils.parseLongSafe(((BookGroupDetailActivity) mContext).mNowServerTimeLong));
                                }
                            } else {
                                if (isFollowNotUnFollow) {
                                    mInfo.is_follow = 0;
                                    ToastUtil.show(mContext, R.string.bookgroup_favour_failed, ToastUtil.DURATION_LONG);
                                    refreshFavourState(false);
                                } else {
                                    mInfo.is_follow = 1;
                                    ToastUtil.show(mContext, R.string.bookgroup_favour_failed_un, ToastUtil.DURATION_LONG);
                                    refreshFavourState(true);
                                }
                            }
                        }
                    });
                }
            }
        };
        //show when favourstate change start,change info state first
        if (mInfo.is_follow == 1) {
            // Flag and button change before the request so the new state shows at once; any
            // is_follow other than 1 falls to the else branch and requests a follow.
            mInfo.is_follow = 0;
            refreshFavourState(false);
            BookGroupApi.getInstance().follow(mBookgroupId, CurrentUserInfoContainer.getInstance().getUserId(), false, tmpCallback);
        } else {
            mInfo.is_follow = 1;
            refreshFavourState(true);
            BookGroupApi.getInstance().follow(mBookgroupId, CurrentUserInfoContainer.getInstance().getUserId(), true, tmpCallback);
        }
    }

    @Override
    public void onClick(View v) {
        // Every listener wired in initViews arrives here; the picture and category tags use their
        // own listeners.
        switch (v.getId()) {
            case R.id.text_bookgroup_favour:
                //network state check
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    // Stops with a short toast before any login check or request when no network
                    // is reported.
                    ToastUtil.show(mContext,
                            R.string.network_bad, ToastUtil.DURATION_SHORT);
                    return;
                }
                //cancel or add for favour
                if (CurrentUserInfoContainer.getInstance().checkLogin((Activity) mContext,
                        new AuthCallback() {
                            @Override
                            public void onLoginResult(boolean isLogin, String phone) {
                                super.onLoginResult(isLogin, phone);
                                // doFollow runs either at once when checkLogin returns true or
                                // from this callback; here it runs whatever isLogin is, after
                                // ActivityOldPhoneSetPwd is started with the phone when isLogin is
                                // true.
                                if (isLogin) {
                                    Intent about = new Intent(mContext, ActivityOldPhoneSetPwd.class);
                                    about.putExtra("phone", "" + phone);
                                    ((Activity) mContext).startActivity(about);
                                }
                                //follow or unfollow
                                doFollow();
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling does nothing beyond the base class, so no follow
                                // request is sent.
                                super.onCancel();
                            }
                        })) {
                    //follow or unfollow
                    doFollow();
                }
                break;
            //auther layout click
            case R.id.layout_bookgroup_auther:
                try {
                    Intent tmpIntent = new Intent(mContext,
                            PersonalSecondListActivity.class);
                    // user_id is parsed to an int; a null or non-numeric id, or a null mInfo,
                    // throws inside the try, is printed, and no screen opens.
                    tmpIntent.putExtra("account_id", Integer.parseInt(mInfo.user_id));
                    mContext.startActivity(tmpIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_bookgroup_invite:
                //network state check
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.show(mContext,
                            R.string.network_bad, ToastUtil.DURATION_SHORT);
                    return;
                }
                //check login before invite
                if (CurrentUserInfoContainer.getInstance().checkLogin((Activity) mContext,
                        new AuthCallback() {
                            @Override
                            public void onLoginResult(boolean isLogin, String phone) {
                                super.onLoginResult(isLogin, phone);
                                // Same flow as following: the host's doInvite runs after this
                                // callback regardless of isLogin, or directly below when
                                // checkLogin returns true.
                                if (isLogin) {
                                    Intent about = new Intent(mContext, ActivityOldPhoneSetPwd.class);
                                    about.putExtra("phone", "" + phone);
                                    ((Activity) mContext).startActivity(about);
                                }
                                //start invite activity
                                ((BookGroupDetailActivity) mContext).doInvite();
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }
                        })) {
                    //start invite activity
                    ((BookGroupDetailActivity) mContext).doInvite();
                }
                break;
            case R.id.btn_bookgroup_addbook:
                //bookgroup id
                FontUploadActivity.mBookgroupTakepartId = mBookgroupId;
                FontUploadActivity.mEventTakepartId = -1;
                ((Activity) mContext).startActivity(new Intent(mContext,
                        CreateCopybookEditActivity.class));
                break;
            case R.id.text_bookgroup_hot:
                // Acts only when switching from new to hot; tapping the option already active does
                // nothing, not even a network check.
                if (!((BookGroupDetailActivity) mContext).mIsListSortHot) {
                    //network state check
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(mContext,
                                R.string.network_bad, ToastUtil.DURATION_LONG);
                        return;
                    }
                    //filter change
                    refreshFilterState(true);
                    ((BookGroupDetailActivity) mContext).changeFilter(true, false);
                }
                break;
            case R.id.text_bookgroup_new:
                // Mirror of the hot case: acts only when hot is current, highlighting new before
                // asking the host to change its filter.
                if (((BookGroupDetailActivity) mContext).mIsListSortHot) {
                    //network state check
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(mContext,
                                R.string.network_bad, ToastUtil.DURATION_LONG);
                        return;
                    }
                    //filter change
                    refreshFilterState(false);
                    ((BookGroupDetailActivity) mContext).changeFilter(false, false);
                }
                break;
            default:
                break;
        }
    }
}
