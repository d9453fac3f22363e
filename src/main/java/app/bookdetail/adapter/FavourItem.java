/*
 * Binds one row of the book-detail favour list and opens the user's home page on tap. bindData
 * either shows the empty-state text for a placeholder model whose collect_id is "-1", or fills in
 * the name, avatar and relative time. bindViewByQsPlugin resolves the views by id and attaches a
 * debounced FavourClickListener to the whole row, which calls onViewClick. The tap handler reads
 * favourModel, so it acts on whichever model bindData stored last.
 */
package app.bookdetail.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.TimeUtil;

public class FavourItem extends QsListAdapterItem<ModelDetailFavours.FavourModel> {

    /**
     * Last model given to bindData. A null value or a placeholder collect_id makes taps do
     * nothing.
     */
    public ModelDetailFavours.FavourModel favourModel;

    @Bind(R.id.photo) public ImageView      userPhoto;
    @Bind(R.id.name) public TextView        userName;
    @Bind(R.id.time) public TextView        timeText;
    @Bind(R.id.text_favour_null) public TextView        emptyText;
    @Bind(R.id.layout_favour_info) public RelativeLayout infoLayout;

    @Override public int getItemLayout() {
        return R.layout.item_bookdetail_favour;
    }

    @Override public void bindData(ModelDetailFavours.FavourModel model, int position, int lastIndex) {
        this.favourModel = model;
        // INVISIBLE keeps the info block's space for the empty-state text. A null collect_id takes
        // the normal branch.
        if ("-1".equals(model.collect_id)) {
            infoLayout.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // Prefixing "" turns a null user_name into the text "null".
            userName.setText("" + model.user_name);
            // Shows the default portrait until the avatar loads, and crops it to a circle.
            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(model.user_img_url).into(userPhoto);
            try {
                // A null or non-numeric date throws and is caught. The time text is then cleared.
                timeText.setText(String.format(TimeUtil.formatTimeAgo(Long.parseLong(model.date))));
            } catch (Exception e) {
                timeText.setText("");
                e.printStackTrace();
            }
        }
    }

    @Override public void init(View view) {
        super.init(view);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // The superclass binding still runs for a null view, but the lookups and the listener are
        // skipped.
        if (view == null) return;
        View viewById, viewByClick;
        // Fields change only when their id is found, so a missing id keeps the earlier value.
        viewById = view.findViewById(R.id.photo);
        if (null != viewById) {
            userPhoto = (ImageView) viewById;
        }
        viewById = view.findViewById(R.id.name);
        if (null != viewById) {
            userName = (TextView) viewById;
        }
        viewById = view.findViewById(R.id.time);
        if (null != viewById) {
            timeText = (TextView) viewById;
        }
        viewById = view.findViewById(R.id.text_favour_null);
        if (null != viewById) {
            emptyText = (TextView) viewById;
        }
        viewByClick = view.findViewById(R.id.layout_itemfavour_main);
        if (null != viewByClick) {
            RelativeLayout layout = (RelativeLayout) viewByClick;
        }
        viewById = view.findViewById(R.id.layout_favour_info);
        if (null != viewById) {
            infoLayout = (RelativeLayout) viewById;
        }
        FavourClickListener listener = new FavourClickListener(this);
        // The listener sits on the whole row, so a tap anywhere in the row counts.
        viewByClick = view.findViewById(R.id.layout_itemfavour_main);
        if (null != viewByClick) {
            viewByClick.setOnClickListener(listener);
        }
    }

    @Override
    @OnClick({R.id.layout_itemfavour_main})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_itemfavour_main:
                // Stops taps on an unbound row or on the empty-state row before any screen is
                // opened.
                if (favourModel == null || "-1".equals(favourModel.collect_id)) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", favourModel.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

}
