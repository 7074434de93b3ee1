// Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics SDK, not served here):
// the core crash-report kit. Reports go to the log (see com.crashlytics.android.Crashlytics).
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit<Void> {
    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android.crashlytics-core";
    }

    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
