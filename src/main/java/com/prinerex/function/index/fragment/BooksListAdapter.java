/*
 * Binds a BooksList to list rows, each showing a book picture, the writer's portrait, text, name
 * and a relative upload time, with child views cached in a ViewHolder kept as the row's tag.
 * Tapping the portrait opens PersonalMainActivity for the user id stored on it. Tapping the
 * operation icon shows a FontOperaDlg once the login check passes, and that dialog's delete
 * callback removes the row from the shared list and redraws. The list must be set, by constructor
 * or setBooksList, before the adapter is attached, because getCount reads it directly.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.FontOperaDlg;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 范字适配器
 */
class BooksListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference, so HotFragment and this adapter share one list, and removals
     * made by mDeleteListener change the caller's list as well.
     */
    private BooksList mBooksList;

    public BooksList getmBooksList() {
        return mBooksList;
    }

    /**
     * Only swaps the reference and does not redraw; callers follow it with notifyDataSetChanged,
     * as HotFragment.refreshView does.
     */
    public void setBooksList(BooksList mBooksList) {
        this.mBooksList = mBooksList;
    }

    public BooksListAdapter() {

    }

    /**
     * @param mContext ActivityContext
     */
    public BooksListAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * @param mContext ActivityContext
     * @param data 数据列表
     */
    public BooksListAdapter(Context mContext, BooksList data) {
        this.mContext = mContext;
        this.mBooksList = data;
    }

    @Override
    public int getCount() {
        // The count follows the live books list, so a row removed in mDeleteListener disappears on
        // the next redraw.
        return mBooksList.getBooks().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the BookItem; callers look the item up by index in the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views cached in a ViewHolder, while a recycled row
        // reuses the cached holder, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new BooksListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_fontitem_layout, null);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.font_pic);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.font_writer_head);
            viewHolder.introduction = (TextView) convertView.findViewById(R.id.font_introduce);
            viewHolder.name = (TextView) convertView.findViewById(R.id.font_writer_name);
            viewHolder.uploadTime = (TextView) convertView.findViewById(R.id.font_upload_time);
            viewHolder.opera = (ImageView) convertView.findViewById(R.id.font_opera);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BooksListAdapter.ViewHolder) convertView.getTag();
        }

        /**
         * 异步获取图片
         */
        ImageLoader.getInstance().displayImage(
                mBooksList.getBooks().get(position).getPic_url(),
                viewHolder.pic,
                ImageOptions.getInstance().getNormalPicOpinions(),
                null);

        /**
         * 异步加载图片
         */
        ImageLoader.getInstance().displayImage(
                mBooksList.getBooks().get(position).getUser_img_url(),
                viewHolder.head,
                ImageOptions.getInstance().getUserPortraitPicOpinions(),
                null);
        // The user id goes on the portrait view so the one shared mClickListener knows which user
        // to open; a recycled row's tag is overwritten here on every bind.
        viewHolder.head.setTag(mBooksList.getBooks().get(position).getUser_id());
        viewHolder.head.setOnClickListener(mClickListener);

        viewHolder.introduction.setText(mBooksList.getBooks().get(position).getBook_text());

        /**
         * 设置用户名
         */
        viewHolder.name.setText(mBooksList.getBooks().get(position).getUser_name());

        /**
         * 设置上传时间
         */
        viewHolder.uploadTime.setText(TimeUtil.long2NowString(Long.parseLong(
                mBooksList.getBooks().get(position).getDate())));
        // A new listener is made on each bind so it captures this row's final position; the click
        // casts mContext to Activity for the login check, so the adapter needs an Activity
        // context.
        viewHolder.opera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(CurrentUserInfoContainer.getInstance().checkLogin((Activity)mContext,false)){

                    // The ownership flag compares both user ids as strings built with + "", so ids
                    // 42 and 42 give true; show receives mDeleteListener so a delete made in the
                    // dialog comes back to this adapter.
                    new FontOperaDlg(mContext, position, mBooksList.getBooks().get(position).getBook_id(),
                            mBooksList.getBooks().get(position).getPic_url(),
                            (mBooksList.getBooks().get(position).user_id+"").equals(CurrentUserInfoContainer.getInstance().getUser_id()+""),
                            false).show( mDeleteListener );
                }

            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView pic;
        ImageView head;
        TextView introduction;
        TextView name;
        TextView uploadTime;
        ImageView opera;//操作图片
    }

    /** 监听头像被点击，会打开个人主页界面 */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent2Personal = new Intent(mContext, PersonalMainActivity.class);
            // The tag set in getView is parsed back to an int for the "showUserId" extra;
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity.
            intent2Personal.putExtra("showUserId", Integer.parseInt(v.getTag().toString()));
            intent2Personal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent2Personal);
        }
    };

    /**
     * Exposed so another screen can report deletions into this adapter; HotFragment hands it to
     * CopyBookDetailsActivity.
     */
    public FontOperaDlg.OnFontOperaMenuSelectedListener getmDeleteListener() {
        return mDeleteListener;
    }

    /**
     * 删除成功后的监听
     */
    private FontOperaDlg.OnFontOperaMenuSelectedListener mDeleteListener = new FontOperaDlg.OnFontOperaMenuSelectedListener() {
        @Override
        public void onFontDelete(int position, int fontId, boolean result) {
            // Only a successful delete touches the list; remove works by the index captured when
            // the dialog opened, and any exception, such as an index out of range, is printed and
            // leaves the list as it was.
            if(result){
                try{
                    mBooksList.getBooks().remove(position);
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

}
