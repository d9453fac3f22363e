package com.prinerex.personalfont;

import com.prinerex.bean.PersonalFontLibStyleList;

/**
 * Answer of the font-library styles request; isCacheLoaded tells that the list came from the cache.
 */
public interface PersonalFontLibStyleCallback {
    void onResult(boolean success, PersonalFontLibStyleList styleList, boolean isCacheLoaded);
}
