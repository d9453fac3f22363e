/*
 * A popup window that inflates a bottom menu layout and drives its own entrance and exit
 * animations. showAtLocation shows the window and then calls animShow, which slides the bottom
 * panel up and fades in a backdrop once the slide ends. A click calls animHide, which slides the
 * panel down and fades the backdrop out, then dismisses the window when the slide finishes. The
 * shared mIsAnimRunning flag stops a second hide from starting while one is running.
 */
package com.prinerex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.R;

public class CopybookEditDlgModel extends PopupWindow implements
View.OnClickListener{
    /**
     * Receives the chosen model as an int; the listener is stored by setOnModelSelectedListener.
     */
    public interface CopybookEditDlgModelInterface{
        public void onModelSelected(int model);
    }

    private CopybookEditDlgModelInterface mListener;
    private View mMenuView;
    private LinearLayout mLayoutBottom;

    private ImageView mImgOk;
    private ImageView mImgCancel;

    private Context mContext;

    /**
     * True from the start of the slide-out until it ends; animHide checks it so that repeated
     * clicks don't start a second slide-out and dismiss.
     */
    private boolean mIsAnimRunning;

    private TextView mTextSZ;
    private TextView mTextYL;
    private TextView mTextDZ;
    private TextView mTextGSC;
    private TextView mTextXRBD;
    private TextView mTextMore;

    /**
     * Duration in milliseconds of every slide and fade in this popup.
     */
    public static final int ANIM_TIME = 200;


    public CopybookEditDlgModel(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public void setOnModelSelectedListener(CopybookEditDlgModelInterface listener){
        mListener = listener;
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so this layout becomes the popup's whole content through
        // setContentView below.
        mMenuView = inflater.inflate(R.layout.dlg_copybookedit_model, null);
        mLayoutBottom = (LinearLayout) mMenuView.findViewById(R.id.layout_popmenu);
        // This is the only view given this class as its click listener, so tapping it starts the
        // hide sequence.
        mTextXRBD = (TextView) mMenuView.findViewById(R.id.text_menu_share_cancel);
        mTextXRBD.setOnClickListener(this);
        setContentView(mMenuView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first, and the custom entrance then runs on its content.
        super.showAtLocation(parent, gravity, x, y);
        animShow();
    }

    @Override
    public void onClick(View view) {
        // Hiding starts before the switch, and the switch has no cases, so every click ends in the
        // slide-out.
        animHide();
        switch (view.getId()){

        }
    }

    private void animShow(){
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the panel arrives, the popup style is applied and update() pushes it to
                // the window that is already showing. The backdrop then fades from 0.1 to full
                // opacity and is made visible.
                setAnimationStyle(R.style.style_popmenu);
                update();
                final AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1f);
                alphaAnim.setDuration(ANIM_TIME);
                alphaAnim.setFillAfter(true);
                mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnim);
                mMenuView.findViewById(R.id.view_popup_back).setVisibility(View.VISIBLE);
            }
        };

        // Moves the panel from 1000 pixels below its place up to it, slowing near the end.
        // Fill-after keeps it at the final position.
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 1000, 0);
        animation2.setDuration(ANIM_TIME);
        animation2.setFillAfter(true);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setAnimationListener(listener);
        mLayoutBottom.startAnimation(animation2);
    }

    private void animHide(){
        // Set before the flag check, so the style changes even when a hide is already in progress.
        setAnimationStyle(R.style.style_popmenu_null);
        if(!mIsAnimRunning){
            Animation.AnimationListener listener = new Animation                        .AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimRunning = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimRunning = false;
                    // Dismissal waits for the slide-out to finish, so the panel is seen leaving.
                    dismiss();
                }
            };
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(ANIM_TIME);
            alphaAnim.setFillAfter(true);
            mMenuView.findViewById(R.id.view_popup_back).startAnimation(alphaAnim);

            // The reverse of the show path: the panel slides 1000 pixels down while the backdrop
            // fades out, both over ANIM_TIME.
            TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, 1000);
            animation2.setDuration(ANIM_TIME);
            animation2.setFillAfter(true);
            animation2.setAnimationListener(listener);
            mLayoutBottom.startAnimation(animation2);
        }
    }
}
