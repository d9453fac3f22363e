/*
 * Renders one row of the practice-history list with the same cover, name and two-row progress
 * logic as the font-book list, but without a participant count. The progress groups themselves are
 * the row's tap targets. bindData must run after init and bindViewByQsPlugin, because it uses
 * corner and the bound views. It keeps the model in mInfo for the click handler. Tapping the
 * screen group or the camera group opens a practice review screen with the book id and a type flag
 * naming the group that was tapped.
 */
package com.prinerex.practice.adapter;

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

public class MyFontBookPracticeHistoryAdapterItem extends QsListAdapterItem<ModelFontBookInfo> {
    @Bind(R.id.tv_font_book_progress_camera) public TextView       tv_font_book_progress_camera;
    @Bind(R.id.vg_practice_info_camera) public ViewGroup           vg_practice_info_camera;
    @Bind(R.id.iv_not_start) public ImageView                      iv_not_start;
    @Bind(R.id.tv_font_book_progress_screen) public TextView       tv_font_book_progress_screen;
    @Bind(R.id.tv_font_book_name) public TextView                  tv_font_book_name;
    @Bind(R.id.iv_font_book_img) public ImageView                  iv_font_book_img;
    @Bind(R.id.vg_practice_info_screen) public ViewGroup           vg_practice_info_screen;

    /**
     * Model from the latest bindData. It stays null until the first bind, and the click handler
     * refuses to act while it is null.
     */
    public ModelFontBookInfo mInfo;
    /**
     * Rounded-corner radius for the cover, computed once in init by truncating the width_4
     * dimension to an int.
     */
    public int               corner;

    @Override public void init(View itemView) {
        super.init(itemView);
        corner = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override public void bindData(ModelFontBookInfo info, int position, int allCount) {
        mInfo = info;
        QsHelper.getImageHelper().load(info.s_pic).roundedCorners(corner).into(iv_font_book_img);
        tv_font_book_name.setText(info.book_name);


        // Only an empty value or the exact string "0" counts as zero. With both counts zero, both
        // groups are hidden and the not-started marker is shown.
        if ((TextUtils.isEmpty(info.complete_count) || "0".equals(info.complete_count)) && (TextUtils.isEmpty(info.zxcomplete_count) || "0".equals(info.zxcomplete_count))) {
            vg_practice_info_camera.setVisibility(View.GONE);
            vg_practice_info_screen.setVisibility(View.GONE);
            iv_not_start.setVisibility(View.VISIBLE);
        } else {
            // At least one count is non-zero from here on, so the marker is hidden before the
            // progress groups are chosen.
            iv_not_start.setVisibility(View.GONE);
            if ((!TextUtils.isEmpty(info.complete_count) && !"0".equals(info.complete_count))) {
                if ((!TextUtils.isEmpty(info.zxcomplete_count) && !"0".equals(info.zxcomplete_count))) {
                    vg_practice_info_camera.setVisibility(View.VISIBLE);
                    vg_practice_info_screen.setVisibility(View.VISIBLE);
                    // Both groups share one template, filled with completed pages, page_count,
                    // completed items and total_count. The camera group takes the zx values and
                    // the screen group takes the plain ones.
                    tv_font_book_progress_camera.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getZXCompletePageCount(), info.page_count, info.zxcomplete_count, info.total_count));
                    tv_font_book_progress_screen.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getCompletePageCount(), info.page_count, info.complete_count, info.total_count));
                } else {
                    // Only the screen count is non-zero, so the camera group is hidden and also
                    // cannot be tapped.
                    vg_practice_info_camera.setVisibility(View.GONE);
                    vg_practice_info_screen.setVisibility(View.VISIBLE);
                    tv_font_book_progress_screen.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getCompletePageCount(), info.page_count, info.complete_count, info.total_count));
                }
            } else {
                // Only the camera count is non-zero, so only the camera group is visible and
                // clickable.
                vg_practice_info_camera.setVisibility(View.VISIBLE);
                vg_practice_info_screen.setVisibility(View.GONE);
                tv_font_book_progress_camera.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getZXCompletePageCount(), info.page_count, info.zxcomplete_count, info.total_count));
            }
        }
    }

    @Override public int getItemLayout() {
        return R.layout.item_my_font_book_practice_history_list;
    }

    /**
     * Both progress groups route here. A group set to GONE receives no touches, so only a progress
     * kind currently shown can be opened.
     */
    @OnClick({R.id.vg_practice_info_screen, R.id.vg_practice_info_camera}) @Override public void onViewClick(View v) {
        // Without a bound model or a book id the tap does nothing at all.
        if (mInfo != null && !TextUtils.isEmpty(mInfo.book_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_id", mInfo.book_id);
            // Screen maps to type "0" and camera maps to type "1". The book id is already in the
            // bundle before this choice is made.
            switch (v.getId()) {
                case R.id.vg_practice_info_screen:
                    bundle.putString("bundle_key_font_book_type", "0");
                    break;
                case R.id.vg_practice_info_camera:
                    bundle.putString("bundle_key_font_book_type", "1");
                    break;
            }
            QsHelper.intent2Activity(FontBookWritePracticeReviewActivity.class, bundle);
        }
    }

    /**
     * Binds the annotated views and wires the click listener.
     */
    @Override public void bindViewByQsPlugin(View view) {
        // The framework binding runs first. Each field is then overwritten only when its view is
        // found in this layout.
        super.bindViewByQsPlugin(view);
        View practiceInfoScreenView = view.findViewById(R.id.vg_practice_info_screen);
        if (practiceInfoScreenView != null) {
            vg_practice_info_screen = (ViewGroup) practiceInfoScreenView;
        }
        View practiceInfoCameraView = view.findViewById(R.id.vg_practice_info_camera);
        if (practiceInfoCameraView != null) {
            vg_practice_info_camera = (ViewGroup) practiceInfoCameraView;
        }
        View progressScreenView = view.findViewById(R.id.tv_font_book_progress_screen);
        if (progressScreenView != null) {
            tv_font_book_progress_screen = (TextView) progressScreenView;
        }
        View progressCameraView = view.findViewById(R.id.tv_font_book_progress_camera);
        if (progressCameraView != null) {
            tv_font_book_progress_camera = (TextView) progressCameraView;
        }
        View bookNameView = view.findViewById(R.id.tv_font_book_name);
        if (bookNameView != null) {
            tv_font_book_name = (TextView) bookNameView;
        }
        View notStartView = view.findViewById(R.id.iv_not_start);
        if (notStartView != null) {
            iv_not_start = (ImageView) notStartView;
        }
        View bookImageView = view.findViewById(R.id.iv_font_book_img);
        if (bookImageView != null) {
            iv_font_book_img = (ImageView) bookImageView;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                onViewClick(v);
            }
        };
        // Listeners go on the same view instances found above. A group missing from the layout
        // simply gets no click handling.
        if (practiceInfoScreenView != null) {
            practiceInfoScreenView.setOnClickListener(clickListener);
        }
        if (practiceInfoCameraView != null) {
            practiceInfoCameraView.setOnClickListener(clickListener);
        }
    }
}
