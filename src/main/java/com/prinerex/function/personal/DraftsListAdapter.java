/*
 * Binds DraftsInfo entries to list rows on the drafts screen, recycling rows through a ViewHolder
 * kept in the view tag. Each row shows the current user's nickname and avatar, the formatted
 * createTimeLong, and the draft's show.jpg, loaded from the parent folder and draftFileName
 * through ImageLoader. Tapping the avatar opens PersonalSecondListActivity for the current
 * account. The operation icon opens an OperaDlgDraftItem: its edit callback launches
 * CreateCopybookEditActivity with the same extras DraftsActivity uses, and its delete callback
 * asks the hosting DraftsActivity to rescan.
 */
package com.prinerex.function.personal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.OperaDlgDraftItem;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 草稿Adapter
 */
public class DraftsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DraftsInfo> mDrafts;
    private String mParentFileName;
    private LayoutInflater mInflater;

    /**
     * Keeps the given list reference as is. parentFileName is the absolute draft folder the rows'
     * image paths are built from.
     */
    public DraftsListAdapter(Context context, String parentFileName, List<DraftsInfo> drafts) {
        this.mContext = context;
        this.mDrafts = drafts;
        this.mParentFileName = parentFileName;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole list with a fresh scan result, then redraws.
     */
    public void notifyDataSetChanged(List<DraftsInfo> drafts) {
        mDrafts = drafts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDrafts.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, because drafts have no separate numeric key here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.info("", "position=" + position);
        ViewHolder viewHolder = null;
        // A recycled row brings its holder in its tag. A null view or a null tag falls through to
        // inflating a new row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.xlistview_fontitem_layout, null);
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.font_pic);
            viewHolder.writerHeadView = (ImageView) convertView.findViewById(R.id.font_writer_head);
            viewHolder.operaView = (ImageView) convertView.findViewById(R.id.font_opera);
            viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_font_info);
            viewHolder.writerNameView = (TextView) convertView.findViewById(R.id.font_writer_name);
            viewHolder.uploadTimeView = (TextView) convertView.findViewById(R.id.font_upload_time);
            //设置图片大小
            int SPAN = ScreenUtils.getScreenWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SPAN, SPAN);
            viewHolder.picView.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        }
        //草稿隐藏字帖相关信息
        viewHolder.infoLayout.setVisibility(View.GONE);
        viewHolder.writerNameView.setText(UserSession.getInstance().getNickName());
        viewHolder.uploadTimeView.setText(TimeUtil.formatTime(mDrafts.get(position).createTimeLong));

        ImageLoader.getInstance().displayImage(UserSession.getInstance().getHeadUrl(),
                viewHolder.writerHeadView, ImageOptions.getInstance().getHeadOptions(), null);
        ImageLoader.getInstance().displayImage("file://" + mParentFileName + "/" + mDrafts.get(position).draftFileName + "/show.jpg", viewHolder.picView,
                ImageOptions.getInstance().getPicOptions(), null);

        // Listeners are attached again on each bind, so a recycled row acts on its current
        // position rather than an old one.
        viewHolder.writerHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                intent.putExtra("account_id", UserSession.getInstance().getAccountId());
                mContext.startActivity(intent);
            }
        });

        viewHolder.operaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the position and the folder name, and it hands a position back
                // to the callbacks below.
                OperaDlgDraftItem operaDlgDraftItem = new OperaDlgDraftItem(mContext, position, mDrafts.get(position).draftFileName);
                operaDlgDraftItem.showWithEdit(new OperaDlgDraftItem.OnDraftOperaMenuSelectedListener() {
                    @Override
                    public void onDraftEdit(int position) {
                        // The draft is looked up when the callback fires, from whatever list the
                        // adapter holds at that moment.
                        DraftsInfo draft = mDrafts.get(position);
                        try {
                            Intent iCopybook = new Intent(mContext, CreateCopybookEditActivity.class);
                            iCopybook.putExtra("type", 2);
                            iCopybook.putExtra("draftTime", "" + draft.createTimeLong);
                            mContext.startActivity(iCopybook);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext, R.string.persional_draft_broken, ToastUtil.LENGTH);
                        }
                    }

                    @Override
                    public void onDraftDelete(int position, boolean deleteSuccess) {
                        AppLog.info("", "onDraftDelete");
                        //刷新adapter
                        try {
                            ((DraftsActivity) mContext).refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so getView does not repeat findViewById for a recycled row.
     */
    private class ViewHolder {
        ImageView picView;
        ImageView writerHeadView;
        ImageView operaView;
        RelativeLayout infoLayout;// 作品信息
        TextView writerNameView;  //用户名
        TextView uploadTimeView;  //上传时间
    }
}
