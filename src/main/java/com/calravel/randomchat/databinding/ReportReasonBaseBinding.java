/*
 * Holds the views of a report-reason form as public final non-null fields assigned once in the
 * constructor. These are six radio buttons, the radio group around them, and a text field for a
 * typed reason. The class adds no behavior beyond keeping the references for callers.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class ReportReasonBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final RadioButton adReason;
    @NonNull
    public final RadioButton botReason;
    @NonNull
    public final EditText reasonDirectInput;
    @NonNull
    public final RadioButton etcReason;
    @NonNull
    public final RadioButton fakeGenderReason;
    @NonNull
    public final RadioButton noReasonReason;
    @NonNull
    public final RadioButton sexualReason;
    @NonNull
    public final RadioGroup reasons;

    /**
     * The order is adReason, botReason, reasonDirectInput, etcReason, fakeGenderReason,
     * noReasonReason, sexualReason, reasons. Six of these share the RadioButton type, so a
     * misordered call compiles.
     */
    protected ReportReasonBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , RadioButton adReason
            , RadioButton botReason
            , EditText reasonDirectInput
            , RadioButton etcReason
            , RadioButton fakeGenderReason
            , RadioButton noReasonReason
            , RadioButton sexualReason
            , RadioGroup reasons
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adReason = adReason;
        this.botReason = botReason;
        this.reasonDirectInput = reasonDirectInput;
        this.etcReason = etcReason;
        this.fakeGenderReason = fakeGenderReason;
        this.noReasonReason = noReasonReason;
        this.sexualReason = sexualReason;
        this.reasons = reasons;
    }
}
