/*
 * Inflates the small native ad layout, in which the first ad image is shown in one small image
 * view and no sizing is calculated. render checks the data, shows the view and binds the texts and
 * image, or hides the view and reports failure. Render success or failure is reported to the
 * listener only on the first render that runs with a listener set, and onViewShow on every valid
 * render. Clicks on the header or the source text send onViewClick; close sends onViewClose and
 * then calls reset.
 */
package com.dravavo.view.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavo.R;
import com.dravavo.base.AlxLogLevel;
import com.dravavo.entity.AlxNativeUIData;
import com.dravavo.http.ImageRequestBuilder;
import com.dravavo.mode.nativead.AlxImageImpl;
import com.dravavo.mode.nativead.NativeAdSourceHelper;
import com.dravavo.z.AlxLogger;

import java.util.List;

/**
 * 小图布局
 */
public class AlxNativeSmallView  extends AlxBaseNativeView  implements View.OnClickListener {

    private ImageView icon;
    private TextView title;
    private TextView desc;
    private TextView source;
    private Context context;

    private int errorCode;
    private String errorMessage;


    public AlxNativeSmallView(Context context) {
        super(context);
        initView(context);
    }

    public AlxNativeSmallView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public AlxNativeSmallView(Context context, AttributeSet attrs,
                            int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.alx_native_express_small,
                this, true);
        // This view receives the first ad image, not the data's icon field; loadImage displays
        // images[0] here.
        this.icon = inflate.findViewById(R.id.alx_express_small);
        this.title = inflate.findViewById(R.id.alx_express_title);
        this.desc = inflate.findViewById(R.id.alx_express_desc);
        this.source = inflate.findViewById(R.id.alx_express_source);

        inflate.findViewById(R.id.alx_express_head_layout).setOnClickListener(this);
        inflate.findViewById(R.id.alx_express_close).setOnClickListener(this);
        this.source.setOnClickListener(this);

        // Hidden until render receives valid data.
        setVisibility(GONE);
    }



    /**
     * The same null and URL checks as the big view, with no size checks; each failure stores error
     * code 1112 and a message that render forwards to onRenderFail.
     */
    private boolean validateData(AlxNativeUIData uiData){
        try {
            if (uiData == null){
                errorCode = 1112;
                errorMessage = "data is empty";
                return false;
            }
            List<AlxImageImpl> imageImpls = uiData.images;
            if (imageImpls == null || imageImpls.size() < 1){
                errorCode = 1112;
                errorMessage = "image list is empty";
                return false;
            }
            AlxImageImpl imageImpl = imageImpls.get(0);
            if (imageImpl == null){
                errorCode = 1112;
                errorMessage = "image is empty";
                return false;
            }
            if (TextUtils.isEmpty(imageImpl.getImageUrl())) {
                errorCode = 1112;
                errorMessage = "img url is empty";
                return false;
            }
            return true;
        } catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeSmallView", e.getMessage());
            errorCode = 1112;
            errorMessage = e.getMessage();
            return false;
        }
    }

    /**
     * The source text is set only when the helper returns one. An exception in any step is logged
     * and skips the steps that follow it, including the image load.
     */
    private void bindText(AlxNativeUIData data){
        if(data == null){
            return;
        }
        try {
            title.setText(data.title);
            desc.setText(data.desc);
            String sourceStr = NativeAdSourceHelper.getSourceText(context, data);
            if(!TextUtils.isEmpty(sourceStr)){
                this.source.setText(sourceStr);
            }
            loadImage(data);
        }catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeSmallView", e.getMessage());
        }

    }

    /**
     * Uses display with no callback, so a failed load is never seen here and the view keeps its
     * current content.
     */
    private void loadImage(AlxNativeUIData data){
        if(data == null){
            return;
        }
        try {
            if (data.images == null || data.images.size() < 1){
                return;
            }
            AlxImageImpl imageImpl = data.images.get(0);
            if (imageImpl == null){
                return;
            }
            String url = imageImpl.getImageUrl();

            ImageRequestBuilder.with(context)
                    .load(url)
                    .display(icon);
        } catch (Exception e) {
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeSmallView", e.getMessage());
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Makes sure onRenderSuccess or onRenderFail fires once, on the first render that runs with a
     * listener set.
     */
    private volatile boolean renderReported = false;


    @Override
    public void render(AlxNativeUIData uiData) {
        boolean validData = validateData(uiData);
        if(validData){
            setVisibility(VISIBLE);
            bindText(uiData);
        }else {
            setVisibility(GONE);
        }

        // A valid render always sends onViewShow; the success or failure callback is sent only if
        // nothing was reported before.
        if(eventListener != null){
            boolean reported = renderReported;
            if(validData){
                if(!reported){
                    eventListener.onRenderSuccess(this);
                }
                eventListener.onViewShow();
            }else {
                if(!reported){
                    eventListener.onRenderFail(errorCode, errorMessage);
                }

            }

            renderReported = true;
        }
    }

    /**
     * Header and source clicks become onViewClick; the close button sends onViewClose and then
     * calls reset.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.alx_express_head_layout || id == R.id.alx_express_image || id == R.id.alx_express_source){
            if(eventListener != null){
                eventListener.onViewClick();
            }
        }else if(id == R.id.alx_express_close){
            if(eventListener != null){
                eventListener.onViewClose();
            }
            reset();
        }
    }

}
