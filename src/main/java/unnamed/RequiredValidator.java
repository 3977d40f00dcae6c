package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Fails on an empty field or one that holds only blanks.
 */
public class RequiredValidator extends FieldValidator {

	public RequiredValidator(String errorMessage) {

		super(errorMessage);
	}

	@Override
	public boolean validate(EditText et) {

		return TextUtils.getTrimmedLength(et.getText()) > 0;
	}
}
