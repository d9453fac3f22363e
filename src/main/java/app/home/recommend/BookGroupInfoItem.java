/*
 * Binds one book group to a list row. The row shows the group picture with rounded corners, a
 * creator line made of a string resource plus the user name, the group name, and font_num through
 * CountFormatter. Taps on the container pass through a BookGroupItemClickListener, which drops
 * rapid repeats. onViewClick then opens BookGroupDetailActivity with the group's set_id.
 */
package app.home.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.AppUtils;
import app.util2.CountFormatter;

public class BookGroupInfoItem extends QsListAdapterItem<ModelBookGroupInfo> {

    @Bind(R.id.iv_user_head)  public ImageView headImage;
    @Bind(R.id.tv_user_name)  public TextView  userNameText;
    @Bind(R.id.tv_book)       public TextView   bookText;
    @Bind(R.id.tv_count)      public TextView  countText;

    public ModelBookGroupInfo info;

    @Override public int getItemLayout() {
        return R.layout.item_my_book_set_launch;
    }

    /**
     * Dereferences data at once, so a null item throws here.
     */
    @Override public void bindData(ModelBookGroupInfo data, int position, int total) {
        info = data;
        QsHelper.getImageHelper().roundedCorners(10).load(info.set_pic_url).into(headImage);
        // Plain string concatenation, so a null user_name shows as the text null.
        userNameText.setText(QsHelper.getString(R.string.bookgroup_create_by) + info.user_name);
        bookText.setText(info.set_name);
        countText.setVisibility(View.VISIBLE);
        countText.setText(CountFormatter.formatCount(info.font_num));
    }

    @Override
    @OnClick(R.id.vg_container)
    public void onViewClick(View v) {
        // A missing item or a set_id that fails AppUtils.isNumeric makes the tap do nothing.
        if (info != null && AppUtils.isNumeric(info.set_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_id", info.set_id);
            QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
        }
    }

    /**
     * Resolves the four views by id, keeping a field when its view is absent, then attaches one
     * listener to the container. A null root stops after the superclass call.
     */
    @Override public void bindViewByQsPlugin(View mRootView) {
        super.bindViewByQsPlugin(mRootView);
        if (mRootView == null) return;
        // BEGIN_INCLUDE(QsPlugin_bindViews)
        View T1 = mRootView.findViewById(R.id.iv_user_head);
        if (T1 != null) headImage = (ImageView) T1;
        T1 = mRootView.findViewById(R.id.tv_book);
        if (T1 != null) bookText = (TextView) T1;
        T1 = mRootView.findViewById(R.id.tv_user_name);
        if (T1 != null) userNameText = (TextView) T1;
        T1 = mRootView.findViewById(R.id.tv_count);
        if (T1 != null) countText = (TextView) T1;
        // END_INCLUDE(QsPlugin_bindViews)

        // BEGIN_INCLUDE(QsPlugin_bindClicks)
		BookGroupItemClickListener listener = new BookGroupItemClickListener(this);
		
        T1 = mRootView.findViewById(R.id.vg_container);
        if (T1 != null) {
            T1.setOnClickListener(listener);
        }
        // END_INCLUDE(QsPlugin_bindClicks)
    }
}
