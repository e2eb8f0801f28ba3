package com.facebook.internal;

import android.os.Handler;
import android.os.Message;

import com.evreNix.view.widget.wheeelview.view.WheelView;

/**
 * Runs WheelView actions for message codes on the handler's thread: 1000 redraws the wheel, 2000
 * continues a fling scroll, and 3000 reports the selected item. Any other code is ignored.
 */
public final class WheelViewHandler extends Handler {
    public final WheelView wheelView;

    public WheelViewHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;

            case 2000:
                wheelView.smoothScroll(WheelView.ActionType.FLING);
                break;

            case 3000:
                wheelView.onItemSelected();
                break;
        }
    }
}
