/*
 * Lists the locally stored fonts, each row with a delete button, reading the list from
 * FontDataManager each time the fragment resumes. Each row's view holder keeps the font id and the
 * font and picture file names. The delete handler uses them to remove the font from the manager
 * and its files from the fonts folder under the user's data directory on external storage. The
 * first bound font whose version is 1 is remembered and cannot be deleted. After a delete the list
 * is reloaded, the host's title shows the new count and PersonalFontLocalActivity.bRemoved is set
 * to true.
 */
package com.prinerex.personalfont;

import android.content.Context;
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
import android.widget.Button;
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
 * 自定义字库本地管理
 * 
 */
public class PersonalFontLocalAdmin extends Fragment {

	private ListView mLV;
	private ArrayList<Font> mData;
	private MyAdapter adapter;
	/**
	 * Number of fonts left after the last delete; it is used only to fill the title text.
	 */
	private int mCount;
	/**
	 * This title view belongs to the host activity's action bar, not to this fragment's layout, so
	 * it is looked up through getActivity().
	 */
	private TextView mTitleCount;

	private View rootView;
	private RelativeLayout mLayoutWaitingViews;
	private TextView mTextTip;
	private ProgressBar mProgressBarLoading;

	/**
	 * Id of the font that may not be deleted; -1 means none has been found yet. It is set once,
	 * from row binding, and never reset here.
	 */
	private int mPreSelFontID = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(
				R.layout.fragment_personal_font_local_admin, container, false);

		mTextTip = (TextView) rootView
				.findViewById(R.id.text_personalfont_local_admin);
		mTitleCount = (TextView) getActivity().findViewById(
				R.id.tv_actionbar_title);
		mProgressBarLoading = (ProgressBar) rootView
				.findViewById(R.id.progress_personalfont_local_admin);
		mLayoutWaitingViews = (RelativeLayout) rootView
				.findViewById(R.id.layout_wait01);
		mLV = (ListView) rootView.findViewById(R.id.list_font);

		// No loading step runs in this fragment, so the waiting views are hidden at once.
		mLayoutWaitingViews.setVisibility(View.GONE);
		mLV.setOnItemClickListener(itemClickListener);
		return rootView;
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
	 * Returns the manager's list only when it holds at least one font, so callers get null for
	 * both a missing and an empty list.
	 */
	private ArrayList<Font> getData() {		

		ArrayList<Font> temp = FontDataManager.getInstance().getFonts();
		if (temp != null && temp.size() > 0)
			return temp;

		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so the list reflects changes made while the fragment was
		// hidden.
		mData = getData();
		// With no fonts the list's adapter is removed.
		if (mData == null || mData.size() == 0) {
			mLV.setAdapter(null);
			return;
		}
		// The adapter reads mData directly, so mData must be assigned before the adapter is
		// attached.
		adapter = new MyAdapter(getActivity());
		mLV.setAdapter(adapter);
	}

	private void initViewsWithData() {

		if (mData != null) {
			adapter = new MyAdapter(getActivity());
			mLV.setAdapter(adapter);
		}

	}

	/**
	 * 自定义ViewHolder类，提高视图加载效率
	 * 
	 *
	 */
	public final class AdminViewHolder {
		public ImageView fontPic;
		public TextView fontName;
		public Button deleteButton;

		/**
		 * Copied on every bind so the delete handler acts on the font now shown, even after the
		 * row view is recycled.
		 */
		public int position;
		public int fontId;
		public String fontFileName;
		public String picFileName;
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads mData without a null check; the adapter is only attached while mData holds
			// fonts.
			return mData.size();
		}

		@Override
		public Object getItem(int i) {
			// Rows are not exposed as items; getView reads mData by position instead.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			AdminViewHolder holder = null;
			// A recycled view without a holder tag is treated as new and inflated again.
			if (convertView == null || convertView.getTag() == null) {
				holder = new AdminViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_view_personalfont_local_admin, null);
				holder.fontName = (TextView) convertView
						.findViewById(R.id.text_fontname);
				holder.fontPic = (ImageView) convertView
						.findViewById(R.id.fontname_pic);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.btn_del);
				convertView.setTag(holder);
			} else {
				holder = (AdminViewHolder) convertView.getTag();
			}

			// The first row bound with version 1 fixes the protected font id; rows bind in display
			// order, so this is the first such font rendered.
			if (mPreSelFontID == -1 && mData.get(position).version == 1)
				mPreSelFontID = mData.get(position).id;

			holder.position = position;
			holder.fontId = mData.get(position).id;
			holder.fontFileName = mData.get(position).description;
			holder.picFileName = mData.get(position).picFileName;

			// Fonts folder is built as external storage root, "/", the user's data directory name,
			// then "/fonts/".
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/" + UserSession.getInstance().getDataDirName() + "/fonts/";

			// The preview picture is expected in that folder under picFileName; if it is missing
			// only the name is shown.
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

			holder.fontName.setText(mData.get(position).name);

			// Final alias so the listener can read it; it is the same holder object, so it sees
			// the values of the latest bind.
			final AdminViewHolder topHolder = holder;
			holder.deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The protected font only gets a toast; nothing is removed.
					if (topHolder.fontId == mPreSelFontID) {
						ToastUtil.makeTostAndShow(getActivity(),R.string.persinalfont_fontlocal_adim_cannotdelete,
								ToastUtil.LENGTH_LONG);
					} else {
						// Both the font and its info record are removed from the manager before
						// its files are deleted.
						FontDataManager.getInstance().removeFont(topHolder.fontId);
						FontDataManager.getInstance().removeFontInfo(topHolder.fontId);
						
						String path = Environment.getExternalStorageDirectory().toString();
						path = path
								.toString() + "/" + UserSession.getInstance().getDataDirName() + "/fonts/";
						// The font file is named by the font's description field.
						File file = new File(path + topHolder.fontFileName);
						if (file.exists()) {
							file.delete();
						}
						File PicFile = new File(path + topHolder.picFileName);
						if (PicFile.exists()) {
							PicFile.delete();
						}
						// Reloads from the manager; null once the last font is gone.
						mData = getData();
						mCount = mData == null ? 0 : mData.size();
						mTitleCount
								.setText(String
										.format(getString(R.string.persinalfont_fontlocal_adim_fontcount),
												mCount));
						// With no fonts left the adapter is set to null, which clears the list and
						// keeps getCount from reading a null mData.
						adapter = mData == null ? null : new MyAdapter(getActivity());
						mLV.setAdapter(adapter);
						// Static flag read by the activity;
						// PersonalFontLocalDownloaded.initViewsWithData clears it again.
						PersonalFontLocalActivity.bRemoved = true;
					}
				}
			});
			return convertView;
		}
	}
}
