/*
 * A bottom-anchored dialog that edits a Bezier curve in a BezierMainView and reports the edited
 * view when OK is pressed. Points, y-axis text and first and last point modes can be set before or
 * after the view exists. Each setter stores the value and also pushes it to the view if the view
 * is already built, and onCreateContentView applies the stored values. The add and remove buttons
 * switch each other's enabled state based on what addPoint and removePoint return.
 */
package com.prinerex.inscription.fragment;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prinerex.R;
import com.prinerex.common.handwrite.extra.BezierMainView;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class BezierSettingDialog extends QsDialogFragment implements View.OnClickListener {
    private BezierMainView view_bezier;
    private OnChangedListener listener;
    private View bt_add_point, bt_remove_point;
    /**
     * Stored points, applied when the view is built.
     */
    private float[][] pos;
    private String y_axis_text;
    /**
     * Zero means not set, and the view's own mode is then left unchanged.
     */
    private int firstPointMode, lastPointMode;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup containerContent) {
        View view = inflater.inflate(R.layout.dialog_bezier_setting, containerContent, false);
        view_bezier = (BezierMainView) view.findViewById(R.id.view_bezier);
        // Applies values stored by setters called before the view existed.
        view_bezier.setPoints(pos);
        if (!TextUtils.isEmpty(y_axis_text)) {
            view_bezier.setYAxisText(y_axis_text);
        }

        if (firstPointMode != 0) {
            view_bezier.setFirstPointMode(firstPointMode);
        }
        if (lastPointMode != 0) {
            view_bezier.setLastPointMode(lastPointMode);
        }

        view.findViewById(R.id.bt_ok).setOnClickListener(this);
        bt_add_point = view.findViewById(R.id.bt_add_point);
        bt_add_point.setOnClickListener(this);
        bt_remove_point = view.findViewById(R.id.bt_remove_point);
        bt_remove_point.setOnClickListener(this);

        return view;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        // Full width and content height, pinned to the bottom of the window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
    }

    /**
     * pos gets a new outer array on every non-null call. System.arraycopy copies row references,
     * not row contents. The live view always gets originalPos.
     */
    public void setCurrentPosition(float[][] originalPos) {
        if (originalPos == null) {
            pos = null;
        } else {
            pos = new float[originalPos.length][];
            System.arraycopy(originalPos, 0, pos, 0, originalPos.length);
        }
        if (view_bezier != null) view_bezier.setPoints(originalPos);
    }

    public void setYAxisText(String yAxisText) {
        y_axis_text = yAxisText;
        if (view_bezier != null) view_bezier.setYAxisText(yAxisText);
    }

    public void setFirstPointMode(int firstPointMode) {
        this.firstPointMode = firstPointMode;
        if (view_bezier != null) view_bezier.setFirstPointMode(firstPointMode);
    }

    public void setLastPointMode(int lastPointMode) {
        this.lastPointMode = lastPointMode;
        if (view_bezier != null) view_bezier.setLastPointMode(lastPointMode);
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // The dialog is dismissed first and the listener then receives the view, so the caller
            // reads the final points from it.
            dismissAllowingStateLoss();
            if (listener != null) listener.onChanged(view_bezier);

        } else if (v.getId() == R.id.bt_add_point) {
            // A false result disables the add button. The remove button is re-enabled whatever the
            // result, since a point may now exist to remove.
            if (!view_bezier.addPoint()) {
                bt_add_point.setEnabled(false);
            }
            bt_remove_point.setEnabled(true);
        } else if (v.getId() == R.id.bt_remove_point) {
            // Mirrors the add branch: a false result disables remove, and add is always
            // re-enabled.
            if (!view_bezier.removePoint()) {
                bt_remove_point.setEnabled(false);
            }
            bt_add_point.setEnabled(true);
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public interface OnChangedListener {
        void onChanged(BezierMainView bezierView);
    }
}
