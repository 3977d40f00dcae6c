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
 * added and shows the first failure's message with setError.
 */
public class FormEditText extends EditText {

    private final List<FieldValidator> validators = new ArrayList<>();

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addValidator(FieldValidator... validators) {
        Collections.addAll(this.validators, validators);
    }

    /**
     * @return true when every validator accepts the text; the error shown by an earlier failure is
     * then cleared.
     */
    public boolean testValidity() {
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
