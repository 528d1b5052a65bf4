/*
 * Drives the saved-photo list and the single-photo viewer under Robolectric: paging, sharing and
 * wallpaper intents built from FileProvider content URIs, deletion and the list reload, the share
 * text, and the banner rotation with its failure retries. Each test starts from a reset Global and
 * three saved photos, a.png, b.png and c.png, which the list sorts into rows 0, 1 and 2. open goes
 * through the list exactly as a tap would, so the viewer gets the same intent and filePaths as in
 * the app. Ad views and their listeners are reached through reflection to report failed loads.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdError;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

import helper.AdDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotoViewerTest {
    /**
     * Content URIs for photos are expected as this prefix plus the file name.
     */
    private static final String PROVIDER_URI = "content://com.fenveno.photoframe.fantasyphotoeditor.provider/saved_photos/";
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.fenveno.photoframe.fantasyphotoeditor";

    /**
     * Kept so the delete test can send the viewer's result back to the same list and opening
     * intent.
     */
    private ViewFilesActivity list;
    private ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        // Global is static and would otherwise keep banner state from the previous test.
        TestSupport.resetGlobal();
        TestSupport.savePhotos("a.png", "b.png", "c.png");
        // FileProvider keeps its roots across tests, and each test has its own storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Opens the saved-photos list and taps the photo at the position, as the app does. */
    private SingleActivity open(int position) {
        list = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();
        // Clicking the row goes through onListItemClick, which puts the position in the intent as
        // "pos".
        shadowOf(list.getListView()).performItemClick(position);
        opened = shadowOf(list).getNextStartedActivityForResult();
        SingleActivity viewer = Robolectric.buildActivity(SingleActivity.class, opened.intent).setup().get();
        // Runs whatever the viewer posted to the main thread while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static void loadAdSettings() throws Exception {
        Global.adDataSource = new AdDataSource(RuntimeEnvironment.getApplication());
        // Loads the settings shipped in res/raw, replacing those reset in setUp.
        Global.adConfig = Global.adDataSource.loadAdConfig();
    }

    private static Intent chooserTarget(Activity activity, int control) {
        activity.findViewById(control).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share and wallpaper actions are wrapped in a chooser; the wrapped intent is what the
        // tests inspect.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static View banner(SingleActivity viewer) {
        // The viewer's banner is the first child of the llAds container.
        return ((LinearLayout) viewer.findViewById(R.id.llAds)).getChildAt(0);
    }

    @Test
    public void pagerStartsAtTheTappedPhotoAndSwipes() {
        SingleActivity viewer = open(1);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Without smooth scrolling the current item is 2 at once, so sharing now picks c.png.
        pager.setCurrentItem(2, false);
        assertEquals(PROVIDER_URI + "c.png", chooserTarget(viewer, R.id.imgShare).getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void setAsWallpaperOffersTheContentUriOfThePhoto() {
        SingleActivity viewer = open(1);
        Intent attach = chooserTarget(viewer, R.id.imgSetWall);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(PROVIDER_URI + "b.png", attach.getData().toString());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With filePaths empty the viewer has no path for its page, and an error toast is expected
        // instead of a chooser.
        ViewFilesActivity.filePaths.clear();
        viewer.findViewById(R.id.imgSetWall).performClick();
        assertEquals(viewer.getString(R.string.msg_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesThePhotoAndTheListShowsTheRest() {
        SingleActivity viewer = open(1);
        viewer.findViewById(R.id.imgDel).performClick();
        // The positive button dismisses without deleting: b.png stays and the viewer stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(TestSupport.photoFolder(), "b.png").exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.imgDel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button carries the OK label and is the one that deletes.
        assertEquals(viewer.getString(R.string.action_ok), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(TestSupport.photoFolder(), "b.png").exists());
        assertEquals(viewer.getString(R.string.msg_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(viewer.isFinishing());

        // ViewFilesActivity gets the RESULT_OK and reloads, leaving a.png and c.png with c.png now
        // at index 1.
        shadowOf(list).receiveResult(opened.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(2, list.getListAdapter().getCount());
        assertEquals("c.png", new File(ViewFilesActivity.filePaths.get(1)).getName());
    }

    @Test
    public void rateOpensTheStoreListing() {
        SingleActivity viewer = open(0);
        viewer.findViewById(R.id.imgRate).performClick();
        Intent store = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
    }

    @Test
    public void sharesToEachAppCarryThePhotoAndTheShareText() {
        SingleActivity viewer = open(1);
        // Each share control is expected to target its own app package and to carry the photo as a
        // content URI and the store link at the end of the text.
        int[] controls = {R.id.imgFb, R.id.imgIg, R.id.imgWp};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < controls.length; i++) {
            Intent send = chooserTarget(viewer, controls[i]);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals(PROVIDER_URI + "b.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
        }

        // With activity checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, and the viewer is expected to show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.imgFb).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareViaAnyAppUsesTheChooser() {
        SingleActivity viewer = open(0);
        viewer.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The generic share leaves the package unset so the chooser lists every app.
        assertNull(send.getPackage());
        assertEquals(viewer.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(PROVIDER_URI + "a.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void shareTextUsesTheConfiguredLinkElseTheStoreLink() throws Exception {
        loadAdSettings();
        // A configured share link replaces the store link at the end of the text; with none set,
        // the store link is used.
        Global.adConfig = TestSupport.settings("https://share.example/app");
        assertTrue(open(0).shareText.endsWith("Download now https://share.example/app"));

        Global.adConfig = TestSupport.settings(null);
        assertTrue(open(0).shareText.endsWith("Download now " + STORE_LINK));
    }

    /** Reports a failed load for the shown banner, as its network would; AdMob's is a network error. */
    private static void failBanner(View shown) {
        // Each network's listener is fetched from its view and told the load failed through that
        // network's own callback.
        if (shown instanceof Banner) {
            ReflectionHelpers.<BannerListener>getField(shown, "listener").onFailedToReceiveAd(shown);
        } else if (shown instanceof com.facebook.ads.AdView) {
            // Facebook failures come through onError with the ad view passed as the ad.
            ReflectionHelpers.<com.facebook.ads.AdListener>getField(shown, "listener").onError((com.facebook.ads.Ad) shown, new AdError());
        } else {
            ReflectionHelpers.<com.google.android.gms.ads.AdListener>getField(shown, "listener").onAdFailedToLoad(2);
        }
    }

    /**
     * Each open shows the banner of the current type and moves the type on, 1 then 2 then 3 and
     * back to 1, with the packaged settings.
     */
    @Test
    public void bannersRotateThroughTheNetworks() throws Exception {
        loadAdSettings();
        assertTrue(banner(open(0)) instanceof com.google.android.gms.ads.AdView);
        assertEquals(2, Global.getInstance().bannerType);
        assertTrue(banner(open(0)) instanceof com.facebook.ads.AdView);
        assertTrue(banner(open(0)) instanceof Banner);
        assertEquals(1, Global.getInstance().bannerType);
    }

    @Test
    public void showBannerAdMovesToTheNextEnabledNetwork() throws Exception {
        SingleActivity viewer = open(0);
        LinearLayout llAds = viewer.findViewById(R.id.llAds);
        loadAdSettings();
        // From before to after: with Facebook banners off, 1 skips 2 and lands on 3; with only
        // StartApp on, 3 wraps round and stays 3.
        int[][] cases = {
                // bannerType before, after; then the switches that are off
                {1, 3}, {2, 3}, {2, 1}, {3, 1}, {3, 3}};
        String[][] off = {
                {"facebook_banner_enabled"}, {}, {"startapp_enabled"}, {}, {"admob_enabled", "facebook_enabled"}};
        for (int i = 0; i < cases.length; i++) {
            Global.adConfig = TestSupport.settings(null, off[i]);
            Global.getInstance().bannerType = cases[i][0];
            viewer.showBannerAd(llAds);
            assertEquals("case " + i, cases[i][1], Global.getInstance().bannerType);
        }

        // A network that is off shows nothing and keeps the type.
        llAds.removeAllViews();
        Global.adConfig = TestSupport.settings(null, "facebook_banner_enabled");
        Global.getInstance().bannerType = 2;
        viewer.showBannerAd(llAds);
        // Counting from an emptied container, zero children means this call added nothing.
        assertEquals(0, llAds.getChildCount());
        assertEquals(2, Global.getInstance().bannerType);
    }

    @Test
    public void bannerFailuresRetryTheNextNetworkUpToTheLimit() throws Exception {
        loadAdSettings();
        // A network on its own that fails each time: every failure counts, and the third one ends the retries.
        String[][] others = {{"facebook_enabled", "startapp_enabled"}, {"admob_enabled", "startapp_enabled"},
                {"admob_enabled", "facebook_enabled"}};
        for (int type = 1; type <= 3; type++) {
            Global.adConfig = TestSupport.settings(null, others[type - 1]);
            Global.getInstance().bannerType = type;
            SingleActivity alone = open(0);
            int failures = 0;
            // The loop goes on while each failure put up a new banner; the first two failures
            // retry the same lone network and the third leaves the last banner in place, so
            // failures ends at 3, with 10 as a cap.
            for (View shown = null; shown != banner(alone) && failures < 10; failures++) {
                shown = banner(alone);
                failBanner(shown);
            }
            assertEquals("network " + type, 3, failures);
            // Hitting the limit resets the fail count to 0.
            assertEquals(0, alone.adFailCount);
        }

        loadAdSettings();
        Global.getInstance().bannerType = 1;
        SingleActivity viewer = open(0);
        // The listener is kept from this first AdMob banner and reused for the calls below.
        com.google.android.gms.ads.AdListener adMob = ReflectionHelpers.getField(banner(viewer), "listener");

        // Other codes count too, and retry the next network.
        adMob.onAdFailedToLoad(0);
        assertTrue(banner(viewer) instanceof com.facebook.ads.AdView);
        assertEquals(1, viewer.adFailCount);

        // A Facebook failure counts and retries with StartApp.
        com.facebook.ads.AdListener facebook = ReflectionHelpers.getField(banner(viewer), "listener");
        // Reset so the count shows this one failure alone.
        viewer.adFailCount = 0;
        facebook.onError((com.facebook.ads.Ad) banner(viewer), new AdError());
        assertTrue(banner(viewer) instanceof Banner);
        assertEquals(1, viewer.adFailCount);

        // No fill takes the limited path: at the limit it stops and resets.
        viewer.adFailCount = 3;
        adMob.onAdFailedToLoad(com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL);
        // No new banner goes up, so the StartApp banner from before stays, and the count is back
        // at 0.
        assertTrue(banner(viewer) instanceof Banner);
        assertEquals(0, viewer.adFailCount);

        // Below the limit the limited path shows the 320x50 AdMob banner, which counts its failures.
        viewer.adFailCount = 2;
        adMob.onAdFailedToLoad(com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL);
        View standard = banner(viewer);
        assertTrue(standard instanceof com.google.android.gms.ads.AdView);
        ReflectionHelpers.<com.google.android.gms.ads.AdListener>getField(standard, "listener").onAdFailedToLoad(0);
        // That failure brings the count back to 0 and leaves an AdMob banner showing.
        assertEquals(0, viewer.adFailCount);
        assertTrue(banner(viewer) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsGetTheTallFacebookBanner() {
        // This class has no executor of its own, so one is set up here for Start's background
        // load.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        AgreementActivity home = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        home.findViewById(R.id.txt_start).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Start is expected to set isTablet under the sw600dp qualifier.
        assertTrue(Global.isTablet);

        Global.getInstance().bannerType = 2;
        View facebook = banner(open(0));
        assertTrue(facebook instanceof com.facebook.ads.AdView);
        // 90 dp in pixels: at density 2.0 that is 180 px, rounded to the nearest pixel.
        assertEquals(Math.round(90 * facebook.getResources().getDisplayMetrics().density), ((TextView) facebook).getMinHeight());
    }
}
