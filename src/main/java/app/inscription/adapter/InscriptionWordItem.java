/*
 * Shows one inscription word as a list row, with its name and a thumbnail of its picture. Binding
 * a word first sets a placeholder, then either decodes the picture if it is already downloaded or
 * queues a download for it. A listener registered with the downloader calls loadThumbnail when a
 * type 2 download completes. Rows are recycled, so currentTask records which picture the row wants
 * now, and every loading step checks it again so that late results for an earlier word are
 * dropped.
 */
package app.inscription.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.DownloadListenerAdapter;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.binding2.CoverItemBinding;
import app.download.db.UrlDownloadModel;
import app.inscription.util.InscriptionImageUtil;

public class InscriptionWordItem extends MvRecycleAdapterItem<ModelInscriptionInfo.ModelInscriptionWordInfo> {
    public CoverItemBinding binding;
    public ModelInscriptionInfo.ModelInscriptionWordInfo wordInfo;
    /**
     * Picture task for the word now bound, or null when that word has no picture; loadThumbnail
     * compares against it before each step.
     */
    public UrlDownloadModel currentTask;

    /**
     * The listener is global, so it hears completions for every download, not just this row's;
     * loadThumbnail filters them by currentTask.
     */
    public final DownloadListener<UrlDownloadModel> downloadListener = new DownloadListenerAdapter<UrlDownloadModel>() {
        @Override
        public void onDownloadComplete(UrlDownloadModel model) {
            super.onDownloadComplete(model);
            // Only models of type 2, the type onBindItemData creates, are passed on.
            if (model.type == 2) {
                loadThumbnail(model);
            }
        }

        @Override
        public void onDownloadFailed(UrlDownloadModel model, String errorMsg) {

        }
    };

    public InscriptionWordItem() {
        // Registered once per item instance; unregisterDownloadListener removes it.
        QsDownloadHelper.getDownloader(UrlDownloadModel.class).registerGlobalDownloadListener(downloadListener);
    }

    /**
     * Compares by getId, so a model delivered by the downloader matches when its id equals the
     * current one, even if it is a different object.
     */
    public final boolean isCurrentTask(UrlDownloadModel task) {
        return currentTask != null && currentTask.getId().equals(task.getId());
    }

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        binding = (CoverItemBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_inscription_word_list, parent, false);
        // Layout expressions receive this item as their view model.
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onBindItemData(ModelInscriptionInfo.ModelInscriptionWordInfo wordInfo, int index, int totalCount) {
        this.wordInfo = wordInfo;
        if (wordInfo != null) {
            binding.itemRoot.setVisibility(View.VISIBLE);
            binding.nameText.setText(wordInfo.monumentFontName);
            // The placeholder is set first so a recycled row never keeps the previous word's
            // picture while the new one loads.
            binding.coverImage.setImageResource(R.drawable.bg_onlineimg_default_normal_loading);
            if (!TextUtils.isEmpty(wordInfo.monumentFontPic)) {
                // currentTask is replaced before any load starts, so pending loads for the
                // previous word fail isCurrentTask.
                currentTask = new UrlDownloadModel(wordInfo.monumentFontPic, 2);
                if (currentTask.isFileDownloaded()) {
                    loadThumbnail(currentTask);
                } else {
                    QsDownloadHelper.getDownloader(UrlDownloadModel.class).enqueueDownload(currentTask);
                }
            } else {
                // With no picture the task is cleared, which makes every pending load for the
                // former word drop its result.
                currentTask = null;
            }
        } else {
            // A null word hides the row with INVISIBLE, so it keeps its space in the list.
            binding.itemRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes the file on a background thread and then posts the bitmap back. isCurrentTask is
     * checked before scheduling, before decoding, after decoding and inside the posted task,
     * because the row can be rebound at any of these points.
     */
    public final void loadThumbnail(UrlDownloadModel task) {
        if (isCurrentTask(task)) {
            QsThreadPollHelper.runOnLIFOThread(new SafeRunnable() {
                @Override
                public void safeRun() {
                    if (isCurrentTask(task)) {
                        // The size is read at decode time; if the view has not been laid out yet,
                        // both values are 0 and decodeScaledBitmap decodes at full size.
                        int reqW = binding.coverImage.getWidth();
                        int reqH = binding.coverImage.getHeight();
                        Bitmap bitmap = InscriptionImageUtil.decodeScaledBitmap(task.getFilePath(), reqW, reqH);
                        if (bitmap != null && isCurrentTask(task)) {
                            QsThreadPollHelper.post(() -> setBitmapIfCurrent(task, bitmap));
                        }
                    }
                }

                private void setBitmapIfCurrent(UrlDownloadModel task, Bitmap bitmap) {
                    if (isCurrentTask(task)) {
                        binding.coverImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Counterpart to the constructor's registration; until it is called, the downloader keeps this
     * item as a listener.
     */
    public void unregisterDownloadListener() {
        QsDownloadHelper.getDownloader(UrlDownloadModel.class).removeGlobalDownloadListener(downloadListener);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == binding.itemRoot) {
            // Sends event 0 with the bound word, which may be null for a hidden row.
            sendEvent(0, wordInfo, 0);
        }
    }
}
