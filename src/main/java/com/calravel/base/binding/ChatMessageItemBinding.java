/*
 * Holds typed references to a chat message row: the root layout, text, voice and video wrappers, a
 * text view, a time text, an image view and a thumbnail. ChatMessageItemImplBinding finds the
 * views and passes them to the constructor, after which callers use the final fields.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class ChatMessageItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.LinearLayout textWrapper;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.RelativeLayout videoWrapper;
    @NonNull
    public final android.widget.LinearLayout voiceWrapper;

    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.ImageView thumbnailView;

    /**
     * Parameter order differs from field order. rootLayout and videoWrapper are both
     * RelativeLayout, textWrapper and voiceWrapper are both LinearLayout, and the two ImageViews
     * and two TextViews share types too, so any such pair can be swapped by a subclass without a
     * cast failing.
     */
    protected ChatMessageItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout, android.widget.ImageView imageView, android.widget.TextView textView
        , android.widget.LinearLayout textWrapper, android.widget.ImageView thumbnailView, android.widget.TextView timeText
        , android.widget.RelativeLayout videoWrapper, android.widget.LinearLayout voiceWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.textWrapper = textWrapper;
        this.thumbnailView = thumbnailView;
        this.timeText = timeText;
        this.videoWrapper = videoWrapper;
        this.voiceWrapper = voiceWrapper;
    }
}
