/*
 * Renders one list row of up to three emblems and opens a detail dialog when one is tapped.
 * bindData stores the row's array and fills each cell through bindEmblemView, which chooses
 * between a placeholder image for unknown emblems, a tinted image for emblems not owned, and the
 * plain image for owned ones. bindViewByQsPlugin looks up the cell views and attaches one shared
 * EmblemItemClickListener, which throttles taps and forwards them to onViewClick. onViewClick maps
 * the cell id to an index and calls showEmblemDetail, which reads the array saved by the last
 * bindData and looks up the emblem's type in the list given at construction.
 */
package app.zalralin.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.prinerex.zalralin.dialog.EmblemDialog;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.AppUtils;
import app.util2.BitmapUtils;

import java.util.List;

public class EmblemAdapterItem extends QsListAdapterItem<ModelEmblemsAll.ModelEmblem[]> {
    @Bind(R.id.lv_item_1)
    public View itemView1;
    @Bind(R.id.iv_pic_1)
    public CenterAlignmentImageView picView1;
    @Bind(R.id.iv_pic_1_1)
    public ImageView emblemImage1;
    @Bind(R.id.tv_name_1)
    public TextView nameView1;

    @Bind(R.id.lv_item_2)
    public View itemView2;
    @Bind(R.id.iv_pic_2)
    public CenterAlignmentImageView picView2;
    @Bind(R.id.iv_pic_2_1)
    public ImageView emblemImage2;
    @Bind(R.id.tv_name_2)
    public TextView nameView2;

    @Bind(R.id.lv_item_3)
    public View itemView3;
    @Bind(R.id.iv_pic_3)
    public CenterAlignmentImageView picView3;
    @Bind(R.id.iv_pic_3_1)
    public ImageView emblemImage3;
    @Bind(R.id.tv_name_3)
    public TextView nameView3;

    /**
     * Array from the most recent bindData; showEmblemDetail indexes it by cell 0 to 2, so a tap
     * refers to the data the row currently shows.
     */
    public ModelEmblemsAll.ModelEmblem[] emblems;
    /**
     * Supplied at construction and indexed by each emblem's emblemTypeIndex to choose the type
     * shown in the dialog.
     */
    public List<ModelEmblemsAll.ModelEmblemType> emblemTypes;

    public EmblemAdapterItem(List<ModelEmblemsAll.ModelEmblemType> emblemTypes){
        this.emblemTypes = emblemTypes;
    }

    @Override
    public void bindData(final ModelEmblemsAll.ModelEmblem[] modelEmblems, int position, int count) {
        L.i(initTag(), "bind data p=" + position + "   count=" + count);
        emblems = modelEmblems;
        // The array needs at least three entries, otherwise the indexing throws
        // ArrayIndexOutOfBoundsException; a null entry only hides its cell.
        bindEmblemView(itemView1,picView1,emblemImage1,nameView1, emblems[0]);
        bindEmblemView(itemView2,picView2,emblemImage2,nameView2, emblems[1]);
        bindEmblemView(itemView3,picView3,emblemImage3, nameView3, emblems[2]);
    }

    /**
     * num is 0, 1 or 2 from onViewClick. Any exception here, such as an out-of-range
     * emblemTypeIndex or a null emblems array, is caught and printed, and no dialog is shown.
     */
    public final void showEmblemDetail(int num) {
        try {
            if (emblems[num] == null) return;
            // Unknown emblems get only a toast: no event is uploaded and no dialog is created.
            if (emblems[num].isUnknown()) {
                QsToast.show("还未开启");
            } else {
                // The event is sent before the dialog is built, so it is still recorded if the
                // type lookup below throws.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.查看成就_某个徽章_展示);
                EmblemDialog dialog = new EmblemDialog();
                dialog.setmEmblemType(emblemTypes.get(emblems[num].emblemTypeIndex));
                dialog.show(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each cell has two overlapping images: iv for known emblems and emblemImage for unknown ones,
     * and exactly one of them is made visible.
     */
    public final void bindEmblemView(View view,CenterAlignmentImageView iv,ImageView emblemImage, TextView tvName, ModelEmblemsAll.ModelEmblem emblem) {
        if (emblem == null) {
            // INVISIBLE rather than GONE, so the empty cell still takes up its space in the row
            // layout.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (emblem.isUnknown()) {
                iv.setVisibility(View.GONE);
                emblemImage.setVisibility(View.VISIBLE);
                tvName.setText(emblem.emblem_name);
                emblemImage.setImageResource(emblem.resId);
            } else {
                iv.setVisibility(View.VISIBLE);
                emblemImage.setVisibility(View.GONE);
                tvName.setText(emblem.emblem_name);
                // Emblems not yet owned show a tinted bitmap made from the same resource on the
                // gray stand, while owned ones show the resource unchanged on the normal stand.
                if (!emblem.isOwned()) {
                    Resources res = QsHelper.getApplication().getResources();
                    Bitmap gray = BitmapUtils.tintBitmap(res, emblem.resId, 0xffd4c29b);
                    iv.setImageBitmap(gray);
                    iv.setBackgroundResource(R.mipmap.bg_emblem_stand_gray);
                } else {
                    iv.setImageResource(emblem.resId);
                    iv.setBackgroundResource(R.mipmap.bg_emblem_stand);
                }
            }
        }
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
    }

    @Override
    public int getItemLayout() {
        // Layout holding the three cells whose ids are bound and looked up in this class.
        return R.layout.item_achievement_emblems_list;
    }

    @OnClick({R.id.lv_item_1, R.id.lv_item_2, R.id.lv_item_3})
    @Override
    public void onViewClick(View v) {
        // Taps that arrive through EmblemItemClickListener have already passed its 500 ms check,
        // and isFastClick is a second one. Ids other than the three cells fall through the switch
        // and do nothing.
        if (AppUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.lv_item_1:
                showEmblemDetail(0);
                break;
            case R.id.lv_item_2:
                showEmblemDetail(1);
                break;
            case R.id.lv_item_3:
                showEmblemDetail(2);
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        // The plugin binding runs first. Each view is then looked up again, and a field is
        // replaced only when its id is found, so a missing id keeps whatever super bound.
        super.bindViewByQsPlugin(itemView);
        if (itemView == null) return;
        
        // One listener instance serves all three cells, so they share its 500 ms window: a tap on
        // cell 2 within 500 ms of an accepted tap on cell 1 is dropped.
        EmblemItemClickListener clickListener = new EmblemItemClickListener(this);

        View itemViewTemp1 = itemView.findViewById(R.id.lv_item_1);
        if (itemViewTemp1 != null) {
            //noinspection ConstantConditions
            itemView1 = itemViewTemp1;
        }
        View itemViewTemp2 = itemView.findViewById(R.id.lv_item_2);
        if (itemViewTemp2 != null) {
            //noinspection ConstantConditions
            itemView2 = itemViewTemp2;
        }
        View itemViewTemp3 = itemView.findViewById(R.id.lv_item_3);
        if (itemViewTemp3 != null) {
            //noinspection ConstantConditions
            itemView3 = itemViewTemp3;
        }
        
        View picViewTemp1 = itemView.findViewById(R.id.iv_pic_1);
        if (picViewTemp1 != null) {
            //noinspection ConstantConditions
            picView1 = (CenterAlignmentImageView) picViewTemp1;
        }
        View picViewTemp2 = itemView.findViewById(R.id.iv_pic_2);
        if (picViewTemp2 != null) {
            //noinspection ConstantConditions
            picView2 = (CenterAlignmentImageView) picViewTemp2;
        }
        View picViewTemp3 = itemView.findViewById(R.id.iv_pic_3);
        if (picViewTemp3 != null) {
            //noinspection ConstantConditions
            picView3 = (CenterAlignmentImageView) picViewTemp3;
        }
        
        View emblemImageTemp1 = itemView.findViewById(R.id.iv_pic_1_1);
        if (emblemImageTemp1 != null) {
            //noinspection ConstantConditions
            emblemImage1 = (ImageView) emblemImageTemp1;
        }
        View emblemImageTemp2 = itemView.findViewById(R.id.iv_pic_2_1);
        if (emblemImageTemp2 != null) {
            //noinspection ConstantConditions
            emblemImage2 = (ImageView) emblemImageTemp2;
        }
        View emblemImageTemp3 = itemView.findViewById(R.id.iv_pic_3_1);
        if (emblemImageTemp3 != null) {
            //noinspection ConstantConditions
            emblemImage3 = (ImageView) emblemImageTemp3;
        }
        
        View nameViewTemp1 = itemView.findViewById(R.id.tv_name_1);
        if (nameViewTemp1 != null) {
            //noinspection ConstantConditions
            nameView1 = (TextView) nameViewTemp1;
        }
        View nameViewTemp2 = itemView.findViewById(R.id.tv_name_2);
        if (nameViewTemp2 != null) {
            //noinspection ConstantConditions
            nameView2 = (TextView) nameViewTemp2;
        }
        View nameViewTemp3 = itemView.findViewById(R.id.tv_name_3);
        if (nameViewTemp3 != null) {
            //noinspection ConstantConditions
            nameView3 = (TextView) nameViewTemp3;
        }
        // Listeners are attached only to cells found in this itemView, not to fields kept from an
        // earlier binding.
        if(itemViewTemp1 != null){itemViewTemp1.setOnClickListener(clickListener);}
        if(itemViewTemp2 != null){itemViewTemp2.setOnClickListener(clickListener);}
        if(itemViewTemp3 != null){itemViewTemp3.setOnClickListener(clickListener);}
    }
}
