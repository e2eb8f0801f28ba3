package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

/**
 * Same as n2 except for the base class l3.
 */
public class n3 extends l3 {
    public n3(Activity activity, RelativeLayout adContainer) {
        super(activity, adContainer);
    }

    @Override
    public void i() {
        // q_3 is cleared before e.c() is notified.
        q_3 = false;
        e.c(AdTypeUtils.AdType.ETOpen);
    }

    @Override
    public String u() {
        return "a8";
    }

    @Override
    public String v() {
        return "open";
    }
}
