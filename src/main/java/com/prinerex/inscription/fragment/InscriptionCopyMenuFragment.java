/*
 * A bottom menu for the copy-writing screen with two tabs, one for brush color and one for guide
 * line type. Brush type and color are kept as a committed pair and a pending pair. The color
 * picker changes only the pending color, onOk commits it and saves it to UserConfig, and onCancel
 * (also used for back and for a tap on the divider) reverts the pending values. Line type choices
 * are different: they are saved and reported to the listener at once. Both exits remove the
 * fragment with a slide animation.
 */
package com.prinerex.inscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.log.L;

import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.brush.config.BrushConfig;
import app.binding2.CopyWritingMenuBinding;

public class InscriptionCopyMenuFragment extends SuperFragment {
    private CopyWritingMenuBinding binding;
    private InscriptionCopyMenuFragmentListener mListener;
    /**
     * Not read or written by any method here.
     */
    private View paintItemLastSelected;

    /**
     * Committed brush type. The only value set here is 20, from setPaintInfo.
     */
    private int mBrushTypeId;
    /**
     * Pending brush type, compared with mBrushTypeId in onOk.
     */
    private int mBrushTypeIdTemp;
    private int mPressType = 1;
    /**
     * Committed color string, compared with the pending one in onOk.
     */
    private String mBrushColor;
    private String mBrushColorTemp;

    public interface InscriptionCopyMenuFragmentListener {
        void onPaintTypeArgClicked();

        void onLineChanged();

        void onPaintUpdated();

        void onPressModeClicked();
    }

    public InscriptionCopyMenuFragment() {
        // Runs before any view exists, so the committed and pending values are ready for
        // initViews.
        setPaintInfo();
    }

    /**
     * Records only the color as pending. Nothing is saved or reported until onOk.
     */
    private void setTempBrushColor(int brushType, String mBrushColorTemp) {
        L.e("test", "setLastBrushColor  =" + mBrushColorTemp);
        this.mBrushColorTemp = mBrushColorTemp;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void close() {
        FragmentManager fm = getFragmentManager();
        // The divider is hidden even when no FragmentManager is available and the fragment stays
        // attached.
        binding.divider.setVisibility(View.GONE);
        if (fm != null) {
            FragmentTransaction ta = fm.beginTransaction();
            ta.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            ta.remove(this);
            ta.commit();
        }
    }

    private void onCancel() {
        // Discards pending changes by copying the committed values back.
        this.mBrushTypeIdTemp = this.mBrushTypeId;
        this.mBrushColorTemp = this.mBrushColor;
        close();
    }

    private void onLineSelected(int lineType) {
        // A line type from 0 to 5 is saved and committed at once, with no confirm step.
        UserConfig.getInstance().inscriptionWordLineType = lineType;
        UserConfig.getInstance().commit();
        showLinesState();

        if (mListener != null) {
            mListener.onLineChanged();
        }
    }

    private void onOk() {

        // Saves and notifies only when the type or color actually changed. The equals call relies
        // on mBrushColor being non-null, which setPaintInfo ensures by defaulting the stored
        // color.
        if ((mBrushTypeIdTemp != mBrushTypeId || !mBrushColor.equals(mBrushColorTemp))) {
            this.mBrushTypeId = mBrushTypeIdTemp;
            this.mBrushColor = mBrushColorTemp;
            UserConfig.getInstance().inscriptionCopyLastBrushColor = this.mBrushColor;
            UserConfig.getInstance().commit();
            if (mListener != null) {
                mListener.onPaintUpdated();
            }
        }

        close();
    }

    public void initViews() {

        binding.textView10.setSelected(true);

        int itemWidth = (int) getResources().getDimension(R.dimen.width_50);
        // For example, with a 1080 px screen and width_32 and width_10 at 64 and 20 px, showLeft
        // is 1080 - 64 + 20 = 1036.
        int showLeft = AppUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_32) + (int) getResources().getDimension(R.dimen.width_10);

        binding.colorPicker.show(showLeft, itemWidth);
        binding.colorPicker.setShowColor(mBrushColor);
        // The brush type passed by the picker is received but not stored.
        binding.colorPicker.setColorPickerListener((brushType, color) -> setTempBrushColor(brushType, color));

        updatePressTagOrFontTagShow();

        showLinesState();


        // The menu always opens on the paint tab.
        onTabPaintSelected(true);

    }

    @Override
    public void onBackPressed() {
        // Back acts like cancel and discards the pending color.
        onCancel();
    }

    @Override
    public boolean interceptBackPressed() {
        // Returning true routes back presses to onBackPressed here.
        return true;
    }


    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = CopyWritingMenuBinding.inflate(inflater, container, false);
        binding.setViewModel(this);
        // The divider fades in over 300 ms. close hides it again.
        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(300);
        binding.divider.setVisibility(View.VISIBLE);
        binding.divider.startAnimation(in);
        return binding.getRoot();
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e(initTag(), "onDestroyView");
        // Clearing the listener stops callbacks once the view is gone.
        mListener = null;
    }

    public String getBrushColor() {
        return mBrushColor;
    }

    public void setPaintInfo() {
        // Sets a default color in memory only, without calling commit.
        if (UserConfig.getInstance().inscriptionCopyLastBrushColor == null) {
            UserConfig.getInstance().inscriptionCopyLastBrushColor = "#ffffff";
        }

        mBrushTypeId = 20;
        mBrushColor = UserConfig.getInstance().inscriptionCopyLastBrushColor;
        mBrushTypeIdTemp = mBrushTypeId;
        mBrushColorTemp = mBrushColor;
    }

    public int getPressType() {
        return mPressType;
    }

    public int getBrushTypeId() {
        return mBrushTypeId;
    }

    public void setPressType(int pressType) {
        this.mPressType = pressType;

    }

    public void updatePressTagOrFontTagShow() {

        // Any brush that is not soft forces the press type to 0, overriding the value set before.
        if (!BrushConfig.isSoftBrush(mBrushTypeId)) {
            mPressType = 0;
        }
    }

    public void onPressTypeChanged(int pressType) {
        this.mPressType = pressType;
        // A requested press type survives only for soft brushes.
        updatePressTagOrFontTagShow();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        CopyWritingMenuBinding binding = this.binding;

        // textView10 and textView2 switch tabs, textView3 to textView8 select line types 0 to 5,
        // textView9 confirms, the divider cancels, and textView1 is forwarded to the listener.
        if (v == binding.textView2) {
            onTabPaintSelected(false);
        } else if (v == binding.textView3) {
            onLineSelected(0);
        } else if (v == binding.textView4) {
            onLineSelected(1);
        } else if (v == binding.textView5) {
            onLineSelected(2);
        } else if (v == binding.textView6) {
            onLineSelected(3);
        } else if (v == binding.textView7) {
            onLineSelected(4);
        } else if (v == binding.textView8) {
            onLineSelected(5);
        } else if (v == binding.textView10) {
            onTabPaintSelected(true);
        } else if (v == binding.divider) {
            this.onCancel();
        } else if (v == binding.textView9) {
            this.onOk();
        } else if (v == binding.textView1) {
            if (this.mListener != null) {
                this.mListener.onPaintTypeArgClicked();
            }
        }
    }

    public void setListener(InscriptionCopyMenuFragmentListener listener) {
        this.mListener = listener;
    }

    private void onTabPaintSelected(boolean on) {
        // The paint tab shows the footer and hides the content layout, and the other tab does the
        // reverse.
        binding.footerLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        binding.contentLayout.setVisibility(on ? View.GONE : View.VISIBLE);
        binding.textView10.setSelected(on);
        binding.textView2.setSelected(!on);
    }

    private void showLinesState() {
        // Exactly one line button is selected when the stored type is from 0 to 5, and none
        // otherwise.
        binding.textView3.setSelected(UserConfig.getInstance().inscriptionWordLineType == 0);
        binding.textView4.setSelected(UserConfig.getInstance().inscriptionWordLineType == 1);
        binding.textView5.setSelected(UserConfig.getInstance().inscriptionWordLineType == 2);
        binding.textView6.setSelected(UserConfig.getInstance().inscriptionWordLineType == 3);
        binding.textView7.setSelected(UserConfig.getInstance().inscriptionWordLineType == 4);
        binding.textView8.setSelected(UserConfig.getInstance().inscriptionWordLineType == 5);
    }
}
