package com.dravavo.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One loaded native ad. For express ads, call render() and use getExpressView(); otherwise build
 * the view from the fields and register click views.
 */
public interface IAlxNativeInfo {
    /**
     * @return 返回图片地址
     * @deprecated
     */
    @Deprecated
    String getImageUrl();

    /**
     * @return 返回图标地址
     * @deprecated 请调用getIcon()
     */
    @Deprecated
    String getIconUrl();

    /**
     * get icon.<br>
     * consist of: width/height/url
     *
     * @return icon, it may be null
     */
    AlxImage getIcon();

    /**
     * get cover image.<br>
     * consist of: width/height/url
     *
     * @return cover images list, it may be null or empty
     */
    List<AlxImage> getImageList();

    /**
     * @return interaction text
     */
    String getInteractionText();

    /**
     * @return ad description
     */
    String getDescription();

    /**
     * @return title
     */
    String getTitle();

    /**
     * @return express ad view
     */
    View getExpressView();

    /**
     * @return ad logo
     */
    Bitmap getAdLogo();

    /**
     * 设置广告事件监听
     */
    void setAlxNativeAdListener(AlxNativeAdListener adListener);

    /**
     * 设置自己的关闭按钮
     */
    void setCloseView(View closeView);

    /**
     * 广告类型为渲染，需要调用的render方法渲染.
     */
    void render();

    /**
     * @return true 渲染型广告
     */
    boolean isExpressAd();

    /**
     * @param container   contains ad container
     * @param clickViews 要注册的View
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews);

    /**
     * 与unRegisterViewForInteraction成对使用
     *
     * @param container 广告容器
     * @param clickView 要注册的View
     */
    void registerViewForInteraction(ViewGroup container, View clickView);

    /**
     * @param clickViews clickview
     */
    void unRegisterViewForInteraction(ViewGroup container, List<View> clickViews);


    /**
     * 与registerViewForInteraction成对使用
     *
     * @param clickView clickview
     */
    void unRegisterViewForInteraction(ViewGroup container, View clickView);

    /**
     * 销毁广告
     */
    void destroy();

}
