// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served here). The real one starts
// crash-report kits that send reports to Fabric's servers; this one keeps the first set of kits
// it is given and logs them. As with the real SDK, only the first with(...) takes effect.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;

public class Fabric {
    static final String TAG = "Fabric";
    private static volatile Fabric singleton;

    private final Context context;
    private final Kit[] kits;
    private final Logger logger;
    private final boolean debuggable;

    Fabric(Context context, Kit[] kits, Logger logger, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.logger = logger;
        this.debuggable = debuggable;
    }

    public static Fabric with(Context context, Kit... kits) {
        return with(new Builder(context).kits(kits).build());
    }

    public static Fabric with(Fabric fabric) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = fabric;
                String[] names = new String[fabric.kits.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = fabric.kits[i].getIdentifier();
                }
                fabric.logger.d(TAG, "Initializing Fabric for " + fabric.context.getPackageName()
                        + " (debuggable=" + fabric.debuggable + "), with kits: " + Arrays.toString(names));
            }
            return singleton;
        }
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private Logger logger;
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, logger != null ? logger : new DefaultLogger(), debuggable);
        }
    }
}
