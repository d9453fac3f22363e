/*
 * Shows a fixed prompt row that lets the user start a new book group; it has no data to bind. A
 * tap on the launch label is debounced through LaunchClickListener, then records an event through
 * EventUploadUtils and opens BookGroupCreateActivity.
 */
package app.search.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.bootstrap.ResultHolder;

/**
 * Description : 查询结果，书集项目
 */
public class LaunchBookGroupItem extends QsListAdapterItem<ResultHolder> {


    @Override @OnClick(R.id.tv_launch_book_set) public void onViewClick(View view) {
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起);
        QsHelper.intent2Activity(BookGroupCreateActivity.class);
    }

    /**
     * This is empty because the layout's content is fixed and the holder passed in is never read.
     */
    @Override public void bindData(ResultHolder bindData, int position, int total) {
    }

    @Override public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if (convertView == null) return;

        // Only the launch label gets a listener, so taps elsewhere on the row trigger nothing
        // here.
        LaunchClickListener listener = new LaunchClickListener(this);
        View tvLaunchBookSetById = convertView.findViewById(R.id.tv_launch_book_set);
        if (tvLaunchBookSetById != null) tvLaunchBookSetById.setOnClickListener(listener);
    }

    @Override public int getItemLayout() {return R.layout.item_search_book_set_empty;}
}
