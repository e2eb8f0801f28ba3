/*
 * Abstract RelativeLayout base for the native ad views: each subclass fills itself from an
 * AlxNativeUIData in render and reports render results, shows, clicks and closes through
 * eventListener.
 */
package com.dravavo.view.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dravavo.entity.AlxNativeUIData;

public abstract class AlxBaseNativeView extends RelativeLayout {


    /**
     * Shared by all subclasses; set it before render, because render only reports results while
     * this is non-null.
     */
    protected NativeEventListener eventListener;

    public AlxBaseNativeView(Context context) {
        super(context);
    }

    public  AlxBaseNativeView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AlxBaseNativeView(Context context, AttributeSet attrs,
                            int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public abstract void reset();


    public abstract void render(AlxNativeUIData uiData);



    public void setEventListener(NativeEventListener listener){
        this.eventListener = listener;
    }
}
