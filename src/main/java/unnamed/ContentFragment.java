/*
 * Shows either a remote page or a raw HTML resource in a WebView that belongs to the host
 * activity. The content URL, local resource id and background color id come from saved state in
 * onCreateView, then from the fragment arguments in onStart if still unset. onStart also finds the
 * views, sets the background and installs a WebView client; onResume then does the actual loading.
 * The client's callbacks share the loaded flag and the loading view with onResume: progress clears
 * the flag and reloads, finish sets it, and errors or onLoadDone swap in the local resource or a
 * server-unreachable page.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment shows content in WebView.
 */
public class ContentFragment extends Fragment {
	/**
	 * Used as the log tag for every error logged here.
	 */
	public static final String TAG = ContentFragment.class.getSimpleName();

	/**
	 * These keys are shared by the fragment arguments read in onStart and the saved-state bundle
	 * written in onSaveInstanceState.
	 */
	private static final String CONTENT_URL = "CONTENT_URL";
	private static final String LOCAL_RES_ID = "LOCAL_RES_ID";
	private static final String BG_COLOR_RES_ID = "BG_COLOR_RES_ID";

	public WebView webView;
	public View loadingView;
	public String contentUrl;
	public Integer localResId;
	public Integer bgColorResId;
	/**
	 * Null means not yet loaded; set to true only by onPageFinished, which lets onResume skip
	 * reloading.
	 */
	public Boolean loaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle state = savedInstanceState;
		this.contentUrl = state == null ? null : state.getString(CONTENT_URL);
		// Bundle.getInt returns 0 for an absent key, so a restored state yields 0 rather than
		// null, and onStart then keeps that 0 instead of reading the arguments.
		this.localResId = state == null ? null : state.getInt(LOCAL_RES_ID);
		this.bgColorResId = state == null ? null : state.getInt(BG_COLOR_RES_ID);
		this.loaded = null;

		View view = inflater.inflate(AppCompatLayouts.web_view, container, false);

		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		// A finished page is not reloaded on resume; only the loading view is hidden.
		if (this.loaded != null && this.loaded) {
			this.loadingView.setVisibility(View.GONE);
		} else {
			// An empty or null URL selects the raw resource given by localResId.
			if (TextUtils.isEmpty(this.contentUrl)) { // Content is local. Load local content.
				String htmlText = null;
				try {
					InputStream is = this.getResources().openRawResource(this.localResId);
					StringBuilder sb = GzipHttpClient.readStream(is);
					// Each '%' becomes the entity &#37;, so it displays as a literal percent sign.
					htmlText = sb.toString().replace("%", "&#37;");
				} catch (Resources.NotFoundException e) {
					Logger.logError(ContentFragment.TAG, e);
				} catch (IOException e) {
					Logger.logError(ContentFragment.TAG, e);
				} catch (IllegalStateException e) {
					Logger.logError(ContentFragment.TAG, e);
				}
				// The asset base URL lets relative links in the local HTML resolve against the
				// app's assets folder.
				this.webView.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", null);
			} else { // Content of the fragment is opened
				this.webView.loadUrl(this.contentUrl);
			}
		}
		super.onResume();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only non-null values are saved, so absent keys fall back to the arguments on restore.
		if (this.contentUrl != null) {
			outState.putString(CONTENT_URL, this.contentUrl);
		}
		if (this.localResId != null) {
			outState.putInt(LOCAL_RES_ID, this.localResId);
		}
		if (this.bgColorResId != null) {
			outState.putInt(BG_COLOR_RES_ID, this.bgColorResId);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStart() {
		// Views are looked up in the activity, not in the inflated fragment view, so the activity
		// layout must contain both ids.
		this.webView = (WebView) this.getActivity().findViewById(ViewIds.web_view);
		this.loadingView = this.getActivity().findViewById(ViewIds.loading_layout);
		Bundle args = this.getArguments();

		// Values restored in onCreateView take precedence over the arguments.
		if (this.contentUrl == null) {
			this.contentUrl = args == null ? null : args.getString(CONTENT_URL);
		}
		if (this.localResId == null) {
			this.localResId = args == null ? null : args.getInt(LOCAL_RES_ID);
		}
		if (this.bgColorResId == null) {
			this.bgColorResId = args == null ? null : args.getInt(BG_COLOR_RES_ID);
		}
		// Null or 0 falls back to white, e.g. no saved state and no color argument gives getInt 0
		// and therefore white.
		this.bgColorResId = this.bgColorResId == null || this.bgColorResId == 0 ? ColorRes.white : this.bgColorResId;

		this.webView.setBackgroundColor(this.getResources().getColor(this.bgColorResId));

		this.webView.setWebViewClient(new AppWebViewClient(this.getActivity()) {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onProgress(WebView view, String url) {
				// Shows the loading view, clears the loaded flag and reruns onResume so the
				// content is loaded again.
				ContentFragment.this.loadingView.setVisibility(View.VISIBLE);
				ContentFragment.this.loaded = null;
				ContentFragment.this.onResume();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The callback can arrive after the fragment is detached, when getActivity is
				// null.
				if (ContentFragment.this.getActivity() != null) {
					ContentFragment.this.loadingView.setVisibility(View.GONE);
				}
				ContentFragment.this.loaded = true;
				super.onPageFinished(view, url);
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On an error the page is replaced by the local resource, or by the unreachable
				// page if there is none.
				this.loadLocalFallback(view);
				if (ContentFragment.this.getActivity() != null) {
					ContentFragment.this.loadingView.setVisibility(View.GONE);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			public void loadLocalFallback(WebView view) {
				// A null or 0 id means no local copy, so the unreachable page is shown instead.
				if (ContentFragment.this.localResId != null && ContentFragment.this.localResId != 0) {
					String htmlText = null;
					try {
						InputStream is = ContentFragment.this.getResources().openRawResource(ContentFragment.this.localResId);
						StringBuilder sb = GzipHttpClient.readStream(is);
						htmlText = sb.toString().replace("%", "&#37;");
					} catch (Exception e) {
						// Any failure while reading the resource also ends on the unreachable
						// page.
						this.loadUnreachablePage(view);
						return;
					}

					view.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", null);
				} else {
					this.loadUnreachablePage(view);
				}
			}

			public void loadUnreachablePage(WebView view) {
				String htmlText = null;
				try {
					InputStream is = ContentFragment.this.getResources().openRawResource(SoundResIds.server_unreachable);
					StringBuilder sb = GzipHttpClient.readStream(is);
					htmlText = sb.toString().replace("%", "&#37;");
				} catch (Resources.NotFoundException e) {
					Logger.logError(ContentFragment.TAG, e);
				} catch (IOException e) {
					Logger.logError(ContentFragment.TAG, e);
				} catch (IllegalStateException e) {
					Logger.logError(ContentFragment.TAG, e);
				}
				view.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", null);
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onLoadDone(WebView view, String url) {
				// Handled like an error: the local fallback replaces the page and the loading view
				// is hidden.
				this.loadLocalFallback(view);
				if (ContentFragment.this.getActivity() != null) {
					ContentFragment.this.loadingView.setVisibility(View.GONE);
				}
			}
		});

		super.onStart();
	}
}
