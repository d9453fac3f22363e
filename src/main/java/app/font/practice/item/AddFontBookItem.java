/*
 * Binds one ModelFontBookInfo to a list row: a cover image with rounded corners, the book and
 * typeface names, the tag names joined into one line, word and page counts, and how many people
 * practise it. The views are set by the @Bind annotations and again by bindViewByQsPlugin, which
 * finds each one by id and gives the container an AddFontBookItemClickListener. A tap on the
 * container opens FontBookDetailActivity with the book id, then uploads an event picked by type. A
 * tap counts only after bindData has stored a record with a non-empty id.
 */
package app.font.practice.item;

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

import java.util.List;

public class AddFontBookItem extends QsListAdapterItem<ModelFontBookInfo> {
    @Bind(R.id.iv_font_book_img) public ImageView cover;
    @Bind(R.id.tv_font_book_name) public TextView nameView;
    @Bind(R.id.tv_typeface_name) public TextView typefaceNameView;
    @Bind(R.id.tv_font_book_tag) public TextView tagView;
    @Bind(R.id.tv_font_book_count) public TextView countView;
    @Bind(R.id.tv_practice_user_count) public TextView practiceCountView;
    /**
     * The last bound record, which onViewClick reads. It stays null until the first bindData call.
     */
    public ModelFontBookInfo bookInfo;
    /**
     * Picks which event a container tap uploads. 0 and 1 each map to one event, and any other
     * value uploads nothing.
     */
    public final int type;
    public int coverRadius;

    public AddFontBookItem(int type) {
        this.type = type;
        // The radius is read from the dimension resource once, in the constructor, and reused for
        // every bind.
        coverRadius = (int) QsHelper.getDimension(R.dimen.width_4);
    }

    @Override
    public void bindData(ModelFontBookInfo data, int position, int viewType) {
        this.bookInfo = data;
        // data must not be null, because its fields are read without a check.
        QsHelper.getImageHelper().load(data.s_pic).roundedCorners(coverRadius).into(cover);
        nameView.setText(data.book_name);
        typefaceNameView.setText(data.ziku_name);
        tagView.setText(formatMarks(data.mark));
        // The format string receives total_count first and page_count second.
        countView.setText(QsHelper.getString(R.string.word_count_page_count_replace, data.total_count, data.page_count));
        practiceCountView.setText(QsHelper.getString(R.string.practice_people_count_replace, data.join_count));
    }

    /**
     * Puts " | " between mark names but not after the last one. For example, marks A, B, C give "A
     * | B | C", one mark gives just its name, and an empty list gives "". The list must not be
     * null.
     */
    public final String formatMarks(List<ModelFontBookInfo.MarkModel> marks) {
        StringBuilder joined = new StringBuilder();
        int size = marks.size();
        for (int i = 0; i < size; i++) {
            ModelFontBookInfo.MarkModel mark = marks.get(i);
            joined.append(mark.mark_name);
            if (i != size - 1) joined.append(" | ");
        }
        return joined.toString();
    }

    @OnClick({ R.id.vg_container})
    @Override public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.vg_container) {
            // Without a bound record that has a non-empty book_id, a tap opens nothing and sends
            // no event.
            if(bookInfo != null && !TextUtils.isEmpty(bookInfo.book_id)){
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_font_book_id", bookInfo.book_id);
                QsHelper.intent2Activity(FontBookDetailActivity.class,bundle);
                // The event is uploaded only after the detail activity has been requested.
                if (type == 0) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_添加字帖_详情);
                } else if (type == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容_查看全部_详情);
                }
            }
        }
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        // The plugin's own binding runs first. A view that is missing from the layout leaves its
        // field as it was.
        if (rootView == null) return;

        View ivFontBookImg = rootView.findViewById(R.id.iv_font_book_img);
        if (ivFontBookImg != null) this.cover = (ImageView) ivFontBookImg;

        View tvFontBookName = rootView.findViewById(R.id.tv_font_book_name);
        if (tvFontBookName != null) this.nameView = (TextView) tvFontBookName;

        View tvTypefaceName = rootView.findViewById(R.id.tv_typeface_name);
        if (tvTypefaceName != null)
            this.typefaceNameView = (TextView) tvTypefaceName;

        View tvFontBookTag = rootView.findViewById(R.id.tv_font_book_tag);
        if (tvFontBookTag != null) this.tagView = (TextView) tvFontBookTag;

        View tvFontBookCount = rootView.findViewById(R.id.tv_font_book_count);
        if (tvFontBookCount != null) this.countView = (TextView) tvFontBookCount;

        View tvPracticeUserCount = rootView.findViewById(R.id.tv_practice_user_count);
        if (tvPracticeUserCount != null)
            this.practiceCountView = (TextView) tvPracticeUserCount;

        // One listener wraps this item, and its 500 ms window filters out repeat taps on the
        // container.
        AddFontBookItemClickListener viewClickListener = new AddFontBookItemClickListener(this);

        View vgContainer = rootView.findViewById(R.id.vg_container);
        if (vgContainer != null) {
            vgContainer.setOnClickListener(viewClickListener);
        }
    }


    @Override public int getItemLayout() {
        return R.layout.item_add_font_book;
    }
}
