/*
 * Renders one row of the user's font-book list: a rounded cover image, the book name, up to two
 * progress lines and a participant count. Tapping the row opens the book's detail screen. The
 * framework must call init and bindViewByQsPlugin before bindData, because bindData uses the
 * corner radius and the view fields those set. bindData stores the model in mInfo, and the click
 * handler later reads the book id from it, so a tap acts on the last bound item. Each of
 * complete_count and zxcomplete_count counts as not started when it is empty or the literal string
 * "0".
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
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.FontBookDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class MyFontBookListAdapterItem extends QsListAdapterItem<ModelFontBookInfo> {
    @Bind(R.id.tv_font_book_progress_camera) public TextView       tv_font_book_progress_camera;
    @Bind(R.id.vg_practice_info_camera) public ViewGroup           vg_practice_info_camera;
    @Bind(R.id.iv_not_start) public ImageView                      iv_not_start;
    @Bind(R.id.tv_font_book_progress_screen) public TextView       tv_font_book_progress_screen;
    @Bind(R.id.tv_font_book_name) public TextView                  tv_font_book_name;
    @Bind(R.id.iv_font_book_img) public ImageView                  iv_font_book_img;
    @Bind(R.id.tv_practice_user_count) public TextView             tv_practice_user_count;
    @Bind(R.id.vg_practice_info_screen) public ViewGroup           vg_practice_info_screen;

    /**
     * Last model passed to bindData. It is null until the first bind, and onViewClick checks for
     * that before navigating.
     */
    public ModelFontBookInfo mInfo;
    /**
     * Corner radius in pixels for the cover image. It is the width_4 dimension cast to int, which
     * truncates, so 4.75 becomes 4.
     */
    public int corner;

    @Override public void init(View itemView) {
        super.init(itemView);
        // Computed once in init so that every later bindData reuses the same radius.
        corner = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override public void bindData(ModelFontBookInfo info, int position, int allCount) {
        mInfo = info;
        QsHelper.getImageHelper().load(info.s_pic).roundedCorners(corner).into(iv_font_book_img);
        tv_font_book_name.setText(info.book_name);

        // Both counts are unstarted here, for example complete_count "0" with zxcomplete_count
        // null. In that case both progress groups are hidden and only the not-started marker
        // shows.
        if ((TextUtils.isEmpty(info.complete_count)||"0".equals(info.complete_count)) && (TextUtils.isEmpty(info.zxcomplete_count)||"0".equals(info.zxcomplete_count))){
            vg_practice_info_camera.setVisibility(View.GONE);
            vg_practice_info_screen.setVisibility(View.GONE);
            iv_not_start.setVisibility(View.VISIBLE);
        }else{
            iv_not_start.setVisibility(View.GONE);
            // At least one count is non-zero here. The screen row follows complete_count and the
            // camera row follows zxcomplete_count.
            if ((!TextUtils.isEmpty(info.complete_count)&&!"0".equals(info.complete_count))){
                if ((!TextUtils.isEmpty(info.zxcomplete_count)&&!"0".equals(info.zxcomplete_count))){
                    vg_practice_info_camera.setVisibility(View.VISIBLE);
                    vg_practice_info_screen.setVisibility(View.VISIBLE);
                    // Template arguments in order are: completed pages from the model helper,
                    // page_count, completed items, and total_count. The camera row uses the zx
                    // variants and the screen row uses the plain ones.
                    tv_font_book_progress_camera.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getZXCompletePageCount(), info.page_count, info.zxcomplete_count, info.total_count));
                    tv_font_book_progress_screen.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getCompletePageCount(), info.page_count, info.complete_count, info.total_count));
                }else{
                    // Only complete_count is set, so the camera group is hidden and only the
                    // screen line is filled.
                    vg_practice_info_camera.setVisibility(View.GONE);
                    vg_practice_info_screen.setVisibility(View.VISIBLE);
                    tv_font_book_progress_screen.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getCompletePageCount(), info.page_count, info.complete_count, info.total_count));
                }
            }else{
                // Only zxcomplete_count is set, so only the camera group shows and only its text
                // is written.
                vg_practice_info_camera.setVisibility(View.VISIBLE);
                vg_practice_info_screen.setVisibility(View.GONE);
                tv_font_book_progress_camera.setText(QsHelper.getString(R.string.my_font_book_progress_replace, info.getZXCompletePageCount(), info.page_count, info.zxcomplete_count, info.total_count));
            }
        }
        // Set for every item whatever progress branch ran; join_count is passed to the template
        // unchanged.
        tv_practice_user_count.setText(QsHelper.getString(R.string.practice_people_count_replace, info.join_count));
    }

    @Override public int getItemLayout() {
        return R.layout.item_my_font_book_list;
    }

    @OnClick({R.id.vg_container}) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // Guards against a tap before any bind and against a model without a book id. In
                // either case nothing opens and no event is uploaded.
                if (mInfo != null && !TextUtils.isEmpty(mInfo.book_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_font_book_id", mInfo.book_id);
                    QsHelper.intent2Activity(FontBookDetailActivity.class, bundle);
                    // The analytics event is sent only on this guarded path, after navigation has
                    // been requested.
                    EventUploadUtils.upload(EventUploadUtils.EventType.练字_我的字帖_查看全部_详情);
                }
                break;
        }
    }

    /**
     * Binds the annotated views and wires the click listener.
     */
    @Override public void bindViewByQsPlugin(View view) {
        // The framework binding runs first. Each field below is replaced only when its id is found
        // in this layout, so a missing view leaves the field as the superclass set it.
        super.bindViewByQsPlugin(view);
        View progressCameraView = view.findViewById(R.id.tv_font_book_progress_camera);
        if (progressCameraView != null) {
            tv_font_book_progress_camera = (TextView) progressCameraView;
        }
        View practiceInfoCameraView = view.findViewById(R.id.vg_practice_info_camera);
        if (practiceInfoCameraView != null) {
            vg_practice_info_camera = (ViewGroup) practiceInfoCameraView;
        }
        View notStartView = view.findViewById(R.id.iv_not_start);
        if (notStartView != null) {
            iv_not_start = (ImageView) notStartView;
        }
        View progressScreenView = view.findViewById(R.id.tv_font_book_progress_screen);
        if (progressScreenView != null) {
            tv_font_book_progress_screen = (TextView) progressScreenView;
        }
        View bookNameView = view.findViewById(R.id.tv_font_book_name);
        if (bookNameView != null) {
            tv_font_book_name = (TextView) bookNameView;
        }
        View bookImageView = view.findViewById(R.id.iv_font_book_img);
        if (bookImageView != null) {
            iv_font_book_img = (ImageView) bookImageView;
        }
        View userCountView = view.findViewById(R.id.tv_practice_user_count);
        if (userCountView != null) {
            tv_practice_user_count = (TextView) userCountView;
        }
        View practiceInfoScreenView = view.findViewById(R.id.vg_practice_info_screen);
        if (practiceInfoScreenView != null) {
            vg_practice_info_screen = (ViewGroup) practiceInfoScreenView;
        }
        // One shared listener forwards every tap to onViewClick, which picks the action by view
        // id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                onViewClick(v);
            }
        };
        // Only the container gets the listener, which matches the single id handled in
        // onViewClick.
        View containerView = view.findViewById(R.id.vg_container);
        if (containerView != null) {
            containerView.setOnClickListener(clickListener);
        }
    }
}
