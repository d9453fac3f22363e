/*
 * Binds BookItem entries to font item rows showing the text, the author's name, a relative upload
 * time, the author's portrait and a picture. Tapping the portrait opens the author's personal
 * page. Tapping the operation icon opens a FontOperaDlg that is told whether the current user owns
 * the book. A successful delete reported by the dialog removes that book from the list, redraws
 * the rows and marks PersonalMainActivity for refresh. The list is held by reference, so removals
 * also change the caller's list.
 */
package com.prinerex.function.personal;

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
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.FontOperaDlg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterDetailPublish extends BaseAdapter
{
	/** 上下文 **/
	private Context mContext;
	private LayoutInflater mInflater;
	/** 需要展示的数据 **/
	private List<BookItem> mCopyBooks;
	private boolean mIsSelf;
	
	public AdapterDetailPublish(Context sContext, List<BookItem> sCopybooks, boolean isSelf)
	{
		this.mContext = sContext;
		this.mCopyBooks = sCopybooks;
		this.mIsSelf = isSelf;
		this.mInflater = LayoutInflater.from(this.mContext);
	}
	
	/**@function 刷新展现数据**/
	public void notifyDataSetChanged(List<BookItem> sCopybooks)
	{
		this.mCopyBooks = sCopybooks;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return mCopyBooks.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return mCopyBooks.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder vh;
		if(convertView == null)
		{
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xlistview_fontitem_layout, null);
			
			vh.pic = (ImageView) convertView.findViewById(R.id.font_pic);
			vh.head = (ImageView) convertView.findViewById(R.id.font_writer_head);
			vh.opera = (ImageView) convertView.findViewById(R.id.font_opera);
			vh.introduction = (TextView) convertView.findViewById(R.id.font_introduce);
			vh.name = (TextView) convertView.findViewById(R.id.font_writer_name);
			vh.uploadTime = (TextView) convertView.findViewById(R.id.font_upload_time);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.introduction.setText(mCopyBooks.get(position).book_text);
		vh.name.setText(mCopyBooks.get(position).user_name);
		// date must be a decimal number string; it is parsed to a long before being formatted
		// relative to now, and a non-numeric value throws NumberFormatException while the row is
		// bound.
		vh.uploadTime.setText(TimeUtil.long2NowString(Long.parseLong(mCopyBooks.get(position).date)));

		ImageLoader.getInstance().displayImage(mCopyBooks.get(position).user_img_url, vh.head, 
		        ImageOptions.getInstance().getUserPortraitPicOpinions(), null);
		ImageLoader.getInstance().displayImage(mCopyBooks.get(position).pic_url, vh.pic, 
		        ImageOptions.getInstance().getNormalPicOpinions(), null);
		// The listener is replaced on every bind so it uses this row's position; user_id must
		// parse as an int when tapped, or the click throws.
		vh.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				Intent intent2Personal = new Intent(AdapterDetailPublish.this.mContext,PersonalMainActivity.class);
				intent2Personal.putExtra("showUserId",Integer.parseInt(AdapterDetailPublish.this.
				        mCopyBooks.get(position).user_id));
				AdapterDetailPublish.this.mContext.startActivity(intent2Personal);
			}
		});

		vh.opera.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		        // Ownership is decided by comparing both ids as strings; for example, a user_id of
		        // 7 and a current user id of 7 both become "7".
		        FontOperaDlg dlg = new FontOperaDlg(mContext, position,
			    		mCopyBooks.get(position).getBook_id(), mCopyBooks.get(position).getPic_url(),
			    		("" + mCopyBooks.get(position).user_id).equals(CurrentUserInfoContainer.getInstance().getUser_id() + ""), false);
			    dlg.show(mDeleteListener);
		    }
		});
		
		return convertView;
	}
	
	private FontOperaDlg.OnFontOperaMenuSelectedListener mDeleteListener = new FontOperaDlg.OnFontOperaMenuSelectedListener()
    {
		@Override
		public void onFontDelete(int position, int bookId, boolean success)
		{
			// Only a successful delete changes the list; on failure the rows stay as they are.
			if(success)
			{
				try {
					// The list may have changed since the menu opened, so the book is found by its
					// id. With no such book, the removal throws and the catch below absorbs it.
					int i = 0;
					while (i < mCopyBooks.size() && mCopyBooks.get(i).getBook_id() != bookId) i++;
					// The scan stops at the first match; for example, book ids [5, 9, 12] with
					// bookId 9 stop at i = 1, and that entry is removed.
					mCopyBooks.remove(i);
					notifyDataSetChanged();
					
					// Tells the personal main page to reload its data, since one of its books is
					// gone.
					PersonalMainActivity.mRefresh = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    };
	
	/**
	 * Hands out the same listener instance that the dialogs opened from these rows report to, so
	 * deletes made elsewhere can update this list.
	 */
	public FontOperaDlg.OnFontOperaMenuSelectedListener getmDeleteListener()
	{
		return mDeleteListener;
	}
	
	private static class ViewHolder
	{
		ImageView pic;
		ImageView head;
		ImageView opera;
		TextView introduction;
		TextView name;
		TextView uploadTime;
	}
}
