// Stand-in for Fabric, which no registry here serves: registering kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Ignores the kits, unlike Fabric, whose with starts each one.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
