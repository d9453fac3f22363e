/*
 * Click handler for one tile in the fragment's own font book row. It opens FontBookDetailActivity
 * with the tile's book id in the bundle, then uploads the EventType event for the user's own
 * books.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.FontBookDetailActivity;

class MyBookClickListener implements View.OnClickListener {
    final ModelFontBookInfo info;
    final PracticeMainFragment fragment;

    MyBookClickListener(PracticeMainFragment fragment, ModelFontBookInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // RecommendBookClickListener uses the same key, so tiles in both rows open the detail
        // screen the same way.
        bundle.putString("bundle_key_font_book_id", info.book_id);
        fragment.intent2Activity(FontBookDetailActivity.class, bundle);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖);
    }
}
