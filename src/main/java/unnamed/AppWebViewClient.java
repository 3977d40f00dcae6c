/*
 * Routes links clicked inside a WebView by matching each URL against prefixes and keywords in a
 * fixed order. A match calls notifyNavigation and then hands off to an app action such as email, a
 * store listing, help screens or an external opener. URLs that match nothing, or that point at the
 * app's own resource host, are loaded into the same view.
 */
package unnamed;

import android.content.Context;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Set;

public class AppWebViewClient extends ClickableWebViewClient {
	public AppWebViewClient(Context context) {
		super(context, 10000);
	}

	/**
	 * Empty hook called before each handled action, which a subclass can override to observe
	 * navigation.
	 */
	public void notifyNavigation(WebView view, String url) { }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;

		// Inline HTML documents skip all matching and fall through to view.loadUrl below. The
		// contains() tests can overlap, so branch order decides the action and the first matching
		// keyword wins.
		if(!url.startsWith("data:text/html")) {
			handled = true;

			if(url.startsWith("mailto:")) {
				notifyNavigation(view, url);

				MailTo mailTo = MailTo.parse(url);

				ActionLogger.sendEmail(context, mailTo);
			} else if (url.contains("go_market:")) {
				notifyNavigation(view, url);

				int startIndex = url.indexOf("go_market:");
				// Keeps the text from the keyword onward and strips the keyword, so a URL ending
				// in go_market:details?id=x passes details?id=x.
				String marketUrl = url.substring(startIndex)
						.replace("go_market:", "");

				ActionLogger.openStoreListing(context, marketUrl);
			} else if (url.contains("go_help")) {
				notifyNavigation(view, url);

				NavigationActions.openHelp(context);
			} else if (url.contains("go_app_intro")) {
				notifyNavigation(view, url);

				NavigationActions.openTips(context);
			} else if (url.contains("go_user_registration")) {
				notifyNavigation(view, url);

				AsyncTaskHelper.openAccountRegistration(context);
			} else if (url.contains("go_demo_user_signin")) {
				notifyNavigation(view, url);

				AsyncTaskHelper.openDemoSignIn(context);
			}
			else if (url.contains("go_app_licenses")){
				notifyNavigation(view, url);

				NavigationActions.openLicenses(context);
			} else if (url.contains("go_premium_license_features")) {
				notifyNavigation(view, url);

				NavigationActions.openPremiumFeatures(context);
			} else if (url.contains("open?")) {
				notifyNavigation(view, url);

				Uri uri = Uri.parse(url);

				Set<String> argNames = uri.getQueryParameterNames();

				if(argNames != null) {
					String productGuid = uri.getQueryParameter("uguid");
					String catalogGuid = uri.getQueryParameter("bguid");
					// opening an entity by its GUID is not handled and always fails
					throw new NullPointerException();
				}
			} else if (url.contains("retry")) {
				notifyNavigation(view, url);

				onProgress(view, url);
			} else if(url.startsWith("http") || url.startsWith("https")) {
				Uri uri = Uri.parse(CrashReporter.app.getString(StringResources.intro_resource_url));
				String defaultUrl = uri.getScheme() + "://" + uri.getHost();
				boolean openSystemBrowser = !TextUtils.isEmpty(url) &&
						(url.contains(AppUrls.getResourcesUrl()) ||
								url.contains(defaultUrl));

				if(!openSystemBrowser) {
					notifyNavigation(view, url);

					ActionLogger.openUrl(context, url);
				} else {
					handled = false;
				}
			} else {
				handled = false;
			}
		}

		if (!handled) {
			view.loadUrl(url);
		}

		// Always true, so the WebView never loads a URL by itself, and unhandled URLs are loaded
		// explicitly above.
		return true;
	}
}
