package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

/**
 * Same as n3 except for the base class k2. Both report ETOpen with identical u()/v() values.
 */
public class n2 extends k2 {
    public n2(Activity activity, RelativeLayout adContainer) {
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
