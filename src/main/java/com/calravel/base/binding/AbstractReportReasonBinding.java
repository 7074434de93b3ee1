/*
 * Holds final references to the report form: the radio group, its six choice buttons and a
 * free-text field. A subclass passes them to the protected constructor in parameter order. Each is
 * stored once and never reassigned.
 */
package com.calravel.base.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class AbstractReportReasonBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton reasonAd;
    @NonNull
    public final EditText reasonDirectInput;
    @NonNull
    public final RadioButton reasonEtc;
    @NonNull
    public final RadioButton reasonIllegal;
    @NonNull
    public final RadioButton reasonInsults;
    @NonNull
    public final RadioButton reasonPrivacy;
    @NonNull
    public final RadioButton reasonSexual;
    @NonNull
    public final RadioGroup reasons;

    /**
     * The last parameter is the RadioGroup. The seven before it are the buttons and the text
     * field, and six of them share one type, so mistakes in their order compile without error.
     */
    protected AbstractReportReasonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RadioButton reasonAd
        , EditText reasonDirectInput
        , RadioButton reasonEtc
        , RadioButton reasonIllegal
        , RadioButton reasonInsults
        , RadioButton reasonPrivacy
        , RadioButton reasonSexual
        , RadioGroup reasons
    ) {
        super(bindingComponent, root, localFieldCount);
        this.reasonAd = reasonAd;
        this.reasonDirectInput = reasonDirectInput;
        this.reasonEtc = reasonEtc;
        this.reasonIllegal = reasonIllegal;
        this.reasonInsults = reasonInsults;
        this.reasonPrivacy = reasonPrivacy;
        this.reasonSexual = reasonSexual;
        this.reasons = reasons;
    }
}
