/*
 * Maps between list rows and sections for a sectioned grid whose rows hold up to four characters,
 * using the per-section character counts in mSectionsCharNum. A section of n characters takes
 * (n+3)/4 rows.
 */
package com.prinerex.personalfont;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

import java.util.ArrayList;

public class MyAlphabetIndexer extends AlphabetIndexer {
	private String mAlphabet;
	ArrayList<Integer> mSectionsCharNum;
	public MyAlphabetIndexer(Cursor cursor, int sortedColumnIndex,
			CharSequence alphabet,ArrayList<Integer> mSectionsCharNum) {
		super(cursor, sortedColumnIndex, alphabet);

		this.mAlphabet = alphabet.toString();
		this.mSectionsCharNum=mSectionsCharNum;
	}

	/**
	 * With counts [5, 8, 1] the row counts are 2, 2 and 1, so section 2 starts at row 4, and row 3
	 * maps back to section 1; a row past the end maps to section 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		int m = 0;
		for (int i = 0; i < section; i++) {
			m += (mSectionsCharNum.get(i)+3)/4;
		}
		return m;
	}

	@Override
	public int getSectionForPosition(int position) {
		int l = 0;
		int m = 0;
		while(m<mSectionsCharNum.size()){
			l += (mSectionsCharNum.get(m)+3)/4;
			if(position<l)
				return m;
			m++;
		}
		return 0;	
	}

	@Override
	public Object[] getSections() {
		// The sections come from the alphabet alone, one per letter, regardless of how many counts
		// mSectionsCharNum holds.
		String[] sections = new String[mAlphabet.length()];
		for (int i = 0; i < mAlphabet.length(); i++) {
			sections[i] = String.valueOf(mAlphabet.charAt(i));
		}
		return sections;
	}

	public int getDataPositionByListPosition(int listposition) {
		// Earlier sections contribute their character counts; rows within a section hold four characters.
		int data = 0;
		// For [5, 8, 1], row 3 is row 1 of section 1, so the result is 5 + 1*4 = 9; a row past the
		// end keeps adding four per row.
		for (int i = 0; i < mSectionsCharNum.size(); i++) {
			int rows = (mSectionsCharNum.get(i)+3)/4;
			if (listposition < rows)
				return data + listposition*4;
			listposition -= rows;
			data += mSectionsCharNum.get(i);
		}
		return data + listposition*4;
	}
	
	/**
	 * Every row holds 4, except the last row of its section, which gets the remaining 1 to 4.
	 */
	public int getColCountByListPosition(int listposition){
		int m = 0;
		int l = 0;
		// For a count of 5 the last row gets (5+3)%4+1 = 1, and for a count of 8 it gets 4; a
		// position past all rows returns 0.
		for (int i = 0; i < mSectionsCharNum.size(); i++) {
			l += (mSectionsCharNum.get(i)+3)/4;
			if(listposition<l)
				if((listposition-(l-(mSectionsCharNum.get(i)+3)/4))<(mSectionsCharNum.get(i)+3)/4-1)
					return 4;
				else
					return (mSectionsCharNum.get(i)+3)%4+1;
		}
		return m;
		
	}
	
	public int getListItemCount(){
		int m = 0;
		for (int i = 0; i < mSectionsCharNum.size(); i++) {
			m += (mSectionsCharNum.get(i)+3)/4;
		}
		return m;
	}
}
