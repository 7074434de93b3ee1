/*
 * Holds typed references to a web dialog layout: a WebView, an error text, and close and
 * do-not-show-again buttons. WebDialogImplBinding passes them to the constructor.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class WebDialogBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.Button doNotShowAgainButton;

    @NonNull
    public final android.webkit.WebView webView;

    /**
     * closeButton and doNotShowAgainButton are both Button, so a subclass swapping them would
     * raise no cast error.
     */
    protected WebDialogBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button closeButton, android.widget.Button doNotShowAgainButton, android.widget.TextView errorText
        , android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.doNotShowAgainButton = doNotShowAgainButton;
        this.errorText = errorText;
        this.webView = webView;
    }
}
