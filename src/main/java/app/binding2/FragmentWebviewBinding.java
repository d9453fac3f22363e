/*
 * Declares the binding for the fragment_webview layout. It holds a progress bar and a WebView
 * passed in by a subclass constructor and has no view model. Instances are built through
 * ViewDataBinding.inflateInternal() with R.layout.fragment_webview.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.widget.WebViewProgressBar;

public abstract class FragmentWebviewBinding extends ViewDataBinding {
    @NonNull
    public final WebViewProgressBar progressBar;
    @NonNull
    public final WebView webView;

    /**
     * Both views are stored as given, without null checks.
     */
    public FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount, WebViewProgressBar progressBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result type is inferred from this method's return type, so no explicit cast appears.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
    }
}
