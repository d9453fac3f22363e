/*
 * Shows one entry in a list of likes. bindData fills the avatar, a relative time, the liker's name
 * with a liked label and a description, and keeps the model in info for later clicks. Clicks reach
 * onViewClick through one debouncing listener attached in bindViewByQsPlugin. The avatar opens the
 * liker's home page and the description opens the liked book, copy or moment by collect_type. A
 * row click first checks the item's state and shows a deletion toast instead when the item is
 * gone.
 */
package app.ui.item;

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

import app.util2.CountFormatter;
import app.util2.TimeUtil;

public class AchievementFabulousItem extends QsListAdapterItem<ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> {
    @Bind(R.id.iv_user_head) public ImageView headImage;
    @Bind(R.id.tv_user_name) public TextView  userNameView;
    @Bind(R.id.tv_date) public TextView  dateView;
    @Bind(R.id.tv_desc) public TextView  descView;
    /**
     * Last bound model; it stays null until bindData receives a non-null item, and every click
     * path reads it.
     */
    public ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo info;

    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_list;
    }

    /**
     * A null item leaves the row showing its previous content. date must be a decimal long string,
     * or parseLong throws NumberFormatException before TimeUtil.formatTimeAgo sees it.
     */
    @Override
    public void bindData(ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo itemInfo, int position, int total) {
        if (itemInfo != null) {
            info = itemInfo;

            //设置头像
            QsHelper.getImageHelper().circleCrop().load(itemInfo.user_img).into(headImage);
            //设置时间
            String timeStr = TimeUtil.formatTimeAgo(Long.parseLong(itemInfo.date));
            dateView.setText(timeStr);
            // collect_type 1 and 2 render identically. Type 3 also swaps an empty desc for a
            // placeholder title. Any other value leaves the name and description untouched.
            switch (itemInfo.collect_type) {
                case "1":
                    userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                    descView.setText(itemInfo.desc);
                    break;
                case "2":
                    userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                    descView.setText(itemInfo.desc);
                    break;
                case "3":
                    userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                    descView.setText(TextUtils.isEmpty(itemInfo.desc)?"暂无标题":itemInfo.desc);
                    break;
            }
        }
    }

    /**
     * Opens the copy screen with the item's book_id, sending info_id as copy_id. It does nothing
     * for an unbound item or an empty info_id.
     */
    public final void openCopyDetail() {
       if (info == null || TextUtils.isEmpty(info.info_id)) return;
        Intent intent = new Intent(getContext(), JalvaLioActivity.class);
        intent.putExtra("book_id", info.book_id);
        intent.putExtra("copy_id", info.info_id);
        getContext().startActivity(intent);
    }

    /**
     * For a liked book, info_id is the book id, so it is sent as book_id.
     */
    public final void openBookDetail() {
        if (info == null || TextUtils.isEmpty(info.info_id)) return;
        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", info.info_id);
        getContext().startActivity(intent);
    }

    public final void openMomentDetail() {
        if (info == null || TextUtils.isEmpty(info.info_id)) return;
        Intent intent = new Intent(getContext(), MomentDetailActivity.class);
        intent.putExtra("moment_id", info.info_id);
        getContext().startActivity(intent);
    }

    /**
     * State codes differ by kind. Books and moments open only on state 1 and show the report toast
     * on 3. Copies open on 0 and show the report toast on 2. Any other state shows the
     * deleted-by-author toast; for example, collect_type 2 with copy_state 2 shows
     * str_deleted_by_report_copy. An unknown collect_type does nothing.
     */
    public final void openItemByState() {
        if (info == null) return;
        switch (info.collect_type) {
            case "1"://图书
                if("1".equals(info.book_state)){
                    openBookDetail();
                }else if("3".equals(info.book_state)){
                    QsToast.show(R.string.str_deleted_by_report);
                }else{
                    QsToast.show(R.string.str_deleted_by_auther);
                }
                break;
            case "2"://临摹
                if("0".equals(info.copy_state)){
                    openCopyDetail();
                }else if("2".equals(info.copy_state)){
                    QsToast.show(R.string.str_deleted_by_report_copy);
                }else{
                    QsToast.show(R.string.str_deleted_by_auther_copy);
                }
                break;
            case "3"://动态
                if("1".equals(info.moment_state)){
                    openMomentDetail();
                }else if("3".equals(info.moment_state)){
                    QsToast.show(R.string.str_deleted_by_report);
                }else{
                    QsToast.show(R.string.str_deleted_by_auther);
                }
                break;
        }
    }

    /**
     * The avatar opens the liker's home page by user_id. The description picks a detail screen by
     * collect_type alone (3 moment, 2 copy, anything else book), without the state checks the row
     * click makes.
     */
    @OnClick({R.id.iv_user_head, R.id.tv_desc, R.id.vg_container})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
                if (info == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", info.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.tv_desc:
                if ("3".equals(info.collect_type)) {
                    openMomentDetail();
                } else if ("2".equals(info.collect_type)) {
                    openCopyDetail();
                } else {
                    openBookDetail();
                }
                break;
            case R.id.vg_container:
                openItemByState();
                break;
        }
    }

    /**
     * Views are looked up again by id after the plugin binds, so an id missing from the layout
     * keeps its field. One listener serves the row, avatar and description, so they share a 500 ms
     * window: a row tap 300 ms after an avatar tap is dropped.
     */
    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if (convertView == null) return;
        View ivUserHead = convertView.findViewById(R.id.iv_user_head);
        if (ivUserHead != null) headImage = (ImageView) ivUserHead;
        View tvUserName = convertView.findViewById(R.id.tv_user_name);
        if (tvUserName != null) userNameView = (TextView) tvUserName;
        View tvDate = convertView.findViewById(R.id.tv_date);
        if (tvDate != null) dateView = (TextView) tvDate;
        View tvDesc = convertView.findViewById(R.id.tv_desc);
        if (tvDesc != null) descView = (TextView) tvDesc;
        AchievementItemClickListener listener = new AchievementItemClickListener(this);
        View relativeContainerView = convertView.findViewById(R.id.vg_container);
        if(relativeContainerView!=null) relativeContainerView.setOnClickListener(listener);
        if (ivUserHead != null) ivUserHead.setOnClickListener(listener);
        if (tvDesc != null) tvDesc.setOnClickListener(listener);
    }
}
