/*
 * Full-screen pager for a list of image URLs, opened at a given index, with a page counter and a
 * button that saves the current image to the camera folder. initData reads
 * "bundle_key_url_string_array" and "bundle_key_show_index" and, when the list is non-empty,
 * builds the pager through initViewpager. PhotoPagerAdapter creates one zoomable PhotoView per
 * page and uses the page position as the view id, so a page can find the view before it.
 * onPageSelected keeps currentPosition and the counter in step. The save button hands the current
 * URL to a work-thread task that ends in storeFile_QsThread_0, which copies the image loader's
 * cached file.
 */
package com.prinerex.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.widget.viewpager.PhotoViewPager;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.photo.OnMatrixChangedListener;
import com.garletix.qsbase.common.widget.photo.OnPhotoTapListener;
import com.garletix.qsbase.common.widget.photo.PhotoView;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util.FileUtil;
import com.prinerex.common.widget.viewpager.ScalePageTransformer;
import photo.ui.PhotoViewpagerClickListener;
import photo.ui.StoreFileTask;
import app.util2.UrlHasher;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PhotoViewpagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Index of the page last reported by onPageSelected; it starts at 0, the pager's default first
     * page.
     */
    private int          currentPosition;
    /**
     * Fixed-size list over the extras array. It stays null when the array is missing, and then no
     * adapter is set.
     */
    private List<String> urlList;

    @Bind(R.id.pager) public        PhotoViewPager pager;
    @Bind(R.id.tv_page_index) public TextView      tv_page_index;

    /**
     * Assigns the bound views only when they exist in the layout, and routes the save button's
     * clicks through PhotoViewpagerClickListener.
     */
    @Override public void bindViewByQsPlugin(View target) {
        super.bindViewByQsPlugin(target);
        if (target == null) return;

        View id_pager = target.findViewById(R.id.pager);
        if (id_pager != null) {
            pager = (PhotoViewPager) id_pager;
        }

        View id_tv_page_index = target.findViewById(R.id.tv_page_index);
        if (id_tv_page_index != null) {
            tv_page_index = (TextView) id_tv_page_index;
        }

        PhotoViewpagerClickListener listener = new PhotoViewpagerClickListener(this);

        View id_tv_save = target.findViewById(R.id.tv_save);
        if (id_tv_save != null) {
            id_tv_save.setOnClickListener(listener);
        }

    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.activity_photo_viewpager;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, and the empty layout stays open.
        if (bundle == null) return;
        int showIndex = bundle.getInt("bundle_key_show_index", 0);
        String[] array = bundle.getStringArray("bundle_key_url_string_array");
        if (array != null) {
            urlList = Arrays.asList(array);
        }
        L.i(initTag(), "........showIndex:" + showIndex + "  urlList:" + urlList);
        if (urlList != null && !urlList.isEmpty()) {
            initViewpager(showIndex);
            // The counter is one-based: starting at index 2 of 5 URLs passes 3 and 5 to the
            // ratio_replace format.
            tv_page_index.setText(QsHelper.getString(R.string.ratio_replace, pager.getCurrentItem() + 1, urlList.size()));
        }
    }

    private void initViewpager(int showIndex) {
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one attached, which includes the
        // previous page looked up in onMatrixChanged.
        pager.setOffscreenPageLimit(2);
        // The listener is added before setCurrentItem, so the initial selection can update
        // currentPosition.
        pager.addOnPageChangeListener(this);
        pager.setPageMargin(AppUtils.dp2px(8.0f));
        pager.setPageTransformer(true, new ScalePageTransformer(0.9f));
        // Clamps the start index: -1 becomes 0, and 7 with 3 URLs becomes 2.
        if (showIndex < 0) {
            showIndex = 0;
        } else if (showIndex >= urlList.size()) {
            showIndex = urlList.size() - 1;
        }
        pager.setCurrentItem(showIndex);
    }

    @Override public void onBackPressed() {
        activityFinish();
        // Uses no enter animation and a fade-out exit; a tap on the photo closes the viewer the
        // same way.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        currentPosition = position;
        tv_page_index.setText(QsHelper.getString(R.string.ratio_replace, position + 1, urlList.size()));
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.tv_save) @Override public void onViewClick(@NonNull View v) {
        // Saves only when the list exists and currentPosition is a valid index into it.
        if (urlList != null && currentPosition >= 0 && currentPosition < urlList.size()) {
            storeFile(urlList.get(currentPosition));
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeFile(String url) {
        // The URL goes into StoreFileTask on the work pool; the actual copy happens in
        // storeFile_QsThread_0.
        QsThreadPollHelper.runOnWorkThread(new StoreFileTask(this, url));
    }

    /**
     * Copies the cached image into the DCIM/Camera folder and notifies the media scanner; runs on a work thread.
     */
    public void storeFile_QsThread_0(String url) {
        loading(R.string.saving, true);
        // The name is derived from the URL hash, so saving the same URL again targets the same
        // file name.
        String fileName = UrlHasher.hash(url) + ".png";
        // Only the image loader's cached file is used. If it is absent or missing on disk, the
        // method falls through to the failure toast at the end.
        File imageFile = QsHelper.getImageHelper().getImageFile(url);
        if (imageFile != null && imageFile.exists()) {
            String dcimPath = AppConfig.getDCIMPath();
            // An empty DCIM path stops here with a permission toast. Each return path below also
            // calls loadingClose to dismiss the loading indicator.
            if (TextUtils.isEmpty(dcimPath)) {
                QsToast.show("未获取到sd卡读写权限");
                loadingClose();
                return;
            }
            File photoDir = new File(dcimPath + "/Camera");
            if (!photoDir.exists()) {
                boolean mkdirs = photoDir.mkdirs();
                L.i(initTag(), "storeFile...create photo dir:" + mkdirs);
            }
            File targetFile = new File(photoDir, fileName);
            // Any earlier copy with the same name is deleted first so the new copy replaces it.
            if (targetFile.exists()) {
                boolean delete = targetFile.delete();
                L.i(initTag(), "storeFile...delete old file:" + delete);
            }
            L.i(initTag(), "start copy file.... source file:" + imageFile.getPath() + "  targetFile:" + targetFile.getPath());
            FileUtil.copyFile(imageFile, targetFile);
            // Success is judged only by the target file existing after the copy. The broadcast
            // asks the media scanner to index the file.
            if (targetFile.exists()) {
                Uri uri = Uri.parse("file://" + targetFile.getPath());
                L.i(initTag(), "save bitmap to uri:" + uri.toString());
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                QsToast.show(R.string.save_success);
            }
            loadingClose();
            return;
        }
        QsToast.show("图片下载失败");
        loadingClose();
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @NonNull @Override public View instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = container.getContext();
            PhotoView photoView = new PhotoView(context);
            // The position doubles as the view id, which is how onMatrixChanged finds the previous
            // page with pager.findViewById(position - 1).
            photoView.setId(position);

            // The load outcome is only logged; nothing else reacts to a failure.
            QsHelper.getImageHelper().load(urlList.get(position)).into(photoView, new ImageHelper.ImageRequestListener() {
                @Override public void onLoadFailed(String message) {
                    L.e(initTag(), "load image failed:" + message);
                }

                @Override public void onSuccess(Drawable drawable, Object attach) {
                    L.i(initTag(), "load image onSuccess....");
                }
            });
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override public void onPhotoTap(ImageView view, float x, float y) {
                    activityFinish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
            });
            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override public void onMatrixChanged(RectF rect) {
                    float left = rect.left;
                    // Only pages after the first have a previous page to adjust.
                    if (position > 0) {
                        View preView = pager.findViewById(position - 1);
                        L.i(initTag(), "onMatrixChanged.......rect:" + rect.toShortString() + "  position:" + position);
                        // The previous page is hidden while this photo's displayed rect starts
                        // more than 50 px left of its view. It is shown again once left is -50 or
                        // more.
                        if (left < -50) {
                            if (preView != null) {
                                preView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (preView != null) {
                                preView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            // The view is added to the container and also returned as the page key, which
            // isViewFromObject compares by identity.
            container.addView(photoView);
            return photoView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem created for that position.
            container.removeView((View) object);
        }

        @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }

        @Override public int getCount() {
            // The adapter is created only after initData found a non-empty list, so urlList is set
            // here.
            return urlList.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
