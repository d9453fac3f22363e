/*
 * Feeds a horizontal RecyclerView with one thumbnail per inscription page and tracks which page is
 * selected. Thumbnails are fetched through a global UrlDownloadModel downloader. A finished
 * download travels through updatePicOnMainThread, then refreshItemPic, then loadPicOnWorkThread,
 * and finally setItemBitmap. Each ImageView's tag holds the download id it expects, so a recycled
 * view never shows another page's bitmap. A click on a page marks it selected and posts an
 * InscriptionSelectEvent. The constructor registers the download listener, and unregisterListener
 * must be called to remove it again.
 */
package app.inscription.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.DownloadListenerAdapter;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.download.db.UrlDownloadModel;
import app.core.common.event.InscriptionSelectEvent;
import app.inscription.util.InscriptionImageUtil;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InscriptionDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the backing list; its index is the adapter position.
     */
    public ArrayList<ModelInscriptionInfo.ModelInscriptionPageInfo> pages = new ArrayList<>();
    /**
     * The value -1 means no position. refreshItemPic sets it when a finished page is not attached,
     * so the next bind reloads that position even if its tag already matches.
     */
    public int highlightPosition = -1;
    public String inscriptionId;
    public Context context;
    /**
     * selectedPage and selectedView hold the current selection so that the previous page and view
     * can be cleared when another one is picked.
     */
    public ModelInscriptionInfo.ModelInscriptionPageInfo selectedPage;
    public View selectedView;
    public LinearLayoutManager layoutManager;

    /**
     * 下载相关
     */
    public final DownloadListener<UrlDownloadModel> downloadListener = new DownloadListenerAdapter<UrlDownloadModel>() {
        @Override
        public void onDownloadComplete(UrlDownloadModel model) {
            // The listener is global and hears every UrlDownloadModel download. Type 1 marks the
            // thumbnail downloads this adapter queues in onBindViewHolder.
            if (model.type == 1) {
                updatePicOnMainThread(model.getFilePath(), model.getId(), model.index);
            }
        }

        // A failed download is ignored, and the item keeps its loading placeholder.
        @Override
        public void onDownloadFailed(UrlDownloadModel model, String msg) {

        }
    };

    public InscriptionDetailListAdapter(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        QsDownloadHelper.getDownloader(UrlDownloadModel.class).registerGlobalDownloadListener(downloadListener);
    }

    public void unregisterListener() {
        QsDownloadHelper.getDownloader(UrlDownloadModel.class).removeGlobalDownloadListener(downloadListener);
    }

    /**
     * Replaces the whole list with clear followed by addAll. It calls no notify method itself.
     */
    public void setInscriptionPages(String inscriptionId, List<ModelInscriptionInfo.ModelInscriptionPageInfo> list) {
        this.inscriptionId = inscriptionId;
        pages.clear();
        pages.addAll(list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The position stored in the item's tag lets refreshItemPic turn an adapter position
            // into a child index.
            holder.itemView.setTag(position);
            ((ItemViewHolder) holder).endView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            ((ItemViewHolder) holder).startView.setVisibility(position != pages.size() - 1 ? View.GONE : View.VISIBLE);
            // endView shows only at position 0 and startView only at the last position. With 3
            // pages, position 0 shows endView and position 2 shows startView. A single page shows
            // both.
            final ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = pages.get(position);
            adjustImageSize(((ItemViewHolder) holder).imageView, pageInfo.imageWidth, pageInfo.imageHigh);
            ((ItemViewHolder) holder).indexText.setText(String.valueOf(position + 1));

            // The tag check skips a reload when the view already holds this page's id. A
            // highlighted position reloads anyway.
            if (!TextUtils.isEmpty(pageInfo.thumbnail)) {
                final UrlDownloadModel downloadModel = new UrlDownloadModel(pageInfo.thumbnail, 1, position);
                if (highlightPosition == position || !downloadModel.getId().equals(((ItemViewHolder) holder).imageView.getTag())) {
                    ((ItemViewHolder) holder).imageView.setTag(downloadModel.getId());
                    // If the file is already on disk, a placeholder is shown and the decode runs
                    // off the main thread. Otherwise the download is queued, and downloadListener
                    // brings the result back.
                    if (downloadModel.isFileDownloaded()) {
                        ((ItemViewHolder) holder).imageView.setImageResource(R.mipmap.pic_empty);
                        loadPicOnWorkThread(downloadModel.getFilePath(), ((ItemViewHolder) holder).imageView, downloadModel.getId(), position);

                    } else {
                        ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.bg_onlineimg_default_normal_loading);
                        // The loading image stays until the download completes.
                        QsDownloadHelper.getDownloader(UrlDownloadModel.class).enqueueDownload(downloadModel);
                    }
                }
            } else {
                ((ItemViewHolder) holder).imageView.setImageResource(R.drawable.bg_onlineimg_default_normal_loading);
                ((ItemViewHolder) holder).imageView.setTag("null");
            }
            ((ItemViewHolder) holder).imageView.setSelected(pageInfo.isSelected);
            // This re-captures the selected view after recycling, so selectPage can clear the view
            // that is actually on screen.
            if (pageInfo.isSelected) selectedView = ((ItemViewHolder) holder).imageView;
            ((ItemViewHolder) holder).itemContainer.setOnClickListener(v -> selectPage(pageInfo, position, v));

        } catch (Exception e) {
            // Any exception, such as a cast or index failure, is only printed, and the item may be
            // left partly bound.
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for every later inflate.
        if (context == null) {
            context = parent.getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_inscription_detail_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * 调整imageview的宽高
     */
    public final void adjustImageSize(ImageView item, int imgWidth, int imgHigh) {
        // The height is fixed at the width_90 dimension and the width keeps the image's aspect
        // ratio. With a height of 90 px and a 300×600 image, the width is 90*300/600 = 45.
        // Multiplying before dividing limits integer truncation. Zero or negative sizes leave the
        // layout params untouched.
        if (imgWidth > 0 && imgHigh > 0) {
            int parValue = (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_90);
            int width = parValue * imgWidth / imgHigh;
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.width = width;
            params.height = parValue;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public View startView;
        public View endView;
        public ImageView imageView;
        public TextView indexText;

        public ItemViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.view_item);
            startView = view.findViewById(R.id.view_start);
            endView = view.findViewById(R.id.view_end);
            indexText = view.findViewById(R.id.tv);
            imageView = view.findViewById(R.id.iv);
        }
    }

    /**
     * A download callback may arrive off the main thread, so the view lookup is posted through
     * QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public final void updatePicOnMainThread(final String filePath, final String id, final int position) {
        QsThreadPollHelper.post(new ItemPicRefreshTask(this, filePath, id, position));
    }

    /**
     * For example, if the first attached child has tag 5 and the position is 7, the code looks at
     * child 2. If no child is found, the page is not laid out, so the position is highlighted and
     * everything is rebound.
     */
    public void refreshItemPic(final String filePath, final String id, final int position) {
        // item tags hold adapter positions, so the child index is the offset from the first attached child
        View itemView = layoutManager.getChildAt(position - (int) layoutManager.getChildAt(0).getTag());
        if (itemView != null) {
            ImageView item = itemView.findViewById(R.id.iv);
            // A different tag means the view was recycled for another page, so nothing is loaded.
            if (item != null && id.equals(item.getTag())) {
                loadPicOnWorkThread(filePath, item, id, position);
            }
        } else {
            highlightPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Decoding a file is slow, so it runs on a work thread through ItemPicLoadTask.
     */
    @ThreadPoint(ThreadType.WORK)
    public final void loadPicOnWorkThread(final String filePath, final ImageView item, final String id, final int position) {
        QsThreadPollHelper.runOnWorkThread(new ItemPicLoadTask(this, filePath, item, id, position));
    }

    public void setItemBitmap(final String filePath, final ImageView item, final String id, int position) {

        // This check comes before decoding so that no decode is wasted on a view that has already
        // been rebound.
        if (!id.equals(item.getTag())) return;

        final Bitmap bitmap = InscriptionImageUtil.decodeBitmap(filePath);
        if (null != bitmap && null != item) {
            item.post(new SafeRunnable() {
                @Override
                public void safeRun() throws Exception {
                    // The tag is checked again because the view may be rebound while the decode
                    // runs. If the decode returns null, nothing is posted.
                    if (id.equals(item.getTag())) {
                        item.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * The fast-click guard and the same-page check keep a repeated tap from re-sending the event.
     * The old page and view are cleared before the new ones are marked.
     */
    private void selectPage(ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo, int index, View v) {
        if (AppUtils.isFastClick()) return;

        if (null != selectedPage && selectedPage.pageId.equals(pageInfo.pageId)) return;

        if (null != selectedPage) selectedPage.isSelected = false;

        pageInfo.isSelected = true;
        selectedPage = pageInfo;

        if (null != selectedView) selectedView.setSelected(false);

        v.findViewById(R.id.iv).setSelected(true);
        selectedView = v.findViewById(R.id.iv);

        // The index sent is the position captured when the item was bound.
        QsHelper.eventPost(new InscriptionSelectEvent(inscriptionId, index));
    }
}
