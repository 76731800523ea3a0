// Stand-in for the outside library com.github.lzyzsd.jsbridge (not served by any registry).
// A WebView that keeps BridgeHandlers by name. The page calls one by navigating, e.g.
//   window.location = 'bridge://toDial?data=' + encodeURIComponent(JSON.stringify(obj));
// BridgeWebViewClient catches that URL and calls dispatch(name, data); a handler's answer goes to
// the page's window.bridgeCallback(name, data) if the page defines one, else nowhere.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import org.json.JSONObject;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    // 页面需要 JS 才能跳转 bridge:// 地址；默认的 client 已能分发调用
    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    // 找不到该名字的 handler 时返回 false
    public boolean dispatch(final String name, String data) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                evaluateJavascript("if (window.bridgeCallback) window.bridgeCallback("
                        + JSONObject.quote(name) + ", " + JSONObject.quote(answer) + ")", null);
            }
        });
        return true;
    }
}
