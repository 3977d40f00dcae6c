/*
 * Holds int constants for style and layout attributes in one final class so other code can refer
 * to them by name. Some fields alias entries of the app's generated R.attr class and the rest are
 * literal ints, so the two groups behave differently when R is regenerated.
 */
package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Only static final int fields appear here, so the class has no state or behaviour beyond these
 * values.
 */
public final class AttrIds {
    /**
     * Aliases the generated R.attr value, so it takes whatever the R class holds when this class
     * is compiled.
     */
    public static final int actionBarStyle = R.attr.actionBarStyle;
    /**
     * Written as a literal int rather than through R.attr, so its value stays fixed even if the R
     * class is regenerated with different numbers; the same holds for every other literal field
     * here.
     */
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
    public static final int homeAsUpIndicator = R.attr.homeAsUpIndicator;
    public static final int keylines = 2130968899;
    public static final int layout_anchor = 2130968904;
    public static final int layout_anchorGravity = 2130968905;
    public static final int layout_behavior = 2130968906;
    public static final int layout_dodgeInsetEdges = 2130968909;
    public static final int layout_insetEdge = 2130968910;
    public static final int layout_keyline = 2130968911;
    /**
     * From here on, the md-prefixed fields all alias R.attr entries, so they follow the generated
     * class rather than fixed numbers.
     */
    public static final int mdColorTheme100 = R.attr.mdColorTheme100;
    public static final int mdIcActionAccept = R.attr.mdIcActionAccept;
    public static final int mdIcActionCheckout = R.attr.mdIcActionCheckout;
    public static final int mdIcActionDiscard = R.attr.mdIcActionDiscard;
    public static final int mdIcActionDone = R.attr.mdIcActionDone;
    public static final int mdIcActionError = R.attr.mdIcActionError;
    public static final int mdIcActionFullScreen = R.attr.mdIcActionFullScreen;
    public static final int mdIcActionInfo = R.attr.mdIcActionInfo;
    public static final int mdIcActionList = R.attr.mdIcActionList;
    public static final int mdIcActionNew = R.attr.mdIcActionNew;
    public static final int mdIcActionQuestion = R.attr.mdIcActionQuestion;
    public static final int mdIcActionRefresh = R.attr.mdIcActionRefresh;
    public static final int mdIcActionRemove = R.attr.mdIcActionRemove;
    public static final int mdIcActionReturnFromFullScreen = R.attr.mdIcActionReturnFromFullScreen;
    public static final int mdIcActionSearch = R.attr.mdIcActionSearch;
    public static final int mdIcActionUp = R.attr.mdIcActionUp;
    public static final int mdIcActionViewAsGrid = R.attr.mdIcActionViewAsGrid;
    public static final int mdIcActionWaiting = R.attr.mdIcActionWaiting;
    public static final int mdIcActionWarning = R.attr.mdIcActionWarning;
    public static final int mdIsLight = R.attr.mdIsLight;
    /**
     * Back to literal ints for the last two fields, with the same caveat about not following R.
     */
    public static final int statusBarBackground = 2130969115;
    public static final int ttcIndex = 2130969217;
}
