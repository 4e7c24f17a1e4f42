// Stand-in for an unknown outside library (com.app.library); what it does cannot be told from its caller, so this does nothing.
package com.app.library;

import android.app.Activity;

public class HTTP {

    public static void sendRequestWithHttpClient(Activity activity) {
    }
}
