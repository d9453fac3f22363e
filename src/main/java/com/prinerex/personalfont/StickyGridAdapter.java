/*
 * Feeds a sticky-header GridView with one image cell per character of a font, plus a header for
 * each group of cells. Cell titles and group ids come from the grid item list. The character for
 * each cell comes from eCharList at the same position, so that list must be at least as long as
 * getCount. getView looks for the character's PNG in the font directory and hands it to
 * ImageLoader if it is there. If it is missing, the PNG is generated on TaskExecutor and the
 * display is posted back through the context, which must therefore be an Activity.
 */
package com.prinerex.personalfont;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.old.UserSession;
import com.prinerex.personalfont.CharacterCache;
import com.prinerex.personalfont.view.PreviewGridImageView;
import com.prinerex.util.ImageOptions;
import com.prinerex.view.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private LayoutInflater mInflater;
	/**
	 * Drives getCount, the header titles and header grouping, and the tag set on each cell.
	 */
	private List<GridItem> list;
	private Context mContext;
	private GridView mGridView;
	/**
	 * Read by position in getView, in parallel with list, to pick the character whose image a cell
	 * shows.
	 */
	ArrayList<CharItem> eCharList;
	private String mFontID;
	/**
	 * Holds the most recent measured cell size, overwritten by every cell's measure listener.
	 */
	private Point mPoint = new Point(0, 0);

	public StickyGridAdapter(Context context, List<GridItem> list, ArrayList<CharItem> charList, GridView gridView,
		String fontID) {
		mContext = context;
		mFontID = fontID;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.mGridView = gridView;
		eCharList = charList;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		// The holder and measure listener are attached only when a view is first inflated, and
		// recycled views keep both.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = mInflater.inflate(R.layout.personalfont_create_preview_grid_item, parent, false);
			holder.image = (PreviewGridImageView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(holder);
			holder.image.setOnMeasureListener(new PreviewGridImageView.OnMeasureListener() {
				@Override
				public void onMeasureSize(int w, int h) {
					mPoint.set(w, h);
				}
			});
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		String cstring = list.get(position).getTitle();
		holder.image.setTag(cstring);
		final String ximg = FontFileUtils.getFontDir(mFontID) + eCharList.get(position).getChar() + ".png";
		// Records which file this cell should show right now, so the background task can tell
		// whether the view was recycled before it finished.
		holder.path = ximg;
		File file = new File(ximg);
		if (!file.exists()) {
			// the character image is not on disk yet: build it in the background, then show it
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					final String img = FontFileUtils.getFontDir(mFontID) + eCharList.get(position).getChar() + ".png";
					final String mid = String.valueOf(UserSession.getInstance().getUserId());
					// A PNG is generated only when the character is cached for the current user id
					// and this font.
					if (CharacterCache.getInstance().isCharCached(mid, mFontID, eCharList.get(position).getChar())) {
						if (FontFileUtils.generateCharImage(mFontID, eCharList.get(position).getChar(), false, true)) {
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Suppose a view for position 5 is reused for position 12
									// before generation ends. Its holder.path now names the
									// position-12 file, so the callback for 5 returns without
									// drawing.
									if (!img.equals(holder.path)) {
										return;
									}
									ImageLoader.getInstance()
										.displayImage("file://" + img, holder.image,
											ImageOptions.getInstance().getOptions());
								}
							});
						} else {
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}
			});
		} else {
			ImageLoader.getInstance().displayImage("file://" + ximg, holder.image, ImageOptions.getInstance().getOptions());
		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = mInflater.inflate(R.layout.personalfont_create_preview_gridview_header, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getTitle());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Adjacent items with the same group id share a single sticky header.
		return list.get(position).getGroupId();
	}

	public static class HeaderHolder {
		public TextView title;
	}

	public static class ItemHolder {
		public PreviewGridImageView image;
		public String path;
	}

}
