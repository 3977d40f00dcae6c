package unnamed;

import android.widget.EditText;

/**
 * Passes when the whole text reads as a decimal number, e.g. "2", "-0.5" or "1e3".
 */
public class FloatValidator extends FieldValidator {

	public FloatValidator(String errorMessage) {

		super(errorMessage);
	}

	@Override
	public boolean validate(EditText et) {
		try {
			Float.parseFloat(et.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
