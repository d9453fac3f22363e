/*
 * Shows a user's finished and unfinished characters for one font in a sectioned grid, with a
 * letter sidebar for jumping and a slider for the cell size. On each resume, getFinishedCharFromDb
 * reads both kinds of characters from CharacterCache on TaskExecutor and rebuilds eCharList,
 * mGirdList and sectionMap. It then hands the records to mListener, which switches to the UI
 * thread to size the columns, attach a StickyGridAdapter and fill the sidebar. The sidebar and
 * slider listeners read sectionMap and the grid's current column count at the moment they fire.
 */
package com.prinerex.personalfont;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.old.UserSession;
import com.prinerex.personalfont.CharacterCache;
import app.util.FileUtil;
import com.prinerex.util.record.CharRecord;
import com.prinerex.view.CustomProgressBarAlpha;
import com.prinerex.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalFontCreatePreviewActivity extends BaseActivity {
	private GridView mGridView;
	private String font_id;
	private List<GridItem> mGirdList = new ArrayList<GridItem>();
	private ArrayList<ExerciseCharItem> mRecordList;
	private ArrayList<CharItem> eCharList;
	private ArrayList<List<CharItem>> childList;
	/**
	 * Static, so the section counter keeps increasing across loads and across instances of this
	 * activity instead of restarting at one.
	 */
	private static int section = 1;
	private SideBar sideBar;
	private CustomProgressBarAlpha mProgressbar;
	/**
	 * One entry per section, in grid order, holding the label and the number of characters in it;
	 * both the sidebar letters and jump positions are taken from it.
	 */
	private ArrayList<SectionInfo> sectionMap = null;
	private ArrayList<CharRecord> records = null;
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private TextView dialog;
	private ProgressDialog mProgressDialog;
	private TextView sectionToastText;
	@Override
	public int layoutId() {
		return R.layout.activity_personalfont_create_preview;
	}

	@Override
	public void initData(Bundle bundle) {
		super.initData(bundle);
		mGridView = (GridView) findViewById(R.id.asset_grid);
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setFocusable(false);
		mProgressbar = (CustomProgressBarAlpha) findViewById(R.id.zoom_btn);
		
		mProgressbar.show(ScreenUtils.getScreenWidth(), 0, 100);
		mProgressbar.setProgress(0);
		mProgressbar.setOnProgressChangedListener(new CustomProgressBarAlpha.CustomProgressBarPickerListener(){
			@Override
			public void onCustomProgressBarPicker(int progress) {
				// The column width grows linearly from a tenth of the usable width at progress 0
				// up to the full width minus the gaps at progress 100; for example, with a grid
				// 1000 wide, width_15 of 30, width_5 of 10 and 4 columns, defaultSize is 97,
				// variableSize is 873, and progress 50 gives 97 + 436 = 533.
				int defaultSize = (mGridView.getWidth() - (int) getResources().getDimension(R.dimen.width_15)) / 10;
				int variableSize = mGridView.getWidth() - (mGridView.getNumColumns() -1)*(int) getResources().getDimension(R.dimen.width_5) - defaultSize;
				int with = 0;
				// The first visible position is captured before the width change and restored
				// afterwards, so the user stays on the same characters while the grid reflows.
				int firstPosition = mGridView.getFirstVisiblePosition();
				AppLog.debug("setColumnWidth",""+(defaultSize + variableSize * progress / 100));
				with = defaultSize + variableSize * progress/100;
				mGridView.setColumnWidth(with);
				mGridView.setSelection(firstPosition);
			}
		});

		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched label is compared, and a label with no
				// matching section leaves the grid where it is.
				int position = getSectionPosition(String.valueOf(s.charAt(0)));
				if (position != -1) {
					mGridView.setSelection(position);
				}
			}
			
			// Each earlier section takes ceil(count / columns) rows plus one header row, all of
			// full column width; for example, with 4 columns, a section of 5 characters takes (5 +
			// 3) / 4 + 1 = 3 rows, so the next section starts at position 12. Returns -1 when no
			// section's label begins with s.
			private int getSectionPosition(String s) {
				int position = 0;
				int columnCount = mGridView.getNumColumns();
				int index;
				for (index = 0; index < sectionMap.size(); index++) {
					if(sectionMap.get(index).letter.substring(0, 1).equals(s))
						break;
					int count = sectionMap.get(index).count;
					int line = (count+columnCount-1)/columnCount + 1;
					position += line*columnCount;
				}
				if(index == sectionMap.size()){
					position = -1;
				}
				return position;
			}
		});

		View viewBack = findViewById(R.id.vg_actionbar_left);
		viewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle bundleFrom = getIntent().getExtras();
		if (bundleFrom != null)
			font_id = bundleFrom.getString("font_id");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The data is reloaded on every resume, so changes made on other screens appear when the
		// user comes back.
		getFinishedCharFromDb(mListener);
	}

	private RecordsCallback mListener = new RecordsCallback() {

		@Override
		public void onRecordsLoaded(ArrayList<CharRecord> recordlist) {
			records = recordlist;
			// With no records at all, the grid and sidebar are left untouched.
			if(records == null || records.size() <= 0)
				return ;
			// The callback is invoked from the TaskExecutor task, so all view work is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
					int windowPadingLR = (int) getResources().getDimension(R.dimen.width_20);
					int windowSpace = windowPadingLR;
					int screenCountWidth = (int) getResources().getDimension(R.dimen.width_15);
					windowSpace += screenCountWidth;
					// The usable width is the screen width minus width_20 and width_15; think fits
					// four columns with three width_5 gaps into it, and proGressNum is worked out
					// from the same measurements so the slider starts at a value matching that
					// width.
					int finalWidth = screenWidth - windowSpace;
					int startWidth = finalWidth/10;
					int lineSpace = (int) getResources().getDimension(R.dimen.width_5) * 9;
					int residueWidth = finalWidth - lineSpace- startWidth;
					int defaultSize = (int) getResources().getDimension(R.dimen.width_5) * 3;
					screenWidth = finalWidth / 4;
					screenWidth -= defaultSize;
					screenWidth -= residueWidth/10;
					int proGressNum = screenWidth*10/(residueWidth/10);
					int think = (finalWidth - (int) getResources().getDimension(R.dimen.width_5) * 3)/4;
					mGridView.setColumnWidth(think);
					mProgressbar.setProgress(proGressNum);
					mGridView.setAdapter(new StickyGridAdapter(PersonalFontCreatePreviewActivity.this, mGirdList, eCharList, mGridView, "" + font_id));
					ArrayList<String> sectList = new ArrayList<String>();
					for (int i = 0; i < sectionMap.size(); i++) {
						sectList.add(sectionMap.get(i).letter);
					}
					// The sidebar is shown only when at least one section exists, with one label
					// per section in grid order.
					if(sectList.size()>0){
						sideBar.setVisibility(View.VISIBLE);
						final String[] sectionLetters=sectList.toArray(new String[sectList.size()]);
						sideBar.setLetters(sectionLetters);
						sideBar.invalidate();
					}else{
						sideBar.setVisibility(View.INVISIBLE);
					}
				}

			});
		}
	};

	private void getFinishedCharFromDb(final RecordsCallback callback) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Builds fresh lists, assigning them to the fields in place of clearing the old
				// ones, and uses a local sectionMap that is published only once it is complete.
				eCharList = new ArrayList<CharItem>();
				mGirdList = new ArrayList<GridItem>();
				final ArrayList<SectionInfo> sectionMap = new ArrayList<SectionInfo>();
				String letter = "";
				records = CharacterCache.getInstance().getFinishedChars(
						UserSession.getInstance().getUserId(),
						font_id);
				if (records != null && records.size() > 0) {
					int sectionNum = 0;
					for (int i = 0; i < records.size(); i++) {
						String sortKey = getSortKey(records.get(i).sortKey);
						String name = records.get(i).character;
						CharItem child = new CharItem(name, "", null);
						eCharList.add(child);
						// All finished characters go into one section whose label is set at the
						// first record, and that section's size is recorded once after the loop.
						if (i == 0) {
							letter = "762";
							GridItem gridItem = new GridItem(mRecordList, letter,section);
							mGirdList.add(gridItem);
							sectionNum++;
						} else {
							GridItem gridItem = new GridItem(mRecordList, letter,section);
							mGirdList.add(gridItem);
							sectionNum++;
						}
					}
					sectionMap.add(new SectionInfo(letter, sectionNum));
					section ++;
				}
				ArrayList<CharRecord> recordsUnfinish = CharacterCache.getInstance().getUnfinishedChars(
						UserSession.getInstance().getUserId(),
						font_id);
				if (recordsUnfinish != null && recordsUnfinish.size() > 0) {
					// Unfinished records are added after the finished ones, so the list passed to
					// the callback follows the same order as the grid.
					if (records != null) {
						records.addAll(recordsUnfinish);
					} else {
						records = recordsUnfinish;
					}
					int sectionNum = 0;

					// unfinished characters are grouped by the first letter of their sort key
					for (int i = 0; i < recordsUnfinish.size(); i++) {
						String sortKey = getSortKey(recordsUnfinish.get(i).sortKey);
						String name = recordsUnfinish.get(i).character;
						CharItem child = new CharItem(name, "", null);
						eCharList.add(child);
						if (i == 0) {
							letter = String.valueOf(sortKey.charAt(0));
							GridItem gridItem = new GridItem(mRecordList, letter,section);
							mGirdList.add(gridItem);
							sectionNum++;
						} else if (String.valueOf(sortKey.charAt(0)).equals(letter)) {
							GridItem gridItem = new GridItem(mRecordList, letter,section);
							mGirdList.add(gridItem);
							sectionNum++;
						} else {
							// A new letter closes the running section with its count and opens a
							// new one; its first item is counted by resetting sectionNum to 1.
							sectionMap.add(new SectionInfo(letter, sectionNum));
							letter = String.valueOf(sortKey.charAt(0));
							section ++;
							GridItem gridItem = new GridItem(mRecordList, letter,section);
							mGirdList.add(gridItem);
							sectionNum = 1;
						}
					}
					// The last run of letters is closed here, because the loop only closes a
					// section when the next letter differs.
					sectionMap.add(new SectionInfo(letter, sectionNum));
				}
				PersonalFontCreatePreviewActivity.this.sectionMap = sectionMap;
				callback.onRecordsLoaded(records);
			}
		});
	}

	/**
	 * Returns the upper-cased first character when it is A to Z and "#" for anything else, for
	 * example a digit; the key must not be empty, or substring throws.
	 */
	private String getSortKey(String sortKeyString) {
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		} else {
			return "#";
		}
	}
	
}
