/*
 * Renders one font-book card in a list and opens the book's detail page on tap. bindData stores
 * the book model in mInfo and fills the cover, name, typeface, tag line and count texts. A tap on
 * the card container reads mInfo to start FontBookDetailActivity with the book id, then records an
 * analytics event chosen by the list type passed to the constructor.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.FontBookDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.practice.adapter.AddFontBookClickListener;

import java.util.List;

public class AddFontBookAdapterItem extends QsListAdapterItem<ModelFontBookInfo> {
    @Bind(R.id.tv_font_book_count)      public TextView  tv_font_book_count;       //字数页数
    @Bind(R.id.tv_practice_user_count)  public TextView  tv_practice_user_count;   //练字人数
    @Bind(R.id.tv_font_book_name)       public TextView  tv_font_book_name;        //字帖名称
    @Bind(R.id.tv_typeface_name)        public TextView  tv_typeface_name;         //字体名称
    @Bind(R.id.tv_font_book_tag)        public TextView  tv_font_book_tag;         //字帖标签
    @Bind(R.id.iv_font_book_img)        public ImageView iv_font_book_img;         //字帖图片

    public ModelFontBookInfo mInfo;
    /**
     * Corner radius for the cover, read once from a dimension resource in the constructor and
     * reused on every bind.
     */
    public int corner;

    /**
     * Any value other than 0 or 1 still opens the detail page but uploads no event.
     */
    public final int mFromType;//0-添加字帖|1-推荐

    public AddFontBookAdapterItem(int fromType) {
        mFromType = fromType;
        corner = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    /**
     * Binds the text and image views and attaches the shared click listener to the card container,
     * the only clickable view in this row.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        View tv_font_book_count_tmp = rootView.findViewById(R.id.tv_font_book_count);
        if (tv_font_book_count_tmp != null) tv_font_book_count = (TextView) tv_font_book_count_tmp;
        View tv_practice_user_count_tmp = rootView.findViewById(R.id.tv_practice_user_count);
        if (tv_practice_user_count_tmp != null) tv_practice_user_count = (TextView) tv_practice_user_count_tmp;
        View tv_font_book_name_tmp = rootView.findViewById(R.id.tv_font_book_name);
        if (tv_font_book_name_tmp != null) tv_font_book_name = (TextView) tv_font_book_name_tmp;
        View tv_typeface_name_tmp = rootView.findViewById(R.id.tv_typeface_name);
        if (tv_typeface_name_tmp != null) tv_typeface_name = (TextView) tv_typeface_name_tmp;
        View tv_font_book_tag_tmp = rootView.findViewById(R.id.tv_font_book_tag);
        if (tv_font_book_tag_tmp != null) tv_font_book_tag = (TextView) tv_font_book_tag_tmp;
        View iv_font_book_img_tmp = rootView.findViewById(R.id.iv_font_book_img);
        if (iv_font_book_img_tmp != null) iv_font_book_img = (ImageView) iv_font_book_img_tmp;
        AddFontBookClickListener qsClick = new AddFontBookClickListener(this);
        View vg_container_tmp = rootView.findViewById(R.id.vg_container);
        if (vg_container_tmp != null) vg_container_tmp.setOnClickListener(qsClick);
    }

    @Override public int getItemLayout() {
        return R.layout.item_add_font_book;
    }

    @OnClick({R.id.vg_container}) @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // Nothing opens before a model is bound or when the model has no book id.
                if (mInfo == null || TextUtils.isEmpty(mInfo.book_id)) return;
                Bundle lastBundle = new Bundle();
                lastBundle.putString("bundle_key_font_book_id", mInfo.book_id);
                QsHelper.intent2Activity(FontBookDetailActivity.class, lastBundle);
                if(mFromType == 0) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_添加字帖_详情);
                } else if(mFromType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容_查看全部_详情);
                }
                break;
        }
    }

    @Override
    public void bindData(ModelFontBookInfo data, int position, int itemType) {
        mInfo = data;
        // The cover is loaded with the corner radius stored at construction.
        QsHelper.getImageHelper().load(data.s_pic).roundedCorners(corner).into(iv_font_book_img);
        tv_font_book_name.setText(data.book_name);
        tv_typeface_name.setText(data.ziku_name);
        tv_font_book_tag.setText(getMarkText(data.mark));
        // Fills a template with the book's total count and its page count, in that order.
        tv_font_book_count.setText(QsHelper.getString(R.string.word_count_page_count_replace, data.total_count, data.page_count));
        tv_practice_user_count.setText(QsHelper.getString(R.string.practice_people_count_replace, data.join_count));
    }

    /**
     * Joins the mark names with " | " between entries and nothing after the last one. Names A, B
     * and C give "A | B | C", a single mark gives just its name, and an empty list gives an empty
     * string.
     */
    private String getMarkText(List<ModelFontBookInfo.MarkModel> marks) {
        StringBuilder sb = new StringBuilder();
        int size = marks.size();
        for (int i = 0; i < size; i++) {
            ModelFontBookInfo.MarkModel markModel = marks.get(i);
            sb.append(markModel.mark_name);
            if (i != size - 1) {
                sb.append(" | ");
            }
        }
        return sb.toString();
    }
}
