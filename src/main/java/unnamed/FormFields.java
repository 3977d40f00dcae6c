/*
 * Holds three FormEditText inputs and one Spinner for one form.
 */
package unnamed;

import android.widget.Spinner;

import com.andreabaccega.widget.FormEditText;

public class FormFields {
	public FormEditText primaryInput;
	public FormEditText secondaryInput;
	public FormEditText tertiaryInput;
	public Spinner selector;
}
