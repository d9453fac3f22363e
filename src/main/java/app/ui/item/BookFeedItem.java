/*
 * Shows one book feed row in one of three modes set at construction: 0 for copies, 1 for likes, 2
 * for a mixed feed keyed by item_type. bindData fills the avatar, relative time, labeled user name
 * and description, and keeps the model in bookInfo. Clicks arrive through one debouncing listener
 * set in bindViewByQsPlugin. The avatar opens the author's home page and the description opens
 * book detail. The row picks copy or book detail by mode, item_type and state, and shows a
 * deletion toast when the target is gone.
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
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.CountFormatter;
import app.util2.TimeUtil;

public class BookFeedItem extends QsListAdapterItem<ModelBookInfo> {
    /**
     * Fixed per item, it selects both the label in bindData and the target screen in openByType.
     * Values other than 0, 1 or 2 set no label and open nothing.
     */
    public final int    viewType;
    @Bind(R.id.iv_user_head) public ImageView headImage;
    @Bind(R.id.tv_user_name) public TextView  userNameView;
    @Bind(R.id.tv_date) public TextView  dateView;
    @Bind(R.id.tv_desc) public TextView  descView;
    public ModelBookInfo bookInfo;

    public BookFeedItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_list;
    }

    /**
     * A null item leaves the previous row content. date must be a decimal long string, or
     * parseLong throws NumberFormatException.
     */
    @Override
    public void bindData(ModelBookInfo itemInfo, int position, int total) {
        if (itemInfo != null) {
            bookInfo = itemInfo;

            //设置图书作者头像
            QsHelper.getImageHelper().circleCrop().load(itemInfo.user_img_url).into(headImage);
            //设置时间
            String timeStr = TimeUtil.formatTimeAgo(Long.parseLong(itemInfo.date));
            dateView.setText(timeStr);
            //设置文本内容
            switch (viewType) {
                case 0://临摹
                    userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  临摹了"}, R.color.font_dark, R.color.font_red));
                    // Joins book_text, a "  | " separator, a score label and score into one line;
                    // a null score shows as the text null.
                    descView.setText(String.valueOf( itemInfo.book_text + "  | " + " 得分  " + itemInfo.score));
                    break;
                case 1://点赞
                    userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                    descView.setText(itemInfo.book_text);
                    break;
                // Mixed mode sets the description first, then picks the label from item_type. Type
                // 1 gets the copied label, 3 and 4 the liked label, and anything else the bare
                // user name.
                case 2://按条目类型区分
                    descView.setText(itemInfo.book_text);
                    switch (itemInfo.item_type) {
                        case "1"://临摹
                            userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  临摹了"}, R.color.font_dark, R.color.font_red));
                            break;
                        case "3"://书法
                        case "4":
                            userNameView.setText(CountFormatter.getColoredText(new String[]{itemInfo.user_name, "  赞了"}, R.color.font_dark, R.color.font_red));
                            break;
                        default:
                            userNameView.setText(itemInfo.user_name);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Reads bookInfo without its own null check; openByType, which calls it, returns early when
     * bookInfo is null. Sends book_id and copy_id to the copy screen.
     */
    public final void openCopyDetail() {
        Intent intent = new Intent(getContext(), JalvaLioActivity.class);
        intent.putExtra("book_id", bookInfo.book_id);
        intent.putExtra("copy_id", bookInfo.copy_id);
        getContext().startActivity(intent);
    }

    /**
     * Does nothing without a model or with an empty book_id.
     */
    public final void openBookDetail() {
        if(bookInfo==null || TextUtils.isEmpty(bookInfo.book_id)) return;
        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.putExtra("book_id", bookInfo.book_id);
        getContext().startActivity(intent);
    }

    /**
     * Copies open on copy_state 0 and books on book_state 1. A report state (copy 2, book 3) or
     * any other value shows the matching deleted toast.
     */
    public final void openByType() {
        if(bookInfo==null) return;
        //不同布局打开不同页面
        switch (viewType) {
            case 0:
                if ("0".equals(bookInfo.copy_state)) {
                    openCopyDetail();
                } else if ("2".equals(bookInfo.copy_state)) {
                    QsToast.show(R.string.str_deleted_by_report_copy);
                } else {
                    QsToast.show(R.string.str_deleted_by_auther_copy);
                }
                break;
            // Like mode treats item_type 4 as a liked copy and every other type as a book.
            case 1:
                if ("4".equals(bookInfo.item_type)) {
                    if ("0".equals(bookInfo.copy_state)) {
                        openCopyDetail();
                    } else if ("2".equals(bookInfo.copy_state)) {
                        QsToast.show(R.string.str_deleted_by_report_copy);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther_copy);
                    }
                } else {
                    if ("1".equals(bookInfo.book_state)) {
                        openBookDetail();
                    } else if ("3".equals(bookInfo.book_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                }
                break;
            // Mixed mode: type 3 is a book and type 4 a copy, both with the usual state checks.
            // Type 1 opens the copy unless copy_state is 1 or 2, which share one learn-deleted
            // toast. Other item_type values do nothing; for example, type 1 with copy_state 0
            // opens the copy.
            case 2:
                if ("3".equals(bookInfo.item_type)) {
                    if ("1".equals(bookInfo.book_state)) {
                        openBookDetail();
                    } else if ("3".equals(bookInfo.book_state)) {
                        QsToast.show(R.string.str_deleted_by_report);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther);
                    }
                } else if ("4".equals(bookInfo.item_type)) {
                    if ("0".equals(bookInfo.copy_state)) {
                        openCopyDetail();
                    } else if ("2".equals(bookInfo.copy_state)) {
                        QsToast.show(R.string.str_deleted_by_report_copy);
                    } else {
                        QsToast.show(R.string.str_deleted_by_auther_copy);
                    }
                } else if ("1".equals(bookInfo.item_type)) {
                    if ("1".equals(bookInfo.copy_state) || "2".equals(bookInfo.copy_state)) {
                        QsToast.show(R.string.str_view_learn_deleted);
                    } else {
                        openCopyDetail();
                    }
                }
                break;
        }
    }

    /**
     * The avatar opens the author's home page by user_id. The description always opens book detail
     * in every mode. The row goes through openByType.
     */
    @OnClick({R.id.tv_desc, R.id.iv_user_head, R.id.vg_container})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
                if (bookInfo == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", bookInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.tv_desc://都是打开书法
                openBookDetail();
                break;
            case R.id.vg_container:
                openByType();
                break;
        }
    }

    /**
     * Views are looked up again after the plugin binds, so an id missing from the layout keeps its
     * field. One listener on the row, avatar and description means all three share one 500 ms
     * debounce window.
     */
    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if(convertView==null) return;
        View ivUserHead = convertView.findViewById(R.id.iv_user_head);
        if(ivUserHead!=null) headImage = (ImageView) ivUserHead;
        View tvUserName = convertView.findViewById(R.id.tv_user_name);
        if(tvUserName!=null) userNameView = (TextView) tvUserName;
        View tvDate = convertView.findViewById(R.id.tv_date);
        if(tvDate!=null) dateView = (TextView) tvDate;
        View tvDesc = convertView.findViewById(R.id.tv_desc);
        if(tvDesc!=null) descView = (TextView) tvDesc;
        BookFeedClickListener listener = new BookFeedClickListener(this);
        View relativeContainerView = convertView.findViewById(R.id.vg_container);
        if(relativeContainerView!=null) relativeContainerView.setOnClickListener(listener);
        if(ivUserHead!=null) ivUserHead.setOnClickListener(listener);
        if(tvDesc!=null) tvDesc.setOnClickListener(listener);
    }
}
