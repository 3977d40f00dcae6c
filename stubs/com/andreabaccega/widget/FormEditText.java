package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FieldValidator;

/**
 * Stand-in for FormEditText of the android-form-edittext library, which no registry here serves: an
 * EditText that holds the validators added to it. testValidity() runs them in the order they were
 * added and shows the first failure's message with setError. Like the library's emptyAllowed
 * attribute, {@code app:emptyAllowed="true"} in the layout lets an empty field pass.
 */
public class FormEditText extends EditText {

    private final List<FieldValidator> validators = new ArrayList<>();
    private boolean emptyAllowed;

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("emptyAllowed".equals(attrs.getAttributeName(i))) {
                emptyAllowed = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    public void addValidator(FieldValidator... validators) {
        Collections.addAll(this.validators, validators);
    }

    /**
     * @return true when every validator accepts the text; the error shown by an earlier failure is
     * then cleared.
     */
    public boolean testValidity() {
        if (emptyAllowed && getText().length() == 0) {
            setError(null);
            return true;
        }
        for (FieldValidator validator : validators) {
            if (!validator.validate(this)) {
                setError(validator.errorMessage);
                return false;
            }
        }
        if (getError() != null) {
            setError(null);
        }
        return true;
    }
}
