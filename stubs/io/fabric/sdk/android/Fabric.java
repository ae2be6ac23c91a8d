package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which no registry serves: a plain stand-in that starts nothing, sends
 * nothing and records nothing; it only keeps the kits it is given.
 */
public class Fabric {
    private static volatile Fabric singleton;

    private final Context context;

    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context, kits);
                }
            }
        }
        return singleton;
    }
}
