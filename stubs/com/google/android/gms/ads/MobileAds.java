// Stand-in for Google Mobile Ads' MobileAds: initialising the SDK does nothing, every ad load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
