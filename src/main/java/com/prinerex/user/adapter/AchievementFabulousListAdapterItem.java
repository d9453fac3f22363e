/*
 * Shows one entry saying that a user liked the current user's content, and routes taps on it.
 * bindData stores the item in mData, loads the liker's avatar, formats the date, and sets the
 * colored name with "  赞了" plus a description chosen by collect_type ("1", "2" or "3"). A tap on
 * the container runs goViewByState, which checks that type's state field and either opens the
 * content or shows a deleted toast. A tap on the description opens the content directly, and a tap
 * on the avatar opens the liker's home. The three navigation methods take info_id as the content
 * id and return early when it is empty.
 */
package com.prinerex.user.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.user.adapter.FabulousClickListener;
import app.util2.CountFormatter;
import app.core.util.TimeFormatHelper;

public class AchievementFabulousListAdapterItem extends QsListAdapterItem<ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> {

    @Bind(R.id.iv_user_head) public ImageView iv_user_head;
    @Bind(R.id.tv_user_name) public TextView  tv_user_name;
    @Bind(R.id.tv_desc)      public TextView  tv_desc;
    @Bind(R.id.tv_date)      public TextView  tv_date;

    /**
     * Item from the latest successful bind; every click path reads it.
     */
    public ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo mData;

    @Override
    public void bindData(ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo modelZanUser, int position, int listSize) {
        // A null item skips the whole bind, so mData and the views keep their earlier contents.
        if (modelZanUser == null) return;
        mData = modelZanUser;
        QsHelper.getImageHelper().circleCrop().load(modelZanUser.user_img).into(iv_user_head);
        // A date that is not a decimal long makes Long.parseLong throw NumberFormatException, and
        // the bind stops before the name and description are set.
        String formatTime = TimeFormatHelper.formatTime(Long.parseLong(modelZanUser.date));
        tv_date.setText(formatTime);
        // Values other than "1", "2" and "3" set neither name nor description. A null collect_type
        // throws NullPointerException, since a String switch calls hashCode.
        switch (modelZanUser.collect_type) {
            case "1":// 碑帖被赞
                tv_user_name.setText(CountFormatter.formatColoredText(new String[]{modelZanUser.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(modelZanUser.desc);
                break;
            case "2":// 临写被赞
                tv_user_name.setText(CountFormatter.formatColoredText(new String[]{modelZanUser.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                tv_desc.setText(modelZanUser.desc);
                break;
            case "3":// 作品被赞
                tv_user_name.setText(CountFormatter.formatColoredText(new String[]{modelZanUser.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                // Only type "3" replaces an empty description with a placeholder title.
                tv_desc.setText(TextUtils.isEmpty(modelZanUser.desc) ? "暂无标题" : modelZanUser.desc);
                break;
        }
    }


    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_list;
    }

    @OnClick({R.id.vg_container, R.id.iv_user_head, R.id.tv_desc})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                if (mData != null) goViewByState();
                break;
            case R.id.iv_user_head:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.tv_desc:
                // Routes by type without the state checks of goViewByState: "3" opens the moment,
                // "2" the copy page, and any other value, "1" included, the book detail page.
                if ("3".equals(mData.collect_type)) {
                    goMomentDetailView();
                } else if ("2".equals(mData.collect_type)) {
                    goBookCopyView();
                } else {
                    goBookDetailView();
                }
                break;
        }
    }

    /**
     * 跳转对应状态页面
     */
    private void goViewByState() {
        if (mData != null) {
            switch (mData.collect_type) {
                case "1":// 碑帖被赞
                    // Book state "1" means viewable and "3" means removed after a report; any
                    // other value, null included, gets the removed-by-author toast.
                    if ("1".equals(mData.book_state)) {
                        goBookDetailView();
                    } else if ("3".equals(mData.book_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                    break;
                case "2":// 临写被赞
                    // Copies use a different code set: "0" is viewable and "2" means removed after
                    // a report; anything else falls to the author-removed toast.
                    if ("0".equals(mData.copy_state)) {
                        goBookCopyView();
                    } else if ("2".equals(mData.copy_state)) {
                        QsToast.show(R.string.str_deleted_by_report_copy);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther_copy);
                    }
                    break;
                case "3":// 作品被赞
                    // Moment states follow the same codes as books: "1" is viewable and "3" means
                    // reported.
                    if ("1".equals(mData.moment_state)) {
                        goMomentDetailView();
                    } else if ("3".equals(mData.moment_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                    break;

            }

        }
    }

    /**
     * 进入碑帖页面
     */
    private void goBookDetailView() {
        // Nothing opens without a content id; the screen is started from the current activity
        // returned by the screen helper.
        if (mData == null || TextUtils.isEmpty(mData.info_id))
            return;
        Intent intent = new Intent(QsHelper.getScreenHelper().currentActivity(), BookDetailActivity.class);
        intent.putExtra("book_id", mData.info_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(intent);
    }

    /**
     * 进入碑帖拷贝页面
     */
    private void goBookCopyView() {
        // The guard checks info_id, which is sent as copy_id; book_id comes from its own field and
        // is passed as is.
        if (mData == null || TextUtils.isEmpty(mData.info_id))
            return;
        Intent intent = new Intent(QsHelper.getScreenHelper().currentActivity(), JalvaLioActivity.class);
        intent.putExtra("book_id", mData.book_id);
        intent.putExtra("copy_id", mData.info_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(intent);
    }

    /**
     * 进入动态页面
     */
    private void goMomentDetailView() {
        if (mData == null || TextUtils.isEmpty(mData.info_id))
            return;
        Intent intent = new Intent(QsHelper.getScreenHelper().currentActivity(), MomentDetailActivity.class);
        intent.putExtra("moment_id", mData.info_id);
        QsHelper.getScreenHelper().currentActivity().startActivity(intent);
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        // Each field is replaced only when the layout contains that id.
        View tv_date = itemView.findViewById(R.id.tv_date);
        if (tv_date != null)
            this.tv_date = (TextView) tv_date;


        View iv_user_head = itemView.findViewById(R.id.iv_user_head);
        if (iv_user_head != null)
            this.iv_user_head = (ImageView) iv_user_head;


        View tv_user_name = itemView.findViewById(R.id.tv_user_name);
        if (tv_user_name != null)
            this.tv_user_name = (TextView) tv_user_name;

        View tv_desc = itemView.findViewById(R.id.tv_desc);
        if (tv_desc != null)
            this.tv_desc = (TextView) tv_desc;

        // One listener instance handles the container, avatar and description; the avatar and
        // description get it only when their views exist.
        FabulousClickListener listener = new FabulousClickListener(this);
        View container = itemView.findViewById(R.id.vg_container);
        if (container != null) {
            container.setOnClickListener(listener);
        }
        if (iv_user_head != null)
            iv_user_head.setOnClickListener(listener);


        if (tv_desc != null)
            tv_desc.setOnClickListener(listener);
    }
}
