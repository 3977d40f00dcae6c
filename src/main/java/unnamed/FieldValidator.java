/*
 * Base for EditText checks: subclasses implement validate, and each validator carries an error
 * message.
 */
package unnamed;

import android.widget.EditText;

public abstract class FieldValidator {
	
	public String errorMessage;
	
	public FieldValidator(String errorMessage) {

		this.errorMessage = errorMessage;
	}

	public abstract boolean validate(EditText paramText);
}
