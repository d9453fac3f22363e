package com.prinerex.function.personal.fragment;

import android.os.Bundle;
import androidx.core.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.event.AppEvents;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.mvp.model.QsModelPager;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public class AchievementMainFragment extends BaseViewpagerFragment {
    @Bind(R.id.tv_title_left) TextView tv_title_notify;
    @Bind(R.id.tv_title_right) TextView tv_title_message;
    @Bind(R.id.tv_tips_left) TextView tv_tips_left;
    @Bind(R.id.tv_tips_right) TextView tv_tips_right;
    private String[] tabNames = {"临摹", "赞"};
    private String mTargetUserId;
    private int fontBlackColor, fontAccentColor;
    private OnUnreadMessageRefresh listener = new OnUnreadMessageRefresh() {
        @Override public void onMessageRefresh(int index) {
            dismissMessageTips(index);
        }
    };

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        Bundle arguments = getArguments();

        QsModelPager noticePager = createPager(0);
        AchievementCopyFragment fragment0 = new AchievementCopyFragment();
        fragment0.listener = listener;
        if (arguments != null) {
            fragment0.setArguments(arguments);
        }
        noticePager.fragment = fragment0;

        QsModelPager messagePager = createPager(1);
        AchievementFabulousFragment fragment1 = new AchievementFabulousFragment();
        fragment1.listener = listener;
        if (arguments != null) {
            fragment1.setArguments(arguments);
        }
        messagePager.fragment = fragment1;
        return new QsModelPager[]{noticePager, messagePager};
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            int index = arguments.getInt("bundle_key_selected_item", 0);
            if (index > 0) {
                setIndex(index, false);
            }
            String mTargetUserId = arguments.getString("bundle_key_user_id");
            this.mTargetUserId = TextUtils.isEmpty(mTargetUserId) ? UserConfig.getInstance().getUserId() : mTargetUserId;
        } else {
            mTargetUserId = UserConfig.getInstance().getUserId();
        }
        tv_title_notify.setText(tabNames[0]);
        tv_title_notify.setTextColor(getResources().getColor(R.color.font_red));
        tv_title_notify.setTextSize(20f);

        tv_title_message.setText(tabNames[1]);
        tv_title_message.setTextColor(getResources().getColor(R.color.font_dark));
        tv_title_message.setTextSize(20f);

        fontBlackColor = QsHelper.getInstance().getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getInstance().getColor(R.color.colorAccent);

        updateTipsState();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateTipsState() {
        if (UserConfig.getInstance().getUserId().equals(mTargetUserId)) {
            if (UserConfig.getInstance().copyNews > 0) {
                tv_tips_left.setVisibility(View.VISIBLE);
                tv_tips_left.setText(String.valueOf(UserConfig.getInstance().copyNews));
            } else {
                tv_tips_left.setVisibility(View.INVISIBLE);
            }
            if (UserConfig.getInstance().collectionNews > 0) {
                tv_tips_right.setVisibility(View.VISIBLE);
                tv_tips_right.setText(String.valueOf(UserConfig.getInstance().collectionNews));
            } else {
                tv_tips_right.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_tips_left.setVisibility(View.INVISIBLE);
            tv_tips_right.setVisibility(View.INVISIBLE);
        }
    }


    private QsModelPager createPager(int index) {
        QsModelPager pager = new QsModelPager();
        pager.title = tabNames[index];
        pager.position = index;
        return pager;
    }


    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        switch (position) {
            case 0:
                setViewScale(tv_title_notify, 1 - positionOffset);
                setViewScale(tv_title_message, positionOffset);
                break;
            case 1:
                setViewScale(tv_title_notify, 0);
                setViewScale(tv_title_message, 1 - positionOffset);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_成就_赞);
                break;

        }
    }

    @Override
    @OnClick({R.id.vg_title_left, R.id.vg_title_right})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
        }
    }

    private void setViewScale(TextView textView, float value) {
        if (textView != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, value);
            float scale = (10 + value - 1) / 10;
            textView.setScaleX(scale);
            textView.setScaleY(scale);
            textView.setTextColor(color);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void dismissMessageTips(int index) {
        if (index == 0) {
            tv_tips_left.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            tv_tips_right.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe public void onEvent(AppEvents.MessageTipsEvent event) {
        L.i(initTag(), "onEvent receive news.....");
        if (event != null) {
            updateTipsState();
        }
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    public interface OnUnreadMessageRefresh extends Serializable {
        void onMessageRefresh(int index);
    }
}
