/*
 * Draws one row of the practice history list from a ModelFontBookInfo and, on tap, opens the
 * practice review for its screen or camera record. bindViewByQsPlugin finds the views and gives
 * both progress panels one shared PracticeHistoryClickListener, which passes debounced taps to
 * onViewClick. bindData stores the model in bookInfo. onViewClick reads its book_id, together with
 * the tapped panel's id, to build the launch Bundle.
 */
package app.font.practice.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.practice.write.FontBookWritePracticeReviewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class PracticeHistoryItem extends QsListAdapterItem<ModelFontBookInfo> {

    @Bind(R.id.iv_font_book_img) public ImageView  bookImage;
    @Bind(R.id.tv_font_book_name) public TextView nameText;
    @Bind(R.id.tv_font_book_progress_screen) public TextView  screenProgressText;
    @Bind(R.id.tv_font_book_progress_camera) public TextView  cameraProgressText;
    @Bind(R.id.vg_practice_info_screen) public ViewGroup screenInfoContainer;
    @Bind(R.id.vg_practice_info_camera) public ViewGroup cameraInfoContainer;
    @Bind(R.id.iv_not_start) public ImageView  notStartImage;

    /**
     * Cover corner radius in pixels, read from width_4 in init; bindData uses 0 before that.
     */
    public int               cornerRadius;
    /**
     * Last bound model; onViewClick needs it to carry book_id to the review screen.
     */
    public ModelFontBookInfo bookInfo;

    @Override
    public void bindData(ModelFontBookInfo data, int position, int listSize) {
        bookInfo = data;
        QsHelper.getImageHelper().load(data.s_pic)
                .roundedCorners(cornerRadius)
                .into(bookImage);

        nameText.setText(data.book_name);

        // 根据书写和拍摄进度切换显示
        if ((TextUtils.isEmpty(data.complete_count) || "0".equals(data.complete_count)) &&
                (TextUtils.isEmpty(data.zxcomplete_count) || "0".equals(data.zxcomplete_count))) {
            // Neither count has started, where started means non-empty and not "0", so both panels
            // hide and the not-started mark shows.
            cameraInfoContainer.setVisibility(View.GONE);
            screenInfoContainer.setVisibility(View.GONE);
            notStartImage.setVisibility(View.VISIBLE);
        } else {
            notStartImage.setVisibility(View.GONE);

            // The screen panel follows complete_count and the camera panel follows
            // zxcomplete_count; each panel that is shown gets its progress text filled.
            if (!TextUtils.isEmpty(data.complete_count) && !"0".equals(data.complete_count)) {
                if (TextUtils.isEmpty(data.zxcomplete_count) || "0".equals(data.zxcomplete_count)) {
                    cameraInfoContainer.setVisibility(View.GONE);
                    screenInfoContainer.setVisibility(View.VISIBLE);

                    // Format arguments in order: completed pages, page_count, completed count,
                    // total_count.
                    screenProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getCompletePageCount(), data.page_count, data.complete_count, data.total_count));
                } else {
                    cameraInfoContainer.setVisibility(View.VISIBLE);
                    screenInfoContainer.setVisibility(View.VISIBLE);

                    cameraProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getZXCompletePageCount(), data.page_count, data.zxcomplete_count, data.total_count));
                    screenProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getCompletePageCount(), data.page_count, data.complete_count, data.total_count));
                }
            } else {
                // Reached when only zxcomplete_count has started.
                cameraInfoContainer.setVisibility(View.VISIBLE);
                screenInfoContainer.setVisibility(View.GONE);

                cameraProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getZXCompletePageCount(), data.page_count, data.zxcomplete_count, data.total_count));
            }
        }
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
        // The int cast drops any fractional pixel of the dimension.
        cornerRadius = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override
    @OnClick({R.id.vg_practice_info_camera, R.id.vg_practice_info_screen})
    public void onViewClick(View v) {
        // With no model or an empty book_id, the tap opens nothing.
        if (bookInfo == null || TextUtils.isEmpty(bookInfo.book_id)) return;

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_font_book_id", bookInfo.book_id);
        // The tapped panel picks the type, "1" for camera and "0" for screen; only these two
        // panels get the listener, so one of the cases matches.
        switch (v.getId()) {
            case R.id.vg_practice_info_camera: //拍摄
                bundle.putString("bundle_key_font_book_type", "1");
                break;
            case R.id.vg_practice_info_screen: //书写
                bundle.putString("bundle_key_font_book_type", "0");
                break;
        }
        // Started for either panel, with the book id and its type.
        QsHelper.intent2Activity(FontBookWritePracticeReviewActivity.class, bundle);
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        if (itemView == null) return;
        View v;
        v = itemView.findViewById(R.id.iv_font_book_img);
        // Fields are set only when the view is found; a missing id keeps the earlier value.
        if (v != null) bookImage = (ImageView) v;

        v = itemView.findViewById(R.id.tv_font_book_name);
        if (v != null) nameText = (TextView) v;

        v = itemView.findViewById(R.id.tv_font_book_progress_screen);
        if (v != null) screenProgressText = (TextView) v;

        v = itemView.findViewById(R.id.tv_font_book_progress_camera);
        if (v != null) cameraProgressText = (TextView) v;

        v = itemView.findViewById(R.id.vg_practice_info_screen);
        if (v != null) screenInfoContainer = (ViewGroup) v;

        v = itemView.findViewById(R.id.vg_practice_info_camera);
        if (v != null) cameraInfoContainer = (ViewGroup) v;

        v = itemView.findViewById(R.id.iv_not_start);
        if (v != null) notStartImage = (ImageView) v;

        // One listener serves both panels, so after a tap on one panel, a tap on the other within
        // 500 ms is dropped.
        PracticeHistoryClickListener clickListener = new PracticeHistoryClickListener(this);
        // A panel that is not found gets no listener here.
        if (screenInfoContainer != null) screenInfoContainer.setOnClickListener(clickListener);
        if (cameraInfoContainer != null) cameraInfoContainer.setOnClickListener(clickListener);
    }

    /**
     * Layout inflated for each history row.
     */
    @Override
    public int getItemLayout() {
        return R.layout.item_my_font_book_practice_history_list;
    }
}
