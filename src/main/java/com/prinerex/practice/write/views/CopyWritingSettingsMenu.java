/*
 * A settings panel for writing. initArgs loads a copy of the given settings into the controls.
 * Each control edit then changes that working copy and calls the matching listener method with it
 * at once. Save hands over the working copy; cancel hands over the object first passed to
 * initArgs, which the menu never writes to. Edits made before initArgs are ignored because args is
 * still null.
 */
package com.prinerex.practice.write.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.prinerex.R;
import com.prinerex.common.model.CopyWritingSettingsArgs.CopyWritingSettingsArg;

/**
 * 书写设置菜单：笔的粗细、笔型、压感方式、田字格/米字格/边框、轮廓。改动马上告诉监听者，
 * "保存"留下设置，"取消"退回打开菜单时的设置。
 */
public class CopyWritingSettingsMenu extends FrameLayout {
    public static final int FROM_EXERCISE  = 1;
    public static final int FROM_COPY      = 2;
    public static final int FROM_FONT_BOOK = 3;

    private CopyWritingSettingsMenuListener listener;
    private CopyWritingSettingsArg          args;
    /**
     * The settings as passed in, or a new default when null. Cancel returns this object so the
     * caller can restore it.
     */
    private CopyWritingSettingsArg          original;
    private int                             from;
    /**
     * True only while initArgs sets the controls. It mutes the control listeners so filling the
     * panel raises no change callbacks.
     */
    private boolean                         binding;

    private final SeekBar    sb_thickness;
    private final RadioGroup rg_brush_type;
    private final RadioGroup rg_press_mode;
    private final CheckBox   cb_tian;
    private final CheckBox   cb_mi;
    private final CheckBox   cb_biankuang;
    private final CheckBox   cb_countour;

    public CopyWritingSettingsMenu(Context context) {
        this(context, null);
    }

    public CopyWritingSettingsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_copy_writing_settings_menu, this, true);
        sb_thickness = findViewById(R.id.sb_thickness);
        rg_brush_type = findViewById(R.id.rg_brush_type);
        rg_press_mode = findViewById(R.id.rg_press_mode);
        cb_tian = findViewById(R.id.cb_tian);
        cb_mi = findViewById(R.id.cb_mi);
        cb_biankuang = findViewById(R.id.cb_biankuang);
        cb_countour = findViewById(R.id.cb_countour);

        sb_thickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (binding || args == null) return;
                // Progress 0 is stored as thickness 1.
                args.brushThinkness = Math.max(1, progress);
                if (listener != null) listener.onBrushThinknessChanged(args);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rg_brush_type.setOnCheckedChangeListener((group, checkedId) -> {
            if (binding || args == null) return;
            // Any id other than rb_brush_pen, including -1 when the group is cleared, maps to type
            // 0.
            args.brushType = checkedId == R.id.rb_brush_pen ? 1 : 0;
            if (listener != null) listener.onBrushTypeChanged(args);
        });
        rg_press_mode.setOnCheckedChangeListener((group, checkedId) -> {
            if (binding || args == null) return;
            // rb_press_speed maps to 1, rb_press_none to 2 and anything else, such as
            // rb_press_force, to 0. initArgs reverses the same mapping.
            args.brushPressMode = checkedId == R.id.rb_press_speed ? 1 : checkedId == R.id.rb_press_none ? 2 : 0;
            if (listener != null) listener.onPressModeChanged(args);
        });
        // One handler for all four check boxes. It reads every box, so a click on one also copies
        // the current state of the others.
        OnClickListener lineClick = v -> {
            if (binding || args == null) return;
            args.tian = cb_tian.isChecked();
            args.mi = cb_mi.isChecked();
            args.biankuang = cb_biankuang.isChecked();
            args.countour = cb_countour.isChecked();
            if (listener != null) listener.onLineShowChanged(args);
        };
        cb_tian.setOnClickListener(lineClick);
        cb_mi.setOnClickListener(lineClick);
        cb_biankuang.setOnClickListener(lineClick);
        cb_countour.setOnClickListener(lineClick);
        findViewById(R.id.tv_settings_save).setOnClickListener(v -> {
            // args is null here if initArgs was never called.
            if (listener != null) listener.onArgsSave(args);
        });
        findViewById(R.id.tv_settings_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onArgsCancel(original);
        });
    }

    public void setCopyWritingSettingsMenuListener(CopyWritingSettingsMenuListener listener) {
        this.listener = listener;
    }

    /**
     * @param arg            当前设置（菜单改的是它的拷贝）
     * @param showBrushType  能不能换笔型
     * @param from           谁打开的：{@link #FROM_EXERCISE}、{@link #FROM_COPY}、{@link #FROM_FONT_BOOK}
     */
    public void initArgs(CopyWritingSettingsArg arg, boolean showBrushType, int from) {
        this.from = from;
        original = arg == null ? new CopyWritingSettingsArg() : arg;
        // Edits go to this copy, so the caller's object changes only if the caller applies what
        // onArgsSave hands it.
        args = copy(original);
        // setProgress fires onProgressChanged and check fires the group listeners, so binding must
        // be true before these calls.
        binding = true;
        sb_thickness.setProgress(args.brushThinkness);
        rg_brush_type.setVisibility(showBrushType ? View.VISIBLE : View.GONE);
        rg_brush_type.check(args.brushType == 1 ? R.id.rb_brush_pen : R.id.rb_brush_soft);
        rg_press_mode.check(args.brushPressMode == 1 ? R.id.rb_press_speed : args.brushPressMode == 2 ? R.id.rb_press_none : R.id.rb_press_force);
        cb_tian.setChecked(args.tian);
        cb_mi.setChecked(args.mi);
        cb_biankuang.setChecked(args.biankuang);
        cb_countour.setChecked(args.countour);
        // The outline box is hidden for font books, but its checked state is still loaded and
        // still copied into args on any line click.
        cb_countour.setVisibility(from == FROM_FONT_BOOK ? View.GONE : View.VISIBLE);
        binding = false;
    }

    /**
     * Copies field by field, so only the seven fields listed carry over into the working copy.
     */
    private static CopyWritingSettingsArg copy(CopyWritingSettingsArg a) {
        CopyWritingSettingsArg c = new CopyWritingSettingsArg();
        c.brushType = a.brushType;
        c.brushPressMode = a.brushPressMode;
        c.brushThinkness = a.brushThinkness;
        c.tian = a.tian;
        c.mi = a.mi;
        c.biankuang = a.biankuang;
        c.countour = a.countour;
        return c;
    }

    /**
     * The change callbacks default to doing nothing; save and cancel must be implemented.
     */
    public interface CopyWritingSettingsMenuListener {
        default void onBrushTypeChanged(CopyWritingSettingsArg args) {
        }

        default void onBrushThinknessChanged(CopyWritingSettingsArg args) {
        }

        default void onLineShowChanged(CopyWritingSettingsArg args) {
        }

        default void onPressModeChanged(CopyWritingSettingsArg args) {
        }

        void onArgsSave(CopyWritingSettingsArg args);

        void onArgsCancel(CopyWritingSettingsArg args);
    }
}
