/*
 * Static UI helpers that open app screens, build themed alert, HTML and progress dialogs, fill
 * price and modifier lists and drive entity spinners, plus AsyncTask subclasses that run a
 * Callable off the main thread. Most dialog paths funnel through createDialogBuilder, which themes
 * the context with wrapDialogContext and inflates a shared message layout; the show and confirm
 * methods add buttons whose listeners run a caller Callable and log or display its failure. Role,
 * license, session and business-parameter checks decide which screen or dialog is reached, so
 * several entry points end in confirmNewLicense instead of their target. DialogTask and SyncTask
 * share one lifecycle: a delayed progress dialog, a background action, then an error dialog or a
 * success callback and toast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.commonui.activity.AccountRegistrationActivity;
import com.ixlara.ecat.commonui.activity.AccountSignActivity;
import com.ixlara.ecat.commonui.activity.BucketedCatalogBrowserActivity;
import com.ixlara.ecat.commonui.activity.BusinessInfoFragmentActivity;
import com.ixlara.ecat.commonui.activity.FeedbackActivity;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserForCustomerFragmentActivity;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.commonui.fragment.MapFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseBusiness;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.Tax;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISynchronizable;
import com.ixlara.md.core.data.domainentities.Device;
import com.ixlara.slideplayer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Holds only static methods and nested types and keeps no instance state, so every method takes
 * its Context or view explicitly and shared state lives in singletons such as SessionManager,
 * SettingsStore and CrashReporter.
 */
public class AsyncTaskHelper extends ActionLogger {
    /**
     * Offers to install a newer app only when the installer yields an install intent and the
     * throttle is due; any exception while building the dialog is printed and swallowed.
     */
    public static void promptInstallNewApp(final Context context, Throttle throttle) {
        Intent installIntent = CrashReporter.appInstaller.getInstallIntent();
        if (installIntent != null &&
                throttle.isDue()) {
            try {
                AsyncTaskHelper.showConfirmDialogDefault(context, context.getString(StringResourceIds.install_new_app_question),
                        new Callable() {
                            @Override
                            public Object call() throws Exception {
                                // Re-reads the install intent when the user confirms instead of
                                // reusing the one checked above, and starts nothing if it has
                                // become null while the dialog was open.
                                Intent installIntent = CrashReporter.appInstaller.getInstallIntent();
                                if (installIntent != null) {
                                    context.startActivity(installIntent);
                                }
                                return null;
                            }
                        }, null);
                // Throttle bookkeeping runs right after the dialog is requested, not on
                // confirmation, so declining still counts as a prompt; isDue is checked again
                // before the start time is reset and the hit count is raised.
                if (throttle.isDue()) {
                    throttle.startTime = DateTimeUtils.now();
                    throttle.hitCount++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hands view and a new EnablableImpl to ActionLogger.forEachView, which applies the style
     * across the view tree rooted at view.
     */
    public static void applyStyle(View view) {
        ActionLogger.forEachView(view, new EnablableImpl());
    }

    /**
     * Same as applyStyle but rooted at the activity's content frame (android.R.id.content), so
     * window decor outside that frame is not visited.
     */
    public static void applyStyleToActivity(AppCompatActivity activity) {
        ActionLogger.forEachView(activity.getWindow().getDecorView().findViewById(android.R.id.content), new EnablableImpl());
    }

    /**
     * Warnings route through confirmNewLicense, so on device types where isRestoOrEcatManager is
     * true the text is followed by a new-license question with yes and no buttons rather than a
     * plain warning.
     */
    public static void showWarning(Context context, String message) {
        confirmNewLicense(context, message, context.getString(StringResourceIds.warning), null);
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the registration screen off the back stack once the user
     * leaves it; the business info and map screens use the same flag.
     */
    public static void openAccountRegistration(Context context) {
        Intent intent = new Intent(context, AccountRegistrationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void openBusinessInfo(Context context) {
        // Returns silently when requireBusinessSelected reports no business; any prompt to the
        // user is left to that helper.
        if (!BusinessHelper.requireBusinessSelected(context)) {
            return;
        }
        Intent intent = new Intent(context, BusinessInfoFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void openCatalogBrowser(final Context context) {
        if (!BusinessHelper.requireBusinessSelected(context)) {
            return;
        }
        // Direct launch of the configured catalog layout happens in three cases: a disconnected
        // session whose user is neither guest nor anonymous, the demo user, or a held license of
        // type 7. Because && binds tighter than ||, the role checks qualify only the disconnected
        // case.
        if (SessionManager.isUserDisconnected() && !RolePermissions.hasRole(UserRoles.Role.GUEST) && !RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)
                || SessionManager.isDemoUser(SessionManager.getInstance().getUser())
                || LicenseManager.hasLicenseType(7)) {
            // createCatalogIntent chooses the activity from the CATALOG_LAYOUT business parameter,
            // rooted at the folder returned by getOrCreateCatalogFolder.
            context.startActivity(createCatalogIntent(context, BusinessHelper.getOrCreateCatalogFolder()));
        } else if (!RolePermissions.hasRole(UserRoles.Role.GUEST) && !RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            //If user is not guest or anonymous give option to open the browser
            String message = context.getString(StringResourceIds.no_license_to_access_this_catalog_view_type);
            // Other non-guest, non-anonymous users get a license warning and then the plain
            // browser style; on manager device types confirmNewLicense runs this callable on yes,
            // no or cancel.
            Callable callable = new Callable() {
                @Override
                public Object call() throws Exception {
                    context.startActivity(CatalogBrowserFragmentActivity.createIntent(context, BusinessHelper.getOrCreateCatalogFolder(), null, CatalogBrowserFragmentActivity.BrowserStyle.BROWSER, null));
                    return null;
                }
            };
            confirmNewLicense(context, message, context.getString(StringResourceIds.warning), callable);
        } else {
            // Guest and anonymous users see an insufficient-license message whose Accept button
            // opens the plain browser style instead of the configured layout.
            AsyncTaskHelper.showIconMessage(context,
                    context.getString(StringResourceIds.insufficient_license),
                    context.getString(StringResourceIds.no_license_to_access_the_configured_catalog_view_type),
                    AttrIds.mdIcActionWarning,
                    new Callable() {
                        @Override
                        public Object call() throws Exception {
                            context.startActivity(CatalogBrowserFragmentActivity.createIntent(context, BusinessHelper.getOrCreateCatalogFolder(), null, CatalogBrowserFragmentActivity.BrowserStyle.BROWSER, null));
                            return null;
                        }
                    });
        }
    }

    public static void openDemoSignIn(Context context) {
        // Starts account sign-in with the fixed demo credentials passed to
        // AccountSignActivity.createIntent, kept out of history.
        Intent intent = AccountSignActivity.createIntent(context, "demo", "demo");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void openFeedback(Context context) {
        // Feedback opens only if checkActiveAccount passes; the intent carries empty subject and
        // text strings.
        if (BusinessHelper.checkActiveAccount(context)) {
            context.startActivity(FeedbackActivity.createIntent(context, "", ""));
        }
    }

    public static void showPrivacyPolicy(Context context) {
        // The policy is loaded from a localized URL built from a string resource; since no
        // htmlResId is passed, a load error falls back to the default raw page chosen in
        // showHtmlDialogWithButtons.
        showHtmlDialog(context, context.getString(StringResourceIds.privacy_policy), null, null, AppUrls.formatLocalized(CrashReporter.app.getString(StringIds.privacy_policy_resource_url)));
    }

    public static void openMap(Context context) {
        if (!BusinessHelper.requireBusinessSelected(context)) {
            return;
        }
        // The current business supplies the coordinates and the label; requireBusinessSelected
        // above is what guarantees it is set.
        BaseBusiness currentBusiness = BusinessHelper.getCurrentBusiness();
        double latitude = currentBusiness.lat;
        double longitude = currentBusiness.lng;
        Integer zoom = 15;
        String geolabel = BusinessHelper.getBusinessName(currentBusiness);
        // The query is latitude and longitude joined by joinValues with a comma, then the
        // URI-encoded business name in parentheses when it is non-empty, then &z= with the zoom;
        // with zoom fixed at 15 the zoom suffix is always present.
        Uri gmmIntentUri = Uri.parse(StringUtils.concat("geo:0,0?q=",
                StringUtils.builderOf(StringUtils.joinValues(String.valueOf(latitude), ",", String.valueOf(longitude)))
                        .append(TextUtils.isEmpty(geolabel) ? "" :
                                StringUtils.builderOf("(").append(Uri.encode(geolabel)).append(")").toString())
                        .toString())
                .append(zoom != null ? StringUtils.builderOf("&z=").append(zoom.toString()).toString() : "")
                .toString());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        mapIntent.resolveActivity(context.getPackageManager());

        // The screen started is MapFragmentActivity for the current business, titled with the
        // where_are_we string and kept off the back stack.
        Intent mapFragmentIntent = MapFragmentActivity.createIntent(context, context.getString(StringResourceIds.where_are_we), currentBusiness, null, true, true, true);
        mapFragmentIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(mapFragmentIntent);
    }

    /**
     * The Accept button appears only because callable is passed as the positive callback;
     * showTypedDialog omits any button whose callback is null, so a null callable here yields a
     * dialog with no buttons.
     */
    public static void showAcceptDialog(Context context, String message, final Callable<?> callable) {
        showTypedDialog(context, null, message, DialogType.WARNING, context.getString(StringResourceIds.accept), callable, null, null);
    }

    /**
     * Picks the light or dark dialog theme from the mdIsLight attribute of the given context's
     * theme, so the result depends on how that context was wrapped.
     */
    public static int getDialogTheme(Context context) {
        return (DrawableUtils.getBooleanAttr(context, AttrIds.mdIsLight)) ? CompatStyleIds.Theme_MenuDroid_Light_Dialog : CompatStyleIds.Theme_MenuDroid_Dialog;
    }

    /**
     * Dark theme only when the lowLight setting is on and the user is neither guest nor anonymous;
     * guest and anonymous users always get the light theme.
     */
    public static int getAppTheme() {
        return (SettingsStore.getInstance().getSettings().lowLight && !(RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS))) ?
                CompatStyleIds.Theme_MenuDroid :
                CompatStyleIds.Theme_MenuDroid_Light;
    }

    /**
     * Rebuilds the list under root: sets the title, removes old rows, then adds one
     * price_row_small row per price with a line divider between rows but not after the last, so
     * three prices give three rows and two dividers. Null or empty values show the empty-text view
     * and, when hideWhenNoData is set, hide root.
     */
    public static void fillPriceList(View root, final List<Price> values, String title, boolean hideWhenNoData) {
        Context context = root.getContext();
        // Root is made visible first so a list hidden by an earlier empty call reappears once data
        // arrives.
        root.setVisibility(View.VISIBLE);
        TextView txtTitle = root.findViewById(ViewIds.subtitle);
        ViewGroup layList = root.findViewById(ViewIds.list_layout);
        TextView txtEmptyTextView = root.findViewById(ViewIds.empty_text_view);
        txtTitle.setText(title);
        layList.removeAllViews();

        if (values == null || values.size() == 0) {
            if (root != null && hideWhenNoData) {
                root.setVisibility(View.GONE);
            }
            txtEmptyTextView.setVisibility(View.VISIBLE);
            return;
        }

        txtEmptyTextView.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < values.size(); i++) {
            Price value = values.get(i);
            View row = null;
            PriceRowHolder holder;
            try {
                row = inflater.inflate(AppCompatLayouts.price_row_small, null);
            } catch (Exception ex) {
                Logger.logError("zr", ex);
            }
            holder = new PriceRowHolder();
            holder.nameText = row.findViewById(ViewIds.txt_name);
            holder.taxText = row.findViewById(ViewIds.txt_tax_included);
            holder.visibilityIcon = row.findViewById(ViewIds.btn_visible_for_guest_and_anonymous_roles);
            holder.details.view = row.findViewById(ViewIds.lyt_price);
            holder.details.priceNameText = row.findViewById(ViewIds.txt_price_without_discount);
            holder.details.priceText = row.findViewById(ViewIds.txt_price);
            holder.nameText.setText(value.name);
            Tax defaultTax = null;
            // With the SHOW_TAX business parameter on, the default tax is shown as included, its
            // fraction scaled to a percent: a tax value of 0.25 prints as 25.0%. The same tax
            // value, or null when the parameter is off, is passed on to bindPriceDetails.
            if (BusinessHelper.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX)) {
                defaultTax = BusinessHelper.getDefaultTax();
                holder.taxText.setVisibility(View.VISIBLE);
                holder.taxText.setText(String.format(context.getString(StringResourceIds.tax_included), defaultTax.name, String.valueOf(defaultTax.value * 100f) + "%"));
            } else {
                holder.taxText.setVisibility(View.GONE);
            }
            Float defaultTaxValue = (defaultTax == null) ? null : defaultTax.value;
            OrderItemUi.bindPriceDetails(holder.details, defaultTaxValue, value);
            // Full icon when the price is flagged visible for guest and anonymous roles, otherwise
            // a faded copy from getFadedDrawable with 100.
            Drawable visibilityDrawable = value.getBooleanParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES) ? DrawableUtils.getDrawable(context, Drawable2.ic_action_view_type_black, false) : DrawableUtils.getFadedDrawable(context, Drawable2.ic_action_view_type_black, 100);
            holder.visibilityIcon.setImageDrawable(visibilityDrawable);
            layList.addView(row);

            if (i < values.size() - 1) {
                inflater.inflate(AppCompatLayouts.line, layList);
            }
        }
    }

    /**
     * Requires a guest or anonymous user, an app version type other than ECAT_CUSTOM and the
     * IMMERSIVE_MODE setting; applyImmersiveMode checks only the version type and the setting.
     */
    public static boolean isImmersiveMode() {
        boolean hasGuestOrAnonymousRole = RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS);
        return hasGuestOrAnonymousRole
                && AppVersionSupport.APP_VERSION_TYPE != Device.AppVersionTypeEnum.ECAT_CUSTOM
                && SettingsStore.getBoolean(SettingsDTO.SettingType.IMMERSIVE_MODE);
    }

    /**
     * Wraps twice: first with the app theme from getAppTheme, then with the dialog theme that
     * getDialogTheme reads from that first wrapper, so mdIsLight is resolved under the app theme
     * rather than the caller's own theme.
     */
    public static Context wrapDialogContext(Context context) {
        Context c = new ContextThemeWrapper(context, getAppTheme());
        int dialogTheme = getDialogTheme(c);
        c = new ContextThemeWrapper(c, dialogTheme);
        return c;
    }

    public static void showHtmlDialog(final Context context, String title, Integer iconResId, final Integer htmlResId, final String url) {
        // Shorthand for a single Accept button whose click only dismisses the dialog.
        AsyncTaskHelper.showHtmlDialogWithButtons(context, title, iconResId, htmlResId, url, context.getString(StringResourceIds.accept), null, null, null);
    }

    /**
     * Builds an AlertDialog around a WebView: a non-empty url is loaded directly, otherwise the
     * raw HTML resource is read and loaded as data. The custom client hides the loading layout
     * when a page finishes, swaps in the raw HTML on errors or onLoadDone, and dismisses the
     * dialog on notifyNavigation. Buttons appear only for non-empty labels; each runs its
     * callback, logging any exception, and then dismisses.
     */
    public static void showHtmlDialogWithButtons(final Context context, String title, Integer iconResId, final Integer htmlResId, final String url,
                                                 String positiveText, final Callable<?> positiveCallback, String negativeText,
                                                 final Callable<?> negativeCallback) {
        // Theming goes through wrapDialogContext, while the title fallback, the web client and the
        // resource reads use the original context.
        final Context c = wrapDialogContext(context);
        final LayoutInflater li = LayoutInflater.from(c);
        final View dialogView = li.inflate(AppCompatLayouts.web_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle((title != null) ? title : context.getString(StringResourceIds.information));
        builder.setView(dialogView);
        if (iconResId != null) {
            builder.setIcon(DrawableUtils.getAttrDrawable(c, iconResId));
        }
        // Resolved once so the initial load and the error fallback in loadHtml read the same raw
        // resource; a null htmlResId selects the server_unreachable resource.
        final int htmlResVal = (htmlResId != null) ? htmlResId : SoundResIds.server_unreachable;
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveCallback != null) {
                        try {
                            positiveCallback.call();
                        } catch (Exception ex) {
                            Logger.logError("zr", ex);
                        }
                    }
                    // Dismiss runs after the callback even when the callback throws, because the
                    // exception is caught first.
                    dialog.dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeCallback != null) {
                        try {
                            negativeCallback.call();
                        } catch (Exception ex) {
                            Logger.logError("zr", ex);
                        }
                    }
                    dialog.dismiss();
                }
            });
        }
        // The dialog is created before the WebView client is set so notifyNavigation can capture
        // it and dismiss it.
        final AlertDialog dialog = builder.create();
        final WebView wv = (WebView) dialogView.findViewById(ViewIds.web_view);
        wv.setWebViewClient(new AppWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                dialogView.findViewById(ViewIds.loading_layout).setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the bundled raw page replaces the failed content before the
                // loading layout is hidden.
                loadHtml(view);
                dialogView.findViewById(ViewIds.loading_layout).setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Falls back to the bundled raw HTML page
            private void loadHtml(WebView view) {
                // The initial value is overwritten by a successful read or set to null by a failed
                // one, and null is still handed to loadDataWithBaseURL.
                String html = getLogTag();
                Resources resources = context.getResources();
                try {
                    InputStream ins = resources.openRawResource(htmlResVal);
                    final StringBuilder outputBuilder = GzipHttpClient.readStream(ins);
                    // Each percent sign becomes the character entity &#37;, so the page keeps it
                    // as a literal character when loaded as data.
                    html = outputBuilder.toString().replace("%", "&#37;");
                } catch (Resources.NotFoundException ex) {
                    Logger.logError(getLogTag(), ex);
                    html = null;
                } catch (IOException ex) {
                    Logger.logError(getLogTag(), ex);
                    html = null;
                } catch (IllegalStateException ex) {
                    Logger.logWarning(getLogTag(), ex);
                    html = null;
                }
                // The android_asset base URL lets relative references in the raw HTML resolve
                // against the app's bundled assets.
                view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            }

            @Override
            public void onLoadDone(final WebView view, String url) {
                loadHtml(view);
                dialogView.findViewById(ViewIds.loading_layout).setVisibility(View.GONE);
            }

            @Override
            public void notifyNavigation(WebView view, String url) {
                // Navigation reported by AppWebViewClient closes the dialog rather than browsing
                // inside it.
                dialog.dismiss();
            }
        });
        String html = null;
        // A null or empty url selects the raw resource path; read errors are logged as warnings
        // and leave html null, which is still loaded.
        if (TextUtils.isEmpty(url)) {
            Resources resources = context.getResources();
            try {
                InputStream ins = resources.openRawResource(htmlResVal);
                final StringBuilder outputBuilder = GzipHttpClient.readStream(ins);
                html = outputBuilder.toString().replace("%", "&#37;");
            } catch (Resources.NotFoundException ex) {
                Logger.logWarning("zr", ex);
            } catch (IOException ex) {
                Logger.logWarning("zr", ex);
            } catch (IllegalStateException ex) {
                Logger.logWarning("zr", ex);
            }
            wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        } else {
            wv.loadUrl(url);
        }
        // Exceptions from show are swallowed so a dialog requested for a context that can no
        // longer host a window does not crash the caller.
        try {
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the dialer only if some app resolves ACTION_DIAL; otherwise a short toast reports it.
     * Any tel: text is removed first, so "123" and "tel:123" give the same tel URI, whose number
     * part Uri.fromParts encodes.
     */
    public static void dialNumber(Context context, String phoneNumber) {
        if (DeviceIntentUtils.isIntentResolvable(context, Intent.ACTION_DIAL, null)) {
            String uriString = phoneNumber.replace("tel:", "");
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", uriString, null));
            context.startActivity(callIntent);
        } else {
            Toast.makeText(context, "It was not possible to find an app to dial the number.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tags view with a freshly created instance of cls and sets an EntityEditClickListener for
     * activity; does nothing to the view when it is null.
     */
    public static <T extends IEntityWithKey> void bindEntityTag(final AppCompatActivity activity, View view, Class<T> cls) {
        T entity = EntityUtils2.createInstance(cls);
        if (view != null) {
            view.setTag(entity);
            view.setOnClickListener(new EntityEditClickListener(activity, null));
        }
    }

    public static <T extends IEntityWithKey> void selectSpinnerEntity(Spinner spn, T context, int defaultPosition) {
        // A null entity maps to id -1, which selectSpinnerById treats as no match and so falls
        // back to defaultPosition.
        int id = (context == null) ? -1 : context.getId();
        selectSpinnerById(spn, id, defaultPosition);
    }

    /**
     * Selects the first item whose getId equals itemId; every item must implement IEntityWithKey
     * or the cast throws. Without a match it selects defaultPosition when that is below count,
     * else position 0 if there are items: with 3 items and defaultPosition 5, position 0 is
     * selected; with no items nothing is selected.
     */
    public static void selectSpinnerById(Spinner spinner, int itemId, int defaultPosition) {
        final int count = spinner.getCount();
        boolean itemExists = false;
        // Negative ids skip the search, so the -1 placeholder from setupEntitySpinner is reached
        // only through the default position.
        if (itemId > -1) {
            for (int i = 0; i < count; i++) {
                IEntityWithKey item = (IEntityWithKey) spinner.getItemAtPosition(i);
                if (item.getId() == itemId) {
                    spinner.setSelection(i);
                    itemExists = true;
                    break;
                }
            }
        }
        if (!itemExists) {
            if (defaultPosition <= count - 1) {
                spinner.setSelection(defaultPosition);
            } else if (count > 0) {
                spinner.setSelection(0);
            }
        }
    }

    /**
     * Loads entities of clz through queryByFilter2 and inserts a not-assigned placeholder with id
     * -1 at index 0, so defaultPosition 0 in selectSpinnerById selects it. The returned list must
     * accept add at index 0.
     */
    public static <T extends BaseEntity & IEntityWithName> void setupEntitySpinner(Spinner spn, Class<T> clz, int promptResId, OrderLocationCallback callback) {
        Context context = spn.getContext();
        List<T> items = EditableEntitySaver.queryByFilter2(clz, callback);
        T defaultItem = EntityUtils2.createInstance(clz);
        defaultItem.id = -1;
        defaultItem.setName(context.getString(StringResourceIds.not_assigned));
        items.add(0, defaultItem);
        spn.setAdapter(new EntityArrayAdapter(context, items));
        spn.setPrompt(spn.getContext().getString(promptResId));
    }

    /**
     * Single-layer variant of wrapDialogContext: the dialog theme is chosen from the caller's own
     * theme, with no app-theme wrapper.
     */
    public static Context wrapWithTheme(Context context) {
        int theme = getDialogTheme(context);
        return new ContextThemeWrapper(context, theme);
    }

    /**
     * Applies fullscreen layout and hide-navigation flags plus the window FLAG_FULLSCREEN unless
     * the app version type is ECAT_CUSTOM; SYSTEM_UI_FLAG_IMMERSIVE is added only on KitKat or
     * later with IMMERSIVE_MODE on. Unlike isImmersiveMode, no role is checked, and a null
     * activity or window does nothing.
     */
    public static void applyImmersiveMode(Activity activity) {
        if (activity != null) {
            Window w = activity.getWindow();
            if (w != null) {
                if (AppVersionSupport.APP_VERSION_TYPE != Device.AppVersionTypeEnum.ECAT_CUSTOM) {
                    int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SettingsStore.getBoolean(SettingsDTO.SettingType.IMMERSIVE_MODE)) {
                        flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Sets an EntityArrayAdapter over items and the prompt from promptResId; unlike
     * setupEntitySpinner, no placeholder is inserted.
     */
    public static void setSpinnerItems(Spinner spinner, int promptResId, Object[] items) {
        EntityArrayAdapter defaultAdapter = new EntityArrayAdapter(spinner.getContext(), items);
        spinner.setAdapter(defaultAdapter);
        spinner.setPrompt(spinner.getContext().getString(promptResId));
    }

    public static void showError(final Context context, Throwable throwable) {
        // A null context or throwable shows nothing. KnownException code 9 becomes a license
        // prompt through confirmNewLicense, code 10 an error dialog whose Accept starts account
        // sign-in if the user is disconnected, and anything else a plain error dialog.
        if (context == null || throwable == null) {
            return;
        }
        if (throwable instanceof MessageDTO.KnownException &&
                ((MessageDTO.KnownException) throwable).errorCode == 9) {
            confirmNewLicense(context, throwable.getMessage(), context.getString(StringResourceIds.error), null);
        } else if (throwable instanceof MessageDTO.KnownException &&
                ((MessageDTO.KnownException) throwable).errorCode == 10) {
            showErrorWithCallback(context, throwable, new Callable() {
                @Override
                public Object call() throws Exception {
                    if (SessionManager.isUserDisconnected()) {
                        BusinessHelper.startAccountSign(context, null);
                    }
                    return null;
                }
            });
        } else {
            showErrorWithCallback(context, throwable, null);
        }
    }

    /**
     * Asks before quitting; on yes the ExitCallable wrapper receives a callable that cancels all
     * notifications and then kills this process, so nothing after killProcess in that callable is
     * expected to run.
     */
    public static void confirmExit(final AppCompatActivity activity) {
        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                NotificationHelper.cancelAllNotifications();
                android.os.Process.killProcess(android.os.Process.myPid());
                return null;
            }
        };
        String message = activity.getString(StringResourceIds.question_exit_app);
        String title = activity.getString(StringResourceIds.exit);
        showConfirmDialog(activity, message, title,
                new ExitCallable(activity, callable),
                null);
    }

    public static void showGuestLicenseWarning() {
        // Applies only to guest users; notification id 21 is reused so a new warning replaces the
        // previous one.
        if (RolePermissions.hasRole(UserRoles.Role.GUEST)) {
            if (LicenseManager.hasLicenseType(53)) {
                NotificationHelper.cancelNotification(21);
                // Whole days left by integer division: 3.5 days before expiry gives 3. An already
                // expired license gives zero or a negative count, which also passes the 10-day
                // check and posts the expiry warning.
                long days = (LicenseManager.findLicenseOfType(53).getExpirationDate().getMillis() - DateTimeUtils.now().getMillis()) / 1000L / 60L / 60L / 24L;
                final long daysMax = 10;
                if (days <= daysMax) {
                    String title = StringUtils.builderOf("\"").append(CrashReporter.app.getString(StringResourceIds.taking_orders_by_guests)).append("\"").toString();
                    String notifyTitle = CrashReporter.app.getString(StringResourceIds.warning);
                    String notifyMessage = String.format(CrashReporter.app.getString(StringResourceIds.license_will_expire), title, String.valueOf(days));
                    NotificationHelper.postNotification(NotificationHelper.NotificationType.SIMPLE_DIALOG_MESSAGE, 21, notifyTitle, notifyMessage, null);
                }
            } else {
                // Without license type 53, notification 21 carries the no-license-for-guest-orders
                // warning instead.
                String title = CrashReporter.app.getString(StringResourceIds.warning);
                String description = CrashReporter.app.getString(StringResourceIds.no_license_to_allow_taking_orders_by_guests);
                NotificationHelper.postNotification(NotificationHelper.NotificationType.SIMPLE_DIALOG_MESSAGE, 21, title, description, null);
            }
        }
    }

    /**
     * ErrorMessage throwables show as validation errors with their message; others show as errors,
     * with toString plus the full stack trace when AppConfig is in debug mode. A FragmentActivity
     * with no callback gets FragmentErrorDialog; every other case uses showTypedDialog, where the
     * Accept button exists only when callable is non-null.
     */
    public static void showErrorWithCallback(Context context, Throwable throwable, final Callable<?> callable) {
        if (context == null || throwable == null) {
            return;
        }
        String title;
        String message;
        if (throwable instanceof ErrorMessage) {
            title = context.getString(StringResourceIds.validation_error);
            message = throwable.getMessage();
        } else {
            title = context.getString(StringResourceIds.error);
            if (((AppConfig) ConfigHolder.getConfig()).isDebugMode()) {
                message = throwable.toString() + "\n\n" + Log.getStackTraceString(throwable);
            } else {
                message = throwable.getMessage();
            }
        }
        if (context instanceof FragmentActivity && callable == null) {
            FragmentErrorDialog.show((FragmentActivity) context, null, title, message);
        } else {
            AsyncTaskHelper.showTypedDialog(context, title, message, DialogType.ERROR, context.getString(StringResourceIds.accept), callable, null, null);
        }
    }

    public static void showMessage(Context context, String title, String message) {
        // FragmentActivity contexts get a FragmentMessageDialog; others an info-icon AlertDialog
        // through showIconMessage with no callback.
        if (context instanceof FragmentActivity) {
            FragmentMessageDialog.show((FragmentActivity) context, null, title, message);
        } else {
            showIconMessage(context, title, message, AttrIds.mdIcActionInfo, null);
        }
    }

    public static void showIconMessage(final Context context, String title, String message, int icon, final Callable<?> callable) {
        // The fragment dialog is used only when there is no callable, since that path takes no
        // callback. Otherwise Accept dismisses first and then runs callable, logging any
        // exception; a failing show is logged as a warning.
        if (context instanceof FragmentActivity && callable == null) {
            FragmentMessageDialog.show((FragmentActivity) context, null, title, message);
        } else {
            AlertDialog.Builder builder = AsyncTaskHelper.createDialogBuilder(context, title, message, icon);
            builder.setPositiveButton(StringResourceIds.accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callable != null) {
                        try {
                            callable.call();
                        } catch (Exception ex) {
                            Logger.logError("zr", ex);
                        }
                    }
                }
            });
            try {
                builder.create().show();
            } catch (Exception ex) {
                Logger.logWarning("zr", ex);
            }
        }
    }

    public static void confirmDelete(Context context, final List<? extends BaseEntity> entities, boolean onlySelected, final CatalogBrowserFragmentActivity.EntityListCallback callback) {
        // entities must be non-empty: the class of the first element alone decides whether license
        // type 8 or 14 is required for the whole list.
        Class cls = entities.get(0).getClass();
        if (cls.isAssignableFrom(Menu.class) && !LicenseManager.hasLicenseType(8)
                || cls.isAssignableFrom(Business.class) && !LicenseManager.hasLicenseType(14)
                || cls.isAssignableFrom(Product.class) && !LicenseManager.hasLicenseType(8)
                || cls.isAssignableFrom(Folder.class) && !LicenseManager.hasLicenseType(8)
                || cls.isAssignableFrom(Table.class) && !LicenseManager.hasLicenseType(14)) {
            confirmNewLicense(context, context.getString(StringResourceIds.no_license_to_realize_this_action),
                    context.getString(StringResourceIds.warning), null);
            return;
        }
        // Collects what to delete: every entity, or only isSelected ones when onlySelected is
        // true; only products, folders, tables, menus and businesses are added, so other types are
        // skipped.
        final List<BaseEntity> selected = new ArrayList<>();
        boolean hasProducts = false, hasFolders = false, hasMenus = false, hasBusinesses = false, hasTables = false;
        for (BaseEntity entity : entities) {
            if (entity.isSelected || !onlySelected) {
                if (entity instanceof Product) {
                    hasProducts = true;
                    selected.add(entity);
                } else if (entity instanceof Folder) {
                    hasFolders = true;
                    selected.add(entity);
                } else if (entity instanceof Table) {
                    hasTables = true;
                    selected.add(entity);
                } else if (entity instanceof Menu) {
                    selected.add(entity);
                    // A menu whose guid equals the fixed guid constant or the current user's guid,
                    // or that is the current menu, aborts the whole call with an error before any
                    // dialog; the business branch below applies the same rules to the current
                    // business.
                    if (!entity.guid.equals("00000000-0000-0000-0000-000000000000") && !entity.guid.equals(SessionManager.getInstance().getUser().guid)) {
                        if (MenuManager.getCurrentMenu() != null && MenuManager.getCurrentMenu().guid.equals(entity.guid)) {
                            AsyncTaskHelper.showError(context, new Throwable(context.getString(StringResourceIds.current_catalog_cannot_be_deleted)));
                            return;
                        } else {
                            hasMenus = true;
                        }
                    } else {
                        AsyncTaskHelper.showError(context, new Throwable(context.getString(StringResourceIds.default_catalog_cannot_be_deleted)));
                        return;
                    }
                } else if (entity instanceof Business) {
                    selected.add(entity);
                    if (!entity.guid.equals("00000000-0000-0000-0000-000000000000") && !entity.guid.equals(SessionManager.getInstance().getUser().guid)) {
                        if (BusinessHelper.getCurrentBusiness() != null && BusinessHelper.getCurrentBusiness().guid.equals(entity.guid)) {
                            AsyncTaskHelper.showError(context, new Throwable(context.getString(StringResourceIds.current_business_cannot_be_deleted)));
                            return;
                        } else {
                            hasBusinesses = true;
                        }
                    } else {
                        AsyncTaskHelper.showError(context, new Throwable(context.getString(StringResourceIds.default_business_cannot_be_deleted)));
                        return;
                    }
                }
            }
        }
        // Each entity kind present needs its own delete privilege, and menus and businesses both
        // need EDIT_ADVANCED_CONFIG; missing any one shows the insufficient-privileges error
        // instead of the dialog.
        if ((!hasProducts || RolePermissions.hasPrivilege(UserPrivileges.Privilege.DELETE_ITEM)) &&
                (!hasFolders || RolePermissions.hasPrivilege(UserPrivileges.Privilege.DELETE_CATEGORY)) &&
                (!hasTables || RolePermissions.hasPrivilege(UserPrivileges.Privilege.DELETE_ORDER_LOCATION)) &&
                (!hasMenus || RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_ADVANCED_CONFIG)) &&
                (!hasBusinesses || RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_ADVANCED_CONFIG))) {
            String title = context.getString(StringResourceIds.delete_selected_title);
            String message;
            // Message precedence is folders, then menus, then businesses, then a named single-item
            // message when entities has exactly one element (cast to IEntityWithName), else the
            // generic text; the count checked is of entities, not of selected.
            if (hasFolders) {
                message = context.getString(StringResourceIds.delete_selected_including_folders_message);
            } else if (hasMenus) {
                message = context.getString(StringResourceIds.delete_selected_including_menus_message);
            } else if (hasBusinesses) {
                message = context.getString(StringResourceIds.delete_selected_including_business_message);
            } else if (entities.size() == 1) {
                message = String.format(context.getString(StringResourceIds.delete_item_message), StringUtils.builderOf("'").append(((IEntityWithName) entities.get(0)).getName()).append("'").toString());
            } else {
                message = context.getString(StringResourceIds.delete_selected_message);
            }
            AlertDialog.Builder builder = createDialogBuilder(context, title, message, AttrIds.mdIcActionWarning);
            // Yes hands the collected list to callback.onEntitiesLoaded, which does the deleting;
            // No only lets AlertDialog dismiss itself.
            builder.setPositiveButton(StringResourceIds.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onEntitiesLoaded(selected);
                    }
                }
            });
            builder.setNegativeButton(StringResourceIds.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            try {
                builder.create().show();
            } catch (Exception ex) {
                Logger.logWarning("zr", ex);
            }
        } else {
            AsyncTaskHelper.showError(context, new Throwable(context.getString(StringResourceIds.error_current_user_role_without_enough_privileges)));
        }
    }

    public static AlertDialog.Builder createDialogBuilderRes(Context context, int title, int message, Integer icon) {
        // Resource-id variant of createDialogBuilder; both ids must resolve to strings.
        return AsyncTaskHelper.createDialogBuilder(context, context.getString(title), context.getString(message), icon);
    }

    /**
     * Shared builder for most dialogs here: themed context, optional title, optional icon (an
     * attribute id resolved to a drawable under that theme), and the message placed in a
     * content_dialog_legacy view rather than through setMessage.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, String title, String message, Integer icon) {
        context = wrapDialogContext(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (icon != null) {
            builder.setIcon(DrawableUtils.getAttrDrawable(context, icon));
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(AppCompatLayouts.content_dialog_legacy, null);
        TextView txtMessage = dialogView.findViewById(ViewIds.message);
        txtMessage.setText(message);
        builder.setView(dialogView);
        return builder;
    }

    public static void showWarningWithCallback(Context context, String message, Callable<?> callback) {
        // Same as showWarning but with a callback, which confirmNewLicense runs only on manager
        // device types.
        confirmNewLicense(context, message, context.getString(StringResourceIds.warning), callback);
    }

    /**
     * On device types where isRestoOrEcatManager is true, the message gets a new-license question
     * after a blank line. Yes runs callable and then acquireLicense; No and cancel run callable
     * only, so callable runs on every outcome. Other device types get an accept-only warning whose
     * callback does nothing, and callable is not run there. A null context shows nothing.
     */
    public static void confirmNewLicense(final Context context, String message, final String title, final Callable<?> callable) {
        if (context != null) {
            if (ConfigHolder.getDeviceTypeChecker().isRestoOrEcatManager()) {
                AlertDialog.Builder builder = AsyncTaskHelper.createDialogBuilder(context, title, StringUtils.concat(message, "\n\n").append(context.getString(StringResourceIds.question_new_license)).toString(), AttrIds.mdIcActionInfo);
                builder.setPositiveButton(StringResourceIds.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callable != null) {
                            try {
                                callable.call();
                            } catch (Exception ex) {
                                Logger.logError("zr", ex);
                            }
                        }
                        // acquireLicense follows the callable, so whatever the callable starts,
                        // such as a screen, is launched before licensing begins.
                        LicenseHelper.acquireLicense(context);
                    }
                });
                builder.setNegativeButton(StringResourceIds.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callable != null) {
                            try {
                                callable.call();
                            } catch (Exception ex) {
                                Logger.logError("zr", ex);
                            }
                        }
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        if (callable != null) {
                            try {
                                callable.call();
                            } catch (Exception ex) {
                                Logger.logError("zr", ex);
                            }
                        }
                    }
                });
                // Show failures are swallowed without logging.
                try {
                    builder.create().show();
                } catch (Exception ex) {
                }
            } else {
                showAcceptDialog(context, message, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                });
            }
        }
    }

    public static void fillModifierList(View root, List<Modifier> values, String title, boolean hideWhenNoData) {
        // Only RESTO_MENU and ECAT_MANAGER builds show modifiers; other version types hide root.
        // Title, clearing, empty handling and dividers follow fillPriceList.
        if (AppVersionSupport.APP_VERSION_TYPE == Device.AppVersionTypeEnum.RESTO_MENU
                || AppVersionSupport.APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_MANAGER) {
            root.setVisibility(View.VISIBLE);
            Context context = root.getContext();
            TextView txtTitle = root.findViewById(ViewIds.subtitle);
            ViewGroup layList = root.findViewById(ViewIds.list_layout);
            TextView txtEmptyTextView = root.findViewById(ViewIds.empty_text_view);
            txtTitle.setText(title);
            layList.removeAllViews();

            if (values == null || values.size() == 0) {
                if (root != null && hideWhenNoData) {
                    root.setVisibility(View.GONE);
                }
                txtEmptyTextView.setVisibility(View.VISIBLE);
                return;
            }

            txtEmptyTextView.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < values.size(); i++) {
                Modifier value = values.get(i);
                View row = null;
                try {
                    row = inflater.inflate(AppCompatLayouts.modifier_row_small, null);
                } catch (Exception ex) {
                    Logger.logError("zr", ex);
                }
                TextView nameText = row.findViewById(ViewIds.txt_name);
                TextView taxText = row.findViewById(ViewIds.txt_tax_included);
                ImageView visibilityIcon = row.findViewById(ViewIds.btn_visible_for_guest_role);
                TextView priceText = row.findViewById(ViewIds.txt_value);
                nameText.setText(value.name);
                // Percentage modifiers store a fraction: an amount of 0.5 shows as 50 formatted by
                // format2 followed by " %", with no tax line. Fixed amounts get the default tax
                // applied when SHOW_TAX is on, otherwise the price multiplier, and are then
                // formatted by setAmountText.
                if (value.getBooleanParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE)) {
                    taxText.setVisibility(View.GONE);
                    float value100 = value.amount * 100;
                    NumberFormatter numFormatter = NumberFormatter.getInstance();
                    priceText.setText(numFormatter.format2(value100) + " %");
                } else {
                    float amount;
                    if (BusinessHelper.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX)) {
                        Tax defaultTax = BusinessHelper.getDefaultTax();
                        taxText.setVisibility(View.VISIBLE);
                        taxText.setText(String.format(context.getString(StringResourceIds.tax_included),
                                defaultTax.name, String.valueOf(defaultTax.value * 100f) + "%"));
                        amount = BusinessHelper.applyTax(value.amount, defaultTax);
                    } else {
                        taxText.setVisibility(View.GONE);
                        amount = BusinessHelper.applyPriceMultiplier(value.amount);
                    }
                    StringUtils.setAmountText(amount, priceText);
                }
                // The icon follows the guest-only visibility flag, whereas price rows use the
                // guest-and-anonymous flag.
                Drawable visibilityDrawable = value.getBooleanParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE) ? DrawableUtils.getDrawable(context, Drawable2.ic_action_view_type_black, false) : DrawableUtils.getFadedDrawable(context, Drawable2.ic_action_view_type_black, 100);
                visibilityIcon.setImageDrawable(visibilityDrawable);
                layList.addView(row);

                if (i < values.size() - 1) {
                    inflater.inflate(AppCompatLayouts.line, layList);
                }
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Builds but does not show a dialog in the custom theme. indeterminate selects
     * progress_simple_dialog; false selects progress_dialog, whose progress bar is set
     * indeterminate here until updateProgress switches it.
     */
    public static Dialog createProgressDialog(Context context, String message, boolean indeterminate) {
        final Dialog dialog = new Dialog(context, CompatStyleIds.MenuDroid_ThemeDialogCustom);
        if (indeterminate) {
            dialog.setContentView(AppCompatLayouts.progress_simple_dialog);
        } else {
            dialog.setContentView(AppCompatLayouts.progress_dialog);

            ProgressBar progressbar = (ProgressBar) dialog.findViewById(ViewIds.progressBar);
            progressbar.setIndeterminate(true);
        }
        TextView txtMessage = dialog.findViewById(ViewIds.text);
        txtMessage.setText(message);
        return dialog;
    }

    /**
     * Returns the dialog to keep using, which may differ from the one passed in: null creates a
     * new processing dialog, and a dialog with no progressBar is dismissed and replaced by one
     * with the same message. A replacement is not shown here. The bar is made determinate before
     * progress is set.
     */
    public static Dialog updateProgress(AppCompatActivity activity, Dialog progressDialog, int progress) {
        if (progressDialog == null) {
            progressDialog = createProgressDialog(activity, activity.getString(StringResourceIds.processing), false);
        }
        ProgressBar progressbar = (ProgressBar) progressDialog.findViewById(ViewIds.progressBar);
        if (progressbar == null) {
            TextView txtMessage = progressDialog.findViewById(ViewIds.text);
            String message = txtMessage.getText().toString();
            progressDialog.dismiss();
            progressDialog = createProgressDialog(activity, message, false);
            progressbar = (ProgressBar) progressDialog.findViewById(ViewIds.progressBar);
        }
        if (progressbar.isIndeterminate()) {
            progressbar.setIndeterminate(false);
        }
        progressbar.setProgress(progress);
        return progressDialog;
    }

    public static Dialog createProgressDialogRes(Context context, int message, boolean indeterminate) {
        return createProgressDialog(context, context.getString(message), indeterminate);
    }

    /**
     * Despite the name it only creates an indeterminate dialog from a string resource; callers
     * must call show, as DialogTask does.
     */
    public static Dialog showProgressDialog(Context context, int message) {
        return createProgressDialogRes(context, message, true);
    }

    /**
     * Icon and fallback title come from type. Each button is added only with a non-null callback,
     * labelled yes or no unless a string is given, and handled by CallbackClickListener.
     */
    public static void showTypedDialog(final Context context, String title, String message, DialogType type, final String positiveString, final Callable<?> positiveCallback, final String negativeString,
                                       final Callable<?> negativeCallback) {
        int icon = 0;
        switch (type) {
            case QUESTION:
                icon = AttrIds.mdIcActionQuestion;
                title = (title != null) ? title : context.getString(StringResourceIds.information);
                break;
            case WARNING:
                icon = AttrIds.mdIcActionWarning;
                title = (title != null) ? title : context.getString(StringResourceIds.warning);
                break;
            case ERROR:
                icon = AttrIds.mdIcActionError;
                title = (title != null) ? title : context.getString(StringResourceIds.error);
                break;
        }
        AlertDialog.Builder builder = AsyncTaskHelper.createDialogBuilder(context, title, message, icon);
        if (positiveCallback != null) {
            builder.setPositiveButton((positiveString == null) ? context.getString(StringResourceIds.yes) : positiveString, new CallbackClickListener(positiveCallback));

        }
        if (negativeCallback != null) {
            builder.setNegativeButton((negativeString == null) ? context.getString(StringResourceIds.no) : negativeString, new CallbackClickListener(negativeCallback));
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Chooses the icon and default title in showTypedDialog; QUESTION falls back to the
     * information title.
     */
    public enum DialogType {
        QUESTION, WARNING, ERROR
    }

    /**
     * Both buttons are always present, labelled yes and no unless strings are given. A
     * positive-callback exception is shown through showError, a negative-callback exception is
     * only logged; buttons dismiss by AlertDialog default.
     */
    public static void showOptionsDialog(final Context c, String message, String title, boolean warning, String positiveString, String negativeString, final Callable<?> positiveCallback, final Callable<?> negativeCallback) {
        int icon = warning ? AttrIds.mdIcActionWarning : AttrIds.mdIcActionQuestion;
        title = (title != null) ? title : (warning) ? c.getString(StringResourceIds.warning) : c.getString(StringResourceIds.information);

        AlertDialog.Builder builder = AsyncTaskHelper.createDialogBuilder(c, title, message, icon);
        builder.setPositiveButton((positiveString == null) ? c.getString(StringResourceIds.yes) : positiveString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (positiveCallback != null) {
                    try {
                        positiveCallback.call();
                    } catch (Exception ex) {
                        showError(c, ex);
                    }
                }
            }
        });
        builder.setNegativeButton((negativeString == null) ? c.getString(StringResourceIds.no) : negativeString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (negativeCallback != null) {
                    try {
                        negativeCallback.call();
                    } catch (Exception ex) {
                        Logger.logError("zr", ex);
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * showConfirmDialog and showConfirmDialogDefault fill in warning false and, for the default, a
     * null title, all ending in showOptionsDialog with the default yes and no labels.
     */
    public static void showConfirmDialogWithFlag(Context context, String message, String title, boolean warning, Callable<?> yesCallback, Callable<?> noCallback) {
        showOptionsDialog(context, message, title, warning, null, null, yesCallback, noCallback);
    }

    public static void showConfirmDialog(Context context, String message, String title, Callable<?> yesCallback, Callable<?> noCallback) {
        showConfirmDialogWithFlag(context, message, title, false, yesCallback, noCallback);
    }

    public static void showConfirmDialogDefault(Context context, String message, Callable<?> yesCallback, Callable<?> noCallback) {
        showConfirmDialogWithFlag(context, message, null, false, yesCallback, noCallback);
    }

    public static void blinkView(ImageView view) {
        // The animation is loaded with the application context, so the caller's theme does not
        // affect it.
        Animation startAnimation = AnimationUtils.loadAnimation(ConfigHolder.getAppContext(), R.anim.blink);
        view.startAnimation(startAnimation);
    }

    public static void copyToClipboard(String text) {
        // Replaces the primary clip with plain text labelled "Copied Text", using the application
        // context so no activity is needed.
        ClipboardManager clipboard = (ClipboardManager) ConfigHolder.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    public static void fadeInContent(AppCompatActivity activity) {
        fadeIn(activity.findViewById(android.R.id.content));
    }

    public static void fadeIn(View view) {
        // The platform fade-in animation is forced to 500 ms regardless of its own duration.
        int duration = 500;
        Animation mAnimation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        mAnimation.setDuration(duration);
        view.startAnimation(mAnimation);
    }

    /**
     * Returns a navigation intent for the given point aimed at the maps app package, or null when
     * no installed activity handles it, so callers must check for null.
     */
    public static Intent createNavigationIntent(Context c, double lat, double lng) {
        Intent intent = null;
        Uri uri = Uri.parse("google.navigation:q=" + StringUtils.joinValues(String.valueOf(lat), ",", String.valueOf(lng)) + "&mode=d");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(c.getPackageManager()) != null) {
            intent = mapIntent;
        }
        return intent;
    }

    public static void showUnavailableStatus(TextView txtStatus, BaseEntity entity) {
        // Shows the unavailable label only for a Table whose order-location status is UNAVAILABLE;
        // any other entity or status hides the view.
        boolean isDisabledOrderLocation = (entity instanceof Table && ((Table) entity).getOrderLocationStatus() == Table.OrderLocationStatus.UNAVAILABLE);
        if (isDisabledOrderLocation) {
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(StringResourceIds.unavailable);
        } else {
            txtStatus.setVisibility(View.GONE);
        }
    }

    public static Intent createCatalogIntent(Context context, Folder parentFolder) {
        // CATALOG_LAYOUT 1 opens the customer browser and 2 the bucketed browser, each after
        // showGuestLicenseWarning; any other value falls back to the plain browser style rooted at
        // parentFolder. The long parameter is narrowed to int before the switch.
        int catalogLayoutId = (int) BusinessHelper.getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.CATALOG_LAYOUT);
        switch (catalogLayoutId) {
            case 1:
                showGuestLicenseWarning();
                return CatalogBrowserForCustomerFragmentActivity.createIntent(context);
            case 2:
                showGuestLicenseWarning();
                return BucketedCatalogBrowserActivity.createIntent(context, parentFolder, null);
        }
        return CatalogBrowserFragmentActivity.createIntent(context, parentFolder, null, CatalogBrowserFragmentActivity.BrowserStyle.BROWSER, null);
    }

    public static void shareText(Context context, String subject, String text, String chooserTitle) {
        // Sends subject and text as plain text through a chooser titled chooserTitle, so the user
        // picks the target app each time.
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }

    public static void setActionBarColor(AppCompatActivity activity, int style) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Only a showing support action bar is recoloured: mdColorTheme100 is read under style,
        // passed through filterColor with 75, and set as a flat background.
        if (actionBar != null) {
            if (actionBar.isShowing()) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, style);
                int color = DrawableUtils.getAttrColor(wrapper, AttrIds.mdColorTheme100);
                GradientDrawable drawable = new GradientDrawable();
                int filteredColor = DrawableUtils.filterColor(color, 75f);
                drawable.setColor(filteredColor);
                actionBar.setBackgroundDrawable(drawable);
            }
        }
    }

    public static void strikeThrough(TextView textView) {
        // ORs in the strike-through flag, keeping any paint flags already set.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setEnabledRecursive(View view, Enablable state) {
        // Sets enabled on view and then, depth first, on every descendant; state must be an
        // EnabledState, since it is cast without a check.
        view.setEnabled(((EnabledState) state).enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setEnabledRecursive(group.getChildAt(idx), state);
            }
        }
    }

    public static String getLogTag() {
        // Tag used by loadHtml's logging and by DialogTask; other logging in this class passes the
        // same literal directly.
        return "zr";
    }

    /**
     * Row views for one price in fillPriceList; the private constructor limits creation to this
     * class, and details is allocated up front so its fields can be assigned at once.
     */
    public static class PriceRowHolder extends RowHolder {
        public OrderItemUi.ProductRowViews details;

        private PriceRowHolder() {
            details = new OrderItemUi.ProductRowViews();
        }
    }

    /**
     * Marker interface with no methods; setEnabledRecursive expects the EnabledState
     * implementation.
     */
    public interface Enablable {
    }

    /**
     * DialogTask whose action is serialized on SyncManager2.syncLock when synchronizable is null
     * or already synchronized; otherwise the action runs without the lock.
     */
    public static class SyncTask extends DialogTask {
        /**
         * Checked on each run; null is treated like a synchronized entity and takes the lock.
         */
        public ISynchronizable synchronizable;

        public SyncTask(Context context, Integer message, Integer successMessage, ISynchronizable synchronizable, Callable<?> callback, Callable<?> onSuccess) {
            // callback becomes the action that doInBackground runs.
            super(context, message, successMessage, callback, onSuccess);
            this.synchronizable = synchronizable;
        }

        @Override
        public Exception doInBackground(Object... args) {
            try {
                if (action != null) {
                    if (synchronizable == null || synchronizable.isSynchronized()) {
                        synchronized (SyncManager2.syncLock) {
                            // Keeps a minimum interval since the device's last synchronization
                            long elapsed = DateTimeUtils.now().getMillis() - SessionManager.getInstance().getDevice().getLatestSyncTs();
                            // Example: a last sync 50 ms ago gives elapsed 50, so the thread
                            // sleeps 150 ms; 200 ms or more means no wait. The sleep holds
                            // syncLock, so other code synchronizing on it waits too.
                            long minInterval = 200;
                            if (elapsed < minInterval) {
                                Thread.sleep(minInterval - elapsed);
                            }
                            action.call();
                        }
                    } else {
                        action.call();
                    }
                }
            } catch (Exception ex) {
                // Failures, including an interrupted sleep, are returned rather than thrown so
                // onPostExecute can report them.
                return ex;
            }
            return null;
        }
    }

    /**
     * The text doubles as a Joda-Time pattern: toString gives the upper-cased text followed by
     * January 31 of the current year formatted with that pattern, so "MMM" yields "MMM (Jan)" in
     * an English locale.
     */
    public static class DatedLabel {
        public String text;

        public DatedLabel(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            DateTime referenceDate = (new DateTime(DateTimeUtils.now().getYear(), 1, 31, 0, 0));
            return text.toUpperCase() + " (" + referenceDate.toString(text) + ")";
        }
    }

    /**
     * AsyncTask that runs action in the background and handles the UI around it; public fields are
     * set before execute. onPreExecute schedules the progress dialog after 500 ms, doInBackground
     * returns any exception, and onPostExecute dismisses the dialog and then shows the error or
     * runs onSuccess and toasts successMessageRes.
     */
    public static class DialogTask extends AsyncTask {
        public Dialog progressDialog;
        public Context context;
        public Callable<?> action;
        public Callable<?> onSuccess;
        public Integer messageRes;
        public Integer successMessageRes;
        public Handler handler;
        /**
         * Set by onCancelled and onPostExecute; the delayed runnable checks it, so a task ending
         * within 500 ms never shows its progress dialog.
         */
        public Boolean cancelled = false;

        public DialogTask(Context context, Integer message, Integer successMessage, Callable<?> action, Callable<?> onSuccess) {
            this.context = context;
            this.messageRes = message;
            this.successMessageRes = successMessage;
            this.action = action;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onCancelled() {
            // Marks the task done before dismissing so a pending progress runnable stays silent;
            // dismiss errors are ignored.
            cancelled = true;
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
            }
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Object o) {
            // The background result is an Exception or null, cast back here.
            Exception ex = (Exception) o;
            cancelled = true;
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            if (ex != null) {
                // Exceptions with a null or empty message are not shown, and onSuccess is skipped
                // for them as well.
                if (!TextUtils.isEmpty(ex.getMessage())) {
                    showError(context, ex);
                }
            } else {
                // onSuccess runs before the success toast; its exception is logged and the toast
                // still appears when context and successMessageRes are set.
                if (onSuccess != null) {
                    try {
                        onSuccess.call();
                    } catch (Exception ex2) {
                        Logger.logError(AsyncTaskHelper.getLogTag(), ex2);
                    }
                }
                if (context != null && successMessageRes != null) {
                    Toast.makeText(context, successMessageRes, Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(ex);
        }

        @Override
        public void onPreExecute() {
            // Created here on the UI thread, where AsyncTask runs onPreExecute, so the delayed
            // runnable runs back on that thread.
            handler = new Handler();
            //Show a progress popup after it takes some time
            if (context != null && messageRes != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            try {
                                // If the dialog cannot be shown, the same message appears as a
                                // short toast instead.
                                progressDialog = AsyncTaskHelper.showProgressDialog(context, messageRes);
                                progressDialog.show();
                            } catch (Exception ex) {
                                //Not possible to show dialog
                                Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, 500);
            }
            super.onPreExecute();
        }

        @Override
        public Exception doInBackground(Object... args) {
            // No action means a null result, which onPostExecute treats as success.
            if (action != null) {
                try {
                    action.call();
                } catch (Exception ex) {
                    return ex;
                }
            }
            return null;
        }
    }
}
