package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Drawables, icons and colours of the app's themes. The app's icons are black drawables that are
 * tinted for the theme: dark on a light theme, white on a dark one ("inverse" swaps the two).
 * Theme icons come from the theme's attributes (AttrIds). Ids of colours, drawables and theme
 * attributes are told apart by their resource type.
 */
public class DrawableUtils {

    /** Alpha of faded (disabled) icons. */
    public static final int FADED_ALPHA = 100;

    private static final int DARK_ICON_COLOR = 0xDE000000;
    private static final int LIGHT_ICON_COLOR = Color.WHITE;

    protected DrawableUtils() {
    }

    private static boolean isAttr(Context context, int id) {
        return "attr".equals(context.getResources().getResourceTypeName(id));
    }

    // ----------------------------------------------------------------------------------------
    // Colours
    // ----------------------------------------------------------------------------------------

    /**
     * The colour of a colour resource, or of a theme attribute.
     */
    public static int resolveColor(Context context, int id) {
        if (isAttr(context, id)) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(id, value, true);
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, id);
    }

    public static int getColor(Context context, int colorRes) {
        return resolveColor(context, colorRes);
    }

    public static int resolveColorRes(Context context, int colorRes) {
        return resolveColor(context, colorRes);
    }

    public static int resolveThemeColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int getThemeColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int getPrimaryTextColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = array.getColor(0, Color.BLACK);
        array.recycle();
        return color;
    }

    public static boolean getBooleanAttr(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        boolean value = array.getBoolean(0, false);
        array.recycle();
        return value;
    }

    /**
     * Whether the colour is light enough for dark text on it.
     */
    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * The colour with an alpha of the given percentage.
     */
    public static int adjustAlpha(int color, float percent) {
        return withAlpha(color, Math.round(255 * percent / 100));
    }

    /**
     * The colour with its red, green and blue scaled to the given percentage (100 keeps it).
     */
    public static int adjustColor(int color, float percent) {
        float factor = percent / 100;
        return Color.argb(Color.alpha(color), Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)), Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    public static int filterColor(int color, float percent) {
        return adjustColor(color, percent);
    }

    private static int iconColor(Context context, boolean inverse) {
        return getBooleanAttr(context, AttrIds.mdIsLight) != inverse ? DARK_ICON_COLOR : LIGHT_ICON_COLOR;
    }

    // ----------------------------------------------------------------------------------------
    // Tinting
    // ----------------------------------------------------------------------------------------

    /**
     * Tints the drawable (mutated first, so other users of the resource keep their colour) and
     * sets its alpha. Returns it.
     */
    public static Drawable tint(Drawable drawable, int color, int alpha) {
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable.setAlpha(alpha);
        }
        return drawable;
    }

    public static Drawable tintDrawable(Drawable drawable, int color, int alpha) {
        return tint(drawable, color, alpha);
    }

    public static Drawable applyTint(Drawable drawable, int color, int alpha) {
        return tint(drawable, color, alpha);
    }

    public static Drawable applyColor(Drawable drawable, int color, int alpha) {
        return tint(drawable, color, alpha);
    }

    /**
     * Tints the drawable with the theme's icon colour, fully opaque or faded.
     */
    public static Drawable applyDefaultColor(Context context, Drawable drawable, boolean inverse, boolean opaque) {
        return tint(drawable, iconColor(context, inverse), opaque ? 255 : FADED_ALPHA);
    }

    public static Drawable applyTint(Context context, Drawable drawable, boolean inverse, boolean opaque) {
        return applyDefaultColor(context, drawable, inverse, opaque);
    }

    /**
     * Colours an image view's image, or a text view's text.
     */
    public static void tintView(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Drawables of resources, tinted for the theme
    // ----------------------------------------------------------------------------------------

    /**
     * The drawable (or the one a theme attribute names) tinted with the theme's icon colour.
     */
    public static Drawable loadDrawable(Context context, int drawableRes, boolean inverse) {
        if (isAttr(context, drawableRes)) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(drawableRes, value, true);
            drawableRes = value.resourceId;
        }
        return applyDefaultColor(context, ContextCompat.getDrawable(context, drawableRes), inverse, true);
    }

    public static Drawable loadDrawable(Context context, int drawableRes) {
        return loadDrawable(context, drawableRes, false);
    }

    public static Drawable getDrawable(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getIcon(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getTintedIcon(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return loadDrawable(context, drawableRes, false);
    }

    public static Drawable fromResource(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getThemedDrawable(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getDrawableWithFlag(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable resolveDrawable(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getDefaultDrawable(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getCropDrawable(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable getPlaceholder(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    public static Drawable createPlaceholder(Context context, int drawableRes, boolean inverse) {
        return loadDrawable(context, drawableRes, inverse);
    }

    /**
     * The drawable in the theme's icon colour with the given alpha (e.g. FADED_ALPHA).
     */
    public static Drawable getFadedDrawable(Context context, int drawableRes, int alpha) {
        return tint(ContextCompat.getDrawable(context, drawableRes), iconColor(context, false), alpha);
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int alpha) {
        return getFadedDrawable(context, drawableRes, alpha);
    }

    public static Drawable getIconWithAlpha(Context context, int drawableRes, int alpha) {
        return getFadedDrawable(context, drawableRes, alpha);
    }

    public static Drawable getDrawableWithAlpha(Context context, Drawable drawable, Integer alpha) {
        return tint(drawable, iconColor(context, false), alpha);
    }

    public static Drawable loadTintedIcon(Context context, int drawableRes, int color, int alpha) {
        return tint(ContextCompat.getDrawable(context, drawableRes), color, alpha);
    }

    // ----------------------------------------------------------------------------------------
    // Icons of the theme (attributes such as AttrIds.mdIcActionNew)
    // ----------------------------------------------------------------------------------------

    /**
     * The drawable the theme gives the attribute (mutated, so it can be changed freely).
     */
    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        Drawable drawable = ContextCompat.getDrawable(context, value.resourceId);
        return drawable == null ? null : drawable.mutate();
    }

    public static Drawable fromAttr(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable getAttrIcon(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable getIcon(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    /**
     * Icons come as theme attributes (AttrIds) or as drawables (DrawableIds).
     */
    public static Drawable getIconDrawable(Context context, int attr) {
        return "attr".equals(context.getResources().getResourceTypeName(attr)) ? getAttrDrawable(context, attr) : getDrawable(context, attr);
    }

    public static Drawable getIconDrawable(Context context, int attr, boolean enabled) {
        return getIconForState(context, attr, enabled);
    }

    public static Drawable getMaterialIcon(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable getMenuIcon(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable loadIcon(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable getTintedIcon(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    public static Drawable getStatusDrawable(Context context, int attr) {
        return getAttrDrawable(context, attr);
    }

    /**
     * The theme's icon, faded when the action it stands for is not enabled.
     */
    public static Drawable getIconForState(Context context, int attr, boolean enabled) {
        Drawable drawable = getAttrDrawable(context, attr);
        if (drawable != null) {
            drawable.setAlpha(enabled ? 255 : FADED_ALPHA);
        }
        return drawable;
    }

    // ----------------------------------------------------------------------------------------
    // Backgrounds
    // ----------------------------------------------------------------------------------------

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void applyBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void applyBackgroundColor(View view, int color) {
        setBackgroundColor(view, color);
    }

    public static Drawable createColorDrawable(Context context, int colorRes) {
        return new ColorDrawable(resolveColor(context, colorRes));
    }

    public static Drawable getColorDrawable(Context context, int colorRes) {
        return createColorDrawable(context, colorRes);
    }

    private static GradientDrawable roundedRect(Context context, int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(context, radiusDp));
        return drawable;
    }

    /**
     * A button background in the theme's colour, darker while pressed.
     */
    public static Drawable createThemedBackground(Context context) {
        int color = resolveColor(context, AttrIds.mdColorTheme100);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, roundedRect(context, adjustColor(color, 75), 4));
        states.addState(new int[0], roundedRect(context, color, 4));
        return states;
    }

    /**
     * A background that is clear, and shows the theme's colour faintly while pressed, selected or
     * activated (for list rows and flat buttons).
     */
    public static Drawable getSelectorDrawable(Context context) {
        ColorDrawable highlight = new ColorDrawable(adjustAlpha(resolveColor(context, AttrIds.mdColorTheme100), 40));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, highlight);
        states.addState(new int[]{android.R.attr.state_selected}, highlight);
        states.addState(new int[]{android.R.attr.state_activated}, highlight);
        states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return states;
    }

    public static Drawable getThemedBackground(Context context) {
        return getSelectorDrawable(context);
    }

    public static Drawable getRippleDrawable(Context context) {
        return getSelectorDrawable(context);
    }

    public static Drawable getRippleBackground(Context context) {
        return getSelectorDrawable(context);
    }

    public static Drawable getListSelector(Context context) {
        return getSelectorDrawable(context);
    }

    /**
     * A panel background: a box with rounded corners (radius in dp) and a border (width in dp) in
     * the theme's colour, filled with that colour at the given alpha percentage, inset by the
     * given margin (dp).
     */
    public static Drawable createStyledBackground(Context context, int radiusDp, int strokeDp, int fillAlphaPercent, int marginDp) {
        int color = resolveColor(context, AttrIds.mdColorTheme100);
        GradientDrawable box = roundedRect(context, adjustAlpha(color, fillAlphaPercent), radiusDp);
        box.setStroke(Math.round(dpToPx(context, strokeDp)), color);
        return new InsetDrawable(box, Math.round(dpToPx(context, marginDp)));
    }

    /**
     * The theme's background for items that can be touched, as a resource id for
     * {@link #setViewStyle}.
     */
    public static int getThemeStyle(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        return value.resourceId;
    }

    public static void setViewStyle(View view, int backgroundRes) {
        view.setBackgroundResource(backgroundRes);
    }

    /**
     * Sets the image unless the view is gone (e.g. its screen closed while the image loaded).
     */
    public static void setImageDrawableSafe(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Sizes
    // ----------------------------------------------------------------------------------------

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Throws IllegalArgumentException with the message when the text is null or empty.
     */
    public static String checkNotEmpty(String text, String message) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return text;
    }
}
