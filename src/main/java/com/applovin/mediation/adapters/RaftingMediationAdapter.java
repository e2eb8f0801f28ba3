/*
 * Bridges AppLovin MAX mediation to the AdSdk ad library for banner, interstitial, rewarded and
 * native formats. initialize starts the SDK once per process on the main thread. The interstitial,
 * rewarded and native load methods check isConfigured before building an SDK ad object. Each load
 * method creates a fresh SDK object kept in an instance field, attaches a listener that forwards
 * SDK callbacks to the MAX listener, and starts the request. The show methods then use that stored
 * object, SDK integer error codes go through toMaxError, and onDestroy releases the stored
 * objects.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.api.AdSdk;
import com.sdk.api.BannerView;
import com.sdk.api.Const;
import com.sdk.api.IncentiveVideoAd;
import com.sdk.api.InterstitialAd;
import com.sdk.api.InterstitialAdListener;
import com.sdk.api.NativeAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class RaftingMediationAdapter
    extends MediationAdapterBase
    implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter, MaxNativeAdAdapter, MaxSignalProvider
{
    /**
     * Shared by all adapter instances and null until the first initialize call sets it; that call
     * also switches getSdkVersion to asking the SDK. It is assigned before the main-thread post,
     * so a later initialize can report it even before AdSdk.init has run.
     */
    private static MaxAdapter.InitializationStatus status;
    /**
     * Guards initialize so that AdSdk.init is posted at most once per process; compareAndSet lets
     * exactly one caller through.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    public String TAG = "RaftingMediationAdapter";

    public RaftingMediationAdapter(final AppLovinSdk appLovinSdk) {
        super( appLovinSdk );
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final MaxAdapter.OnCompletionListener onCompletionListener)
    {
        // The first caller flips the flag. Later callers, concurrent ones included, take the else
        // branch and are told complete at once with the stored status, even if the posted SDK init
        // has not run yet.
        if ( initialized.compareAndSet( false, true ) )
        {
            log( "Initializing RTB SDK..." );

            final Context context = getContext( activity );

            // DOES_NOT_APPLY is reported whatever AdSdk.init does, since nothing inspects init's
            // outcome.
            status = MaxAdapter.InitializationStatus.DOES_NOT_APPLY;

            // SDK init and the completion callback run later on the main looper, so initialize
            // returns before either has happened.
            new Handler( Looper.getMainLooper() ).post(new Runnable()
            {
                @Override
                public void run()
                {
                    AdSdk.init(context,false,true);
                    AdSdk.setCCPAStatus(context,false,true);
                    if ( onCompletionListener != null ) onCompletionListener.onCompletion( status, null );
                }
            });

        }
        else if ( onCompletionListener != null )
        {
            onCompletionListener.onCompletion( status, null );
        }
    }

    /**
     * Prefers the activity's application context; with a null activity it falls back to the base
     * class's application context.
     */
    private Context getContext(final Activity activity)
    {
        return ( activity != null ) ? activity.getApplicationContext() : getApplicationContext();
    }

    @Override
    public String getAdapterVersion()
    {
        return "1.0.20";
    }

    @Override
    public String getSdkVersion()
    {
        // Before initialize has set status, the version is derived from the adapter string by
        // dropping its last dotted part, so "1.0.20" gives "1.0"; afterwards the SDK is asked
        // directly.
        return ( status != null ) ? AdSdk.getSDKVersion() : getAdapterVersion().substring( 0, getAdapterVersion().lastIndexOf( '.' ) );
    }

    /**
     * Releases the ad objects held by this instance. Banner and native are destroyed through the
     * SDK, while the interstitial and rewarded references are just dropped. Nulling the fields
     * makes later show calls report AD_NOT_READY.
     */
    @Override
    public void onDestroy()
    {
        log( "Destroy called for adapter " + this );

        if ( mBannerAdView != null )
        {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }

        if ( mInterstitialAd != null )
        {
            mInterstitialAd = null;
        }

        if ( mRewardedAd != null )
        {
            mRewardedAd = null;
        }

        if ( mNativeAd != null )
        {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    /**
     * Banner being loaded or shown; replaced on each loadAdViewAd and again by the view the SDK
     * hands back in onBannerLoaded.
     */
    private BannerView mBannerAdView;

    /**
     * Builds a banner for the MAX placement id, routes its callbacks to the MAX listener and
     * starts the request; this format makes no isConfigured check before loading.
     */
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener)
    {
        // The third-party placement id from the MAX response is used as the SDK position id.
        String posId = parameters.getThirdPartyAdPlacementId();
        mBannerAdView = new BannerView(activity);
        mBannerAdView.setPosId(posId);
        // The network-only request mode is applied the same way to every format in this adapter.
        mBannerAdView.setRequestMode(Const.REQUEST_MODEL_ONLY_NET);
        // Both onBannerLoaded and onBannerPrepared below pass a view to onAdViewAdLoaded.
        mBannerAdView.setNeedPrepareView(true);
        mBannerAdView.setBannerAdListener(new BannerView.BannerListener()
        {
            @Override
            public void onBannerLoaded(BannerView bannerView, int i)
            {

                // A null view from the SDK is treated as NO_FILL rather than as a load.
                if(bannerView!=null){
                    mBannerAdView = bannerView;
                    if ( listener != null) listener.onAdViewAdLoaded( mBannerAdView );
                    Log.d(TAG,"onBannerLoaded");
                }else{
                    Log.d(TAG,"onBannerLoaded_nofill");
                    if( listener != null) listener.onAdViewAdLoadFailed( MaxAdapterError.NO_FILL);
                }

            }

            @Override
            public void onBannerPrepared(BannerView bannerView)
            {
                if ( listener != null) listener.onAdViewAdLoaded( bannerView );
                Log.d(TAG,"onBannerPrepared");
            }

            @Override
            public void onBannerFailed(BannerView bannerView, int err)
            {
                // The SDK integer code goes through toMaxError, which keeps the raw code alongside
                // the MAX category.
                final MaxAdapterError adError = toMaxError( err );
                if ( listener != null) listener.onAdViewAdLoadFailed( adError );
                Log.d(TAG,"onBannerFailed");
            }

            @Override
            public void onBannerClicked(BannerView bannerView)
            {
                if ( listener != null) listener.onAdViewAdClicked();
                Log.d(TAG,"onBannerClicked");
            }

            // Impressions are only logged; MAX is not told.
            @Override
            public void onBannerImpression(BannerView bannerView)
            {
                Log.d(TAG,"onBannerImpression");
            }
        });
        mBannerAdView.loadAd();
    }

    /**
     * Latest interstitial; overwritten by every loadInterstitialAd and read by showInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener)
    {

        final String posId = parameters.getThirdPartyAdPlacementId();
        String bidResponse = parameters.getBidResponse();

        log( "Loading " + ( ( TextUtils.isEmpty( bidResponse ) ) ? "bidding " : "" ) + " interstitial ad for posId id " + posId + "..." );

        // Readiness means the SDK reports a non-empty version. Without it the load fails at once
        // with NOT_INITIALIZED, and no ad object is created or replaced.
        if ( !isConfigured() )
        {
            log( "RTB SDK is not initialized" );
            listener.onInterstitialAdLoadFailed( MaxAdapterError.NOT_INITIALIZED );
            return;
        }

        // A new interstitial object is made on every load with the current placement id; only the
        // newest MAX listener gets events.
        mInterstitialAd = new InterstitialAd(activity,posId);

        mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoadFailed(int i) {
                final MaxAdapterError adError = toMaxError( i );
                if ( listener != null ) listener.onInterstitialAdLoadFailed( adError );
                Log.d(TAG,"loadInterstitialAd_onAdLoadFailed"+i);
            }

            @Override
            public void onAdLoaded()
            {
                if ( listener != null) listener.onInterstitialAdLoaded();
                Log.d(TAG,"loadInterstitialAd_onAdLoaded");
            }

            @Override
            public void onAdClicked()
            {
                if ( listener != null) listener.onInterstitialAdClicked();
                Log.d(TAG,"loadInterstitialAd_onAdClicked");
            }

            @Override
            public void onAdDisplayed()
            {
                if ( listener != null) listener.onInterstitialAdDisplayed();
            }

            @Override
            public void onAdDismissed()
            {
                // The SDK dismissal is reported to MAX as the hidden event.
                if ( listener != null) listener.onInterstitialAdHidden();
                Log.d(TAG,"loadInterstitialAd_oonAdDismissed");
            }
        });


        // These settings are applied after the listener is attached and before loadAd, so the
        // request starts with them in place.
        mInterstitialAd.setBannerNeedPrepareView(true);
        mInterstitialAd.setRequestMode(Const.REQUEST_MODEL_ONLY_NET);
        mInterstitialAd.loadAd();
    }

    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener)
    {
        log( "Showing interstitial ad..." );

        // Shows only when a prior load left an object the SDK reports ready. No object at all
        // (never loaded, or cleared by onDestroy) and a not-ready object both fail with
        // AD_NOT_READY.
        if(mInterstitialAd!=null&&mInterstitialAd.isReady())
        {
            mInterstitialAd.showAd();
            Log.d(TAG,"showInterstitialAd");
        }
        else
        {
            log( "Interstitial ad not ready" );
            Log.d(TAG,"showInterstitialAd_no_ready");

            if( listener != null) listener.onInterstitialAdDisplayFailed( MaxAdapterError.AD_NOT_READY );
        }
    }

    /**
     * Latest rewarded ad; overwritten by every loadRewardedAd and read by showRewardedAd.
     */
    private IncentiveVideoAd mRewardedAd;

    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener)
    {
        final String mPosId = parameters.getThirdPartyAdPlacementId();

        String bidResponse = parameters.getBidResponse();

        log( "Loading " + ( ( TextUtils.isEmpty( bidResponse ) ) ? "bidding " : "" ) + " rewarded ad for posId  " + mPosId + "..." );

        if ( !isConfigured() )
        {
            log( "RTB SDK is not initialized" );
            if ( listener != null ) listener.onRewardedAdLoadFailed( MaxAdapterError.NOT_INITIALIZED );
            return;
        }

        // As with the interstitial, a new rewarded object is made on every load, replacing the one
        // held before.
        mRewardedAd = new IncentiveVideoAd(activity,mPosId);

        mRewardedAd.setIncentiveVideoAdListener(new IncentiveVideoAd.IncentiveVideoAdListener() {
            @Override
            public void onAdLoaded(int i)
            {
                if(listener!=null) listener.onRewardedAdLoaded();
                Log.d(TAG,"loadRewardedAd_onAdLoaded"+i);

            }
            @Override
            public void onAdLoadFailed(int i)
            {
                MaxAdapterError adapterError = toMaxError( i );
                log( "Rewarded ad (" + mPosId + ") failed to load with error: " + adapterError );
                Log.d(TAG,"loadRewardedAd_onAdLoadFailed"+i);
                if ( listener != null ) listener.onRewardedAdLoadFailed( adapterError );

            }

            // A show failure inside the SDK view is reported as AD_NOT_READY; the SDK message
            // string only reaches the log.
            @Override
            public void onViewShowFail(String s)
            {
                if (listener != null)
                {
                    listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
                }
                Log.d(TAG,"loadRewardedAd_onViewShowFail"+s);
            }

            // Finishing the video drives three MAX events in this order: video completed, user
            // rewarded with the reward from getReward, then hidden. No separate close callback is
            // forwarded, so the reward is granted whenever onFinished fires.
            @Override
            public void onFinished()
            {
                Log.d(TAG,"loadRewardedAd_onFinished");
                if ( listener != null )
                {
                    listener.onRewardedAdVideoCompleted();
                    MaxReward reward = getReward();
                    log( "Rewarded user with reward: " + reward );
                    listener.onUserRewarded( reward );
                    listener.onRewardedAdHidden();
                }
            }

            // One SDK show event produces both MAX's displayed and video-started events, in that
            // order.
            @Override
            public void onAdShow()
            {
                if(listener!=null)
                {
                    listener.onRewardedAdDisplayed();
                    listener.onRewardedAdVideoStarted();
                }
                Log.d(TAG,"loadRewardedAd_onAdShow");
            }
        });
        mRewardedAd.setRequestMode(Const.REQUEST_MODEL_ONLY_NET);
        mRewardedAd.load();

    }

    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener)
    {
        Log.d(TAG, "Showing rewarded ad...");

        // The reward must be configured from the show parameters before the ad plays, because
        // onFinished reads it through getReward.
        configureReward( parameters );

        // Same readiness rule as the interstitial, using canShow; a null object or a false canShow
        // yields AD_NOT_READY.
        if(mRewardedAd!=null&&mRewardedAd.canShow())
        {
            mRewardedAd.show();
        }
        else
        {
            Log.d(TAG, "Rewarded ad not ready");
            if( listener != null) listener.onRewardedAdDisplayFailed( MaxAdapterError.AD_NOT_READY );
        }
    }

    /**
     * Latest native ad; replaced on each load and by the instance the SDK returns in onAdLoaded,
     * and destroyed in onDestroy.
     */
    private NativeAd mNativeAd;

    @Override
    public void loadNativeAd( final MaxAdapterResponseParameters parameters, final Activity activity, final MaxNativeAdAdapterListener listener )
    {
        // The base class call runs first; after it, the same SDK readiness check as the other
        // formats applies.
        super.loadNativeAd( parameters, activity, listener );

        final String posId = parameters.getThirdPartyAdPlacementId();

        String bidResponse = parameters.getBidResponse();

        log( "Loading " + ( ( TextUtils.isEmpty( bidResponse ) ) ? "bidding " : "" ) + " ad for posId " + posId + "..." );

        if ( !isConfigured() )
        {
            log( "RTB SDK is not initialized" );
            listener.onNativeAdLoadFailed( MaxAdapterError.NOT_INITIALIZED );
            return;
        }


        // Unlike the other formats, the native object is built from the placement id alone, with
        // no activity.
        mNativeAd = new NativeAd(posId);
        mNativeAd.setListener(new NativeAd.NativeListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd)
            {
                // Keeps the instance the SDK passes back so that onDestroy destroys the loaded
                // object.
                mNativeAd = nativeAd;
                // Only the title, body and call-to-action text are copied into the MAX ad, and
                // onNativeAdLoaded gets null as its second argument.
                MaxNativeAd maxNativeAd = new MaxNativeAd.Builder().setAdFormat( MaxAdFormat.NATIVE ).setTitle( nativeAd.getTitle() ).setBody( nativeAd.getAdBody() ).setCallToAction( nativeAd.getButtonTxt() ).build();
                listener.onNativeAdLoaded( maxNativeAd, null );
            }

            @Override
            public void onFailed(final int err)
            {
                MaxAdapterError adError = toMaxError( err );
                listener.onNativeAdLoadFailed( adError );
            }

        });
        // 监听广告点击事件
        mNativeAd.setImpressionListener(new NativeAd.NativeImpressionListener() {
            // Native impressions are received but not forwarded.
            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClick() {
                listener.onNativeAdClicked();
            }

        });
        mNativeAd.setRequestMode(Const.REQUEST_MODEL_ONLY_NET);
        mNativeAd.load();
    }


    /**
     * Treats the SDK as ready when it reports a non-empty version string; the static initialized
     * flag is not consulted.
     */
    private boolean isConfigured()
    {

        return !AdSdk.getSDKVersion().isEmpty();
    }

    /**
     * Maps an SDK error code to a MAX category by listing the codes for each category. Any code
     * not listed, and 122 explicitly, stays UNSPECIFIED. For example, 115 becomes NO_CONNECTION,
     * 104 becomes SERVER_ERROR, and 999 stays UNSPECIFIED.
     */
    private static MaxAdapterError toMaxError(final int RTBAdsError)
    {
        MaxAdapterError adapterError = MaxAdapterError.UNSPECIFIED;

        switch ( RTBAdsError )
        {

            case 118:
            case 129:
            case 107:
                adapterError = MaxAdapterError.BAD_REQUEST;
                break;

            //配置相关错误
            case 130:
            case 126:
            case 100:
            case 111:
            case 112:
            case 125:
            case 101:
            case 127:
            case 110:
            case 109:
            case 119:
                adapterError = MaxAdapterError.INVALID_CONFIGURATION;
                break;

            case 103:
            case 113:
            case 108:
            case 120:
            case 123:
            case 124:
            case 114:
            case 102:
            case 116:
            case 106:
                adapterError = MaxAdapterError.NO_FILL;
                break;
            case 122:
                adapterError = MaxAdapterError.UNSPECIFIED;
                break;
            case 104:
            case 121:
            case 105:
                adapterError = MaxAdapterError.SERVER_ERROR;
                break;
            case 128:
                adapterError = MaxAdapterError.SIGNAL_COLLECTION_TIMEOUT;
                break;
            case 117:
                adapterError = MaxAdapterError.INTERNAL_ERROR;
                break;
            // 无网络
            case 115:
                adapterError = MaxAdapterError.NO_CONNECTION;
                break;
        }

        // Returns a new error with the category's MAX code and message, and passes the original
        // SDK code as the mediated network code so that the raw value is kept.
        return new MaxAdapterError( adapterError.getErrorCode(), adapterError.getErrorMessage(), RTBAdsError, null );
    }

    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity, MaxSignalCollectionListener callback)
    {

    }


}
