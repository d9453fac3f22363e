/*
 * Binds a list of copy records (WritingInfo) to rows showing the copier's portrait, name, relative
 * time, copybook title, score and copy image, with images loaded through the shared ImageLoader.
 * Clicks on a row open the copier's profile, a large-image dialog or the copybook details. Rows
 * owned by the signed-in user also get a delete action: a confirmation dialog, then a
 * LogicPersonal request, then a UI-thread callback that removes the record and redraws. The
 * adapter keeps the caller's list by reference, so a deletion also changes the caller's list.
 */
package com.prinerex.function.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.WritingInfo;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.function.personal.LogicPersonalInterface;
import com.prinerex.function.personal.PersonalMainActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterMessageWritten extends BaseAdapter{

	private Activity mContext;
	private List<WritingInfo> mWrittens;
	private LayoutInflater mInflater;
	
	public AdapterMessageWritten(Activity context,List<WritingInfo> writtens){
		mContext = context;
		mWrittens = writtens;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Swaps in a new backing list by reference and redraws; later deletions remove from this new
	 * list.
	 */
	public void notifyDataSetChanged(List<WritingInfo> writtens){
		this.mWrittens = writtens;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mWrittens.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder from its tag, so every field and listener below must be set again on each call.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xlistview_copy_layout, null);
			viewHolder.head = (ImageView)convertView.findViewById(R.id.copy_head);
			viewHolder.name = (TextView)convertView.findViewById(R.id.copy_name);
			viewHolder.time = (TextView)convertView.findViewById(R.id.copy_time);
			viewHolder.copybook = (TextView)convertView.findViewById(R.id.copy_copybook);
			viewHolder.score = (TextView)convertView.findViewById(R.id.copy_score);
			viewHolder.pic = (ImageView)convertView.findViewById(R.id.copy_pic);
			viewHolder.deleteCopyRecord = (TextView)convertView.findViewById(R.id.copy_delete);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.copybook.setText("" + mWrittens.get(position).book_text);
		viewHolder.name.setText(mWrittens.get(position).user_name);
		// date holds a number as text and is parsed with Long.parseLong; a non-numeric value
		// throws NumberFormatException while the row is being bound.
		viewHolder.time.setText(""
				+ TimeUtil.long2NowString(Long
						.parseLong(mWrittens.get(position).date)) + "  临摹了");
		viewHolder.score.setText("得分:" + mWrittens.get(position).score);
		ImageLoader.getInstance().displayImage(
				mWrittens.get(position).user_img_url, viewHolder.head,
				ImageOptions.getInstance().getUserPortraitPicOpinions(),
				null);// 显示头像图片
		ImageLoader.getInstance().displayImage(
				mWrittens.get(position).pic_url, viewHolder.pic,
				ImageOptions.getInstance().getNormalPicOpinions(), null);// 显示临摹图片
		
		// user_id is text and must parse as an int. The delete action shows only when it equals
		// the signed-in user's id. Visibility is set in both branches because a recycled row may
		// still carry the other state.
		final int userId = Integer.parseInt(mWrittens.get(position).user_id);
		if(userId != CurrentUserInfoContainer.getInstance().getCurrentUserId()){
			viewHolder.deleteCopyRecord.setVisibility(View.GONE);
		}else{
			viewHolder.deleteCopyRecord.setVisibility(View.VISIBLE);
			
			viewHolder.deleteCopyRecord.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog
					.Builder(mContext)
					.setTitle("提示")
					.setMessage("您确定要删除此临摹记录吗？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The row may have been bound before an earlier deletion shrank the
							// list, e.g. position 4 when the list now has size 4. Redrawing
							// rebinds the rows to the current positions before the user retries.
							if (position > mWrittens.size() - 1) {// 如果操作的position超过最大数，通知其刷新
								AdapterMessageWritten.this
										.notifyDataSetChanged();
								ToastUtil
										.showToast(
												mContext,
												"暂时无法删除，请重试",
												ToastUtil.LENGTH_LONG);
								return;
							}
							// The record is kept so that the callback removes it with
							// remove(Object) rather than by index, since positions may shift while
							// the request is pending.
							final WritingInfo deletedItem = mWrittens.get(position);
							LoadingDialog.getInstance(mContext)
									.showProgressDialog("正在删除...", true, true,
											null, null);

							LogicPersonal
									.getInstance()
									.deleteCopyHistory(
											mWrittens.get(position).copy_id,
											mWrittens
													.get(position).user_id,
											new LogicPersonalInterface() {

												@Override
												public void onCoypHisDeletedFinished(
														final boolean connectionResult,
														final RequestResponse response) {
													super.onCoypHisDeletedFinished(
															connectionResult,
															response);
													
													// The dialog, the toasts and the list change all
													// touch views, so the result is handled on the UI
													// thread. The loading dialog is dismissed first in
													// every outcome.
													mContext.runOnUiThread(new Runnable() {
														
														@Override
														public void run() {
															LoadingDialog.getInstance(mContext).dismiss();
															if(!connectionResult){
																ToastUtil.showToast(mContext, "连接失败，无法删除临摹记录，请稍后再试", ToastUtil.LENGTH_LONG);
															}else if(response != null && response.isSuccess()){
																ToastUtil.showToast(mContext, "删除成功", ToastUtil.LENGTH_LONG);
																mWrittens.remove(deletedItem);
																AdapterMessageWritten.this.notifyDataSetChanged();
															}else{
																ToastUtil.showToast(mContext, "无法删除，请稍后再试", ToastUtil.LENGTH_LONG);
															}
														}
													});
												}

											});

						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setCancelable(false).create().show();
				}
			});
		}
		
		viewHolder.head.setEnabled(true);
		// The listeners are attached again on every bind so that a recycled row never keeps an
		// earlier record's userId or position.
		viewHolder.head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, PersonalMainActivity.class);
				it.putExtra("showUserId", userId);
				mContext.startActivity(it);
			}
		});
		
		viewHolder.pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The url is read from the current list at click time. An empty or null value
				// shows a toast instead of the viewer.
				String url = mWrittens.get(position).pic_url;
				if(!TextUtils.isEmpty(url)){
					PicShowDlg.showPic(mContext, "", mWrittens.get(position).book_text,url);
				}else{
					ToastUtil.showToast(mContext, "暂时无法查看大图", ToastUtil.LENGTH_LONG);
				}
				
			}
		});
		
		viewHolder.copybook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent it = new Intent(mContext, CopyBookDetailsActivity.class);
				it.putExtra("book_id", mWrittens.get(position).book_id);
				it.putExtra("book_name", mWrittens.get(position).book_text);
				mContext.startActivity(it);
			
			}
		});

		
		return convertView;
	}
	
	/**
	 * Caches the looked-up child views so that findViewById runs only once per inflated row.
	 */
	private static class ViewHolder{
		ImageView head;
		TextView name;
		TextView time;
		TextView copybook;
		TextView score;
		ImageView pic;
		TextView deleteCopyRecord;
	}

}
