/*
 * Base type for the partner-selection layout's binding. A concrete binding maps that layout's
 * views and passes them to the protected constructor, which stores each one in a public final
 * field for the screen code to read. No shown code binds values into these views, so callers set
 * text, icons and listeners themselves.
 */
package com.calravel.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Views of the partner selection: gender choices with their icons and point costs, the language filter and the start button.
 */
public abstract class ChatFilterBaseBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout anyone;
    @NonNull
    public final android.widget.TextView anyoneText;
    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.LinearLayout female;
    @NonNull
    public final android.widget.TextView femalePoint;
    @NonNull
    public final android.widget.TextView femaleText;
    @NonNull
    public final android.widget.ImageView iconAll;
    @NonNull
    public final android.widget.ImageView iconFemale;
    @NonNull
    public final android.widget.ImageView iconMale;
    @NonNull
    public final android.widget.TextView language;
    @NonNull
    public final android.widget.LinearLayout male;
    @NonNull
    public final android.widget.TextView malePoint;
    @NonNull
    public final android.widget.TextView maleText;
    @NonNull
    public final android.widget.TextView point;
    @NonNull
    public final android.widget.TextView startChat;
    @NonNull
    public final android.widget.TextView textView;

    /**
     * Sixteen views follow the three binding arguments, in the same alphabetical order as the
     * fields rather than layout order. Several neighbouring parameters share a type, such as
     * femalePoint and femaleText, or malePoint through textView. A caller that swaps two of them
     * still compiles but exposes the wrong views.
     */
    protected ChatFilterBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout anyone
            , android.widget.TextView anyoneText
            , android.widget.ImageView close
            , android.widget.LinearLayout female
            , android.widget.TextView femalePoint
            , android.widget.TextView femaleText
            , android.widget.ImageView iconAll
            , android.widget.ImageView iconFemale
            , android.widget.ImageView iconMale
            , android.widget.TextView language
            , android.widget.LinearLayout male
            , android.widget.TextView malePoint
            , android.widget.TextView maleText
            , android.widget.TextView point
            , android.widget.TextView startChat
            , android.widget.TextView textView
    ) {
        // Java requires this call to come first. localFieldCount tells ViewDataBinding how many
        // observable fields to track, and a binding with none passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view goes into the final field of the same name, and these are the fields' only
        // assignments.
        this.anyone = anyone;
        this.anyoneText = anyoneText;
        this.close = close;
        this.female = female;
        this.femalePoint = femalePoint;
        this.femaleText = femaleText;
        this.iconAll = iconAll;
        this.iconFemale = iconFemale;
        this.iconMale = iconMale;
        this.language = language;
        this.male = male;
        this.malePoint = malePoint;
        this.maleText = maleText;
        this.point = point;
        this.startChat = startChat;
        this.textView = textView;
    }
}
