// Stand-in for the outside library com.github.lzyzsd.jsbridge (not served by any registry):
// a handler the app registers on a BridgeWebView under a name; the page calls it by that name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data: the JSON text the page sent; function: answers the page (may be ignored). */
    void handler(String data, CallBackFunction function);
}
