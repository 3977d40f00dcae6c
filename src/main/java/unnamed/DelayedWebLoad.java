/*
 * Runnable that blocks its thread for the host client's interval, then posts a progress report for
 * the given WebView and URL through the host's handler.
 */
package unnamed;

import android.webkit.WebView;

public class DelayedWebLoad implements Runnable {
    public final ClickableWebViewClient host;
    public final WebView webView;
    public final String url;

    public DelayedWebLoad(ClickableWebViewClient host, WebView webView, String url) {
        this.host = host;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // This sleep blocks whichever thread runs this Runnable, so running it on the main
            // thread would freeze the UI for the whole interval.
            Thread.sleep((long) this.host.interval);
        } catch (InterruptedException e) {
            // An interrupted sleep is only logged, and the report is still posted, just earlier.
            Logger.logError(ClickableWebViewClient.TAG, e);
        }
        // Posting moves the report onto the thread of the handler's looper rather than the
        // sleeping thread.
        this.host.handler.post(new Runnable() {
            @Override
            public void run() {
                ClickableWebViewClient.reportProgress(DelayedWebLoad.this.host, DelayedWebLoad.this.webView, DelayedWebLoad.this.url);
            }
        });
    }
}
