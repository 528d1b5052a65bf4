/*
 * Shows the start screen with a download checkbox, privacy, how-to-use and GDPR consent views, and
 * opens MainActivity when the start button is pressed, after the shared ad configuration loads on
 * a background task. The consent status is requested in onCreate and kept both in the consent SDK
 * and in Global.nonPersonalizedAds, which later shapes AdMob requests. Interstitials from AdMob,
 * Facebook Audience Network and StartApp are chosen by Global's currentAdNetwork.
 * loadInterstitialAd preloads one; launchWithAd stores a pending Intent; AdDelayTask waits one
 * second and calls showInterstitial; continueNavigation starts the pending Intent once the ad
 * closes, fails or is skipped. Back press sends ExitActivity through this path with request code
 * 5, and onActivityResult reads its answer.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import core.ads.sdk.init.AdsSdkInit;

import helper.AdDataSource;
import helper.AdNetworkEntry;
import helper.NetworkChecker;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class AgreementActivity extends Activity {
    public static String TAG="GDPR";
    NetworkChecker networkChecker = null;
    /**
     * Appended to the network's resource key when looking up an ad unit in Global.adDataSource, so
     * this screen reads its own placement entries.
     */
    String adPlacementSuffix="SingleActivity";
    private StartAppAd startAppAd = null;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    private InterstitialAd facebookInterstitial = null;
    private String admobInterstitialId, fbInterstitialId;
    /**
     * Navigation held back while an interstitial is shown; launchWithAd sets it and
     * continueNavigation clears it after starting it.
     */
    Intent pendingIntent = null;
    /**
     * A value above zero makes continueNavigation use startActivityForResult with this code; zero
     * means a plain startActivity.
     */
    int pendingRequestCode = 0;
    /**
     * When true, continueNavigation finishes this activity after starting pendingIntent, or
     * finishes it alone if no Intent is pending.
     */
    Boolean finishAfterAd = false;
    /**
     * Starts true and becomes false only when loadInterstitialAd finds no usable ad unit id;
     * launchWithAd then skips the delay dialog and navigates at once.
     */
    Boolean adsLoaded = true;
    Context context;
    /**
     * Mirrors the checkbox and its stored preference, and is passed to MainActivity as the
     * get_frame extra.
     */
    boolean downloadChecked;
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Consent is requested first so its asynchronous callback can set
            // Global.nonPersonalizedAds before any AdMob request is built.
            requestConsentStatus();
            networkChecker = new NetworkChecker(this);
            AdsSdkInit.init(getApplicationContext());
            // Global.adDataSource must exist before ConfigLoadTask runs, since the task loads the
            // config only when it is non-null.
            Global.adDataSource = new AdDataSource(getApplicationContext());

            new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name));
            setContentView(R.layout.activity_home);
            context = this;
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
            // Views are still wired after a failure so the start button and dialogs remain usable.
            setupViews();
        }
    }

    /**
     * Called from ConfigLoadTask.onPostExecute once the config has loaded; it starts preloading an
     * interstitial for later use on this screen, such as on back press, and opens MainActivity
     * without waiting for that ad.
     */
    private void startMainActivity() {
        if (networkChecker.isOnline()) {
            if (Global.adConfig != null) {
                loadInterstitialAd();
            }
        }
        // Read from a boolean resource, so its value depends on the device's resource qualifiers.
        Global.isTablet = getResources().getBoolean(R.bool.isTablet);
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("get_frame", downloadChecked);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setupViews() {

        // Activity-private preferences keyed by the app_name string; a missing entry defaults to
        // true, so the box starts checked on first launch.
        final SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        downloadChecked = prefs.getBoolean(getString(R.string.app_name), true);
        CheckBox chkDownload = findViewById(R.id.chkDownload);
        chkDownload.setChecked(downloadChecked);
        chkDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.app_name), isChecked);
                    // apply writes asynchronously; the field is updated right after so the next
                    // start uses the new choice even before the write finishes.
                    editor.apply();
                    downloadChecked = isChecked;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.txt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A new task instance is created on each click, since an AsyncTask can be
                    // executed only once.
                    new ConfigLoadTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        findViewById(R.id.imgPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyPolicy();
            }
        });
        findViewById(R.id.txtHowtoUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHowToUse();
            }
        });
        // The GDPR button appears only when the consent SDK places the user in the EEA or at an
        // unknown location, the same condition requestConsentStatus uses before opening the form
        // itself.
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            findViewById(R.id.imgGDPRPolicy).setVisibility(View.VISIBLE);
            findViewById(R.id.imgGDPRPolicy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGdprForm();
                }
            });
        } else {
            findViewById(R.id.imgGDPRPolicy).setVisibility(View.GONE);
        }


    }

    /**
     * Builds the form with both personalized and non-personalized options; load is asynchronous,
     * and showConsentForm is called only from onConsentFormLoaded, so the form is shown after
     * loading ends.
     */
    private void showGdprForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://app-privacy.example/privacy-policy/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(AgreementActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showConsentForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free only logs; the stored consent status and
                        // Global.nonPersonalizedAds keep their earlier values.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalizedConsent();
                                    break;
                                case NON_PERSONALIZED:
                                    setNonPersonalizedConsent();
                                    break;
                                // An unknown status after the form closes is handled the same as
                                // non-personalized.
                                case UNKNOWN:
                                    setNonPersonalizedConsent();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    private void showConsentForm() {
        if (consentForm == null)
            Log.d(TAG, "Consent form is null");
        if (consentForm != null) {
            Log.d(TAG, "Showing consent form");
            // The load callback can arrive after the user has left, so the form is not shown on a
            // finishing activity.
            if (!isFinishing())
                consentForm.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }

    /**
     * Reuses the privacy_policy layout as an HTML view; LinkMovementMethod makes links in the
     * how-to-use text clickable.
     */
    private void showHowToUse() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.privacy_policy, null);
        TextView txtView = view.findViewById(R.id.txtHTML);

        txtView.setText(Html.fromHtml(getResources().getString(R.string.how_to_use_app)));
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder alert = new AlertDialog.Builder(
                AgreementActivity.this);
        alert.setTitle("How to Use");
        alert.setView(view);
        alert.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();

    }

    /**
     * Both setters keep the consent SDK's stored status and Global.nonPersonalizedAds in step;
     * loadAdMobInterstitial reads the latter to decide whether to add the non-personalized extras
     * bundle.
     */
    private void setNonPersonalizedConsent() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Global.nonPersonalizedAds = true;
    }

    private void setPersonalizedConsent() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        Global.nonPersonalizedAds = false;
    }

    /**
     * Same dialog as showHowToUse, filled from the licesense_one string resource instead.
     */
    private void showPrivacyPolicy() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.privacy_policy, null);
        TextView txtView = view.findViewById(R.id.txtHTML);

        txtView.setText(Html.fromHtml(getResources().getString(R.string.licesense_one)));
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder alert = new AlertDialog.Builder(
                AgreementActivity.this);
        alert.setTitle("Privacy Policy");
        alert.setView(view);
        alert.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 comes from onBackPressed, which opens ExitActivity for a result.
        if (requestCode == 5) {
            try {
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("code");
                    // A "code" extra of "11" closes this screen; any other result, including a
                    // cancelled one, preloads the next interstitial so the following back press
                    // can show it.
                    if (result.equals("11")) {
                        finish();
                    } else {
                        if (networkChecker.isOnline()) {
                            if (Global.adConfig != null) {
                                loadInterstitialAd();
                            }
                        }
                    }
                } else {
                    if (networkChecker.isOnline()) {
                        if (Global.adConfig != null) {
                            loadInterstitialAd();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each path below opens ExitActivity with request code 5 and finishAfterAd false, so
        // continueNavigation uses startActivityForResult and onActivityResult receives the exit
        // choice.
        Intent intent = new Intent(AgreementActivity.this, ExitActivity.class);
        if (networkChecker.isOnline() && Global.adConfig != null) {
            // For AdMob the ad is used only if it has already loaded; otherwise the exit screen
            // opens at once. Other networks go through launchWithAd, which makes its own online,
            // config and adsLoaded checks.
            if (Global.getInstance().currentAdNetwork == 1 && Global.adConfig.isAdmobEnabled() && Global.adConfig.isAdmobInterstitialEnabled()) {
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    launchWithAd(intent, 5, false);
                } else {
                    startActivityForResult(intent, 5);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                launchWithAd(intent, 5, false);
            }
        } else {

            // Offline or without a config, no ad is attempted.
            startActivityForResult(intent, 5);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Loads the ad config off the main thread behind a non-cancellable wait dialog, then calls
     * startMainActivity on the main thread.
     */
    private class ConfigLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(AgreementActivity.this);

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (Global.adDataSource != null) {
                    // Global.adConfig is replaced with whatever loadAdConfig returns; it is
                    // applied to Global only when the device is online and a config exists.
                    Global.adConfig = Global.adDataSource.loadAdConfig();
                }
                if (networkChecker.isOnline()) {
                    if (Global.adConfig != null) {
                        Global.getInstance().applyAdConfig(Global.adConfig);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.wait_msg));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // isFinishing is checked before the dismiss; startMainActivity runs in either
                // case.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                startMainActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // **************** Destroy and pause and resume ************************
    @Override
    public void onDestroy() {
        // The Facebook interstitial is destroyed and cleared with the activity; the AdMob and
        // StartApp objects get no cleanup here.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded to the StartApp ad object only after loadStartAppAd has
        // created it.
        if (startAppAd != null)
            startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (startAppAd != null)
            startAppAd.onResume();
        super.onResume();
    }

    /**
     * Starts an asynchronous consent update for the publisher id from resources. A known status
     * sets personalized or non-personalized mode; an unknown one opens the form in the
     * EEA-or-unknown case and defaults to personalized elsewhere.
     */
    private void requestConsentStatus() {
        // Request consent info
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = new String[]{getResources().getString(R.string.a_PublisherID)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        setPersonalizedConsent();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        setNonPersonalizedConsent();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showGdprForm();
                        } else {
                            setPersonalizedConsent();
                        }
                        break;
                }

            }

            // On failure nothing changes, so Global.nonPersonalizedAds keeps its earlier value.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    //*****************************     Ads   *********************************
    public void showInterstitial() {
        // When the config enables StartApp's auto interstitial, it is disabled while this method
        // picks and shows one network's ad, then enabled again at the end.
        if (Global.adConfig.isStartAppAutoInterstitial()) {
            StartAppAd.disableAutoInterstitial();
        }
        // Each branch shows the current network's ad if it is ready, or else resumes navigation
        // directly, and then moves currentAdNetwork to the next enabled network. When an ad is
        // shown, navigation resumes from that ad's close or error callback.
        if (Global.getInstance().currentAdNetwork == 1 && Global.adConfig.isAdmobEnabled() && Global.adConfig.isAdmobInterstitialEnabled()) {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else {
                continueNavigation();
            }
            // Rotation from 1: if Facebook interstitials are enabled the value becomes 2, and the
            // next line tries StartApp (3) only if it is still 1. With neither enabled it stays 1.
            // Example: Facebook disabled and StartApp enabled gives 1 → 3.
            Global.getInstance().currentAdNetwork = ((Global.getInstance().currentAdNetwork == 1 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()) ? 2 : Global.getInstance().currentAdNetwork);
            Global.getInstance().currentAdNetwork = ((Global.getInstance().currentAdNetwork == 1 && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled()) ? 3 : Global.getInstance().currentAdNetwork);
        } else if (Global.getInstance().currentAdNetwork == 2 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                continueNavigation();
            }
            // Rotation from 2 prefers StartApp (3), then AdMob (1), and otherwise stays 2.
            Global.getInstance().currentAdNetwork = ((Global.getInstance().currentAdNetwork == 2 && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled()) ? 3 : Global.getInstance().currentAdNetwork);
            Global.getInstance().currentAdNetwork = ((Global.getInstance().currentAdNetwork == 2 && Global.adConfig.isAdmobEnabled() && Global.adConfig.isAdmobInterstitialEnabled()) ? 1 : Global.getInstance().currentAdNetwork);

        } else if (Global.getInstance().currentAdNetwork == 3 && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled()) {
            if (startAppAd != null && startAppAd.isReady()) {
                // For StartApp, navigation resumes when the ad is hidden; the other display
                // callbacks do nothing.
                startAppAd.showAd(new AdDisplayListener() {

                    @Override
                    public void adHidden(Ad ad) {
                        continueNavigation();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                    }
                }); // Show the ad when it's ready
            } else {
                continueNavigation();
            }
            // Rotation from 3 prefers AdMob (1), then Facebook (2), and otherwise stays 3.
            Global.getInstance().currentAdNetwork = ((Global.getInstance().currentAdNetwork == 3 && Global.adConfig.isAdmobEnabled() && Global.adConfig.isAdmobInterstitialEnabled()) ? 1 : Global.getInstance().currentAdNetwork);
            Global.getInstance().currentAdNetwork = ((Global.getInstance().currentAdNetwork == 3 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()) ? 2 : Global.getInstance().currentAdNetwork);
        } else {
            // No enabled network matches the current index, so navigation goes ahead without an
            // ad.
            continueNavigation();
        }
        if (Global.adConfig.isStartAppAutoInterstitial()) {
            StartAppAd.enableAutoInterstitial();
        }
    }

    /**
     * Called from ad callbacks and from launchWithAd's no-ad paths. With nothing pending and
     * finishAfterAd false it does nothing, so a failed preload by itself does not navigate.
     */
    public void continueNavigation() {
        if (pendingIntent != null) {
            // Pending state is cleared after starting, so a later ad callback finds nothing
            // pending and does not start the same Intent again.
            if (pendingRequestCode > 0) {
                startActivityForResult(pendingIntent, pendingRequestCode);
                pendingIntent = null;
                pendingRequestCode = 0;
                try {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (finishAfterAd) {
                // finishAfterAd with no request code starts the Intent and then closes this
                // activity.
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;
                try {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;
                try {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (finishAfterAd) {
            // No Intent is pending but finishAfterAd is set, so the ad was shown only before
            // closing this screen.
            finish();
        }
    }

    /**
     * Creates a new AdMob interstitial on each call, replacing the previous one. The request
     * always carries the test device id from resources, plus the non-personalized extras bundle
     * when Global.nonPersonalizedAds is set.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);// Prepare an Interstitial Ad
        adMobInterstitial.setAdUnitId(admobInterstitialId);// Insert the Ad Unit ID
        AdRequest adRequest;
        if (Global.nonPersonalizedAds) {
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNonPersonalizedAdsExtras());
            builder.addTestDevice(getResources().getString(R.string.a_TestDeviceID));
            adRequest = builder.build();

        } else {
            AdRequest.Builder build = new AdRequest.Builder();
            build.addTestDevice(getResources().getString(R.string.a_TestDeviceID));
            adRequest = build.build();
        }

        adMobInterstitial.loadAd(adRequest);
        // Prepare an Interstitial Ad Listener
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            // A failed load and a closed ad both resume navigation.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                continueNavigation();
            }

            @Override
            public void onAdClosed() {
                continueNavigation();
            }

        });
    }

    /**
     * Preloads an interstitial only for the network named by currentAdNetwork, looking up its unit
     * id under the resource key plus adPlacementSuffix. For example, with currentAdNetwork 2 the
     * key is the fb_inter string followed by "SingleActivity". If no branch matches, adsLoaded
     * keeps its previous value.
     */
    public void loadInterstitialAd() {
        if (Global.adConfig.isAdmobEnabled() && Global.getInstance().currentAdNetwork == 1 && Global.adConfig.isAdmobInterstitialEnabled()) {
            AdNetworkEntry admob = Global.adDataSource.getAdEntry(getResources().getString(R.string.admob_inter)+adPlacementSuffix);
            // An entry that is missing or has an empty id sets adsLoaded to false, so launchWithAd
            // navigates without an ad; ids that pass are trimmed before use.
            if (admob != null && !admob.getAdId().equalsIgnoreCase("")) {
                admobInterstitialId = admob.getAdId();
                admobInterstitialId = admobInterstitialId.trim();
                loadAdMobInterstitial();
                adsLoaded = true;
            } else {
                adsLoaded = false;
            }
        } else if (Global.adConfig.isFacebookEnabled() && Global.getInstance().currentAdNetwork == 2 && Global.adConfig.isFacebookInterstitialEnabled()) {
            AdNetworkEntry facebook = Global.adDataSource.getAdEntry(getResources().getString(R.string.fb_inter)+adPlacementSuffix);
            if (facebook != null && !facebook.getAdId().equalsIgnoreCase("")) {
                fbInterstitialId = facebook.getAdId();
                fbInterstitialId = fbInterstitialId.trim();
                loadFacebookInterstitial();
                adsLoaded = true;
            } else {
                adsLoaded = false;
            }
        } else if (Global.adConfig.isStartAppEnabled() && Global.getInstance().currentAdNetwork == 3 && Global.adConfig.isStartAppInterstitialEnabled()) {
            // StartApp needs no unit id lookup, so this path always sets adsLoaded true.
            loadStartAppAd();
            adsLoaded = true;
        }
    }

    /**
     * Builds the Facebook interstitial with the id stored by loadInterstitialAd, so that method
     * must run first; a dismissal or an error resumes navigation.
     */
    public void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(AgreementActivity.this, fbInterstitialId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                continueNavigation();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                continueNavigation();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // load the ad
        facebookInterstitial.loadAd();
    }

    /**
     * Loads a StartApp ad in automatic mode; only a failed load resumes navigation, while a
     * received ad waits for showInterstitial.
     */
    public void loadStartAppAd() {
        startAppAd = new StartAppAd(AgreementActivity.this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                continueNavigation();
            }
        });
    }

    /**
     * Stores where to go next, then shows an ad only when the device is online, at least one
     * network has interstitials enabled and the last preload found an ad unit; in each other case
     * it navigates at once.
     */
    public void launchWithAd(Intent intent, int requestCode, boolean isFinishAfterAd) {
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            finishAfterAd = isFinishAfterAd;
            if (networkChecker.isOnline()) {
                if ((Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) || (Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) || (Global.adConfig.isAdmobInterstitialEnabled() && Global.adConfig.isAdmobEnabled())) {
                    if (adsLoaded) {
                        // The delay task shows a wait dialog for one second and then calls
                        // showInterstitial on the main thread.
                        new AdDelayTask().execute();
                    } else {
                        continueNavigation();
                    }
                } else {
                    continueNavigation();
                }

            } else {
                continueNavigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AdDelayTask extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is built with the context field assigned in onCreate.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // One-second pause on the background thread while the ads message is showing; an
                // interruption is logged to Crashlytics and the task goes on.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The dialog is dismissed first; then showInterstitial picks the network and
                // either shows its ad or calls continueNavigation.
                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
