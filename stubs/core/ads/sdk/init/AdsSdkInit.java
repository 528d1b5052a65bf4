package core.ads.sdk.init;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the start of the ad SDKs, which can't be had here: with no ad server to reach, it
 * only logs that the SDKs started.
 */
public class AdsSdkInit {

    public static void init(Context context) {
        Log.i("AdsSdkInit", "Ad SDKs started for " + context.getPackageName());
    }
}
