/*
 * Holds final references to the code-entry screen: the codeInput field and the guide and
 * randomCode labels. A subclass passes them through the protected constructor, which stores them
 * once.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class AbstractVerificationCodeBinding extends ViewDataBinding {

    @NonNull
    public final EditText codeInput;
    @NonNull
    public final TextView guide;
    @NonNull
    public final TextView randomCode;

    protected AbstractVerificationCodeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , EditText codeInput
        , TextView guide
        , TextView randomCode
    ) {
        super(bindingComponent, root, localFieldCount);
        this.codeInput = codeInput;
        this.guide = guide;
        this.randomCode = randomCode;
    }
}
