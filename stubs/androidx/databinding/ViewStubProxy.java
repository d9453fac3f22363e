// Stand-in for androidx.databinding.ViewStubProxy of the data-binding runtime: binds the layout of
// a ViewStub once the stub is inflated.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub mViewStub;
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                DataBindingComponent component = mContainingBinding == null ? null : mContainingBinding.mBindingComponent;
                mViewDataBinding = DataBindingUtil.bind(component, inflated, stub.getLayoutResource());
                mViewStub = null;
                if (mContainingBinding != null) {
                    mContainingBinding.setContainedBinding(mViewDataBinding);
                }
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /** The stub, or null once it is inflated. */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    /** The binding of the inflated layout, or null while the stub is not inflated. */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
