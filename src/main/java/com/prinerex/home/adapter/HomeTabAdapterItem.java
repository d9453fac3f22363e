/*
 * Builds and styles one tab of the home bottom bar. onCreateTabItemView inflates the layout and
 * caches its views, and bindData fills in the icons and title and then applies the starting
 * selection. onPageSelectChanged swaps the default icon, selected icon, text color and red dot.
 * The selected and showRedPoint fields are shared between these methods, so a red dot requested
 * while the tab is selected stays hidden until the tab is deselected. onCreateTabItemView must run
 * before the other methods, because they use the cached views.
 */
package com.prinerex.home.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.home.HomePages;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvTabAdapterItem;
import com.garletix.qsbase.mvvm.model.MvModelPager;

/**
 * @describe 主页tab页adapter
 */
public class HomeTabAdapterItem extends MvTabAdapterItem {
    /**
     * Whether the red dot is wanted; it is applied only while the tab is unselected.
     */
    private boolean showRedPoint;
    private View    view_red_point;
    /**
     * Last state passed to onPageSelectChanged; setShowRedPoint reads it.
     */
    private boolean selected;
    private ImageView iv_tab_default, iv_tab_select;
    private TextView tv_tab;

    public HomeTabAdapterItem(int selectColor) {
        super(selectColor);
    }

    @Override
    public void bindData(MvModelPager data, int position) {
        iv_tab_default.setImageResource(data.iconDefault);
        iv_tab_select.setImageResource(data.icon);
        tv_tab.setText(data.title);
        // The starting selection depends on a config flag: when isCommunityWhenExitApp is true,
        // only the COMMUNITY tab starts selected; otherwise only the INDEX tab does.
        onPageSelectChanged(
                AppConfig.getInstance().isCommunityWhenExitApp ? position == HomePages.COMMUNITY.index : position == HomePages.INDEX.index);
    }

    @Override
    public View onCreateTabItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tab_home, parent, false);
        iv_tab_default = view.findViewById(R.id.iv_tab_default);
        iv_tab_select = view.findViewById(R.id.iv_tab_select);
        tv_tab = view.findViewById(R.id.tv_tab);
        view_red_point = view.findViewById(R.id.view_red_point);
        return view;
    }

    @Override
    public void onPageSelectChanged(boolean isSelected) {
        selected = isSelected;
        // The selected state hides the red dot and the default icon, whatever showRedPoint holds.
        if (isSelected) {
            iv_tab_select.setVisibility(View.VISIBLE);
            view_red_point.setVisibility(View.GONE);
            iv_tab_default.setVisibility(View.GONE);
            tv_tab.setTextColor(QsHelper.getColor(R.color.font_red));

            // 获取图片本身
            Drawable iconDrawable = iv_tab_select.getDrawable();
            // The selected icon may be an AnimationDrawable; starting it plays its frames each
            // time the tab becomes selected, while other drawables stay static.
            if (iconDrawable instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) iconDrawable;
                animation.start();
            }
        } else {
            // The red dot returns only if it was requested through setShowRedPoint.
            view_red_point.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            iv_tab_select.setVisibility(View.GONE);
            iv_tab_default.setVisibility(View.VISIBLE);
            tv_tab.setTextColor(QsHelper.getColor(R.color.font_dark));
        }
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        // This only ever shows the dot: passing false stores the flag but leaves a visible dot as
        // it is until the next onPageSelectChanged call.
        if (!selected && showRedPoint) {
            view_red_point.setVisibility(View.VISIBLE);
        }
    }
}
