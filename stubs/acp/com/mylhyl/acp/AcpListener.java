// Stand-in for the outside library com.mylhyl.acp (not served by any registry):
// the answer of Acp.request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
