/*
 * Plural resource ids; search_results is set in a static block, so it is not a compile-time
 * constant and is not inlined into other classes.
 */
package unnamed;

public final class PluralIds {
	public static final int devicePlural = 2131623936;
	public static final int monthPlural  = 2131623937;
	public static final int search_results;
	public static final int units        = 2131623939;
	public static final int yearPlural   = 2131623940;

	static {
		search_results = 2131623938;
	}
}
