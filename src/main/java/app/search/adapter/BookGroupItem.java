/*
 * Shows one book group in a search result list and opens its detail screen on tap.
 * bindViewByQsPlugin looks up the row's views and attaches a debouncing BookGroupClickListener to
 * the container. bindData then fills the cover, creator, name and count from the FontSetModel in
 * the holder and keeps that model in fontSet. onViewClick later reads fontSet to build the
 * navigation bundle.
 */
package app.search.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.bootstrap.ResultHolder;
import app.util.AppUtils;
import app.util2.CountFormatter;

/**
 * Description : 书集
 */
public class BookGroupItem extends QsListAdapterItem<ResultHolder> {

    @Bind(R.id.tv_book) public TextView        bookName;
    @Bind(R.id.tv_count) public TextView       countText;
    @Bind(R.id.iv_user_head) public ImageView  headImage;
    @Bind(R.id.tv_user_name) public TextView   userName;
    /**
     * Model of the currently bound row. It stays null until bindData runs, and onViewClick checks
     * for that before navigating.
     */
    public ModelSearchBookList.FontSetModel    fontSet;

    @Override public void bindData(ResultHolder bindData, int position, int total) {
        // The holder's value must be a FontSetModel, or this cast throws ClassCastException.
        fontSet = (ModelSearchBookList.FontSetModel) bindData.value;
        QsHelper.getImageHelper().roundedCorners(10).load(fontSet.picUrl).into(headImage);
        // The creator line is the bookgroup_create_by string resource followed directly by the
        // user name, with no separator added.
        userName.setText(String.valueOf(QsHelper.getString(R.string.bookgroup_create_by) + fontSet.userName));
        bookName.setText(fontSet.name);
        // A count of zero hides the counter entirely. Any other value is shown in the form
        // CountFormatter.format returns.
        if (fontSet.fontNum == 0) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(CountFormatter.format(fontSet.fontNum));
        }
    }

    @Override @OnClick(R.id.vg_container) public void onViewClick(View view) {
        // Navigation happens only for a bound model whose workId passes AppUtils.isNumeric;
        // otherwise the tap is ignored.
        if (fontSet != null && AppUtils.isNumeric(fontSet.workId)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_id", fontSet.workId);
            QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
        }
    }

    @Override public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if (convertView == null) return;

        View ivUserHeadById = convertView.findViewById(R.id.iv_user_head);
        if (ivUserHeadById != null) this.headImage = (ImageView) ivUserHeadById;

        View tvBookById = convertView.findViewById(R.id.tv_book);
        if (tvBookById != null) this.bookName = (TextView) tvBookById;

        View tvUserNameById = convertView.findViewById(R.id.tv_user_name);
        if (tvUserNameById != null) this.userName = (TextView) tvUserNameById;

        View tvCountById = convertView.findViewById(R.id.tv_count);
        if (tvCountById != null) this.countText = (TextView) tvCountById;

        // Taps on the container pass through the listener's 500 ms debounce before they reach
        // onViewClick.
        BookGroupClickListener listener1 = new BookGroupClickListener(this);
        View vgContainerById = convertView.findViewById(R.id.vg_container);
        if (vgContainerById != null) vgContainerById.setOnClickListener(listener1);
    }

    @Override public int getItemLayout() {return R.layout.item_my_book_set_launch;}
}
