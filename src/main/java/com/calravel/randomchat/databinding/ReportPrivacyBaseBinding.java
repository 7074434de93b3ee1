/*
 * Holds the views of a report form as public final non-null fields assigned once in the
 * constructor. These are six radio buttons for fixed reasons, the radio group that contains them,
 * and a text field for a typed reason. The class has no listeners or selection logic, so callers
 * read the choice through these references.
 */
package com.calravel.randomchat.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class ReportPrivacyBaseBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final RadioButton adReason;
    @NonNull
    public final EditText directInputReason;
    @NonNull
    public final RadioButton etcReason;
    @NonNull
    public final RadioButton illegalReason;
    @NonNull
    public final RadioButton insultsReason;
    @NonNull
    public final RadioButton privacyReason;
    @NonNull
    public final RadioButton sexualReason;
    @NonNull
    public final RadioGroup reasons;

    /**
     * The order is adReason, directInputReason, etcReason, illegalReason, insultsReason,
     * privacyReason, sexualReason, reasons. The six radio buttons share a type, so a misordered
     * call still compiles.
     */
    protected ReportPrivacyBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , RadioButton adReason
            , EditText directInputReason
            , RadioButton etcReason
            , RadioButton illegalReason
            , RadioButton insultsReason
            , RadioButton privacyReason
            , RadioButton sexualReason
            , RadioGroup reasons
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adReason = adReason;
        this.directInputReason = directInputReason;
        this.etcReason = etcReason;
        this.illegalReason = illegalReason;
        this.insultsReason = insultsReason;
        this.privacyReason = privacyReason;
        this.sexualReason = sexualReason;
        this.reasons = reasons;
    }
}
