/*
 * Feeds a Gallery one 90x90 ImageView per font character, filling it from that character's contour
 * image file on disk, or calling the ImageFileUnFind listener when the file does not exist.
 * available_position is static, so every adapter instance shares it; the constructor and
 * setAvailable_position overwrite it. Each getView also passes its position to
 * WritingActivity.setIndex.
 */
package com.prinerex.function.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.old.MemoryTools;
import com.prinerex.old.dao.FontCharacterInfo;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	
	private ArrayList<FontCharacterInfo> mFontCharacters;

	private int mFontId = 0;
	private Context mContext;
	/**
	 * Shared across all instances; the most recently constructed adapter's posi replaces any
	 * earlier value.
	 */
	public static int available_position = 0;
	private ImageFileUnFind unFindImg;
    public interface ImageFileUnFind
    {
    	public void imageFileUnFind();
    }

	public GalleryAdapter(Context c, int posi, int fontId, ArrayList<FontCharacterInfo> fontCharacterInfos, ImageFileUnFind unfind) {
		mContext = c;
		available_position = posi;
		mFontId = fontId;
		mFontCharacters = fontCharacterInfos;
		
		unFindImg	=	unfind;
		
		}

	public int getCount() {

		return mFontCharacters.size();
	}

	/**
	 * Returns the position itself rather than the FontCharacterInfo at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {

		ImageView img;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
	ImageView img  = new ImageView(mContext);
		Gallery.LayoutParams params = new Gallery.LayoutParams(90, 90);
		img.setBackgroundResource(R.drawable.font_background);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img.setLayoutParams(params);
		
		FontCharacterInfo info = mFontCharacters.get(position);
		// a missing contour image is reported to the listener instead of being shown
		if(!new File(info.getContourPicFileDir(false)).exists())
		{
			unFindImg.imageFileUnFind();
		}else{
			Bitmap bitmap = MemoryTools.readBitmapAutoSize(info.getContourPicFileDir(false), 100, 100);
			img.setImageBitmap(bitmap);
			
		}

		// Runs for every view built, so the index set is the last position the Gallery rendered,
		// which need not be the selected one.
		WritingActivity.setIndex(position);
		return img;
	}



	/**
	 * @param gallery_position
	 *            the gallery_position to set
	 */
	public static void setAvailable_position(int gallery_position) {
		available_position = gallery_position;
	}

	/**
	 * @return the available_position
	 */
	public static int getAvailable_position() {
		return available_position;
	}
}
