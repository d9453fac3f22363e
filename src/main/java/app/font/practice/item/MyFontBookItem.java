/*
 * Draws one row of the user's font book list from a ModelFontBookInfo, with a cover, progress
 * panels, a not-started mark and a user count, and opens the detail screen on tap.
 * bindViewByQsPlugin finds the views and routes taps on vg_container through a
 * MyFontBookClickListener, which passes only debounced taps to onViewClick. init sets the corner
 * radius that bindData uses for the cover. bindData keeps the model in bookInfo so onViewClick can
 * read its book_id.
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
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.FontBookDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class MyFontBookItem extends QsListAdapterItem<ModelFontBookInfo> {

    @Bind(R.id.iv_font_book_img) public ImageView  bookImage;
    @Bind(R.id.tv_font_book_name) public TextView nameText;
    @Bind(R.id.tv_font_book_progress_screen) public TextView  screenProgressText;
    @Bind(R.id.tv_font_book_progress_camera) public TextView  cameraProgressText;
    @Bind(R.id.tv_practice_user_count) public TextView userCountText;
    @Bind(R.id.vg_practice_info_screen) public ViewGroup screenInfoContainer;
    @Bind(R.id.vg_practice_info_camera) public ViewGroup cameraInfoContainer;
    @Bind(R.id.iv_not_start) public ImageView  notStartImage;


    /**
     * Cover corner radius in pixels; bindData uses 0 if it runs before init.
     */
    public int            cornerRadius;
    /**
     * Model last passed to bindData; while it is null, onViewClick does nothing.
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
            // A count is taken as started only when it is non-empty and not exactly "0"; with
            // neither started, both panels hide and only the not-started mark shows.
            cameraInfoContainer.setVisibility(View.GONE);
            screenInfoContainer.setVisibility(View.GONE);
            notStartImage.setVisibility(View.VISIBLE);
        } else {
            notStartImage.setVisibility(View.GONE);

            // complete_count drives the screen panel and zxcomplete_count the camera panel, so the
            // branches below show screen only, both, or camera only.
            if (!TextUtils.isEmpty(data.complete_count) && !"0".equals(data.complete_count)) {
                if (TextUtils.isEmpty(data.zxcomplete_count) || "0".equals(data.zxcomplete_count)) {
                    cameraInfoContainer.setVisibility(View.GONE);
                    screenInfoContainer.setVisibility(View.VISIBLE);

                    // Each progress line fills the same format with completed pages, page_count,
                    // the completed count and total_count, each taken from the matching counter.
                    screenProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getCompletePageCount(), data.page_count, data.complete_count, data.total_count));
                } else {
                    cameraInfoContainer.setVisibility(View.VISIBLE);
                    screenInfoContainer.setVisibility(View.VISIBLE);

                    cameraProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getZXCompletePageCount(), data.page_count, data.zxcomplete_count, data.total_count));
                    screenProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getCompletePageCount(), data.page_count, data.complete_count, data.total_count));
                }
            } else {
                // Reached only when zxcomplete_count has started and complete_count has not.
                cameraInfoContainer.setVisibility(View.VISIBLE);
                screenInfoContainer.setVisibility(View.GONE);

                cameraProgressText.setText(QsHelper.getString(R.string.my_font_book_progress_replace, data.getZXCompletePageCount(), data.page_count, data.zxcomplete_count, data.total_count));

            }
        }

        // the mark's frame holds its word 未开始 and shows with it
        ((View) notStartImage.getParent()).setVisibility(notStartImage.getVisibility());
        // join_count is shown in every case, whatever the progress branch.
        userCountText.setText(QsHelper.getString(R.string.practice_people_count_replace, data.join_count));
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);

        // The dimension is cast to int, so a fractional pixel size is cut down.
        cornerRadius = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override
    @OnClick(R.id.vg_container)
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // Without a model, or with an empty book_id, the tap is ignored and no event is
                // uploaded.
                if (bookInfo != null && !TextUtils.isEmpty(bookInfo.book_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_font_book_id", bookInfo.book_id);
                    QsHelper.intent2Activity(FontBookDetailActivity.class, bundle);

                    // The view event is sent only after the detail screen has been started.
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖_查看全部_详情);
                }
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        if (itemView == null) return;
        View v;
        v = itemView.findViewById(R.id.iv_font_book_img);
        // Each field is set only when its view is found, so a missing id leaves the field as it
        // was.
        if (v != null) bookImage = (ImageView) v;

        v = itemView.findViewById(R.id.tv_font_book_name);
        if (v != null) nameText = (TextView) v;

        v = itemView.findViewById(R.id.tv_font_book_progress_screen);
        if (v != null) screenProgressText = (TextView) v;

        v = itemView.findViewById(R.id.tv_font_book_progress_camera);
        if (v != null) cameraProgressText = (TextView) v;

        v = itemView.findViewById(R.id.tv_practice_user_count);
        if (v != null) userCountText = (TextView) v;

        v = itemView.findViewById(R.id.vg_practice_info_screen);
        if (v != null) screenInfoContainer = (ViewGroup) v;

        v = itemView.findViewById(R.id.vg_practice_info_camera);
        if (v != null) cameraInfoContainer = (ViewGroup) v;

        v = itemView.findViewById(R.id.iv_not_start);
        if (v != null) notStartImage = (ImageView) v;

        // A new listener is made on each call, so its lastClickTime starts at 0 for the newly
        // bound view.
        MyFontBookClickListener clickListener = new MyFontBookClickListener(this);
        v = itemView.findViewById(R.id.vg_container);
        // Only vg_container gets the listener, matching the single case onViewClick handles.
        if (v != null) v.setOnClickListener(clickListener);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_my_font_book_list;
    }
}
