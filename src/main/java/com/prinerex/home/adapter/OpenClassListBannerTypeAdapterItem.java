/*
 * Binds one open-class recommendation group into a list row that has a title and a horizontally
 * swiping pager of images. init builds the ViewPager and its adapter once per row. bindData then
 * gives the adapter the group's sub-items and toggles the pager and divider lines.
 * OpenClassBannerAdapter inflates one image page per sub-item, and a tap on a page opens that
 * sub-item's link through OpenLinkHelper.
 */
package com.prinerex.home.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.common.model.BannerData;
import app.core.common.utils.OpenLinkHelper;

public class OpenClassListBannerTypeAdapterItem extends QsListAdapterItem<BannerData<ModelOpenClassRecommend.RecommendItem>> {
    @Bind(R.id.view_bottom_line) public View view_bottom_line;
    @Bind(R.id.view_line) public View view_line;
    @Bind(R.id.tv_title) public TextView tv_title;
    /**
     * Found by hand in init, not in bindViewByQsPlugin, because it must exist before the adapter
     * is attached.
     */
    public ViewPager vp_content;
    /**
     * Created once per row view in init and reused by every bindData call on that row.
     */
    public OpenClassBannerAdapter myAdapter;

    @Override
    public void init(View convertView) {
        super.init(convertView);
        vp_content = (ViewPager) convertView.findViewById(R.id.vp_content);
        vp_content = (ViewPager) convertView.findViewById(R.id.vp_content);
        DisplayMetrics dm = convertView.getResources().getDisplayMetrics();
        // Converts 16dp to whole pixels. For example, density 3 gives 48 and density 2.625 gives
        // 42.
        int width = (int) (16 * dm.density);
        vp_content.setPageMargin(width);
        myAdapter = new OpenClassBannerAdapter();
        // Keeps up to three pages on each side of the current one alive.
        vp_content.setOffscreenPageLimit(3);
        vp_content.setAdapter(myAdapter);
    }

    @Override
    public void bindData(BannerData<ModelOpenClassRecommend.RecommendItem> data, int position, int itemCount) {
        // setData accepts a null wrapper. The pager then reports zero pages.
        myAdapter.setData(data);
        myAdapter.notifyDataSetChanged();

        if (data != null && data.data != null) {
            tv_title.setText(data.data.subjectName);
            // The pager is shown only when the group has at least one sub-item. It is hidden if
            // the group is empty or missing.
            if (data.data.subjectItem != null && data.data.subjectItem.size() > 0) {
                vp_content.setVisibility(View.VISIBLE);
            } else {
                vp_content.setVisibility(View.GONE);
            }
        } else {
            vp_content.setVisibility(View.GONE);
        }

        // Only the last row shows the bottom line, and every other row shows the inner divider.
        // For example, with itemCount 5, position 4 is the last row.
        view_line.setVisibility((position == itemCount - 1) ? View.GONE : View.VISIBLE);
        view_bottom_line.setVisibility((position == itemCount - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View bindView = view.findViewById(R.id.view_bottom_line);
        if (bindView != null) view_bottom_line = bindView;
        bindView = view.findViewById(R.id.view_line);
        if (bindView != null) view_line = bindView;

        bindView = view.findViewById(R.id.tv_title);
        if (bindView != null) tv_title = (TextView) bindView;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_list_banner_type;
    }


    /**
     * 公开课推荐 banner 适配器
     */
    public static class OpenClassBannerAdapter extends PagerAdapter {
        /**
         * The group whose subjectItem list supplies the pages. It is replaced by each setData
         * call.
         */
        public ModelOpenClassRecommend.RecommendItem recommendItem;

        public void setData(BannerData<ModelOpenClassRecommend.RecommendItem> data) {
            recommendItem = data == null ? null : data.data;
        }

        @Override
        public int getCount() {
            // Returns zero pages when there is no group or no sub-item list.
            if (recommendItem == null || recommendItem.subjectItem == null) return 0;
            return recommendItem.subjectItem.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, as PagerAdapter
            // requires.
            View layout = View.inflate(container.getContext(), R.layout.item_open_class_list_banner_type_child, null);
            ImageView iv_content = layout.findViewById(R.id.iv_content);

            // A null sub-item leaves the image empty, and its tap is ignored by openItemLink.
            ModelOpenClassRecommend.RecommendSubItem recommdnSubItem = recommendItem.subjectItem.get(position);
            if (recommdnSubItem != null) {
                QsHelper.getImageHelper().load(recommdnSubItem.itemImage).into(iv_content);
            }

            iv_content.setOnClickListener(view -> {
                openItemLink(recommdnSubItem);
            });
            container.addView(layout);
            return layout;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key passed in is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so a
            // reused row shows the new group's images.
            return POSITION_NONE;
        }


        /**
         * Ignores a null sub-item and otherwise hands its itemLink to OpenLinkHelper.
         */
        public final void openItemLink(ModelOpenClassRecommend.RecommendSubItem recommdnSubItem) {
            if (recommdnSubItem == null) return;
            OpenLinkHelper.openLink(recommdnSubItem.itemLink);
        }
    }

}
