/*
 * Holds the web view and circular progress bar of a web screen layout, plus a DiagnosticsViewModel
 * variable, and inflates that layout with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources7.DiagnosticsViewModel;
import app.resources7.LayoutIds;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class WebActivityBinding extends ViewDataBinding {

    public final CircularProgressBar progressBar;

    public final WebView webView;

    protected DiagnosticsViewModel viewModel;

    protected WebActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CircularProgressBar progressBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the binding's root
     * in a container itself, for example through setContentView.
     */
    public static WebActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebActivityBinding inflate(LayoutInflater inflater, Object component) {
        // Uses the given component and the web screen layout id.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.leanback_web_activity, null, false, component);
    }

    public abstract void setViewModel(DiagnosticsViewModel viewModel);

}
