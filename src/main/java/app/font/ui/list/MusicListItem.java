/*
 * Shows one music entry in a list with a single action button that switches between "using",
 * "use", "download" and a progress bar, and relays taps to the hosting fragment. bindData records
 * the music and its row position, then bindButtonState picks the button look from the holder's
 * success flag, the special id "0", or the music's own download state. The four download callbacks
 * repaint through updateDownloadState only when the event's id matches the bound music.
 * bindViewByQsPlugin looks the views up by id and routes taps on the progress container through
 * ClickThrottleListener to onViewClick.
 */
package app.font.ui.list;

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
import com.garletix.qsbase.mvvm.fragment.MvIFragment;

import app.bootstrap.ResultHolder;
import app.download.db.ModelMusic;

/**
 * 音乐列表项
 */
public class MusicListItem extends QsListAdapterItem<ResultHolder<ModelMusic>> implements DownloadCallback {
    @Bind(R.id.tv_name) public TextView nameView;
    @Bind(R.id.tv_button) public TextView actionView;
    @Bind(R.id.tv_progress) public TextView progressText;
    @Bind(R.id.vg_progress) public ViewGroup progressLayout;
    @Bind(R.id.pb_progress) public ProgressBar progressBar;
    public ModelMusic music;
    /**
     * Row index from the last bindData, put on the clicked view's tag so the fragment can tell
     * which row was tapped.
     */
    public int position;

    public final MvIFragment fragment;

    public MusicListItem(MvIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindData(ResultHolder<ModelMusic> data, int position, int layoutId) {
        this.music = data.value;
        this.position = position;
        nameView.setText(music.getName());
        bindButtonState(data);
    }

    /**
     * 更新下载按钮状态
     */
    public final void updateDownloadState(DownloadState state, int progress) {
        // INIT and ERROR look the same, so a failed download simply offers the download button
        // again; any other state leaves the views as they were.
        switch (state) {
            case DOWNLOAD_INIT:
            case DOWNLOAD_ERROR:
                actionView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                actionView.setTextColor(QsHelper.getColor(R.color.font_red));
                actionView.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
                actionView.setText(QsHelper.getString(R.string.download));
                break;
            case DOWNLOAD_ING:
                actionView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                // With progress 42 the bar is set to 42 and the label reads "42%".
                progressText.setText(String.valueOf(progress + "%"));
                break;
            case DOWNLOAD_COMPLETE:
                actionView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                actionView.setTextColor(QsHelper.getColor(R.color.font_red));
                actionView.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
                actionView.setText(QsHelper.getString(R.string.use));
                break;
            default:
                break;
        }
    }

    /**
     * 绑定下载按钮状态
     */
    public final void bindButtonState(ResultHolder<ModelMusic> data) {
        // Order matters: the success flag wins over everything, then id "0" always shows "use"
        // without looking at download state, and only other entries fall through to the download
        // state.
        if (data.success) {
            actionView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            actionView.setTextColor(QsHelper.getColor(R.color.white));
            actionView.setBackgroundResource(R.drawable.shape_rect_red_20radius);
            actionView.setText(QsHelper.getString(R.string.using));
        } else if ("0".equals(data.value.getId())) {
            actionView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            actionView.setTextColor(QsHelper.getColor(R.color.font_red));
            actionView.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            actionView.setText(QsHelper.getString(R.string.use));
        } else {
            // Progress is read from the music object here, so a rebind shows the last recorded
            // progress rather than waiting for the next callback.
            updateDownloadState(data.value.getDownloadState(), data.value.getDownloadProgress());
        }
    }

    @Override
    public void onDownloadComplete(String videoId) {
        // getId() is called on the bound music, so it must be non-null here.
        if (music != null && music.getId().equals(videoId)) {
            updateDownloadState(music.getDownloadState(), music.getDownloadProgress());
        }
    }

    @Override
    public void onDownloadFailed(String videoId, int code, String msg) {
        if (music != null && music.getId().equals(videoId)) {
            updateDownloadState(music.getDownloadState(), code);
        }
    }

    @Override
    public void onDownloadStart(String videoId) {
        if (music != null && music.getId().equals(videoId)) {
            updateDownloadState(music.getDownloadState(), music.getDownloadProgress());
        }
    }

    @Override
    public void onDownloading(String videoId, int percent) {
        // The percent comes straight from the event, while the state is re-read from the bound
        // music object.
        if (music != null && music.getId().equals(videoId)) {
            updateDownloadState(music.getDownloadState(), percent);
        }
    }

    @Override
    @OnClick(R.id.vg_progress_container)
    public void onViewClick(View v) {
        // Nothing is forwarded before the first bindData, since position would not yet identify a
        // bound entry.
        if (music == null || fragment == null) return;
        v.setTag(position);
        fragment.onViewClick(v);
    }

    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);
        if (contentView == null) return;
        View tvName = contentView.findViewById(R.id.tv_name);
        // Each view is reassigned only when the layout has that id, so a missing id keeps whatever
        // the field already held.
        if (tvName != null) {
            nameView = (TextView) tvName;
        }
        View tvButton = contentView.findViewById(R.id.tv_button);
        if (tvButton != null) {
            actionView = (TextView) tvButton;
        }
        View tvProgress = contentView.findViewById(R.id.tv_progress);
        if (tvProgress != null) {
            progressText = (TextView) tvProgress;
        }
        View vgProgress = contentView.findViewById(R.id.vg_progress);
        if (vgProgress != null) {
            progressLayout = (ViewGroup) vgProgress;
        }
        View pbProgress = contentView.findViewById(R.id.pb_progress);
        if (pbProgress != null) {
            progressBar = (ProgressBar) pbProgress;
        }
        // One throttle per content view, so its 500 ms window is shared by all taps on this row's
        // container, including taps after the row is rebound.
        ClickThrottleListener clickThrottleListener = new ClickThrottleListener(this);
        View vgProgressContainer = contentView.findViewById(R.id.vg_progress_container);
        if (vgProgressContainer != null) {
            vgProgressContainer.setOnClickListener(clickThrottleListener);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_music_list;
    }
}
