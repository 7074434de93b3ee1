// Stand-in for com.mocoplex.adlib.AdlibAdViewContainer (adlib ad SDK, not served here): the
// layout container that the real SDK fills with banner ads. This one stays an empty frame.
package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {
    public AdlibAdViewContainer(Context context) {
        super(context);
    }

    public AdlibAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
