/*
 * Binds one course row in a selectable list. onCreateItemView inflates item_shopping_make_up with
 * this holder as view model, and onBindItemData fills the texts and picture. The check box both
 * shows and rewrites the ResultHolder's success flag, and each tap sends the same holder as event
 * type 1 when ticked or -1 when not.
 */
package app.shop.cart.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import app.binding2.ClassSelectItemBinding;
import app.bootstrap.ResultHolder;
import app.util.AppUtils;

public class CartItemViewHolder extends MvRecycleAdapterItem<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> {
    public ClassSelectItemBinding binding;
    public ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> item;

    public CartItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public void onBindItemData(ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> mv, int position, int subPosition) {
        // The holder is kept because onViewClick changes its success flag and sends it in the
        // event.
        item = mv;
        // courseName goes to desText and teacherName to nameText.
        binding.desText.setText(mv.value.courseName);
        binding.nameText.setText(mv.value.teacherName);
        binding.infoText.setText(String.format("¥ %s", AppUtils.formatNumberString(mv.value.subPrice)));
        QsHelper.getImageHelper().load(mv.value.coursePic).into(binding.classImage);
        // The box is set from success on every bind, so a reused row never keeps the previous
        // item's tick.
        binding.checkBox.setChecked(mv.success);
    }

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_shopping_make_up, parent, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        if (v == binding.checkBox) {
            L.e(initTag(), "onViewClick  check ");
            // success is written before sendEvent, so a receiver reading the holder already sees
            // the new value.
            if (binding.checkBox.isChecked()) {
                item.success = true;
                sendEvent(1, item, 0);
            } else {
                item.success = false;
                sendEvent(-1, item, 0);
            }
        }
    }
}
