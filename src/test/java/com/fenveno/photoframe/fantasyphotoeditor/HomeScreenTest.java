/*
 * Checks the home screen under Robolectric: launching, the stored frames choice, loading the ad
 * settings on Start, the policy dialogs, consent handling, interstitial rotation and the
 * back-to-exit flow. AsyncTasks go to a paused executor, so each test decides when background work
 * completes by calling runTasks and can look at the state in between. Global is reset before every
 * test because its static fields would otherwise carry one test's rotation and consent into the
 * next. Private fields are reached through reflection to check ad objects and their requests.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import helper.AdDataSource;
import helper.AdNetworkEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Queues AsyncTask work instead of running it, so the loading dialog can be seen before
     * runAll.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        TestSupport.resetGlobal();
    }

    private AgreementActivity launch() {
        AgreementActivity home = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // Runs what the screen posted to the main thread while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Lets the AsyncTasks finish, then runs what they and the ad stand-ins post to the main thread. */
    private void runTasks() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent start(AgreementActivity home) {
        home.findViewById(R.id.txt_start).performClick();
        runTasks();
        // The intent of the screen Start opened for a result; if none was opened, the lookup gives
        // null and reading intent throws.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    private static void setOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, NetworkChecker.isOnline returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void storeConsent(ConsentStatus status) {
        // Sets the choice the consent library reports, before the screen reads it on launch.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(status);
    }

    /**
     * A stored personalized choice lets launch finish without the form; the test checks the
     * starting state of each control and that the ad source exists.
     */
    @Test
    public void launchSetsUpTheHomeScreenWithTheGdprButton() {
        storeConsent(ConsentStatus.PERSONALIZED);
        AgreementActivity home = launch();

        assertTrue(((CheckBox) home.findViewById(R.id.chkDownload)).isChecked());
        assertTrue(home.findViewById(R.id.txt_start).hasOnClickListeners());
        assertTrue(home.findViewById(R.id.txtHowtoUse).hasOnClickListeners());
        assertTrue(home.findViewById(R.id.imgPrivacyPolicy).hasOnClickListeners());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgGDPRPolicy).getVisibility());
        assertNotNull(Global.adDataSource);
    }

    @Test
    public void downloadFramesChoiceIsKeptAndPassedToMainActivity() {
        AgreementActivity home = launch();
        // Unchecking is expected to persist in the activity's preferences under the app name and
        // to reach MainActivity as get_frame false.
        home.findViewById(R.id.chkDownload).performClick();

        AgreementActivity again = launch();
        assertFalse(((CheckBox) again.findViewById(R.id.chkDownload)).isChecked());
        assertFalse(again.getPreferences(Context.MODE_PRIVATE).getBoolean(again.getString(R.string.app_name), true));
        assertFalse(start(again).getBooleanExtra("get_frame", true));
    }

    /**
     * Start shows a loading dialog at once and loads the packaged settings in the background; the
     * asserted values, such as the banner limit of 3 and no share link, are those of
     * res/raw/ad_config.json.
     */
    @Test
    public void startLoadsTheAdSettingsAndOpensMainActivity() {
        AgreementActivity home = launch();
        home.findViewById(R.id.txt_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        runTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, Global.adConfig.getBannerFailLimit());
        assertNull(Global.adConfig.getShareUrl());
        // AdMob interstitial units are keyed by the admob_inter string plus the screen's class
        // name.
        assertNotNull(Global.adDataSource.getAdEntry(home.getString(R.string.admob_inter) + "SingleActivity"));
        assertNull(Global.adDataSource.getAdEntry("unknown"));
        assertNotNull(ReflectionHelpers.getField(home, "adMobInterstitial"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("get_frame", false));
        // Default qualifiers are not a tablet; tabletsGetTheTallFacebookBanner covers sw600dp.
        assertFalse(Global.isTablet);
    }

    @Test
    public void privacyPolicyAndHowToUseShowTheirTexts() {
        AgreementActivity home = launch();

        home.findViewById(R.id.imgPrivacyPolicy).performClick();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy Policy", shadowOf(privacy).getTitle());
        TextView text = privacy.findViewById(R.id.txtHTML);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://app-privacy.example/privacy-policy/", links[0].getURL());

        home.findViewById(R.id.txtHowtoUse).performClick();
        AlertDialog howTo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How to Use", shadowOf(howTo).getTitle());
        assertTrue(((TextView) howTo.findViewById(R.id.txtHTML)).getText().toString().contains("My Photos"));
    }

    /**
     * Each launch rereads the stored choice into Global.nonPersonalizedAds, and a known choice
     * opens no form in either launch.
     */
    @Test
    public void storedConsentSetsNonPersonalizedAds() {
        storeConsent(ConsentStatus.NON_PERSONALIZED);
        launch();
        assertTrue(Global.nonPersonalizedAds);

        storeConsent(ConsentStatus.PERSONALIZED);
        launch();
        assertFalse(Global.nonPersonalizedAds);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * With no stored choice launch shows the form; its negative button gives non-personalized ads
     * and stores that choice.
     */
    @Test
    public void unknownConsentOpensTheFormAndTheChoiceIsStored() {
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Global.nonPersonalizedAds);

        // Cleared by hand, so the next assert proves the relaunch read the stored choice;
        // assertSame shows no new form opened.
        Global.nonPersonalizedAds = false;
        AgreementActivity again = launch();
        assertTrue(Global.nonPersonalizedAds);
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());

        // The GDPR button reopens the form, whose positive button switches back to personalized
        // ads.
        again.findViewById(R.id.imgGDPRPolicy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Global.nonPersonalizedAds);
    }

    @Test
    public void nonPersonalizedAdMobRequestsCarryTheNpaExtras() {
        AgreementActivity home = launch();
        // Set after launch so only the request built by this load reflects it.
        Global.nonPersonalizedAds = true;
        home.loadAdMobInterstitial();
        Bundle extras = adMobExtras(home).get(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));

        Global.nonPersonalizedAds = false;
        home.loadAdMobInterstitial();
        // Personalized requests carry no extras at all, not an npa of 0.
        assertTrue(adMobExtras(home).isEmpty());
    }

    private static Map<Class<?>, Bundle> adMobExtras(AgreementActivity home) {
        // Reads the last built request of the interstitial object through its private fields.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "adMobInterstitial"), "request");
        return ReflectionHelpers.getField(request, "networkExtras");
    }

    /**
     * Each back press needs background work before the exit screen opens with request code 5; the
     * answer "0" keeps the home screen, "11" closes it.
     */
    @Test
    public void backShowsTheInterstitialsInTurnThenTheExitScreenAnswers() {
        AgreementActivity home = launch();
        start(home);

        for (String answer : new String[]{"0", "11"}) {
            home.onBackPressed();
            // Nothing is started at the moment of the press; the exit screen waits on the queued
            // work.
            assertNull(shadowOf(home).getNextStartedActivityForResult());
            runTasks();
            ShadowActivity.IntentForResult exit = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(5, exit.requestCode);
            assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());

            ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
            exitScreen.findViewById(answer.equals("11") ? R.id.txtYes : R.id.txtNo).performClick();
            // Robolectric does not carry results between activities by itself, so the exit
            // screen's result is handed back by hand.
            shadowOf(home).receiveResult(exit.intent, shadowOf(exitScreen).getResultCode(), shadowOf(exitScreen).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // AdMob, then Facebook was shown; the Facebook ad was preloaded after the first answer.
        assertEquals(3, Global.getInstance().currentAdNetwork);
        assertNotNull(ReflectionHelpers.getField(home, "facebookInterstitial"));
        assertTrue(home.isFinishing());
    }

    /**
     * Offline, back skips the interstitial and the exit screen is already started without running
     * any tasks.
     */
    @Test
    public void offlineBackOpensTheExitScreenAtOnce() {
        AgreementActivity home = launch();
        start(home);
        setOffline();
        home.onBackPressed();
        assertEquals(5, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void exitResultsCloseOnlyOnEleven() {
        AgreementActivity home = launch();
        // Null data, a cancel and the code "0" each leave the home screen open.
        home.onActivityResult(5, Activity.RESULT_OK, null);
        home.onActivityResult(5, Activity.RESULT_CANCELED, null);
        home.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("code", "0"));
        assertFalse(home.isFinishing());

        home.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("code", "11"));
        assertTrue(home.isFinishing());
    }

    /**
     * Each row starts the rotation at its first value, turns off the switches listed in off, shows
     * an interstitial and expects the second value. Row 1, for example, starts at 1 with Facebook
     * off, so it goes to 3; the last row has Facebook interstitials and StartApp off, so it wraps
     * from 1 back to 1.
     */
    @Test
    public void interstitialRotationMovesToTheNextEnabledNetwork() throws Exception {
        AgreementActivity home = launch();
        int[][] cases = {
                // from, expected next; then the switches that are off
                {1, 2}, {1, 3}, {2, 3}, {3, 1}, {1, 1}};
        String[][] off = {
                {}, {"facebook_enabled"}, {}, {}, {"facebook_interstitial_enabled", "startapp_enabled"}};
        for (int i = 0; i < cases.length; i++) {
            Global.adConfig = TestSupport.settings(null, off[i]);
            Global.getInstance().currentAdNetwork = cases[i][0];
            home.showInterstitial();
            assertEquals("case " + i, cases[i][1], Global.getInstance().currentAdNetwork);
        }
    }

    @Test
    public void continueNavigationFollowsThePendingLaunch() throws Exception {
        AgreementActivity home = launch();
        Global.adConfig = TestSupport.settings(null);
        Intent next = new Intent(home, MainActivity.class);

        // With no launch pending yet, continueNavigation starts nothing.
        home.continueNavigation();
        assertNull(shadowOf(home).getNextStartedActivity());

        // An ad entry with an empty id skips the delay.
        Global.adDataSource = new AdDataSource(home) {
            @Override
            public AdNetworkEntry getAdEntry(String key) {
                return new AdNetworkEntry("");
            }
        };
        home.loadInterstitialAd();
        // Request code 5 makes it a for-result start, and false keeps the home screen open.
        home.launchWithAd(next, 5, false);
        assertEquals(5, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertFalse(home.isFinishing());

        setOffline();
        // Offline, request code 0 with true starts the very same intent plainly and finishes the
        // home screen.
        home.launchWithAd(next, 0, true);
        assertSame(next, shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }
}
