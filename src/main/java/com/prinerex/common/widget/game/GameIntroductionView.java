/*
 * Steps through a list of introduction entries one page at a time. setData stores the list, resets
 * the position to zero and shows the first entry, and each tap outside the guide frame's clip area
 * moves to the next entry. A page loads the entry's picture from a file path, or hides the image,
 * and sets the description with chosen characters coloured red. When the position passes the end
 * of the list, the view hides itself and notifies the listener. setData must run before any tap,
 * because show reads the list.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.List;

/**
 * @desc 创建开始关卡说明
 */
public class GameIntroductionView extends FrameLayout {
    /**
     * Guide frame whose taps outside its clip area drive the paging.
     */
    private NoviceGuideFrameView ng_frame;
    private ImageView iv_introduction;
    private TextView tv_desc;

    private CompleteListener mListener;
    private List<GameBaseData.ModelIntroductionInfo> mList;
    /**
     * Position of the entry on screen; taps only increase it, and setData sets it back to zero.
     */
    private int index;

    public GameIntroductionView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameIntroductionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameIntroductionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns null for a null entry or empty text, and the plain text when there are no red
     * indices. Otherwise each index below the text length gets a red span over that one character.
     * Example: text "ABCD" with indices {1, 5} colours only "B", because 5 is not below 4.
     */
    private CharSequence createSpanStr(GameBaseData.ModelIntroductionInfo introductionInfo) {
        if (introductionInfo == null || TextUtils.isEmpty(introductionInfo.text)) return null;

        int[] redColorIndex = introductionInfo.redColorIndex;
        if (redColorIndex == null || redColorIndex.length == 0) return introductionInfo.text;

        SpannableStringBuilder builder = new SpannableStringBuilder(introductionInfo.text);
        int desLen = introductionInfo.text.length();
        for (int index : introductionInfo.redColorIndex) {
            if (index < desLen) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
                builder.setSpan(colorSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private void init() {
        inflate(getContext(), R.layout.view_challenge_introduction_content, this);
        ng_frame = findViewById(R.id.ng_frame);
        iv_introduction = findViewById(R.id.iv_introduction);
        tv_desc = findViewById(R.id.tv_desc);
        TextView tv_click_tips = findViewById(R.id.tv_click_tips);
        // The tap hint blinks from the moment the view is inflated.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_twinkle);
        tv_click_tips.startAnimation(anim);
        ng_frame.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
            @Override
            public void onClipInnerClick(NoviceGuideFrameView view) {
            }

            @Override
            public void onClipOutClick(NoviceGuideFrameView view) {
                index++;
                show(index);
            }
        });
    }


    /**
     * Shows the entry at the position while one exists, and finishes otherwise; an empty list
     * finishes on the first call.
     */
    private void show(int index) {
        if (index < mList.size()) {
            GameBaseData.ModelIntroductionInfo info = mList.get(index);
            if (info != null && !TextUtils.isEmpty(info.picPath)) {
                iv_introduction.setVisibility(VISIBLE);
                QsHelper.getImageHelper().load(new File(info.picPath)).into(iv_introduction);
            } else {
                // INVISIBLE keeps the layout space, and clearing the bitmap stops the previous
                // page's picture from staying on screen.
                iv_introduction.setVisibility(INVISIBLE);
                iv_introduction.setImageBitmap(null);
            }
            // A null entry or empty text gives null here, which clears the description.
            tv_desc.setText(createSpanStr(info));
        } else {
            // The view hides itself before the listener runs, so the listener sees it already
            // gone.
            setVisibility(GONE);
            if (mListener != null) mListener.onComplete();
        }
    }

    public void setData(List<GameBaseData.ModelIntroductionInfo> list) {
        this.mList = list;
        this.index = 0;
        show(index);
    }

    public void setListener(CompleteListener listener) {
        this.mListener = listener;
    }

    public interface CompleteListener {
        void onComplete();
    }
}
