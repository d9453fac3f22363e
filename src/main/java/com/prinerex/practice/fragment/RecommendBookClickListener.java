/*
 * Click handler for one tile in a recommended group row. It opens FontBookDetailActivity with the
 * book's id, the same way the user's own tiles do, then uploads the recommended-content event.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.FontBookDetailActivity;

class RecommendBookClickListener implements View.OnClickListener {
    final ModelFontBookInfo info;
    final PracticeMainFragment fragment;

    RecommendBookClickListener(PracticeMainFragment fragment, ModelFontBookInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // This is the key MyBookClickListener also uses. Only the uploaded event differs between
        // the two listeners.
        bundle.putString("bundle_key_font_book_id", info.book_id);
        fragment.intent2Activity(FontBookDetailActivity.class, bundle);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容);
    }
}
