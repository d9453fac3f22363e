/*
 * Binds each background of a WelveNexList to an item row: name with image count and size,
 * description, cover image, a status button, and a progress bar while that background downloads.
 * Every bind also records the row's button and progress bar in WelveNexActivity.dlvh under the
 * background id, where they can be looked up by id. A WelveNexDownloader built on each bind
 * supplies the button's click listener. Tapping the row stores the newest update date and opens
 * BgpicDetailActivity for that id. notifyDataSetChanged(WelveNexList) swaps in a new list and
 * redraws.
 */
package com.prinerex.function.templetebglib;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.FontConfig;
import app.welvenex.WelveNexDownloader;
import app.legacy.flow.DraftManager;
import com.prinerex.view.ToastUtil;
import com.prinerex.util.NetworkUtil;

public class WelveNexListAdapter extends BaseAdapter {

    /**
     * Holds the row's view references plus the fields of the entry last bound to it. getView
     * rewrites them on every bind because rows are recycled.
     */
    public static class BgpicItemViewHolder {
        public TextView nameText, infoText, newBgTipText;
        public ImageView coverImage;
        public Button operaButton;
        public ProgressBar downloadProgress; //下载resource progress bar
        public String standUrl; //cover pic url
        public String standFile; //库下载地址
        public String standFileName; //库文件名
        public String standName;//库文件名
        public String chineseName;
        public int imageCount;//图片数量
        public String standSize;
        public String date; //更新日期
        public String bgpicId; //bgpic id
    }

    private WelveNexList mBgpics;
    private final Context mContext;
    private final LayoutInflater mInflater;

    public WelveNexListAdapter(Context context, WelveNexList bgpics) {
        mContext = context;
        mBgpics = bgpics;
        mInflater = LayoutInflater.from(context);
    }

    // 将当前viewholder添加进静态的ArrayList
    private void AddViewHolderToList(BgpicItemViewHolder holder) {
        // Copies only the id, the button and the progress bar into the activity's holder type. The
        // registry keeps one holder per id, and the latest bind replaces the earlier one. Entries
        // under ids a recycled row showed before are not removed.
        WelveNexActivity.BgpicViewHolder vh = new WelveNexActivity.BgpicViewHolder();
        vh.bgpicId = holder.bgpicId;
        vh.operaButton = holder.operaButton;
        vh.downloadProgress = holder.downloadProgress;
        int index = GetViewHolderIndex(vh.bgpicId);
        // 找不到，则是新
        if (index < 0) {
            WelveNexActivity.dlvh.add(vh);
        } else {
            // 找到了，则覆盖
            WelveNexActivity.dlvh.set(index, vh);
        }
    }

    // 找不到返回-1
    private int GetViewHolderIndex(String bgpicId) {
        // Linear search by id; dlvh must already exist, since WelveNexActivity creates it, and
        // bgpicId must not be null.
        int size = WelveNexActivity.dlvh.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (bgpicId.equals(WelveNexActivity.dlvh.get(i).bgpicId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int getCount() {
        // The count follows the standard list, including the entries the activity appended from
        // local storage.
        return mBgpics.getStandard().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BgpicItemViewHolder holder = null;
        // A row is reused only if it carries a holder tag; otherwise a new row is inflated, wired
        // up and tagged.
        if (convertView == null || convertView.getTag() == null) {
            if (holder == null) {
                holder = new BgpicItemViewHolder();
                convertView = mInflater.inflate(R.layout.item_bgpic, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.text_item_name);
                holder.newBgTipText = (TextView) convertView.findViewById(R.id.text_newbg_tip);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.img_cover_pic);
                holder.infoText = (TextView) convertView.findViewById(R.id.text_item_bgpic_info);
                holder.operaButton = (Button) convertView.findViewById(R.id.btn_item_opera);
                holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.down_progress);
                convertView.setTag(holder);
            }
        } else {
            holder = (BgpicItemViewHolder) convertView.getTag();
        }
        // 判断如果是新的标签就显示
        if (Integer.valueOf(mBgpics.getStandard().get(position).getStand_id()) < 10000 && Long.valueOf(mBgpics.getStandard().get(position).getDate()) > Long.valueOf(FontConfig.getInstance().getBgUpdateTime(DraftManager.getInstance().getDraftCount()))) {
            holder.newBgTipText.setVisibility(View.VISIBLE);
        } else {
            holder.newBgTipText.setVisibility(View.GONE);
        }
        // set status
        String status = mBgpics.getStandard().get(position).getStatus();
        holder.operaButton.setText(status);
        holder.imageCount = mBgpics.getStandard().get(position).getImg_count();
        holder.standSize = String.valueOf(mBgpics.getStandard().get(position).getStand_size());
        //设置控件内容
        String cn = mBgpics.getStandard().get(position).getStand_ch_name();
        if (null != cn) {
            holder.chineseName = cn;
            // The formatted image count and size are appended after the name. When
            // getStand_ch_name is null, the text keeps whatever the recycled row showed before.
            holder.nameText.setText(cn + String.format(mContext.getString(R.string.str_templetebglib_bg_count), "" + holder.imageCount + "", holder.standSize + ""));
        }
        String name = mBgpics.getStandard().get(position).getStand_name();
        if (null != name) {
            holder.standName = name;
        }
        String info = mBgpics.getStandard().get(position).getStand_text();
        holder.infoText.setText(info);
        //cover pic
        holder.standUrl = mBgpics.getStandard().get(position).getStand_url();
        QsHelper.getImageHelper().load(holder.standUrl).into(holder.coverImage);
        holder.standFile = mBgpics.getStandard().get(position).getStand_file();
        // Takes the part after the last slash; for example, a/b/c.zip gives c.zip. With no slash,
        // lastIndexOf gives -1 and the whole string is kept, but a null stand file throws.
        holder.standFileName = holder.standFile.substring(holder.standFile.lastIndexOf("/") + 1);
        holder.bgpicId = mBgpics.getStandard().get(position).getStand_id();
        holder.date = mBgpics.getStandard().get(position).getDate();

        // 当前bgpic处于下载状态，显示下载进度条
        if (WelveNexDownloader.downloading && WelveNexDownloader.downloadingId.equals(holder.bgpicId)) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadProgress.setProgress(WelveNexDownloader.downloadProgress);
            holder.operaButton.setVisibility(View.GONE);
        } else {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.operaButton.setVisibility(View.VISIBLE);
        }
        //将每个item  view加入静态列表
        AddViewHolderToList(holder);
        //设置按钮事件
        final WelveNexDownloader task =
                new WelveNexDownloader(mContext, mBgpics, holder, false);
        holder.operaButton.setOnClickListener(task.task);
        //设置点击事件,进入选图
        final BgpicItemViewHolder capturedHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad_null_refresh);
                    return;
                }
                // Stores the first entry's date as the last-seen time, not the tapped entry's, the
                // same value the activity saves on back.
                String date = mBgpics.getStandard().get(0).getDate();
                if (date != null) {
                    //记录用户最近查看的背景更新的时间
                    FontConfig.getInstance().setBgUpdateTime(DraftManager.getInstance().getDraftCount(), date);
                    CreateCopybookEditActivityOldFont.mHasNewBg = false;
                    CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                }
                Intent intent = new Intent(mContext, BgpicDetailActivity.class);
                intent.putExtra("BgpicID", capturedHolder.bgpicId);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference before redrawing; the activity calls this for non-refresh loads
     * instead of building a new adapter.
     */
    public void notifyDataSetChanged(WelveNexList bgpics) {
        mBgpics = bgpics;
        notifyDataSetChanged();
    }
}
