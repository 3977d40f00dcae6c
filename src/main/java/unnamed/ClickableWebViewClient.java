/*
 * Abstract WebView client that watches page-load progress. onPageStarted starts one DelayedWebLoad
 * thread per client, and reportProgress either starts another such thread after a large progress
 * jump or calls onLoadDone. The pending flag lets onLoadDone fire at most once. A finished page or
 * a load error clears that flag, so onLoadDone is then skipped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class ClickableWebViewClient extends WebViewClient {

    public static final String TAG = ClickableWebViewClient.class.getSimpleName();

    public Context context;
    public boolean pending;
    public int interval;
    public int lastProgress;
    public Handler handler;

    public ClickableWebViewClient(Context context, int interval) {
        this.context = context;
        this.interval = interval;
        this.pending = true;
    }

    public void onProgress(WebView view, String url) {
    }

    /**
     * A progress of 100 is ignored. Example: with lastProgress 0, progress 30 is a jump over 20,
     * so 30 is recorded and a new thread starts. A later progress of 45 is a jump of 15, so
     * onLoadDone is called if the load is still pending.
     */
    public static void reportProgress(ClickableWebViewClient client, WebView view, String url) {
        if (view.getProgress() != 100) {
            if (view.getProgress() - client.lastProgress > 20) {
                client.lastProgress = view.getProgress();
                new Thread(new DelayedWebLoad(client, view, url)).start();
            } else if (client.pending) {
                client.pending = false;
                client.onLoadDone(view, url);
            }
        }
    }

    public void onLoadDone(WebView view, String url) {
        // Do nothing
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.pending = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The handler is created only on the first page start, so later page starts neither reset
        // lastProgress nor start another thread.
        if (this.handler == null) {
            this.handler = new Handler();
            this.lastProgress = 0;
            new Thread(new DelayedWebLoad(this, view, url)).start();
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.pending = false;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
