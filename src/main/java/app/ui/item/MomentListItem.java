/*
 * Shows one moment entry as a list row: avatar, user name with a suffix chosen by data_type,
 * relative time, optional cover image and description. bindData keeps the entry and lays out the
 * row. onViewClick uses the same data_type codes to pick which detail screen opens for dynamic_id.
 * bindViewByQsPlugin resolves the views by id and sends taps on the container and the avatar
 * through one debouncing listener.
 */
package app.ui.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.TimeUtil;

public class MomentListItem extends QsListAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> {
    @Bind(R.id.view_line_top) public View      viewLineTop;
    @Bind(R.id.iv_user_header) public ImageView  userHeader;
    @Bind(R.id.tv_user) public TextView           userName;
    @Bind(R.id.tv_time) public TextView           timeText;
    @Bind(R.id.iv_book) public ImageView          bookImage;
    @Bind(R.id.iv_share) public ImageView         shareIcon;
    @Bind(R.id.tv_book) public TextView            bookName;
    /**
     * Entry bound last, read by onViewClick to choose the destination.
     */
    public ModelMomentInfo.ModelMomentInfoDetail moment;

    @Override public int getItemLayout() {
        return R.layout.item_book_list_big;
    }

    @Override public void bindData(ModelMomentInfo.ModelMomentInfoDetail moment, int position, int totalCount) {
        this.moment = moment;
        // The share icon and its parent are hidden on every bind.
        shareIcon.setVisibility(View.GONE);
        ((View) shareIcon.getParent()).setVisibility(View.GONE); // its word with it
        // The top divider shows only for the row at position 0.
        viewLineTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Without a cover picture the image is removed and the description may wrap onto several
        // lines; with one, the description is kept to a single line.
        if (TextUtils.isEmpty(moment.s_pic)) {
            bookImage.setVisibility(View.GONE);
            bookName.setSingleLine(false);
        } else {
            bookName.setSingleLine(true);
            bookImage.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().load(moment.s_pic).into(bookImage);
        }

        QsHelper.getImageHelper().load(moment.user_img).circleCrop().into(userHeader);

        // Codes 4 and 5, and code 3, each append a fixed suffix to the user name after a
        // full-width space, and code 3 also appends one to the description. Any other code, null
        // included, shows both texts unchanged.
        if ("4".equals(moment.data_type) || "5".equals(moment.data_type)) {
            userName.setText(moment.user_name + "　赞了");
            bookName.setText(moment.s_desc);
        } else if ("3".equals(moment.data_type)) {
            userName.setText(moment.user_name + "　发起");
            bookName.setText(moment.s_desc + "　作品集");
        } else {
            userName.setText(moment.user_name);
            bookName.setText(moment.s_desc);
        }

        timeText.setText(TimeUtil.formatTimeAgoFromString(moment.date));
    }

    @Override @OnClick({R.id.vg_container, R.id.iv_user_header}) public void onViewClick(View view) {
        if (view.getId() == R.id.vg_container) {
            // Only the container id leads to navigation; a null moment or an empty data_type does
            // nothing.
            if (moment == null || TextUtils.isEmpty(moment.data_type)) return;
            // Codes 1 and 4 open book detail, 3 opens book group detail, and 2 and 5 open moment
            // detail, each keyed by dynamic_id; other codes open nothing. Codes 4 and 5 show the
            // same suffix but lead to different screens.
            switch (moment.data_type) {
                case "1":
                case "4":
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", moment.dynamic_id);
                    QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                    break;
                case "3":
                    // This reuses the Bundle variable declared under case "1", because switch
                    // cases share one scope; it is assigned before each use.
                    bundle = new Bundle();
                    bundle.putString("book_group_id", moment.dynamic_id);
                    QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
                    break;
                case "2":
                case "5":
                    bundle = new Bundle();
                    bundle.putString("moment_id", moment.dynamic_id);
                    QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                    break;
            }
        }
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        // Each view found by id replaces its field; a missing id keeps the superclass's binding.
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        android.view.View viewLineTop = rootView.findViewById(R.id.view_line_top);
        if (viewLineTop != null) this.viewLineTop = viewLineTop;
        android.view.View ivUserHeader = rootView.findViewById(R.id.iv_user_header);
        if (ivUserHeader != null) this.userHeader = (ImageView) ivUserHeader;
        android.view.View tvUser = rootView.findViewById(R.id.tv_user);
        if (tvUser != null) this.userName = (TextView) tvUser;
        android.view.View tvTime = rootView.findViewById(R.id.tv_time);
        if (tvTime != null) this.timeText = (TextView) tvTime;
        android.view.View ivBook = rootView.findViewById(R.id.iv_book);
        if (ivBook != null) this.bookImage = (ImageView) ivBook;
        android.view.View ivShare = rootView.findViewById(R.id.iv_share);
        if (ivShare != null) this.shareIcon = (ImageView) ivShare;
        android.view.View tvBook = rootView.findViewById(R.id.tv_book);
        if (tvBook != null) this.bookName = (TextView) tvBook;

        // The container and the avatar share one listener, so their taps share one 500 ms window.
        MomentClickListener clickListener = new MomentClickListener(this);
        if (ivUserHeader != null) ivUserHeader.setOnClickListener(clickListener);
        android.view.View vgContainer = rootView.findViewById(R.id.vg_container);
        if (vgContainer != null) vgContainer.setOnClickListener(clickListener);
    }
}
