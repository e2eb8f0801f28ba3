/*
 * Runnable that reports one ad through AdReporter under its adView's position id; adView must be
 * set before run.
 */
package com.sdk.api;

import com.sdk.imp.report.AdReporter;
import com.sdk.imp.internal.loader.AdInfo;

class AdReportTask implements Runnable
{
    CommonAdView adView;
    AdInfo adInfo;
    
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        AdReporter.reportAd(adView.posId, adInfo);
    }
}
