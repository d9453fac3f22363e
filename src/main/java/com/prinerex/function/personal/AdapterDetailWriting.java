/*
 * Binds a list of writing records into rows showing the user's portrait, name, relative time, book
 * title, score and picture. Taps on a row open the user's profile, an enlarged picture, or the
 * copybook detail screen. Row views are recycled, and the child lookups for each row are cached in
 * a holder kept in the view tag. When the owner flag is set, each row offers delete: a
 * confirmation dialog, then a progress dialog, then a LogicPersonal request. Its callback hops to
 * the UI thread to report the result and, on success, removes the record from the held list and
 * refreshes.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.WritingInfo;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterDetailWriting extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<WritingInfo> mWritingInfos;
	/**
	 * When true, every row shows the delete control and gets its click handler; otherwise the
	 * control is hidden.
	 */
	private boolean mIsSelf;

	public AdapterDetailWriting(Activity context, List<WritingInfo> writings,
			boolean isSelf) {
		super();
		mContext = context;
		mWritingInfos = writings;
		mIsSelf = isSelf;
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Swaps in the new list reference before refreshing, so later binds and deletes work on this
	 * list.
	 */
	public void notifyDataSetChanged(List<WritingInfo> writings) {
		mWritingInfos = writings;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null before the view asks for the count; an empty list yields zero
		// rows.
		return mWritingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the record, so callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no view to recycle; a recycled row reuses the
		// holder from its tag and skips the lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.xlistview_copy_layout,
					null);
			viewHolder.head = (ImageView) convertView
					.findViewById(R.id.copy_head);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.copy_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.copy_time);
			viewHolder.copybook = (TextView) convertView
					.findViewById(R.id.copy_copybook);
			viewHolder.score = (TextView) convertView
					.findViewById(R.id.copy_score);
			viewHolder.deleteCopyRecord = (TextView) convertView
					.findViewById(R.id.copy_delete);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.copy_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.copybook.setText(new StringBuilder().append(
				mWritingInfos.get(position).book_text).toString());
		viewHolder.name.setText(mWritingInfos.get(position).user_name);
		// The date field must hold a numeric long string, or parseLong throws while binding the
		// row.
		viewHolder.time.setText(new StringBuilder().append(
				TimeUtil.long2NowString(Long.parseLong(mWritingInfos
						.get(position).date))).append("  临摹了").toString());
		viewHolder.score.setText("得分:"
				+ mWritingInfos.get(position).score);
		ImageLoader.getInstance().displayImage(
				mWritingInfos.get(position).user_img_url, viewHolder.head,
				ImageOptions.getInstance().getUserPortraitPicOpinions(),
				null);
		ImageLoader.getInstance().displayImage(
				mWritingInfos.get(position).pic_url, viewHolder.pic,
				ImageOptions.getInstance().getNormalPicOpinions(),
				null);
		// Listeners are set again on every bind so they capture this bind's position rather than
		// the one a recycled view last showed.
		viewHolder.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent2Personal = new Intent(mContext,
						PersonalMainActivity.class);
				// The user id must parse as an int, or the tap throws NumberFormatException.
				intent2Personal.putExtra("showUserId",
						Integer.parseInt(mWritingInfos.get(position).user_id));
				mContext.startActivity(intent2Personal);
			}
		});
		viewHolder.pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = mWritingInfos.get(position).pic_url;
				// A null or empty picture URL shows a toast instead of opening the viewer.
				if (!TextUtils.isEmpty(url)) {
					PicShowDlg.showPic(mContext, "",mWritingInfos.get(position).book_text , url);
				} else {
					ToastUtil.showToast(mContext, "暂时无法查看大图",ToastUtil.LENGTH_LONG);
				}
			}
		});
		viewHolder.copybook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(mContext, CopyBookDetailsActivity.class);
				i.putExtra("book_id", mWritingInfos.get(position).book_id);
				i.putExtra("book_name", mWritingInfos.get(position).book_text);
				mContext.startActivity(i);
			}
		});
		// Visibility is set on both paths so the row's state depends only on the flag, not on what
		// the layout started with.
		if (!mIsSelf) {
			viewHolder.deleteCopyRecord.setVisibility(View.GONE);
		} else {
			viewHolder.deleteCopyRecord.setVisibility(View.VISIBLE);
			viewHolder.deleteCopyRecord
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The button labelled confirm is the negative one and carries the
							// delete. The positive button only dismisses, and the dialog cannot be
							// cancelled by other means.
							new AlertDialog.Builder(mContext)
									.setTitle("提示")
									.setMessage("确定要删除此临摹记录吗？")
									.setPositiveButton("取消", null)
									.setNegativeButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Holds the record object so the later removal
													// targets it by identity, even if positions shift
													// before the callback arrives.
													final WritingInfo deletedInfo = mWritingInfos
															.get(position);

													LoadingDialog
															.getInstance(
																	mContext)
															.showProgressDialog(
																	"正在删除...",
																	true,
																	true,
																	null, null);

													// Both ids are read by position right when the
													// request is made, just after the record was
													// captured.
													LogicPersonal
															.getInstance()
															.deleteCopyHistory(
																	mWritingInfos
																			.get(position).copy_id,
																	mWritingInfos
																			.get(position).user_id,
																	new LogicPersonalInterface() {
																		@Override
																		public void onCoypHisDeletedFinished(
																				final boolean connectionResult,
																				final RequestResponse response) {
																			super
																					.onCoypHisDeletedFinished(
																							connectionResult,
																							response);

																			// Dialog, toast and adapter changes run on the UI
																			// thread, whatever thread delivers the callback.
																			mContext.runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					LoadingDialog
																							.getInstance(
																									mContext)
																							.dismiss();
																					// There are three outcomes: connection failure, a
																					// successful response, and anything else, including
																					// a null response, which falls to the generic
																					// failure toast.
																					if (!connectionResult) {
																						ToastUtil
																								.showToast(
																										mContext,
																										"连接失败，无法删除临摹记录，请稍后再试",
																										ToastUtil.LENGTH_LONG);
																					} else if(null != response  && response
																							.isSuccess()) {
																						ToastUtil
																								.showToast(
																										mContext,
																										"删除成功",
																										ToastUtil.LENGTH_LONG);
																						// Removes the entry captured when the delete was
																						// confirmed; the refresh that follows rebinds rows so
																						// their listeners capture the shifted positions.
																						mWritingInfos
																								.remove(deletedInfo);
																						AdapterDetailWriting.this.notifyDataSetChanged();
																						// Sets the static refresh flag on
																						// PersonalMainActivity after a successful delete.
																						PersonalMainActivity.mRefresh = true;
																					} else {
																						ToastUtil
																								.showToast(
																										mContext,
																										"无法删除，请稍后再试",
																										ToastUtil.LENGTH_LONG);
																					}
																				}
																			});
																		}
																	});
												}
											}).setCancelable(false).create()
									.show();
						}

					});
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so rebinding avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		ImageView head;
		TextView name;
		TextView copybook;
		TextView time;
		TextView score;
		TextView deleteCopyRecord;
		ImageView pic;
	}

}
