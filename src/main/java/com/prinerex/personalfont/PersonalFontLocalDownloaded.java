/*
 * Lists the local fonts so the user can pick one; each row shows the name, an optional preview
 * picture and a marker on fonts whose version is 1. The list is read from FontDataManager on every
 * resume and by initViewsWithData, and both write the font count into the host's action bar title.
 * initViewsWithData also clears PersonalFontLocalActivity.bRemoved. Tapping a row puts that font's
 * id and name into a result Intent with result code 0 and finishes the host activity.
 */
package com.prinerex.personalfont;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.old.UserSession;
import com.prinerex.personalfont.data.FontDataManager;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 自定义字库本地已下载
 * 
 */
public class PersonalFontLocalDownloaded extends Fragment {

	private ListView mLV;
	private ArrayList<Font> mData;
	private MyAdapter adapter;
	private int mCount;
	/**
	 * Title view from the host activity's action bar, not this fragment's layout.
	 */
	private TextView mTitleCount;

	private View rootView;
	private RelativeLayout mLayoutWaitingViews;
	private TextView mTextTip;
	private ProgressBar mProgressBarLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(
				R.layout.fragment_personal_font_local_downloaded, container, false);
					 
		mTextTip = (TextView) rootView.findViewById(
                R.id.text_personalfont_local_downloaded);
		mProgressBarLoading = (ProgressBar) rootView.findViewById(
                R.id.progress_personalfont_local_downloaded);
		mLayoutWaitingViews = (RelativeLayout) rootView.findViewById(
				R.id.layout_wait01);
		mTitleCount = (TextView) getActivity().findViewById(R.id.tv_actionbar_title);
		mLV = (ListView) rootView
				.findViewById(R.id.list_font);

		// No loading step runs here, so the waiting views are hidden at once.
		mLayoutWaitingViews.setVisibility(View.GONE);
		
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// On a null or empty list nothing is changed, so any adapter and title set earlier stay in
		// place.
		mData = FontDataManager.getInstance().getFonts();
		if (mData != null && mData.size() != 0)
		{
			mCount = mData.size();
			// The count fills the format string; with three fonts, for example, it is formatted
			// with 3.
			mTitleCount.setText(String.format(getString(R.string.persinalfont_fontlocal_adim_fontcount), mCount));
			adapter = new MyAdapter(getActivity());
			mLV.setAdapter(adapter);
		}
	}

	/**
	 * Same reload as onResume, but it also clears bRemoved; the flag is only cleared when at least
	 * one font is present, so it stays true if every font was removed.
	 */
	public void initViewsWithData() {

		mData = FontDataManager.getInstance().getFonts();
		if (mData != null && mData.size() != 0) {
			mCount = mData.size();
			mTitleCount.setText(String.format(
					getString(R.string.persinalfont_fontlocal_adim_fontcount),
					mCount));
			adapter = new MyAdapter(getActivity());
			mLV.setAdapter(adapter);
			
			PersonalFontLocalActivity.bRemoved = false;
		}
	}
	
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String itemTitle = (String) mLV.getItemAtPosition(position);

			ToastUtil.makeTostAndShow(getActivity(), "你选择了第" + position
					+ "个Item，itemTitle的值是：" + itemTitle, ToastUtil.LENGTH_LONG);

		}
	};

	/**
	 * 自定义ViewHolder类，提高视图加载效率
	 * 
	 *
	 */
	public final class DownloadedViewHolder {
		public ImageView selectedIcon;
		public ImageView fontPic;
		public TextView fontName;
		
		public int position;
		public int fontId;
		public String picFileName;
	}
	
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Safe from null only because the adapter is attached just when mData holds fonts.
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			DownloadedViewHolder holder = null;
			if (convertView == null || convertView.getTag() == null) {
				holder = new DownloadedViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_view_personalfont_local_downloaded, null);
				holder.fontName = (TextView) convertView
						.findViewById(R.id.text_fontname);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_current_sel);
				holder.fontPic = (ImageView) convertView.findViewById(R.id.fontname_pic);
				
				holder.position = position;
				convertView.setTag(holder);
			} else {
				holder = (DownloadedViewHolder) convertView.getTag();
			}

			// Position and font values are set on every bind so a recycled row points to the font
			// it now shows.
			holder.position = position;
			holder.fontId = mData.get(position).id;
			holder.fontName.setText(mData.get(position).name);
			holder.picFileName = mData.get(position).picFileName;
			
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/" + UserSession.getInstance().getDataDirName() + "/fonts/";
			
			File PicFile = new File(path + mData.get(position).picFileName);
			if (PicFile.exists()) {
				holder.fontPic.setVisibility(View.VISIBLE);
				AppLog.log("pic",
						(path + mData.get(position).picFileName));
				ImageLoader.getInstance().displayImage(
						"file://" + path + mData.get(position).picFileName,
						holder.fontPic, ImageOptions.getInstance().getDisplayOptions());
			} else {
				holder.fontPic.setVisibility(View.GONE);
				holder.fontName.setVisibility(View.VISIBLE);
			}
			
			// Fonts with version 1 show the selection icon. The else branch matters because a
			// recycled view keeps the icon visibility from its previous row.
			if(mData.get(position).version == 1)
			{
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.selectedIcon.setVisibility(View.GONE);
			}
			
			final DownloadedViewHolder topHolder = holder;
			// The click is handled on the whole row view, and the listener is replaced on each
			// bind.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					// The font is looked up in mData at click time by the holder's current
					// position.
					i.putExtra("fontid", mData.get(topHolder.position).id);
					i.putExtra("fontname", mData.get(topHolder.position).name);
					// Sends result code 0 with the "fontid" and "fontname" extras back to whoever
					// started the activity for a result, then closes it.
					getActivity().setResult(0, i);
					getActivity().finish();
				}
			});
			
			return convertView;
		}
	}
}
