/*
 * Shows the font styles offered for a personal font, marks the one saved for the current user and
 * lets the user pick another. onResume asks StyleListLoader for the list only while mStyleList is
 * still null, and the callback switches to the UI thread to fill the ListView or to show a failure
 * state. The adapter reads the shared mStyleList and mStyleID, and a tap on a row writes the new
 * style id and name to CopyScoreStore under the user id.
 */
package com.prinerex.personalfont;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.CopyScoreStore;
import com.prinerex.R;
import com.prinerex.bean.PersonalFontCreateStyleItem;
import com.prinerex.bean.PersonalFontCreateStyleList;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalFontCreateFontStyleActivity extends BaseActivity implements View.OnClickListener {
	
	private ProgressBar mProgressBarLoading;
	private RelativeLayout mLayoutWaitingViews;
	private TextView mTextTip;
	private ListView mListView;
	/**
	 * Starts as an empty string, not null, so the equals calls in the adapter are never made on
	 * null; it is replaced by the stored or default style id once the list arrives.
	 */
	private String mStyleID = "";
	private ImageView mImgBack;
	private ImageView mBtnCreate;
	private MyFontsAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * Stays null until a non-empty list arrives, which both gates the fetch in onResume and tells
     * whether the adapter can be built.
     */
    private ArrayList<PersonalFontCreateStyleItem> mStyleList = null;

	@Override
	public int layoutId(){
		return R.layout.activity_personalfont_create_fontstyle;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personalfont_create_fontstyle);
		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_wait01);
		mTextTip = (TextView) findViewById(R.id.text_personalfont_create_fontstyle);
		mListView = (ListView) findViewById(R.id.list_fontstyle);
		
		mImgBack = (ImageView) findViewById(R.id.iv_actionbar_left);
		mImgBack.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A successful load is kept for the life of the activity, so later resumes do not fetch
		// again; after a failure the list stays null and the next resume retries.
		if(mStyleList == null){
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(this, getString(R.string.network_bad_null_refresh),
						ToastUtil.DURATION_LONG);
				// Without a network the spinner is hidden and the tip text shows the load-failed
				// message instead of waiting forever.
				mProgressBarLoading.setVisibility(View.INVISIBLE);
				mTextTip.setText(R.string.persinalfont_getfailed);
			} else {
				StyleListLoader.getInstance().loadStyles(true, mServerListener);
			}
		}
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.right_out);
                break;
        }
    };
    
    private FontCreateCallback mServerListener = new FontCreateCallback() {
		@Override
		public void onStyleListLoaded(final boolean success,final PersonalFontCreateStyleList styleList,final boolean isEnd) {
			// The loader may answer after the screen has closed, so the views are only touched
			// while ActivityHelper reports this activity alive, and always through runOnUiThread.
			if (ActivityHelper.isActivityAlive(PersonalFontCreateFontStyleActivity.this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							// Only a non-null, non-empty list replaces the waiting views; success
							// with an empty result falls to the isEnd branch below.
							if (styleList != null && styleList.getStyleList() != null && styleList.getStyleList().size() != 0) {
								if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
									mLayoutWaitingViews.setVisibility(View.GONE);
								}
								mStyleList = styleList.getStyleList();
								mListView.setVisibility(View.VISIBLE);
								adapter = new MyFontsAdapter();
								mListView.setAdapter(adapter);
								// The saved choice is looked up per user; if none is stored, the
								// first style in the list becomes the default and its id and name
								// are persisted right away, so the checkmark always has a target.
								mStyleID = CopyScoreStore.getInstance().getStyleId(UserSession.getInstance().getUserId());
								if(mStyleID == null || mStyleID.length() == 0){
									mStyleID = mStyleList.get(0).getStyle_id() ;
									CopyScoreStore.getInstance().setStyleId(UserSession.getInstance().getUserId(), mStyleID);
									CopyScoreStore.getInstance().setStyleName(UserSession.getInstance().getUserId(), mStyleList.get(0).getStyle_name());
								}
							}
							else {
								// isEnd decides how an empty or failed answer is shown: when set,
								// the waiting state is closed for good; otherwise only a short
								// toast is shown and the current views stay.
								if (isEnd) {
									mLayoutWaitingViews.setVisibility(View.GONE);
									mProgressBarLoading.setVisibility(View.INVISIBLE);
									mListView.setVisibility(View.GONE);
								} else {
									ToastUtil.showToast(
											PersonalFontCreateFontStyleActivity.this,
											R.string.persinalfont_nomore,
											ToastUtil.DURATION_SHORT);
								}
							}
						}
						else {
							mListView.setVisibility(View.GONE);
							if (isEnd) {
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								mTextTip.setText(R.string.persinalfont_getfailed);
							} else {
								ToastUtil.showToast(
										PersonalFontCreateFontStyleActivity.this,
										R.string.persinalfont_getfailed,
										ToastUtil.DURATION_SHORT);
							}
						}
					}
				});
			}
		}
	};
	
	public class MyFontsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Safe to dereference because the adapter is only created after mStyleList has been
			// assigned a non-empty list.
			return mStyleList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row through the ViewHolder stored in its tag; a new row is
			// inflated only when none is available.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_view_personalfont_create_fontstyle, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.text_stylename);
				holder.markView = (ImageView) convertView.findViewById(R.id.img_current_sel);
				convertView.setTag(holder);
			}
			holder.nameView.setText(mStyleList.get(position).getStyle_name());
			// Exactly the row whose id equals mStyleID shows the checkmark; every other row hides
			// it, which also clears marks left on recycled views.
			if(mStyleList.get(position).getStyle_id().equals(mStyleID)){
				holder.markView.setVisibility(View.VISIBLE);
			}else{
				holder.markView.setVisibility(View.GONE);
			}
			// The listener is set again on each bind so that it captures this row's position
			// rather than the one the recycled view had before.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Tapping the style that is already selected does nothing; otherwise the id
					// and name are saved and notifyDataSetChanged redraws all rows so the
					// checkmark moves.
					if (!mStyleID.equals(mStyleList.get(position).getStyle_id())) {
						mStyleID = mStyleList.get(position).getStyle_id();
						CopyScoreStore.getInstance().setStyleId(UserSession.getInstance().getUserId(), mStyleID);
						CopyScoreStore.getInstance().setStyleName(UserSession.getInstance().getUserId(), mStyleList.get(position).getStyle_name());
						MyFontsAdapter.this.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		
		public final class ViewHolder {
			public TextView nameView;
			public ImageView markView;
		}
	}
	
}
