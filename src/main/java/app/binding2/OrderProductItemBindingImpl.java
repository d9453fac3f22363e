/*
 * Fills one order product row from a product info model. setProductInfo stores the model, sets
 * dirty bit 0x2 under the instance lock and requests a rebind; invalidateAll sets bit 0x4.
 * executeBindings takes and clears the bits. When either bit is set, it reads cover picture, price
 * text, teacher and course name from the model and pushes them to the image and three text views.
 * The view callback is stored, but no step here reads it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public class OrderProductItemBindingImpl extends OrderProductItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is located by its id and lands in slot 5. The other views come from
        // their binding tags in slots 0 to 4.
        sViewsWithIds.put(R.id.view_line, 5);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OrderProductItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns six slots, and index 0 is the root ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setProductInfo(@Nullable com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava.InfoModelJava productInfo) {
        this.mProductInfo = productInfo;
        // The bit is set under the same lock executeBindings uses to swap the flags, so a change
        // during a running pass is kept for the next one.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // productInfo.getShowPriceText()
        java.lang.CharSequence productInfoGetShowPriceText1 = null;
        // productInfo.coursePic
        java.lang.String productInfoCoursePic2 = null;
        // productInfo.teacherName
        java.lang.String productInfoTeacherName3 = null;
        // productInfo
        com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava.InfoModelJava productInfo = mProductInfo;
        // productInfo.courseName
        java.lang.String productInfoCourseName4 = null;

        // The 0x6 mask covers a model change (0x2) and a full rebind (0x4). With a null model
        // every local stays null, so all four adapters receive null instead of keeping the
        // previous row's values.
        if ((dirtyFlags & 0x6L) != 0) {



            if (productInfo != null) {
                // read productInfo.getShowPriceText()
                productInfoGetShowPriceText1 = productInfo.getShowPriceText();
                // read productInfo.coursePic
                productInfoCoursePic2 = productInfo.coursePic;
                // read productInfo.teacherName
                productInfoTeacherName3 = productInfo.teacherName;
                // read productInfo.courseName
                productInfoCourseName4 = productInfo.courseName;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs on every model change or full rebind, even when the picture URL is the same as
            // before.
            BindingAdapters.bindImageUrl(
                    this.productImage, productInfoCoursePic2, null, false, false
            );
            TextViewBindingAdapter.setText(this.priceView, productInfoGetShowPriceText1)
            ;
            TextViewBindingAdapter.setText(this.teacherView, productInfoTeacherName3)
            ;
            TextViewBindingAdapter.setText(this.courseNameView, productInfoCourseName4)
            ;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // After construction the flags are 0x4, so this returns true until the first
            // executeBindings pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 is replaced by 0x4, which alone passes
            // the 0x6 test.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * Slot order from mapBindings is 1 image, 4 price, 3 teacher, 2 course name, 5 divider,
     * matching the parameter order of OrderProductItemBinding.
     */
    public OrderProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[1]
                , (com.garletix.qsbase.common.widget.text.RelativeTextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (View) bindings[5]
        );
        // Clearing the tags removes the binding markers mapBindings used to find these views.
        this.productImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceView.setTag(null);
        this.teacherView.setTag(null);
        this.courseNameView.setTag(null);
        // Links the root view back to this binding so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        // Comes last, after every view field is set, because the requested rebind reads them.
        invalidateAll();
    }
}
