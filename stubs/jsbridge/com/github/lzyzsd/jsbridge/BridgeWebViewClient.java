// Stand-in for the outside library com.github.lzyzsd.jsbridge (not served by any registry).
// A WebViewClient that turns the page's bridge://<handlerName>?data=<URL-encoded JSON> navigations
// into calls of the handler registered on the BridgeWebView (missing data gives "{}"); any other
// URL loads normally.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    private static final String SCHEME = "bridge://";
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int q = rest.indexOf('?');
        String name = q < 0 ? rest : rest.substring(0, q);
        String data = "{}";
        int d = rest.indexOf("data=", q + 1);
        if (q >= 0 && d >= 0 && (d == q + 1 || rest.charAt(d - 1) == '&')) {
            int end = rest.indexOf('&', d);
            data = decode(end < 0 ? rest.substring(d + 5) : rest.substring(d + 5, end));
        }
        webView.dispatch(decode(name.replaceAll("/+$", "")), data);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
