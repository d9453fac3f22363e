/*
 * Shows a titled horizontal pager of subject images inside a recycler row. onCreateItemView builds
 * the binding and a BannerAdapter and attaches the adapter to the ViewPager. Each onBindItemData
 * hands the holder's subject to that adapter and refreshes it. The pager is hidden when there is
 * no subject or it has no items. Tapping a page image passes that item's link to
 * DeepLinkUtils.parseUriString.
 */
package app.home.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.ItemRecommendListBannerTypeBinding;
import app.bootstrap.ResultHolder;
import app.util.DeepLinkUtils;

public class RecommendBannerItem extends MvRecycleAdapterItem<ResultHolder<ModelMainRecommendInfo>> {
    public ItemRecommendListBannerTypeBinding binding;
    public BannerAdapter adapter;

    @Override
    public void onBindItemData(ResultHolder<ModelMainRecommendInfo> info, int position, int itemCount) {
        // The adapter is updated before the null check, so a null holder drops its pages (count
        // becomes 0) instead of keeping the previous subject's images.
        adapter.setData(info);
        adapter.notifyDataSetChanged();

        if (info == null || info.value == null) {
            binding.viewPager.setVisibility(View.GONE);
        } else {
            // When info or its value is null the title is left alone and keeps the previous bind's
            // text.
            binding.title.setText(info.value.subjectName);
            if (info.value.subjectItem != null && info.value.subjectItem.size() > 0) {
                binding.viewPager.setVisibility(View.VISIBLE);
            } else {
                binding.viewPager.setVisibility(View.GONE);
            }
        }

        // Only the last row (position == itemCount - 1) swaps the bottom line for lineView.
        binding.viewBottomLine.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        binding.lineView.setVisibility(position == itemCount - 1 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = ItemRecommendListBannerTypeBinding.inflate(inflater, parent, false);
        binding.setViewModel(this);
        adapter = new BannerAdapter();
        binding.viewPager.setPageMargin((int) QsHelper.getDimension(R.dimen.width_16));
        // Keeps up to three pages on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(adapter);
        return binding.getRoot();
    }

    public static class BannerAdapter extends PagerAdapter {
        /**
         * Null until setData gets a non-null value. Until then getCount reports zero, so the pager
         * requests no pages from instantiateItem.
         */
        public ModelMainRecommendInfo subject;

        public void setData(ResultHolder<ModelMainRecommendInfo> info) {
            subject = info == null ? null : info.value;
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override public int getCount() {
            if (subject != null && subject.subjectItem != null) {
                return subject.subjectItem.size();
            }
            return 0;
        }

        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand. The view itself is the
            // page key, which isViewFromObject compares by identity and destroyItem removes.
            View view = View.inflate(container.getContext(), R.layout.item_open_class_list_banner_type_child, null);
            ImageView ivContent = view.findViewById(R.id.iv_content);
            ModelMainRecommendInfo.SubjectItem data = subject.subjectItem.get(position);
            if (data != null) {
                QsHelper.getImageHelper().load(data.itemImage).into(ivContent);
            }
            // The lambda captures data even when it is null; openItemLink then returns without
            // doing anything.
            ivContent.setOnClickListener(v -> onItemClick(data, v));
            container.addView(view);
            return view;
        }

        private void onItemClick(ModelMainRecommendInfo.SubjectItem data, View v) {
            openItemLink(data);
        }

        public final void openItemLink(ModelMainRecommendInfo.SubjectItem data) {
            if (data == null) return;
            DeepLinkUtils.parseUriString(data.itemLink);
        }

        @Override public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so a new
            // subject's images replace the old ones.
            return POSITION_NONE;
        }

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
