/*
 * Fills one practice-activity row: a circular user avatar, the book image, the user name, a
 * relative time, and a description made from the page number, the score and a remark chosen by
 * score band. A tap on the book image is handed to the view layer through getViewLayer(), while a
 * tap on the avatar opens UserHomeActivity for the user id. bindViewByQsPlugin finds the views and
 * attaches one FontBookDynamicClickListener to both tappable views. Null data in bindData leaves
 * the row and info unchanged.
 */
package app.font.practice.item;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelFontBookDynamicInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.AppUtils;
import app.util2.TimeUtil;

public class FontBookDynamicItem extends QsListAdapterItem<ModelFontBookDynamicInfo> {
    @Bind(R.id.iv_user_header) public ImageView headerView;
    @Bind(R.id.tv_user_name) public TextView userNameView;
    @Bind(R.id.tv_time) public TextView timeView;
    @Bind(R.id.tv_desc) public TextView descView;
    @Bind(R.id.iv_font_book_img) public ImageView bookImageView;
    /**
     * Null until a non-null record is bound. onViewClick ignores every tap while it is null.
     */
    public ModelFontBookDynamicInfo info;

    @Override public void bindData(ModelFontBookDynamicInfo data, int position, int viewType) {
        if (data != null) {
            this.info = data;
            QsHelper.getImageHelper().load(data.user_img).circleCrop().into(headerView);
            QsHelper.getImageHelper().load(data.b_pic).into(bookImageView);
            userNameView.setText(data.user_name);
            timeView.setText(TimeUtil.formatTimeAgoFromString(data.date));
            descView.setText(buildScoreDesc(data));

            // Stores the row position on the image under its own id, so the view layer can read
            // which row was tapped from the view it receives.
            bookImageView.setTag(R.id.iv_font_book_img, position);
        }
    }

    /**
     * Parses the score with parseIntSafe and picks one remark from seven bands: up to 60, 61–65,
     * 66–75, 76–85, 86–90, 91–95, and anything above 95. For example, "88" lands in the 86–90
     * band.
     */
    public final String buildScoreDesc(ModelFontBookDynamicInfo data) {
        int score = AppUtils.parseIntSafe(data.score);
        String desc;
        // The tests run in order and the bands have no gaps, so every int matches exactly one
        // branch, and each lower bound is already true once the earlier tests have failed.
        if (score <= 60) {
            desc = "真的没认真！";
        } else if (score >= 61 && score <= 65) {
            desc = "加油！加油！";
        } else if (score >= 66 && score <= 75) {
            desc = "还可以更好的！";
        } else if (score >= 76 && score <= 85) {
            desc = "坚持下去就是胜利！";
        } else if (score >= 86 && score <= 90) {
            desc = "已经小有成就了~";
        } else if (score >= 91 && score <= 95) {
            desc = "堪称练字达人";
        } else {
            desc = "堪称练字王者";
        }
        // The original score string is formatted here, not the parsed int, and it comes between
        // page_num and the remark.
        return QsHelper.getString(R.string.font_dynamic_desc_replace, data.page_num, data.score, desc);
    }

    @OnClick({ R.id.iv_font_book_img, R.id.iv_user_header }) @Override public void onViewClick(View view) {
        if (info == null) return;
        int id = view.getId();
        if (id == R.id.iv_font_book_img) {
            // Taps on the book image are not handled here. The same view, carrying its position
            // tag, goes to the view layer.
            getViewLayer().onViewClick(view);
        } else if (id == R.id.iv_user_header) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", info.user_id);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;

        View ivUserHeader = rootView.findViewById(R.id.iv_user_header);
        if (ivUserHeader != null) this.headerView = (ImageView) ivUserHeader;

        View tvUserName = rootView.findViewById(R.id.tv_user_name);
        if (tvUserName != null) this.userNameView = (TextView) tvUserName;

        View tvTime = rootView.findViewById(R.id.tv_time);
        if (tvTime != null) this.timeView = (TextView) tvTime;

        View tvDesc = rootView.findViewById(R.id.tv_desc);
        if (tvDesc != null) this.descView = (TextView) tvDesc;

        View ivFontBookImg = rootView.findViewById(R.id.iv_font_book_img);
        if (ivFontBookImg != null) this.bookImageView = (ImageView) ivFontBookImg;

        FontBookDynamicClickListener viewClickListener = new FontBookDynamicClickListener(this);
        // Both views share one listener and so one 500 ms window: a tap on the avatar right after
        // a tap on the book image is dropped.
        if (ivFontBookImg != null) ivFontBookImg.setOnClickListener(viewClickListener);
        if (ivUserHeader != null) ivUserHeader.setOnClickListener(viewClickListener);
    }

    @Override public int getItemLayout() {
        return R.layout.item_font_book_dynamic;
    }
}
