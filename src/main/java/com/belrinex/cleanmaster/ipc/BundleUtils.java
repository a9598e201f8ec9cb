package com.belrinex.cleanmaster.ipc;

import android.os.Bundle;

/**
 * Bundles from plugins carry the host's own Parcelables; the host's class loader lets them
 * unparcel. A null Bundle is left alone.
 */
public class BundleUtils {
    public static void prepare(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(BundleUtils.class.getClassLoader());
        }
    }

    public static void sanitize(Bundle bundle) {
        prepare(bundle);
    }
}
