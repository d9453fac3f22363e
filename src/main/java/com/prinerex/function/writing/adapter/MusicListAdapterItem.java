/*
 * Renders one row of a music list and keeps its action button or progress bar in step with that
 * row's download. bindData stores the row's model and position, then updateView chooses one of
 * three displays: a filled "using" badge, an outlined "use" button, or the view for the current
 * download state. The four DownloadCallback methods redraw the row only when the callback's
 * filePath equals the bound model's id, so a recycled row ignores downloads of other items.
 * bindViewByQsPlugin looks up the views and attaches a MusicItemClickListener, built around this
 * item, to the progress container.
 */
package com.prinerex.function.writing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import core.app.common.download.model.DownloadMusicModel;
import core.app.common.bean.BannerData;
import core.app.function.writing.adapter.MusicItemClickListener;

/**
 * Description：music list item
 */

public class MusicListAdapterItem extends QsListAdapterItem<BannerData<DownloadMusicModel>> implements DownloadCallback {

    @Bind(R.id.tv_button) public TextView tv_button;
    @Bind(R.id.tv_progress) public TextView tv_progress;
    @Bind(R.id.tv_name) public TextView tv_name;
    @Bind(R.id.vg_progress) public ViewGroup vg_progress;
    @Bind(R.id.pb_progress) public ProgressBar pb_progress;
    /**
     * Receives forwarded clicks. It can be null, which onViewClick checks before forwarding.
     */
    public final QsIFragment mFragment;
    /**
     * Model of the row last bound. It stays null until bindData runs, and the click handler and
     * every download callback test for that.
     */
    public DownloadMusicModel mData;
    /**
     * Adapter position captured at bind time. It travels to the fragment as the clicked view's
     * tag.
     */
    public int mPosition;

    public MusicListAdapterItem(QsIFragment fragment) {this.mFragment = fragment;}

    @Override public int getItemLayout() {
        return R.layout.item_music_list;
    }

    @Override public void bindData(BannerData<DownloadMusicModel> infoBean, int position, int viewType) {
        // infoBean.data must be non-null, since getName is read straight after.
        this.mData = infoBean.data;
        this.mPosition = position;
        tv_name.setText(mData.getName());
        updateView(infoBean);
    }

    /**
     * The tag is set before forwarding so the fragment can tell which row was tapped. Nothing is
     * forwarded before a bind or when no fragment was given.
     */
    @OnClick(R.id.vg_progress_container) @Override public void onViewClick(View v) {
        if (mData != null && mFragment != null) {
            v.setTag(mPosition);
            mFragment.onViewClick(v);
        }
    }

    private void updateView(BannerData<DownloadMusicModel> infoBean) {
        // Checks run in a fixed order: checked wins over everything, then the entry whose id is
        // "0", and only then the download state. The "0" entry therefore shows the "use" button
        // whatever its download state holds.
        if (infoBean.checked) {
            tv_button.setVisibility(View.VISIBLE);
            vg_progress.setVisibility(View.GONE);
            tv_button.setTextColor(QsHelper.getColor(R.color.white));
            tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius);
            tv_button.setText(QsHelper.getString(R.string.using));
        } else {
            if ("0".equals(infoBean.data.getId())) {
                tv_button.setVisibility(View.VISIBLE);
                vg_progress.setVisibility(View.GONE);
                tv_button.setTextColor(QsHelper.getColor(R.color.font_red));
                tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
                tv_button.setText(QsHelper.getString(R.string.use));
            } else {
                DownloadState downloadState = infoBean.data.getDownloadState();
                int downloadProgress = infoBean.data.getDownloadProgress();
                updateDownloadState(downloadState, downloadProgress);
            }
        }
    }

    @SuppressWarnings("UnnecessaryDefaultInEnumSwitch")
    private void updateDownloadState(DownloadState downloadState, int downloadProgress) {
        // Switching on a null state would throw a NullPointerException. INIT and ERROR render
        // identically. The default branch changes nothing, so any other state leaves the row as
        // the last bind drew it.
        switch (downloadState) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                tv_button.setVisibility(View.VISIBLE);
                vg_progress.setVisibility(View.GONE);
                tv_button.setTextColor(QsHelper.getColor(R.color.font_red));
                tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
                tv_button.setText(QsHelper.getString(R.string.download));
                break;
            case DOWNLOAD_ING:
                tv_button.setVisibility(View.GONE);
                vg_progress.setVisibility(View.VISIBLE);
                pb_progress.setProgress(downloadProgress);
                // A progress of 42 fills the bar to 42 and shows "42%".
                tv_progress.setText(String.valueOf(downloadProgress + "%"));
                break;
            case DOWNLOAD_COMPLETE:
                tv_button.setVisibility(View.VISIBLE);
                vg_progress.setVisibility(View.GONE);
                tv_button.setTextColor(QsHelper.getColor(R.color.font_red));
                tv_button.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
                tv_button.setText(QsHelper.getString(R.string.use));
                break;
            default:
                break;
        }
    }

    @Override public void onDownloadStart(String filePath) {
        // The id match confines the update to the row showing that item. The state and progress
        // come from the model rather than the callback, so the row shows the start only once the
        // model has been updated.
        if (mData != null && mData.getId().equals(filePath)) {
            updateDownloadState(mData.getDownloadState(), mData.getDownloadProgress());
        }
    }

    @Override public void onDownloading(String filePath, int percent) {
        if (mData != null && mData.getId().equals(filePath)) {
            // Only the percent comes from the callback, and it is drawn only while the model's
            // state is DOWNLOAD_ING. In any other state the switch ignores it.
            updateDownloadState(mData.getDownloadState(), percent);
        }
    }

    @Override public void onDownloadFailed(String filePath, int percent, String desc) {
        if (mData != null && mData.getId().equals(filePath)) {
            // The percent is used only if the model is still in DOWNLOAD_ING. Once the model
            // reports DOWNLOAD_ERROR, the download button returns.
            updateDownloadState(mData.getDownloadState(), percent);
        }
    }

    @Override public void onDownloadComplete(String filePath) {
        if (mData != null && mData.getId().equals(filePath)) {
            updateDownloadState(mData.getDownloadState(), mData.getDownloadProgress());
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        // super runs first. Each lookup below overwrites a field only when the id exists in this
        // layout, so a missing view keeps the field's earlier value.
        super.bindViewByQsPlugin(itemView);
        View tv_button = itemView.findViewById(R.id.tv_button);
        if (tv_button != null) {
            this.tv_button = (TextView) tv_button;
        }
        View tv_progress = itemView.findViewById(R.id.tv_progress);
        if (tv_progress != null) {
            this.tv_progress = (TextView) tv_progress;
        }
        View tv_name = itemView.findViewById(R.id.tv_name);
        if (tv_name != null) {
            this.tv_name = (TextView) tv_name;
        }
        View vg_progress = itemView.findViewById(R.id.vg_progress);
        if (vg_progress != null) {
            this.vg_progress = (ViewGroup) vg_progress;
        }
        View pb_progress = itemView.findViewById(R.id.pb_progress);
        if (pb_progress != null) {
            this.pb_progress = (ProgressBar) pb_progress;
        }
        View.OnClickListener mMusicItemClickListener = new MusicItemClickListener(this);
        View vg_progress_container = itemView.findViewById(R.id.vg_progress_container);
        if (vg_progress_container != null) {
            vg_progress_container.setOnClickListener(mMusicItemClickListener);
        }
    }
}
