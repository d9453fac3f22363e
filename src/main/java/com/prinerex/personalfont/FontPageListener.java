package com.prinerex.personalfont;

import com.prinerex.bean.PersonalFontLibTabList;

/**
 * Answer of one page of the font library.
 */
public interface FontPageListener {
    void onPageLoaded(boolean isSuc, PersonalFontLibTabList data, boolean isRefresh, boolean isFirst);
}
