/*
 * Validates a text field as a number that must fall within the inclusive range from min to max.
 */
package unnamed;

import android.widget.EditText;

public class RangeValidator extends FieldValidator {
    public int min;
    public int max;

    public RangeValidator(String fieldDescription, int min, int max) {
        super(fieldDescription);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean validate(EditText editText) {
        try {
            // The text is parsed as a float, so with min 1 and max 3, "2.5" passes. Empty or
            // non-numeric text fails.
            float value = Float.parseFloat(editText.getText().toString());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
