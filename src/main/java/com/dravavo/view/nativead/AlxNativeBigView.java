/*
 * Inflates the large-image native ad layout and keeps it hidden until render accepts the data.
 * render runs validateData, which also sets maxImageHeight, then bindText, which sets the texts
 * and starts asynchronous icon and big-image loads. When the big image arrives, setBigPic records
 * its size, and each onMeasure calls adjustImageHeight, which sets the image height once to match
 * the image's aspect ratio, capped by maxImageHeight. The listener gets render success or failure
 * on the first reported render only, onViewShow on every valid render, and click and close events
 * from the wired child views.
 */
package com.dravavo.view.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravavo.R;
import com.dravavo.base.AlxLogLevel;
import com.dravavo.entity.AlxNativeUIData;
import com.dravavo.http.ImageLoadCallback;
import com.dravavo.http.ImageRequestBuilder;
import com.dravavo.mode.nativead.AlxImageImpl;
import com.dravavo.mode.nativead.NativeAdSourceHelper;
import com.dravavo.z.AlxLogger;
import com.dravavo.z.DensityUtils;

import java.util.List;

public class AlxNativeBigView extends AlxBaseNativeView implements View.OnClickListener {

    private ImageView icon;
    private TextView title;
    private TextView desc;
    private ImageView bigImage;
    private TextView source;
    private Context context;
    /**
     * Size of the loaded big-image drawable, set by setBigPic; stays 0 until an image has loaded.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Height cap for the big image, set by validateData to at least 450 whenever validation
     * passes.
     */
    private int maxImageHeight;
    private int errorCode;
    private String errorMessage;

    /**
     * Set once adjustImageHeight has applied a height; later measures then return early and leave
     * the height unchanged.
     */
    private boolean sizeApplied;

    public AlxNativeBigView(Context context) {
        super(context);
        initView(context);
    }

    public AlxNativeBigView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public AlxNativeBigView(Context context, AttributeSet attrs,
                            int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.alx_native_express_big,
                this, true);
        this.icon = inflate.findViewById(R.id.alx_express_icon);
        this.title = inflate.findViewById(R.id.alx_express_title);
        this.desc = inflate.findViewById(R.id.alx_express_desc);
        this.bigImage = inflate.findViewById(R.id.alx_express_image);
        this.source = inflate.findViewById(R.id.alx_express_source);

        // The header, close button, source text and big image all route to onClick, which tells
        // them apart by id.
        inflate.findViewById(R.id.alx_express_head_layout).setOnClickListener(this);
        inflate.findViewById(R.id.alx_express_close).setOnClickListener(this);
        this.source.setOnClickListener(this);
        this.bigImage.setOnClickListener(this);

        // Hidden until render receives valid data.
        setVisibility(GONE);
    }

    // 根据图片的真实宽高来修改图片控件的高度, 最大高度限制为 maxImageHeight
    private void adjustImageHeight(){
        // The height is applied only once, so later measures can't resize the image.
        if (sizeApplied) {
            return;
        }
        try {
            int viewWidth = getMeasuredWidth();
            // Before the view is measured or the image has loaded, this returns without setting
            // sizeApplied, so the next onMeasure tries again.
            if (viewWidth < 1 || imageWidth < 1 || imageHeight < 1) {
                return;
            }

            // 计算图片控件的高度
            float temp = viewWidth * imageHeight * 1.0f / imageWidth;
            // Keeps the image's aspect ratio at the view's width: a 1080 px wide view with a
            // 1200x628 image gives 1080*628/1200 = 565.2, truncated to 565.
            int destHeight = (int) temp;

            // Applies the cap only when it is above 100: with maxImageHeight 450, a computed 565
            // becomes 450; if validateData never ran, the cap is 0 and no limit applies.
            if (maxImageHeight > 100) {
                // 最大高度做限制
                destHeight = Math.min(destHeight, maxImageHeight);
            }

            // Set before the layout params change, so if that step throws, the exception is caught
            // and the method does not run again.
            sizeApplied = true;
            // The cast requires the image's layout params to be RelativeLayout params; any other
            // type throws and the exception is only logged.
            RelativeLayout.LayoutParams bigParams = (RelativeLayout.LayoutParams) bigImage
                    .getLayoutParams();
            bigParams.height = destHeight;
            bigImage.setLayoutParams(bigParams);
            // The big image is made visible only here, after its height is known.
            bigImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
        }
    }

    /**
     * Checks run in order, and the first one that fails stores error code 1112 and a message,
     * which render passes to onRenderFail; only the first image in the list is checked.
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
            int imgW = imageImpl.getWidth();
            int imgH = imageImpl.getHeight();
            // The size checked here comes from the ad data, while adjustImageHeight uses the size
            // of the loaded drawable.
            if (imgW < 1 || imgH < 1) {
                errorCode = 1112;
                errorMessage = "The width or height of the picture are too small";
                return false;
            }
            if (TextUtils.isEmpty(imageImpl.getImageUrl())) {
                errorCode = 1112;
                errorMessage = "img url is empty";
                return false;
            }

            // The cap is the larger of the image height and 450: a 300 px tall image gives 450, an
            // 800 px one gives 800.
            if (imgH < 450) {
                maxImageHeight = 450;
            } else {
                maxImageHeight = imgH;
            }

            return true;
        } catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
            errorCode = 1112;
            errorMessage = e.getMessage();
            return false;
        }
    }

    /**
     * The source text is set only when the helper returns one, so otherwise the layout's existing
     * text stays. Because the steps share one try block, an exception skips the image loads that
     * follow it.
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
                source.setText(sourceStr);
            }

            loadIcon(data);
            loadBigImage(data);
        }catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
        }

    }

    /**
     * Loads the first image's URL into bigImage; on success setBigPic records the drawable's size
     * for adjustImageHeight, and errors are only logged.
     */
    private void loadBigImage(AlxNativeUIData data) {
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
                    .into(bigImage, new ImageLoadCallback() {
                        @Override
                        public void onError(String url, int code, String message) {
                            AlxLogger.log(AlxLogLevel.ERROR,
                                    "AlxNativeBigView", "onHttpError:" + message);
                        }

                        @Override
                        public void onSuccess(String url, Drawable drawable) {
                            setBigPic(drawable);
                        }
                    });
        } catch (Exception e) {
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
        }

    }

    /**
     * Requests the icon at 30 dp square, converted with DensityUtils. The icon is hidden when the
     * load fails or returns no drawable; when the data has no icon, its visibility is left
     * unchanged.
     */
    private void loadIcon(AlxNativeUIData uiData) {
        if(uiData == null){
            return;
        }
        try {
            if (uiData.icon == null) {
                return;
            }
            String imageUrl = uiData.icon.getImageUrl();

            int width = DensityUtils.dip2px(context, 30);
            int height = DensityUtils.dip2px(context, 30);

            ImageRequestBuilder.with(context)
                    .load(imageUrl)
                    .resize(width, height)
                    .into(icon, new ImageLoadCallback() {
                        @Override
                        public void onError(String url, int code, String message) {
                            AlxLogger.log(AlxLogLevel.ERROR,
                                    "AlxNativeBigView", "onHttpError:" + message);
                            if(icon != null){
                                icon.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSuccess(String url, Drawable drawable) {
                            try {
                                if (icon == null) {
                                    return;
                                }
                                if (drawable != null) {
                                    icon.setVisibility(View.VISIBLE);
                                    icon.setImageDrawable(drawable);
                                }else{
                                    icon.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
        }
    }

    /**
     * getMinimumWidth and getMinimumHeight return 0 for a drawable with no intrinsic size, and
     * adjustImageHeight keeps returning early while either value is below 1.
     */
    private void setBigPic(Drawable drawable){
        if(drawable == null){
            return;
        }
        try{
            imageWidth = drawable.getMinimumWidth();
            imageHeight = drawable.getMinimumHeight();
            if(bigImage != null){
                bigImage.setImageDrawable(drawable);
            }
        }catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeBigView", e.getMessage());
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Limits onRenderSuccess and onRenderFail to the first render that runs with a listener set.
     * It is not set while eventListener is null.
     */
    private volatile boolean renderReported = false;


    @Override
    public void render(AlxNativeUIData uiData) {
        boolean paramValid = validateData(uiData);
        if(paramValid){
            setVisibility(VISIBLE);
            bindText(uiData);
        }else {
            setVisibility(GONE);
        }
        // Example: a first valid render sends onRenderSuccess and onViewShow, and a second valid
        // render sends only onViewShow; an invalid first render sends onRenderFail, and a later
        // valid render then sends only onViewShow.
        if(eventListener != null){
            boolean reported = renderReported;
            if(paramValid){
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
     * Header, big-image and source clicks become onViewClick; close sends onViewClose and then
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

    /**
     * adjustImageHeight runs after super.onMeasure so that getMeasuredWidth returns the width just
     * measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustImageHeight();
    }
}
