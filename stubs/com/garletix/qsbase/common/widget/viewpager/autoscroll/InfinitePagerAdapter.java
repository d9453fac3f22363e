// Stand-in for QsBase's InfinitePagerAdapter (no registry serves QsBase), written from the
// project's banners: a pager adapter over a list of pictures (URLs, files...) that can loop
// without end, loads each picture into the page's image view through QsHelper's image helper, and
// reports clicks with the position in the list.
package com.garletix.qsbase.common.widget.viewpager.autoscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.loader.LoadBuilder;

import java.util.ArrayList;
import java.util.List;

public class InfinitePagerAdapter extends PagerAdapter {
    /** Pages of one lap repeated this often when looping. */
    private static final int LAPS = 1000;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final List<Object> data = new ArrayList<>();
    private boolean             infinite;
    private float[]             cornersDp;
    private OnPageClickListener pageClickListener;

    public void setData(List<?> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /** Loops only when there is more than one page. */
    public void enableInfinite(boolean enable) {
        infinite = enable;
        notifyDataSetChanged();
    }

    /** Corner radii in dp: one for all corners, or left-top, right-top, right-bottom, left-bottom. */
    public void setRoundedCorners(float... radiiDp) {
        cornersDp = radiiDp;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    public int getRealCount() {
        return data.size();
    }

    public boolean isInfinite() {
        return infinite && data.size() > 1;
    }

    @Override public int getCount() {
        return isInfinite() ? data.size() * LAPS : data.size();
    }

    /** The view of one page; by default an image view that the picture fills. */
    public View getPageView(Context context, int position, int realCount) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int realPosition = position % data.size();
        View view = getPageView(container.getContext(), realPosition, data.size());
        ImageView imageView = findImageView(view);
        Object picture = data.get(realPosition);
        if (imageView != null && picture != null) {
            LoadBuilder builder = QsHelper.getImageHelper().load(picture);
            if (cornersDp != null && cornersDp.length > 0) {
                float d = container.getResources().getDisplayMetrics().density;
                float[] r = new float[4];
                for (int i = 0; i < 4; i++) r[i] = cornersDp[Math.min(i, cornersDp.length - 1)] * d;
                builder.transform(new MultiTransformation<>(new CenterCrop(), new GranularRoundedCorners(r[0], r[1], r[2], r[3])));
            }
            builder.into(imageView);
        }
        view.setOnClickListener(v -> {
            if (pageClickListener != null) pageClickListener.onPageClick(realPosition);
        });
        container.addView(view);
        return view;
    }

    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
