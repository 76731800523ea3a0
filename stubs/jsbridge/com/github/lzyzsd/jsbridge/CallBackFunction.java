// Stand-in for the outside library com.github.lzyzsd.jsbridge (not served by any registry):
// lets a BridgeHandler send an answer back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
