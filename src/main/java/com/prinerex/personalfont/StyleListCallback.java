package com.prinerex.personalfont;

import com.prinerex.bean.PersonalFontLibStyleList;

/**
 * Answer of the font-style list request.
 */
public interface StyleListCallback {
    void onStyleListResult(boolean success, PersonalFontLibStyleList list, boolean fromCache);
}
