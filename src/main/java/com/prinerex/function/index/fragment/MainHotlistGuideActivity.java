/*
 * Shows a title bar and a row of four icon-and-label tiles. Tapping a tile opens FindListActivity
 * with a tag string chosen by the tile's index, and the title's left area closes the screen.
 * Resume and pause are reported to PageTracker and MobclickAgent, and ActivityHelper is set up in
 * onCreate and torn down in onDestroy.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.PageTracker;
import com.prinerex.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class MainHotlistGuideActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The custom title feature must be requested before setContentView, and its layout is set
		// only after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main_hotlist_guide);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.setup(this);
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		TextView headNameView = (TextView) findViewById(R.id.head_name_text);
		headNameView.setText(R.string.index_hotlist_label);
		
		LinearLayout layoutTop = (LinearLayout) findViewById(R.id.layout_addfriend_toptab);
		String[] itemName = new String[] {
				getString(R.string.str_addfriendsactivity_week_hot), getString(R.string.str_addfriendsactivity_month_top),
				getString(R.string.str_addfriendsactivity_history_top), getString(R.string.str_addfriendsactivity_famous) };
		int[] itemResId = new int[] { 
				R.drawable.ic_search_week, R.drawable.ic_search_month, 
				R.drawable.ic_search_his, R.drawable.ic_search_official };
		int imgWidthHeight = (int) getResources().getDimension(R.dimen.width_40);
		int pading = (int) getResources().getDimension(R.dimen.width_10);
		// The tile width is the screen width minus one gap per tile plus one, divided by the tile
		// count. For a width of 1080 and padding of 20, that is (1080 - 5*20) / 4 = 245.
		int width = (FontApplication.getInstance().getWidth() - (itemName.length + 1) * pading) / itemName.length;
		int height = (int) getResources().getDimension(R.dimen.width_80);
		for (int i = 0; i < itemName.length; i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			// Every tile gets a left margin and the last also gets a right one, which gives the
			// five gaps the width formula subtracts.
			if (i != itemName.length - 1) {
				lp.setMargins(pading, 0, 0, 0);
			} else {
				lp.setMargins(pading, 0, pading, 0);
			}
			layout.setLayoutParams(lp);
			layout.setGravity(Gravity.CENTER);
			layout.setOrientation(LinearLayout.VERTICAL);
			CircleImageView img = new CircleImageView(this);
			LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(imgWidthHeight, imgWidthHeight);
			img.setLayoutParams(img_lp);
			img.setImageResource(itemResId[i]);
			layout.addView(img);
			TextView name = new TextView(this);
			// The label takes whatever height the icon leaves in the tile.
			LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(width, height - imgWidthHeight);
			name.setLayoutParams(tv_lp);
			name.setGravity(Gravity.CENTER);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_12));
			name.setText(itemName[i]);
			name.setTextColor(0xff666666);
			layout.addView(name);
			// The index is copied to a final local so the click listener can read it.
			final int position = i;
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tile indexes map to tags out of order: 0 gives "1", 1 gives "2", 2 gives "0"
					// and 3 gives "4".
					switch(position){
					case 0:
						jumpFindListActivity("1");
						break;
					case 1:
						jumpFindListActivity("2");
						break;
					case 2:
						jumpFindListActivity("0");
						break;
					case 3:
						jumpFindListActivity("4");
						break;
					default:
						break;
					}
				}
			});
			layoutTop.addView(layout);
		}
	}

	private void jumpFindListActivity(String tag) {
		Intent intent = new Intent(this, FindListActivity.class);
		intent.putExtra("", tag);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Only the title's left area uses this listener, because the tiles have their own
		// listeners.
		switch(v.getId()){
		case R.id.head_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.tearDown(this);
	}
}
