package unnamed;

/**
 * Attribute resource ids for font and coordinator-layout styling. Each value must equal the
 * packaged resource id; a changed value makes lookups resolve a different attribute or none.
 */
public final class AttrIds {
    public static final int alpha = 2130968618;
    public static final int coordinatorLayoutStyle = 2130968744;
    public static final int font = 2130968835;
    public static final int fontProviderAuthority = 2130968837;
    public static final int fontProviderCerts = 2130968838;
    public static final int fontProviderFetchStrategy = 2130968839;
    public static final int fontProviderFetchTimeout = 2130968840;
    public static final int fontProviderPackage = 2130968841;
    public static final int fontProviderQuery = 2130968842;
    public static final int fontStyle = 2130968843;
    public static final int fontVariationSettings = 2130968844;
    public static final int fontWeight = 2130968845;
    public static final int keylines = 2130968899;
    public static final int layout_anchor = 2130968904;
    public static final int layout_anchorGravity = 2130968905;
    public static final int layout_behavior = 2130968906;
    public static final int layout_dodgeInsetEdges = 2130968909;
    public static final int layout_insetEdge = 2130968910;
    public static final int layout_keyline = 2130968911;
    public static final int statusBarBackground = 2130969115;
    public static final int ttcIndex = 2130969217;
}
