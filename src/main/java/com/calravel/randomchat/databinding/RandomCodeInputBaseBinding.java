/*
 * Stores three views of a code-entry layout as public final non-null fields set once in the
 * constructor: an input field and two text views.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class RandomCodeInputBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final TextView guide;
    @NonNull
    public final TextView randomCode;

    /**
     * The parameters run codeInput, guide, randomCode; guide and randomCode share a type, so
     * swapping them would still compile.
     */
    protected RandomCodeInputBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , EditText codeInput
            , TextView guide
            , TextView randomCode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeInput = codeInput;
        this.guide = guide;
        this.randomCode = randomCode;
    }
}
