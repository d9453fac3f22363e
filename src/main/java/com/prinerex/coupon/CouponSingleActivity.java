/*
 * Shows one coupon's card above a paged list of open classes linked to that coupon. mCouponId
 * comes from the launch bundle, initData asks the presenter for the coupon data, and each onLoad
 * asks for more classes. Results come back through showInfo, which posts a CouponInfoRunnable.
 * showInfo_QsThread_0 fills in the card and the list. The latest non-null coupon is cached in
 * mCouponInfo, which onLoad and the use button both read.
 */
package com.prinerex.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BasePullRecyclerActivity;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassListOfCoupon;
import com.prinerex.coupon.presenter.CouponSingleActivityPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import coupon.adapter.OpenClassItem;
import coupon.listener.CouponInfoRunnable;
import coupon.listener.CouponSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@Presenter(CouponSingleActivityPresenter.class)
public class CouponSingleActivity extends BasePullRecyclerActivity<CouponSingleActivityPresenter, ModelOpenClassInfo.OpenClassInfo> {
    @BindBundle("couponId") public String mCouponId;

    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.view_base) public View vie_base;
    @Bind(R.id.tv_price) public TextView tv_price;
    @Bind(R.id.tv_condition) public TextView tv_condition;
    @Bind(R.id.tv_valid_date) public TextView tv_valid_date;
    @Bind(R.id.tv_use) public TextView tv_use;
    @Bind(R.id.tv_coupon_type) public TextView tv_coupon_type;
    @Bind(R.id.iv_coupon_tag) public ImageView iv_coupon_tag;

    /**
     * Stays null until showInfo_QsThread_0 receives a non-null coupon; a later null result keeps
     * the earlier value.
     */
    private ModelCouponInfo mCouponInfo;

    @Override public void onLoad() {
        // Passes the cached coupon, which may still be null if no coupon has arrived yet, with
        // false for the paging request.
        getPresenter().requestClassList(mCouponId, false, mCouponInfo);
    }

    @Override public void onRefresh() {

    }


    @Override public void initData(Bundle savedInstanceState) {
        tv_actionbar_title.setText(R.string.coupon);
        // The pull-refresh indicator is closed straight away because the first data comes from
        // requestCouponData, not from a refresh gesture.
        closePullRefreshing();
        //可用券信息。
        getPresenter().requestCouponData(mCouponId, false);
    }

    @Override @OnClick({R.id.vg_actionbar_left, R.id.tv_use}) public void onViewClick(@NonNull final View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_use:
                //使用优惠立即领取
                if (mCouponInfo != null && !mCouponInfo.isUserGot())
                    getPresenter().getCoupon(mCouponId);
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN) public void showInfo(ModelCouponInfo mCouponInfo, ModelOpenClassListOfCoupon listOfCoupon, boolean isRefresh) {
        // Does not touch any views itself: the arguments are wrapped in a CouponInfoRunnable and
        // posted through QsThreadPollHelper.
        QsThreadPollHelper.post(new CouponInfoRunnable(this, mCouponInfo, listOfCoupon, isRefresh));
    }

    public void showInfo_QsThread_0(ModelCouponInfo mCouponInfo, ModelOpenClassListOfCoupon listOfCoupon, boolean isRefresh) {
        L.i("CouponSingleActivity", "showInfo-------------");
        // showContentView is called even when both arguments are null, so the screen always leaves
        // its loading state.
        showContentView();
        if (mCouponInfo != null) {
            // The parameter shadows the field, so this assignment needs this to update the cache.
            this.mCouponInfo = mCouponInfo;
            // Month and day are not zero-padded in yyyy.M.d, so month 3 and day 5 print as 3 and
            // 5.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
            // For example, price 20 shows ¥20 and threshold 100 shows 满100使用, meaning usable on
            // spending of 100.
            tv_price.setText(String.format("¥%s", mCouponInfo.price));
            tv_condition.setText(String.format("满%s使用", mCouponInfo.threshold));
            tv_coupon_type.setText(mCouponInfo.couponName);
            // Long.valueOf turns the stored value into a Long, which SimpleDateFormat.format takes
            // as epoch milliseconds.
            String startDate = format.format(Long.valueOf(mCouponInfo.startDate));
            String endDate = format.format(Long.valueOf(mCouponInfo.endDate));
            tv_valid_date.setText(QsHelper.getString(R.string.coupon_available_data_range, startDate, endDate));
            // The red text colours are set on every call, so a card greyed out by an earlier call
            // turns red again before the state branches below.
            tv_price.setTextColor(0xFFDC4335);
            tv_condition.setTextColor(0xFFDC4335);
            tv_coupon_type.setTextColor(0xFFDC4335);
            tv_valid_date.setTextColor(0xFFDC4335);
            // Three states: stock left and not taken gives no tag and a normal card. Already taken
            // wins over stock, so remainingCount 0 with isUserGot true still shows the got tag.
            // Not taken with remainingCount 0 or less greys the whole card.
            if (mCouponInfo.remainingCount > 0 && !mCouponInfo.isUserGot()) {
                // still available and not yet taken
                iv_coupon_tag.setVisibility(View.GONE);
                tv_use.setTextColor(0xFFDC4335);
                vie_base.setBackgroundResource(R.mipmap.bg_coupon_item);
            } else {
                iv_coupon_tag.setVisibility(View.VISIBLE);
                if (mCouponInfo.isUserGot()) {
                    // Only the use label turns pale; the price, condition, type and date keep the
                    // red set above.
                    tv_use.setTextColor(0xFFFFABA3);
                    iv_coupon_tag.setImageResource(R.mipmap.ic_coupon_tag_got);
                    vie_base.setBackgroundResource(R.mipmap.bg_coupon_item);
                } else {
                    // none left: show the coupon greyed out
                    tv_use.setTextColor(0xFFD1D1D1);
                    tv_price.setTextColor(0xFF999999);
                    tv_condition.setTextColor(0xFF999999);
                    tv_coupon_type.setTextColor(0xFF999999);
                    tv_valid_date.setTextColor(0xFF999999);
                    iv_coupon_tag.setImageResource(R.mipmap.ic_coupon_tag_gone);
                    vie_base.setBackgroundResource(R.mipmap.bg_coupon_item_disable);
                }
            }
        }
        if (listOfCoupon != null) {
            ModelOpenClassListOfCoupon.ModelOpenClassListOfCouponList data = listOfCoupon.data;
            if (data != null) {
                List<ModelOpenClassInfo.OpenClassInfo> courseList = data.courseList;
                // An empty or null courseList calls neither method, so a refresh that returns no
                // classes keeps the rows already shown.
                if (courseList != null && courseList.size() > 0) {
                    if (isRefresh) {
                        // isRefresh true replaces the list contents; false appends the new page
                        // after the existing rows.
                        setData(listOfCoupon.data.courseList);
                    } else {
                        addData(listOfCoupon.data.courseList);
                    }
                }
            }
        }
    }


    /*
     * -----------------------------------------------------QsHelper auto build start--------------------------------------------------
     */

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void bindBundleByQsPlugin(Bundle savedInstanceState) {
        super.bindBundleByQsPlugin(savedInstanceState);
        // With no saved bundle mCouponId keeps its current value. Otherwise it is read under the
        // same couponId key as @BindBundle.
        if (savedInstanceState == null) return;
        mCouponId = ViewBindHelper.getString(savedInstanceState, "couponId");
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;

        View temp;
        if ((temp = view.findViewById(R.id.tv_actionbar_title)) != null) {
            tv_actionbar_title = (TextView) temp;
        }
        if ((temp = view.findViewById(R.id.view_base)) != null) {
            vie_base = temp;
        }
        if ((temp = view.findViewById(R.id.tv_price)) != null) {
            tv_price = (TextView) temp;
        }
        if ((temp = view.findViewById(R.id.tv_condition)) != null) {
            tv_condition = (TextView) temp;
        }
        if ((temp = view.findViewById(R.id.tv_valid_date)) != null) {
            tv_valid_date = (TextView) temp;
        }
        if ((temp = view.findViewById(R.id.tv_use)) != null) {
            tv_use = (TextView) temp;
        }
        if ((temp = view.findViewById(R.id.tv_coupon_type)) != null) {
            tv_coupon_type = (TextView) temp;
        }
        if ((temp = view.findViewById(R.id.iv_coupon_tag)) != null) {
            iv_coupon_tag = (ImageView) temp;
        }

        // One listener instance is shared by the back button and tv_use.
        CouponSingleClickListener couponSingleClickListener = new CouponSingleClickListener(this);
        if ((temp = view.findViewById(R.id.vg_actionbar_left)) != null) temp.setOnClickListener(couponSingleClickListener);
        if ((temp = view.findViewById(R.id.tv_use)) != null) temp.setOnClickListener(couponSingleClickListener);
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public int getHeaderLayout() {
        return R.layout.activity_coupon_single;
    }

    @Override public Object createPresenter() {
        QsPresenter<CouponSingleActivity> presenter = new CouponSingleActivityPresenter();
        // initPresenter(this) links the presenter to this activity before it is returned, so
        // getPresenter calls in initData, onLoad and onViewClick reach a presenter that is already
        // set up.
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public QsRecycleAdapterItem<ModelOpenClassInfo.OpenClassInfo> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is ignored, so every row in the list is an OpenClassItem.
        return new OpenClassItem(inflater, parent);
    }
/*
 * -----------------------------------------------------QsHelper auto build end--------------------------------------------------
 */

}
