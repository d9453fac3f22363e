/*
 * Concrete binding for a product info block, built on RecommendItemBaseBinding. It maps
 * twenty-five slots from a ConstraintLayout tree: four RounderCornerImageView images, each with
 * title, class tag and content texts, plus a heading, a tag label and two divider lines. It
 * forwards clicks on four cards and the tag label to the model's onViewClicked. setModel sets bit
 * 0x1 and invalidateAll sets 0x2 in mDirtyFlags, and each then requests a rebind. executeBindings
 * takes a snapshot of the flags under this object's lock, clears them, and attaches the five
 * listeners only when 0x2 is set. The click handler reads mModel when a click arrives.
 */
package app.binding2;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ProductInfoBindingImpl extends RecommendItemBaseBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickCallback4;
    @Nullable
    public final android.view.View.OnClickListener clickCallback2;
    @Nullable
    public final android.view.View.OnClickListener clickCallback5;
    @Nullable
    public final android.view.View.OnClickListener clickCallback3;
    @Nullable
    public final android.view.View.OnClickListener clickCallback1;
    /**
     * Keeps every bit set until the constructor's invalidateAll sets exactly 0x2. Bit 0x1 is a
     * model change and bit 0x2 is a full rebind.
     */
    public long mDirtyFlags = -1L;

    static {
        // There are no included layouts. Slots 6 to 24 are found by the ids below, while slots 0
        // to 5 have no id entry and are found by tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each item's image, title, class tag and content ids take four consecutive slots, so the
        // images land on 7, 11, 15 and 19, four apart.
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.iv_0, 7);
        sViewsWithIds.put(R.id.tv_0_title, 8);
        sViewsWithIds.put(R.id.tv_class_tag0, 9);
        sViewsWithIds.put(R.id.tv_0_content, 10);
        sViewsWithIds.put(R.id.iv_1, 11);
        sViewsWithIds.put(R.id.tv_1_title, 12);
        sViewsWithIds.put(R.id.tv_class_tag1, 13);
        sViewsWithIds.put(R.id.tv_1_content, 14);
        sViewsWithIds.put(R.id.iv_2, 15);
        sViewsWithIds.put(R.id.tv_2_title, 16);
        sViewsWithIds.put(R.id.tv_class_tag2, 17);
        sViewsWithIds.put(R.id.tv_2_content, 18);
        sViewsWithIds.put(R.id.iv_3, 19);
        sViewsWithIds.put(R.id.tv_3_title, 20);
        sViewsWithIds.put(R.id.tv_class_tag3, 21);
        sViewsWithIds.put(R.id.tv_3_content, 22);
        // The two divider lines take the last slots, 23 and 24, and are passed to the base
        // constructor in reverse order, 24 before 23.
        sViewsWithIds.put(R.id.view_line, 23);
        sViewsWithIds.put(R.id.view_bottom_line, 24);
    }

    public ProductInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 25 is the highest slot, 24, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    public ProductInfoBindingImpl(DataBindingComponent bindingComponent, android.view.View root,
                                  Object[] bindings) {
        // Arguments are cast by slot index and must follow the base constructor's parameter order.
        // For example, each item's content text (slot 10) is passed before its title (slot 8).
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[4]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[7]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[11]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[15]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[19]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[24]
                , (android.view.View) bindings[23]
        );
        // Clears the tags on the root and the five views found by tag; views found by id keep
        // theirs.
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        this.thirdCard.setTag(null);
        this.fourthCard.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagLabel.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it.
        setRootTag(root);
        // listeners
        this.clickCallback4 = new OnClickListener(this, 4);
        this.clickCallback2 = new OnClickListener(this, 2);
        this.clickCallback5 = new OnClickListener(this, 5);
        this.clickCallback3 = new OnClickListener(this, 3);
        this.clickCallback1 = new OnClickListener(this, 1);
        // Called after all five listeners exist, since the pass it schedules attaches them.
        invalidateAll();
    }

    /**
     * Overrides the setter from RecommendItemBaseBinding and writes mModel, the field that clicks
     * read.
     */
    @Override
    public void setModel(@Nullable IView model) {
        this.mModel = model;
        synchronized (this) {
            // The OR leaves a pending 0x2 in place, so a model set before the first pass still
            // gets the listeners attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Example: construction leaves 0x2, and setModel makes it 0x3. This pass copies 0x3,
        // resets the flags to 0 and, because bit 0x2 is set, attaches all five listeners. A later
        // setModel leaves only 0x1, and the next pass attaches nothing.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.firstCard.setOnClickListener(this.clickCallback1);
            this.secondCard.setOnClickListener(this.clickCallback2);
            this.thirdCard.setOnClickListener(this.clickCallback3);
            this.fourthCard.setOnClickListener(this.clickCallback4);
            this.tagLabel.setOnClickListener(this.clickCallback5);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any pending 0x1; executeBindings acts only on 0x2 in any
            // case.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        IView model = this.mModel;


        // All five ids take the same path, so the model tells the sources apart by the View
        // argument. A null model drops the click.
        switch (sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 5: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }

}
