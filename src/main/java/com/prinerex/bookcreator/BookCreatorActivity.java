/*
 * Runs the book-page editor screen. It keeps the brush size and color picked in two custom views,
 * and slides panels for handwriting, brush, press type and music up into one operation container.
 * It shows a template popup, and shows two black frame views while the preview label is being
 * touched. Views and click handlers are wired twice: by the @Bind and @OnClick annotations, and by
 * bindViewByQsPlugin. That method looks up each id by hand and gives clicks on the six clickable
 * ids to one BookCreatorClickListener built on this activity.
 */
package com.prinerex.bookcreator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.bookcreator.fragment.ChooseBrushFragment;
import com.prinerex.bookcreator.fragment.ChoosePressFragment;
import com.prinerex.bookcreator.fragment.HandWriteFragment;
import com.prinerex.bookcreator.views.BookEditView;
import com.prinerex.bookcreator.views.ColorPickerView;
import com.prinerex.bookcreator.views.SizeChooseView;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.font.bookcreator.BookCreatorClickListener;
import app.font.bookcreator.widget.TemplatePopupWindow;

public class BookCreatorActivity extends BaseActivity {
    @Bind(R.id.vg_main)
    public ViewGroup           vg_main;
    @Bind(R.id.vg_actionbar)
    public View                vg_actionbar;
    @Bind(R.id.view_book_edit)
    public BookEditView        view_book_edit;
    @Bind(R.id.tv_set_press_type)
    public TextView            tv_set_press_type;
    @Bind(R.id.tv_preview)
    public TextView            tv_preview;
    @Bind(R.id.tv_set_music)
    public TextView            tv_set_music;
    @Bind(R.id.view_size_choose)
    public SizeChooseView      view_size_choose;
    @Bind(R.id.view_color_picker)
    public ColorPickerView     view_color_picker;
    @Bind(R.id.tv_brush_choose)
    public TextView            tv_brush_choose;
    @Bind(R.id.tv_template_choose)
    public TextView            tv_template_choose;
    @Bind(R.id.view_black_frame_0)
    public View                view_black_frame_0;
    @Bind(R.id.view_black_frame_1)
    public View                view_black_frame_1;

    /**
     * Created on the first template click and reused afterwards, so the same popup instance serves
     * every later click.
     */
    public TemplatePopupWindow templateChooseView;
    /**
     * Starts at HandWriteView.BRUSH_SIZE_DEFAULT in initData and afterwards follows whatever the
     * size view reports.
     */
    public int                 brushSize;
    /**
     * Written only by the color listener in initData, so it holds a value only once the picker
     * reports a color to that registered listener.
     */
    public int                 brushColor;

    @Override
    public int layoutId() {
        return R.layout.activity_book_creator;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Set before the size listener is attached, so a usable size exists even if the user never
        // touches the size view.
        brushSize = HandWriteView.BRUSH_SIZE_DEFAULT;
        view_size_choose.setOnSizeChangedListener(new SizeChooseView.OnSizeChangedListener() {
            @Override
            public void onChanged(int size) {
                BookCreatorActivity.this.brushSize = size;
            }
        });
        // The value is in 0xAARRGGBB form, so the initial color is fully opaque (alpha FF). It is
        // set before the listener on the next line is attached.
        view_color_picker.setSelectedColor(0xFF812A21);
        view_color_picker.setOnColorChangedListener(brushColor -> BookCreatorActivity.this.brushColor = brushColor);
        // Each tap builds a new HandWriteFragment and commits it into vg_operation_container,
        // tagged with its simple class name and animated with bottom_in and bottom_out.
        view_book_edit.setOnClickListener(view -> commitFragment(R.id.vg_operation_container, new HandWriteFragment(), HandWriteFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out));
        tv_preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Example: ACTION_DOWN or ACTION_MOVE gives true and the frames show; ACTION_UP or
                // ACTION_CANCEL gives false and they hide. INVISIBLE keeps their layout space, so
                // nothing around them shifts.
                boolean isShowBlackFrame = motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                view_black_frame_0.setVisibility(isShowBlackFrame ? View.VISIBLE : View.INVISIBLE);
                view_black_frame_1.setVisibility(isShowBlackFrame ? View.VISIBLE : View.INVISIBLE);
                // Consuming the DOWN event is what makes the view receive the following MOVE and
                // UP events, so the frames can be hidden again on release.
                return true;
            }
        });
    }

    /**
     * The same six ids get a listener by hand at the end of bindViewByQsPlugin.
     */
    @OnClick({R.id.iv_actionbar_left, R.id.iv_actionbar_right, R.id.tv_brush_choose, R.id.tv_set_press_type, R.id.tv_set_music, R.id.tv_template_choose})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
            case R.id.iv_actionbar_right:
                // The right action-bar button is registered but does nothing here.
                break;
            case R.id.tv_brush_choose:
                commitFragment(R.id.vg_operation_container, new ChooseBrushFragment(), ChooseBrushFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out);
                break;
            case R.id.tv_set_press_type:
                commitFragment(R.id.vg_operation_container, new ChoosePressFragment(), ChoosePressFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out);
                break;
            case R.id.tv_set_music:
                commitFragment(R.id.vg_operation_container, new MusicListFragment(), MusicListFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out);
                break;
            case R.id.tv_template_choose:
                // Lazy creation keeps the popup, and any state it holds, across clicks.
                if (templateChooseView == null) {
                    templateChooseView = new TemplatePopupWindow(BookCreatorActivity.this);
                }
                // Shown over vg_main and anchored to tv_template_choose, with 20 passed as the
                // third argument.
                templateChooseView.show(vg_main, tv_template_choose, 20);
                break;
        }
    }

    /**
     * After the super call, a null root returns without touching any field. Each lookup overwrites
     * its field only when the id is found, so a missing id keeps the earlier value. A view of a
     * different type under an id makes its cast throw ClassCastException.
     */
    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        // binding views......
        View vg_main_find = rootView.findViewById(R.id.vg_main);
        if (vg_main_find != null) vg_main = (ViewGroup) vg_main_find;
        View vg_actionbar_find = rootView.findViewById(R.id.vg_actionbar);
        if (vg_actionbar_find != null) vg_actionbar = vg_actionbar_find;
        View view_book_edit_find = rootView.findViewById(R.id.view_book_edit);
        if (view_book_edit_find != null) view_book_edit = (BookEditView) view_book_edit_find;
        View tv_set_press_type_find = rootView.findViewById(R.id.tv_set_press_type);
        if (tv_set_press_type_find != null) tv_set_press_type = (TextView) tv_set_press_type_find;
        View tv_preview_find = rootView.findViewById(R.id.tv_preview);
        if (tv_preview_find != null) tv_preview = (TextView) tv_preview_find;
        View tv_set_music_find = rootView.findViewById(R.id.tv_set_music);
        if (tv_set_music_find != null) tv_set_music = (TextView) tv_set_music_find;
        View view_size_choose_find = rootView.findViewById(R.id.view_size_choose);
        if (view_size_choose_find != null) view_size_choose = (SizeChooseView) view_size_choose_find;
        View view_color_picker_find = rootView.findViewById(R.id.view_color_picker);
        if (view_color_picker_find != null) view_color_picker = (ColorPickerView) view_color_picker_find;
        View tv_brush_choose_find = rootView.findViewById(R.id.tv_brush_choose);
        if (tv_brush_choose_find != null) tv_brush_choose = (TextView) tv_brush_choose_find;
        View tv_template_choose_find = rootView.findViewById(R.id.tv_template_choose);
        if (tv_template_choose_find != null) tv_template_choose = (TextView) tv_template_choose_find;
        View view_black_frame_0_find = rootView.findViewById(R.id.view_black_frame_0);
        if (view_black_frame_0_find != null) view_black_frame_0 = view_black_frame_0_find;
        View view_black_frame_1_find = rootView.findViewById(R.id.view_black_frame_1);
        if (view_black_frame_1_find != null) view_black_frame_1 = view_black_frame_1_find;
        // binding listeners......
        BookCreatorClickListener qS_PLUGIN_LISTENER = new BookCreatorClickListener(this);
        View iv_actionbar_left_find = rootView.findViewById(R.id.iv_actionbar_left);
        if (iv_actionbar_left_find != null) iv_actionbar_left_find.setOnClickListener(qS_PLUGIN_LISTENER);
        View iv_actionbar_right_find = rootView.findViewById(R.id.iv_actionbar_right);
        if (iv_actionbar_right_find != null) iv_actionbar_right_find.setOnClickListener(qS_PLUGIN_LISTENER);
        View tv_brush_choose_find2 = rootView.findViewById(R.id.tv_brush_choose);
        if (tv_brush_choose_find2 != null) tv_brush_choose_find2.setOnClickListener(qS_PLUGIN_LISTENER);
        View tv_set_press_type_find2 = rootView.findViewById(R.id.tv_set_press_type);
        if (tv_set_press_type_find2 != null) tv_set_press_type_find2.setOnClickListener(qS_PLUGIN_LISTENER);
        View tv_set_music_find2 = rootView.findViewById(R.id.tv_set_music);
        if (tv_set_music_find2 != null) tv_set_music_find2.setOnClickListener(qS_PLUGIN_LISTENER);
        View tv_template_choose_find2 = rootView.findViewById(R.id.tv_template_choose);
        if (tv_template_choose_find2 != null) tv_template_choose_find2.setOnClickListener(qS_PLUGIN_LISTENER);
    }
}
