/*
 * A base activity that other screens extend to get shared setup: screen-view tracking, a blocking
 * loading dialog, an animated loading image, an AdMob banner, and Chartboost and RevMob
 * full-screen ads. Subclasses fill in initComponents and addListenner and call the ad helpers they
 * need. Chartboost is started with its own activity callbacks turned off, so the lifecycle
 * overrides here forward each lifecycle event to it. The RevMob helpers share the revmob,
 * fullscreen and currentActivity fields, so startRevMobSession must run before loadFullscreen,
 * showLoadedFullscreen or toastOnUiThread.
 */
package com.evdeto.vatly.customActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;
import com.evdeto.vatly.activity.MyApplicationClass;
import com.evdeto.vatly.activity.R;
import com.evdeto.vatly.helper.GlobalVariables;

import java.util.ArrayList;

public abstract class CustomActivity extends Activity implements View.OnClickListener {

    private static final String TAG= "Chartboost";

    /**
     * Locations that currently hold a cached Chartboost ad of any type, kept free of duplicates by
     * the delegate's cache callbacks and trimmed by its display callbacks.
     */
    private ArrayList<String> cachedLocations= new ArrayList<>();

    protected ImageView loadingZMKS;

    protected AnimationDrawable loadAnimationZMKS;

    private AdView adView;

    private ProgressDialog dialogLoading;

    public Tracker mTracker;

    public MyApplicationClass application;

    protected InterstitialAd interstitialAd;

    /**
     * Built on the first initAdmob call and reused by later calls on the same activity.
     */
    AdRequest adRequest;

    Activity currentActivity;
    RevMobFullscreen fullscreen;
    RevMob revmob;

    /**
     * Adds a banner to the given container and keeps the container hidden until the banner loads,
     * so a failed load leaves no empty space on screen.
     */
    protected void initAdmob(final ViewGroup vg) {

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // hidden until the banner has loaded
        vg.setVisibility(View.GONE);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        vg.addView(adView);

        if(adRequest == null)
        {
            adRequest = new AdRequest.Builder().build();
        }

         adView.loadAd(adRequest);

        // The listener is attached after loadAd is called, and onAdLoaded is the only callback
        // overridden, so the container stays GONE on failure.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                //show the banner container
                vg.setVisibility(View.VISIBLE);
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init google track
        initTrackerAnalytic();

        // Android only accepts window features before any content is set, so subclasses should set
        // their layout only after this super call returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        System.gc();
        System.runFinalization();
    }



    /**
     * get the default google analytics tracker from the application
     */
    private void initTrackerAnalytic() {
        // If the application object is not a MyApplicationClass, the exception is swallowed and
        // mTracker stays null; onResume checks for null before sending hits.
        try {
            application = (MyApplicationClass) getApplicationContext();
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected abstract void initComponents();

    protected abstract void addListenner();

    /**
     * Create the animated loading view and start its animation
     */
    protected void loadZMKS() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loadingZMKS = new ImageView(this);
        loadingZMKS.setImageResource(R.drawable.zmks);
        loadAnimationZMKS = (AnimationDrawable) loadingZMKS.getDrawable();
        loadingZMKS.setLayoutParams(params);
        loadAnimationZMKS.start();
    }

    @Override
    protected void onResume() {

        if (mTracker != null) {
            // The screen name is the runtime subclass's simple name, so each activity extending
            // this one is reported as its own screen.
            mTracker.setScreenName(this.getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        Chartboost.onResume(this);
    }




    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, keeping it
        // inactive while the activity is not in the foreground.
        if (adView != null) {
            adView.pause();
        }
        Chartboost.onPause(this);
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().gc();
        Chartboost.onDestroy(this);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    /**
     * Only one dialog exists per activity: an open one is dismissed and the same instance is shown
     * again. It cannot be cancelled by touch or back, so disMissLoading must be called to remove
     * it.
     */
    public void showLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
        if (dialogLoading == null) {
            dialogLoading = new ProgressDialog(this);
        }
        dialogLoading.setTitle(getResources().getString(R.string.app_name));
        dialogLoading.setMessage(getString(R.string.loading));
        dialogLoading.setCanceledOnTouchOutside(false);
        dialogLoading.setCancelable(false);
        dialogLoading.show();

    }

    public void disMissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    protected void loadInterstitialAd(Context interstitialAdActivity) {
    }


    /**
     * Turning off activity callbacks means Chartboost gets lifecycle events only through the
     * overrides in this class, and Chartboost.onCreate is called here rather than in onCreate. The
     * "Home Screen" interstitial is shown at once if it is already cached; otherwise it is cached
     * for a later call.
     */
    public void setupChartboost() {

        Chartboost.startWithAppId(this, GlobalVariables.CHARTBOOST_APP_ID, GlobalVariables.CHARTBOOST_APP_SIGNATURE);
        Chartboost.setActivityCallbacks(false);
        Chartboost.setDelegate(delegate);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.onCreate(this);
        if (Chartboost.hasInterstitial("Home Screen")) {
            Chartboost.showInterstitial("Home Screen");
        }else {
            Chartboost.cacheInterstitial("Home Screen");
        }
    }

    /**
     * Both branches call showInterstitial for "Leaderboard". The only difference is that when no
     * ad is cached, a toast and a log line report it first.
     */
    public void showChartboost() {
        if (Chartboost.hasInterstitial("Leaderboard")) {
            Log.i(TAG, "Loading Interstitial From Cache");
            Chartboost.showInterstitial("Leaderboard");
        } else {
            Toast.makeText(getApplicationContext(), "Has Interstitial: false", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "Interstitial not available in Cache");
            Chartboost.showInterstitial("Leaderboard");
        }
    }

    /**
     * Every should* callback returns true, so Chartboost may request and display each ad type at
     * any location.
     */
    public ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            // A location is recorded only if Chartboost confirms it holds an interstitial and it
            // is not yet in the list, so repeated cache callbacks add no duplicates.
            if (Chartboost.hasInterstitial(location) && !cachedLocations.contains(location)) {
                cachedLocations.add(location);
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        }

        @Override
        public void didDismissInterstitial(String location) {
        }

        @Override
        public void didCloseInterstitial(String location) {
        }

        @Override
        public void didClickInterstitial(String location) {
        }

        @Override
        public void didDisplayInterstitial(String location) {
            // The location is removed only when no ad is left there after the display. Then
            // showChartboost runs, so each interstitial display leads to another request to show
            // the "Leaderboard" interstitial.
            if (cachedLocations.contains(location) && !Chartboost.hasInterstitial(location)) {
                cachedLocations.remove(location);
            }
            showChartboost();
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            return true;
        }

        @Override
        public void didCacheMoreApps(String location) {
            if (Chartboost.hasMoreApps(location) && !cachedLocations.contains(location)) {
                cachedLocations.add(location);
            }
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
        }

        @Override
        public void didDismissMoreApps(String location) {
        }

        @Override
        public void didCloseMoreApps(String location) {
        }

        @Override
        public void didClickMoreApps(String location) {
        }

        @Override
        public void didDisplayMoreApps(String location) {
            if (cachedLocations.contains(location) && !Chartboost.hasMoreApps(location)) {
                cachedLocations.remove(location);
            }
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            if (Chartboost.hasRewardedVideo(location) && !cachedLocations.contains(location)) {
                cachedLocations.add(location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        }

        @Override
        public void didDismissRewardedVideo(String location) {
        }

        @Override
        public void didCloseRewardedVideo(String location) {
        }

        @Override
        public void didClickRewardedVideo(String location) {
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            if (cachedLocations.contains(location) && !Chartboost.hasRewardedVideo(location)) {
                cachedLocations.remove(location);
            }
        }

        @Override
        public void didCacheInPlay(String location) {
        }

        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
        }

        @Override
        public void willDisplayVideo(String location) {
        }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
        }

        @Override
        public void didInitialize() {
        }

    };

    public void initChartboostPre() {
        setupChartboost();

    }


    @Override
    protected void onStart() {
        Chartboost.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Chartboost.onStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // While a Chartboost ad is open, Chartboost handles the back press and the activity stays
        // open. Otherwise the default back behaviour runs.
        if (Chartboost.onBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * currentActivity is set before the session starts because the listener, loadFullscreen and
     * toastOnUiThread all read it. loadStartingAds runs once right after startWithListener returns
     * and again when the session-started callback fires.
     */
    public void startRevMobSession() {
        currentActivity = this;
        revmob = RevMob.startWithListener(currentActivity, new RevMobAdsListener() {
            @Override
            public void onRevMobSessionIsStarted() {
                toastOnUiThread("RevMob session is started, loading fullscreen...");
                loadStartingAds();
            }

            @Override
            public void onRevMobSessionNotStarted(String s) {
                toastOnUiThread("RevMob session failed to start.");
            }
        });
        loadStartingAds();
    }

    public void loadStartingAds() {
        loadFullscreen();
    }

    /**
     * The View parameter fits an XML onClick handler. Each call starts a new session and replaces
     * revmob and fullscreen.
     */
    public void tryAgain(View view) {
        startRevMobSession();
    }


    /**
     * Needs revmob to be set by startRevMobSession first. Each call replaces fullscreen with a new
     * ad whose callbacks only show toasts, and a failed load also prints RevMob environment
     * details.
     */
    public void loadFullscreen() {
        fullscreen = revmob.createFullscreen(currentActivity, new RevMobAdsListener() {

            @Override
            public void onRevMobAdReceived() {
                toastOnUiThread("Fullscreen loaded.");
            }

            @Override
            public void onRevMobAdNotReceived(String message) {
                toastOnUiThread("Fullscreen not received.");
                printEnvironmentInformation();
            }

            @Override
            public void onRevMobAdDismissed() {
                toastOnUiThread("Fullscreen dismissed.");
            }

            @Override
            public void onRevMobAdClicked() {
                toastOnUiThread("Fullscreen clicked.");
            }

            @Override
            public void onRevMobAdDisplayed() {
                toastOnUiThread("Fullscreen displayed.");
            }

        });


    }


    /**
     * Reads revmob and fullscreen without null checks, so it must only be called after
     * loadFullscreen has run.
     */
    public void showLoadedFullscreen(View view) {
        if (revmob.isAdLoaded()) {
            fullscreen.show();
        } else {
            toastOnUiThread("Ad not loaded yet.");
        }
    }

    public void printEnvironmentInformation() {
        if(revmob != null) {
            revmob.printEnvironmentInformation(currentActivity);
        }
    }

    /**
     * The listener callbacks may arrive off the main thread, so each toast is posted to the UI
     * thread. It uses currentActivity as the context, which is set only by startRevMobSession.
     */
    void toastOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps codes 0 to 3 to short text, for example 3 gives "No fill". Any other code returns an
     * empty string.
     */
    private String getErrorReason(final int reason) {
        switch (reason) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network Error";
            case 3:
                return "No fill";
        }
        return "";
    }

}
