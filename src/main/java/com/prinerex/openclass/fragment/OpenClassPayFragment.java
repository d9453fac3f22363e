/*
 * Lets the user pick lessons of an open class and pay for them, with a header and a buy button
 * whose label follows the selection. getLessons loads the class; showContentViews posts a task and
 * showContentViews_QsThread_0 stores the response in mData, keeps earlier selections, counts
 * unbought lessons, sets default selections on the first load and refreshes the button. Row clicks
 * toggle is_selected on the same lesson objects the list shows, and the buy button calls
 * payLessons with the selected ids. The presenter's replies come back through jumpToPayH5,
 * jumpToPaySuccess and askPayResult, each posting a task to a _QsThread_ method. mPayData links
 * the payment page to onResume, which checks the order once on return.
 */
package com.prinerex.openclass.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.openclass.OpenClassPaySuccessActivity;
import com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.OpenClassListEvent;
import app.util.AppUtils;
import app.util2.AppUtil;
import app.ui.item2.LessonSelectItem;
import openclass.fragment.handler.OpenClassPayClickListener;
import openclass.fragment.handler.OpenClassPayH5Task;
import openclass.fragment.handler.OpenClassPaySuccessTask;
import openclass.fragment.handler.OpenClassPayResultTask;
import openclass.fragment.handler.OpenClassPayContentTask;

import java.util.ArrayList;
import java.util.List;

@Presenter(OpenClassPayFragmentPresenter.class)
public class OpenClassPayFragment extends BaseListFragment<OpenClassPayFragmentPresenter, ModelOpenClassLessonInfo> {



    /**
     * These views are also assigned by hand in bindViewByQsPlugin.
     */
    @Bind(R.id.tv_btn_buy)    public TextView     tv_btn_buy;
    @Bind(R.id.tv_btn_buy_pricePre)    public TextView     tv_btn_buy_pricePre;
    @Bind(R.id.tv_header_title)    public TextView     tv_header_title;
    @Bind(R.id.tv_header_info)    public TextView     tv_header_info;
    @Bind(R.id.image_header)    public ImageView    image_header;


    @BindBundle("bk_class_id") public String mClassId;
    /**
     * Only compared with "bv_class_sign_type_free" on the first load, where it limits default
     * selection to lessons priced at zero.
     */
    @BindBundle("bk_class_sign_type") public String signType;

    /**
     * Recomputed on every content load as the number of lessons whose is_sign is not "1"; zero
     * means everything is bought and the buy button does nothing.
     */
    private int mCountUnbuyLessons;     // 此时未购买的课程数量
    /**
     * Holds the last non-empty response; row clicks, the button label, the buy action and the
     * success jump all read it.
     */
    private ModelOpenClassInfo mData;
    /**
     * Non-null only between opening the payment page and the next onResume, which checks the order
     * and clears it.
     */
    private ModelPayOrder mPayData;

    @Override public int layoutId() {return R.layout.fragment_open_class_lessons_pay;}

    @Override public int getHeaderLayout() {return R.layout.header_open_class_lessons_pay;}

    @ThreadPoint(ThreadType.MAIN)
    public void showContentViews(ModelOpenClassInfo data) {
        QsThreadPollHelper.post(new OpenClassPayContentTask(this, data));
    }

    public void showContentViews_QsThread_0(ModelOpenClassInfo data) {
        // Same rule as the list screen: no info or an empty lesson list shows the error view and
        // leaves mData unchanged.
        if (data.info != null && data.info.lession_list != null && data.info.lession_list.size() > 0) {
            mData = data;
            QsHelper.getImageHelper().load(mData.info.course_pic).into(image_header);
            tv_header_title.setText(String.valueOf(mData.info.course_name));
            tv_header_info.setText(String.valueOf(mData.info.teacher_name + "/讲"));

            // 保留之前的选中状态
            if (getData() != null && getData().size() > 0) {
                // Copies is_selected from the rows on screen to the new rows with the same
                // lession_id, so a reload after an event keeps what the user picked; new lessons
                // keep the value from the response.
                for (ModelOpenClassLessonInfo oldData : getData()) {
                    for (ModelOpenClassLessonInfo newData : mData.info.lession_list) {
                        if (oldData.lession_id.equals(newData.lession_id)) {
                            newData.is_selected = oldData.is_selected;
                        }
                    }
                }
            }

            mCountUnbuyLessons = 0;
            for (ModelOpenClassLessonInfo lesson : mData.info.lession_list) {
                if ("1".equals(lesson.is_sign)) continue;
                mCountUnbuyLessons++;
                // 只有首次加载时才设置默认选中
                if (getData() != null && getData().size() > 0) continue;
                if ("bv_class_sign_type_free".equals(signType)) {
                    // 免费报名时只默认选中免费课程
                    if (AppUtils.parseFloatSafe(lesson.lession_price) - 0f == 0f) {
                        lesson.is_selected = true;
                    }
                } else {
                    lesson.is_selected = true;
                }
            }

            // The list must be set first because updateBuyBtnState reads getData().
            setData(mData.info.lession_list);
            updateBuyBtnState();
        } else {
            showErrorView();
        }
    }

    @Override public void initData(Bundle bundle) {
        getPresenter().getLessons(mClassId);
        // The strike-through marks this label as the original price shown beside the buy price.
        tv_btn_buy_pricePre.getPaint().setAntiAlias(true);//抗锯齿
        tv_btn_buy_pricePre.getPaint().setFlags(tv_btn_buy_pricePre.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    @Override public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int type) {
        return new LessonSelectItem();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 因为有header，所以需要做下判断
        if (position <= 0) return;
        position--;

        if ("1".equals(mData.info.lession_list.get(position).is_sign)) {
            // 该课程已经购买，不可点击
            QsToast.show("您已购买过此课程");
            return;
        }

        // 未购买的课程可以点击
        if (mData.info.lession_list.get(position).is_selected) {
            mData.info.lession_list.get(position).is_selected = false;
        } else {
            mData.info.lession_list.get(position).is_selected = true;
        }

        updateAdapter(false);
        updateBuyBtnState();
    }

    @Override public void onResume() {
        super.onResume();
        if (mPayData != null) {
            // 跳转微信支付返回后校验状态
            getPresenter().checkPayOrder(mPayData.data.orderNumber+"", false);
            // 做下校验，只校验一次
            mPayData = null;
        }
    }

    private void updateBuyBtnState() {
        // Collects the ids and summed price of lessons that are selected and not yet bought; the
        // same loop is used in onBuyBtnClicked.
        ArrayList<String> list = new ArrayList<>();
        float price = 0f;
        for (ModelOpenClassLessonInfo data : getData()) {
            if (data.is_selected && !"1".equals(data.is_sign)) {
                list.add(data.lession_id);
                price += AppUtils.parseFloatSafe(data.lession_price);
            }
        }

        // Four labels: all bought; nothing selected, which shows the class's left_price because a
        // click then selects all; all unbought selected, also left_price; a partial pick, which
        // shows the summed price and hides the original price.
        if (mCountUnbuyLessons <= 0) {
            tv_btn_buy.setText("已购买全部课程");
        } else if (list.size() == 0) {
            if ("0".equals(mData.info.is_buy)) {
                // is_buy "0" means nothing of this class is bought yet, so the label says all
                // lessons instead of the remaining ones.
                tv_btn_buy.setText(String.format("报名全部课程 ¥%s", mData.info.left_price));
            } else {
                tv_btn_buy.setText(String.format("报名剩余课程 ¥%s", mData.info.left_price));
            }
            try {
                // The struck original price is left_price plus save_price, e.g. 80 and 20 give "¥"
                // followed by the formatted 100.
                tv_btn_buy_pricePre.setText(String.valueOf("¥" + AppUtils.formatFloat(AppUtils.parseFloatSafe(mData.info.left_price) + AppUtils.parseFloatSafe(mData.info.save_price))));
                tv_btn_buy_pricePre.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (list.size() == mCountUnbuyLessons) {
            tv_btn_buy.setText(String.format("报名课程 ¥%s", mData.info.left_price));
            tv_btn_buy_pricePre.setVisibility(View.VISIBLE);
            try {
                tv_btn_buy_pricePre.setText(String.valueOf("¥" + AppUtils.formatFloat(AppUtils.parseFloatSafe(mData.info.left_price) + AppUtils.parseFloatSafe(mData.info.save_price))));
                tv_btn_buy_pricePre.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            tv_btn_buy_pricePre.setVisibility(View.GONE);
            // For a partial pick, e.g. lessons at 9.9 and 19.9, the label uses the formatted sum
            // of 29.8.
            tv_btn_buy.setText(String.valueOf("报名课程 ¥" + AppUtils.formatFloat(price)));
        }
    }

    @OnClick({R.id.vg_btn_buy}) @Override
    public void onViewClick(@NonNull View v) {
        // Rapid repeat clicks are dropped before any buy logic runs.
        if (AppUtils.isFastClick()) return;
        if (v.getId() == R.id.vg_btn_buy) {
            onBuyBtnClicked();
        }
    }

    private void onBuyBtnClicked() {
        if (mCountUnbuyLessons <= 0) {
            // 所有课程都已购买，什么也不做
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        float price = 0f;
        for (ModelOpenClassLessonInfo data : getData()) {
            if (data.is_selected && !"1".equals(data.is_sign)) {
                list.add(data.lession_id);
                price += AppUtils.parseFloatSafe(data.lession_price);
            }
        }

        // With nothing selected the first click only selects every unbought lesson and refreshes
        // the label and rows; a second click starts payment.
        if (list.size() == 0) {
            // 0课程被选中，默认为全选
            for (ModelOpenClassLessonInfo data : mData.info.lession_list) {
                if ("1".equals(data.is_sign)) continue;
                data.is_selected = true;
                list.add(data.lession_id);
            }
            updateBuyBtnState();
            updateAdapter(false);
        } else if (list.size() == mCountUnbuyLessons) {
            // 全选
            if (price - 0f > 0 && !AppUtil.isPackageInstalled("com.tencent.mm")){
                QsToast.show("没有安装微信，无法购买课程");
                return;
            }
            // Only the class id and lesson ids go to the presenter; the price computed here is
            // used only for the app check.
            getPresenter().payLessons(mClassId, list);
        } else {
            // 选择单个课程
            if (price - 0f > 0 && !AppUtil.isPackageInstalled("com.tencent.mm")){
                QsToast.show("没有安装微信，无法购买课程");
                return;
            }
            getPresenter().payLessons(mClassId, list);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void jumpToPayH5(ModelPayOrder payData){
        QsThreadPollHelper.post(new OpenClassPayH5Task(this,payData));

    }

    public void jumpToPayH5_QsThread_1(ModelPayOrder payData) {
        // Kept so onResume can check this order once the user comes back from the payment page.
        mPayData = payData;
        // 跳转支付链接
        Intent intent = new Intent(getActivity(), OpenClassPayH5Activity.class);

        // 支付成功后的url，包含此url，则表示支付成功
        intent.putExtra("bk_url_pay_success", mPayData.data.paySuccessCallBackPath);
        // 链接地址
        intent.putExtra("bk_url", mPayData.data.htmlPath);
        // referer
        intent.putExtra("bk_url_pay_referer", mPayData.data.referer);

        startActivity(intent);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void jumpToPaySuccess(){
        QsThreadPollHelper.post(new OpenClassPaySuccessTask(this));
    }

    public void jumpToPaySuccess_QsThread_2() {
        // 跳转成功链接，并关闭支付界面
        Bundle bundle = new Bundle();
        bundle.putString("bk_class_id", mClassId);
        bundle.putString("bk_class_name", mData.info.course_name);
        // "1"：课后回顾
        bundle.putString("bk_class_operation_type", "1");
        intent2Activity(OpenClassPaySuccessActivity.class, bundle);
        // Closes this screen, then posts OpenClassListEvent so lesson lists that subscribe to it,
        // such as OpenClassOperationListFragment, reload.
        activityFinish();

        // 更新课程报名列表
        QsHelper.eventPost(new OpenClassListEvent());
    }

    @ThreadPoint(ThreadType.MAIN)
    public void askPayResult(String orderNum){
        QsThreadPollHelper.post(new OpenClassPayResultTask(this,orderNum));
    }

    public void askPayResult_QsThread_3(String orderNum) {
        L.e("test","askPayResult===========");
        // Waits 2000 ms before closing the loading view and asking whether payment finished; only
        // button index 0 calls checkPayOrder, with true, while index 1 has no action in the
        // listener.
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingClose();
                CommonDialog.Builder builder = CommonDialog.createBuilder();
                builder.setTitle("提示");
                builder.setMessage("是否完成付款？");
                builder.setThirdButton(0, "已完成付款");
                builder.setSecondButton(1, "重新购买");
                builder.setItemClickListener(new SimpleClickListener() {
                    @Override public void onItemClick(int index) {
                        switch (index){
                            case 0:
                                getPresenter().checkPayOrder(orderNum,true);
                                break;
                        }
                    }
                });
                builder.showInCurrentActivity();
            }
        },2000);

    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        // A null bundle leaves signType and mClassId null, so getLessons is then called with a
        // null id.
        signType = ViewBindHelper.getString(bundle, "bk_class_sign_type");
        mClassId = ViewBindHelper.getString(bundle, "bk_class_id");
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View buyView = view.findViewById(R.id.tv_btn_buy);
        if (buyView != null) tv_btn_buy = (TextView) buyView;
        View pricePreView = view.findViewById(R.id.tv_btn_buy_pricePre);
        if (pricePreView != null) tv_btn_buy_pricePre = (TextView) pricePreView;
        View titleView = view.findViewById(R.id.tv_header_title);
        if (titleView != null) tv_header_title = (TextView) titleView;
        View infoView = view.findViewById(R.id.tv_header_info);
        if (infoView != null) tv_header_info = (TextView) infoView;
        View imageView = view.findViewById(R.id.image_header);
        if (imageView != null) image_header = (ImageView) imageView;
        // The buy group gets a click listener here as well as the @OnClick mapping on onViewClick.
        OpenClassPayClickListener clickListener = new OpenClassPayClickListener(this);
        View buyButton = view.findViewById(R.id.vg_btn_buy);
        if (buyButton != null) buyButton.setOnClickListener(clickListener);
    }

    @Override public Object createPresenter() {
        // Tying the presenter to this fragment lets it call back into showContentViews and the
        // payment methods.
        QsPresenter<OpenClassPayFragment> presenter = new OpenClassPayFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
