package unnamed;

import android.widget.EditText;

/**
 * Passes when every given validator passes, checked in order. On the first failure it takes that
 * validator's errorMessage as its own.
 */
public class CompositeValidator extends FieldValidator {

	public FieldValidator[] validators;

	public CompositeValidator(FieldValidator... validators) {

		super(null);
		this.validators = validators;
	}

	@Override
	public boolean validate(EditText et) {
		for (FieldValidator validator : validators) {
			if (!validator.validate(et)) {
				errorMessage = validator.errorMessage;
				return false;
			}
		}
		return true;
	}
}
