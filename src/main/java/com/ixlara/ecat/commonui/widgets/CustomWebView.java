/*
 * Configures a WebView with JavaScript, pop-up windows and zoom, and hands downloads to
 * FileDownloadTask. The icon for each download is chosen from the MIME type's extension. Every
 * constructor runs configureWebView. loadUrl wipes history and cache before loading any
 * hierarchical URL that has query parameters. It reports any exception from parsing or loading to
 * CrashReporter instead of throwing it.
 */
package com.ixlara.ecat.commonui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.CrashReporter;
import unnamed.DrawableIds;
import unnamed.FileDownloadTask;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        new PointF();
        new PointF();
        configureWebView(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PointF();
        new PointF();
        configureWebView(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PointF();
        new PointF();
        configureWebView(context);
    }

    /**
     * Sets the preferences of the web view, enables Javascript support and handles downloads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        // With wide viewport and overview mode both off, pages are laid out at the view's width
        // rather than zoomed out to fit.
        getSettings().setUseWideViewPort(false);
        getSettings().setLoadWithOverviewMode(false);
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                int drawableId;
                // The extension can be null for unknown MIME types; only extensions containing
                // "xls" get the spreadsheet icon.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                if (extension != null && extension.contains("xls")) {
                    drawableId = DrawableIds.ic_excel;
                } else {
                    drawableId = DrawableIds.ic_file;
                }
                new FileDownloadTask(context, drawableId, url).execute((Void) null);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // The isHierarchical check comes first because Uri.getQueryParameterNames throws for
            // opaque URIs such as "mailto:".
            if (uri.isHierarchical() && uri.getQueryParameterNames().size() > 0) {
                clearHistory();
                clearCache(true);
            }

            super.loadUrl(url);
        } catch (Exception ex) {
            // Load failures, including a null url, are reported and swallowed, so callers never
            // see an exception.
            CrashReporter.reportException(ex);
        }
    }

}
