/*
 * Holds int constants for icon drawables, and every icon has two of them: an hdpi and an xxxhdpi
 * variant. Callers pick the constant by name and pass it wherever a drawable resource id is
 * expected.
 */
package unnamed;

/**
 * Drawable resource ids.
 */
public final class DrawableIds2 {

	/**
	 * These are compile-time constants, so Java inlines them into every class that uses them; a
	 * changed value takes effect only after those classes are recompiled.
	 */
	public static final int ic_order_hdpi = 2131231160;

	public static final int ic_order_xxxhdpi = 2131231161;

	public static final int ic_undefined_hdpi = 2131231170;

	public static final int ic_undefined_xxxhdpi = 2131231171;

	public static final int ic_location_hdpi = 2131231151;

	public static final int ic_location_xxxhdpi = 2131231152;

	/**
	 * The location_empty pair has lower ids than the location pair above it, so the order of the
	 * fields says nothing about how the ids are ordered.
	 */
	public static final int ic_location_empty_hdpi = 2131231149;

	public static final int ic_location_empty_xxxhdpi = 2131231150;

	/**
	 * The category ids are not consecutive: the category_up pair sits between category_hdpi and
	 * category_xxxhdpi. Code must use the names and must not compute one id from another.
	 */
	public static final int ic_category_hdpi = 2131231106;

	public static final int ic_category_xxxhdpi = 2131231109;

	public static final int ic_category_up_hdpi = 2131231107;

	public static final int ic_category_up_xxxhdpi = 2131231108;

	public static final int ic_backed_hdpi = 2131231098;

	public static final int ic_backed_xxxhdpi = 2131231099;

	public static final int ic_burger_hdpi = 2131231104;

	public static final int ic_burger_xxxhdpi = 2131231105;

	public static final int ic_beverage_hdpi = 2131231100;

	public static final int ic_beverage_xxxhdpi = 2131231101;

	public static final int ic_breakfast_hdpi = 2131231102;

	public static final int ic_breakfast_xxxhdpi = 2131231103;

	public static final int ic_chicken_hdpi = 2131231110;

	public static final int ic_chicken_xxxhdpi = 2131231111;

	public static final int ic_dessert_hdpi = 2131231113;

	public static final int ic_dessert_xxxhdpi = 2131231114;

	public static final int ic_drinks_hdpi = 2131231116;

	public static final int ic_drinks_xxxhdpi = 2131231117;

	/**
	 * This empty pair is separate from the location_empty pair and has its own ids.
	 */
	public static final int ic_empty_hdpi = 2131231118;

	public static final int ic_empty_xxxhdpi = 2131231119;

	public static final int ic_fish_hdpi = 2131231122;

	public static final int ic_fish_xxxhdpi = 2131231123;

	public static final int ic_meat_hdpi = 2131231153;

	public static final int ic_meat_xxxhdpi = 2131231154;

	public static final int ic_pasta_hdpi = 2131231162;

	public static final int ic_pasta_xxxhdpi = 2131231163;

	public static final int ic_pizza_hdpi = 2131231164;

	public static final int ic_pizza_xxxhdpi = 2131231165;

	public static final int ic_sushi_hdpi = 2131231166;

	public static final int ic_sushi_xxxhdpi = 2131231167;

	/**
	 * The unrecognized pair is distinct from the undefined pair further up, with different ids.
	 */
	public static final int ic_unrecognized_hdpi = 2131231172;

	public static final int ic_unrecognized_xxxhdpi = 2131231173;

	public static final int ic_tray_hdpi = 2131231168;

	public static final int ic_tray_xxxhdpi = 2131231169;

	public static final int ic_wine_hdpi = 2131231174;

	public static final int ic_wine_xxxhdpi = 2131231175;
}
