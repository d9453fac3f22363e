/*
 * Shows one typeface row in a manager list and lets the user toggle whether it is selected.
 * bindViewByQsPlugin wires the row views and sends container clicks through a
 * DebouncedClickListener to onViewClick. bindData then fills the row from a ResultHolder, whose
 * success flag holds the selection and whose value says whether the typeface is in system use. A
 * toggle writes the new state back to that flag and asks the owning activity to refresh its
 * buttons.
 */
package app.font.practice.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.prinerex.R;
import com.prinerex.practice.TypefaceManagerListActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.io.File;

import app.bootstrap.ResultHolder;
import app.download.db.ModelTypeface;

public class TypefaceManagerListItem extends QsListAdapterItem<ResultHolder<ModelTypeface>> {

    @Bind(R.id.tv_tips) public View tipsView;
    @Bind(R.id.iv_typeface_name) public ImageView typefaceImage;
    @Bind(R.id.rb_selected) public RadioButton selectedBox;
    /**
     * Last holder passed to bindData; it stays null until the first bind, and onViewClick checks
     * for that.
     */
    public ResultHolder<ModelTypeface> data;
    public final TypefaceManagerListActivity activity;

    public TypefaceManagerListItem(TypefaceManagerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindData(ResultHolder<ModelTypeface> data, int position, int lastPosition) {
        this.data = data;
        // A typeface in system use shows the tip and gets a disabled box below; a click on its row
        // then only shows a toast.
        tipsView.setVisibility(data.value.isSystemUsing() ? View.VISIBLE : View.GONE);

        selectedBox.setChecked(data.success);
        selectedBox.setEnabled(!data.value.isSystemUsing());

        String tipsImagePath = data.value.getImagePath();
        // With an empty or null path nothing is loaded, so typefaceImage keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(tipsImagePath)) {
            QsHelper.getImageHelper().load(new File(tipsImagePath)).into(typefaceImage);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_typeface_manager_list;
    }

    @Override
    @OnClick(R.id.vg_container)
    public void onViewClick(View v) {
        if (data != null) {
            if (data.value.isSystemUsing()) {
                QsToast.show(QsHelper.getString(R.string.using_cannot_delete));
            } else {
                // Flips the box and copies the state into data.success, so the holder matches the
                // screen before the activity rechecks its buttons.
                boolean isChecked = !selectedBox.isChecked();
                selectedBox.setChecked(isChecked);
                data.success = isChecked;
                activity.updateButtonState();
            }
        }
    }

    // Binds the annotated views and attaches the debounced click listener to the container.
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Each lookup replaces a field only when the id is found, so a missing view keeps what the
        // super call bound.
        View tips = view.findViewById(R.id.tv_tips);
        if (tips != null) {
            tipsView = tips;
        }
        View image = view.findViewById(R.id.iv_typeface_name);
        if (image != null) {
            typefaceImage = (ImageView) image;
        }
        View selected = view.findViewById(R.id.rb_selected);
        if (selected != null) {
            selectedBox = (RadioButton) selected;
        }
        DebouncedClickListener clickListener = new DebouncedClickListener(this);
        View container = view.findViewById(R.id.vg_container);
        if (container != null) {
            container.setOnClickListener(clickListener);
        }
    }
}
