// Stand-in for the analytics SDK (QKStats), which can't be had here: it only writes each event to the log
// (tag "QKStats"), where a run or a test can read it.
package com.renrimex.blockchain.thirdsdk.stats;

import android.content.Context;
import android.util.Log;

public class QKStats {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("QKStats", eventId + " " + label);
    }
}
