/*
 * Field validator that passes when an EditText's text matches a regular expression, given compiled
 * or as a string; a null pattern is rejected at construction.
 */
package unnamed;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternValidator extends FieldValidator {
    public Pattern pattern;
    public PatternValidator(String message,Pattern _pattern) {
        super(message);
        if(_pattern == null){
            throw new IllegalArgumentException("_pattern must not be null");
        }
        this.pattern = _pattern;
    }
    public PatternValidator(String message, String regex) {
        this(message, Pattern.compile(regex));
    }
    @Override
    public boolean validate(EditText et) {
        Matcher matcher = this.pattern.matcher(et.getText());
        // matches requires the whole text to fit, so the pattern a+ fails on "aab".
        return matcher.matches();
    }
}
