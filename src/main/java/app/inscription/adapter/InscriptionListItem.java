/*
 * A data-bound row for one inscription in a list. Binding an entity stores it for the click
 * handler, passes it to the layout binding and loads its cover image with ImageHelper. A click
 * opens InscriptionDetailActivity with the entity's monumentId as the "id" extra. The binding is
 * created in onCreateItemView, so that method must run before onBindItemData uses it.
 */
package app.inscription.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.inscription.InscriptionDetailActivity;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.route.QsRoute;

import app.binding2.InscriptionItemBinding;

public class InscriptionListItem extends MvRecycleAdapterItem<ModelInscriptionInfo> {

    public ModelInscriptionInfo inscription;
    public InscriptionItemBinding binding;

    @Override
    public void onBindItemData(ModelInscriptionInfo entity, int position, int totalCount) {
        this.inscription = entity;
        binding.setInscriptionInfo(entity);
        ImageHelper.create().load(entity.getCoverImage()).into(binding.image);
    }

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup container) {
        binding = (InscriptionItemBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_inscription_list, container, false);
        // The item registers itself as the layout's view model, which is how layout clicks can
        // reach onViewClick.
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // This reads the entity from the latest bind, so a click before any bind would find
        // inscription null.
        QsRoute.withClass(InscriptionDetailActivity.class).putString("id", inscription.monumentId).start(getActivity());
    }
}
