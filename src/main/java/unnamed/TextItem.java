/*
 * A BaseItem carrying one CharSequence of text, which may include spans.
 */
package unnamed;

public class TextItem extends BaseItem {

	public CharSequence text;


}
