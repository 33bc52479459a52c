package ro.taldatia.online;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

/**
 * The AppLovin MAX ads: the SDK start and the native ads.
 */
class Reclame {

    /**
     * Starts the ad SDK with the key from R.string.applovin_sdk_key and calls the listener back
     * once it is initialised.
     */
    static void initializeSdk(Context context, AdSDKInitilizedListener listener) {
        AppLovinSdk.getInstance(context).initialize(AppLovinSdkInitializationConfiguration
                .builder(context.getString(R.string.applovin_sdk_key), context)
                .setMediationProvider(AppLovinMediationProvider.MAX).build(), configuration -> listener.callBack());
    }

    /**
     * Loads a native ad of the ad unit into a view made from the layout, puts it into the container
     * and shows the card. When loading fails the card stays as it is.
     */
    void loadNativeAd(Context context, String adUnitId, LinearLayout container, int layoutId, CardView card) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutId)
                .setTitleTextViewId(R.id.native_title)
                .setBodyTextViewId(R.id.native_text)
                .setAdvertiserTextViewId(R.id.advertiser_name_label)
                .setIconImageViewId(R.id.native_icon)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.native_cta)
                .build();
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adUnitId, context);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
                container.removeAllViews();
                container.addView(adView);
                card.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }
        });
        loader.loadAd(new MaxNativeAdView(binder, context));
    }
}
