/*
 * Shows the saved image files from ViewFilesActivity.filePaths in a swipeable pager, starting at
 * the "pos" extra of the launching intent, and offers actions on the page shown: set as wallpaper,
 * delete, rate, and share through Facebook, Instagram, WhatsApp or a general chooser. Each file
 * action turns the path into a content URI through a FileProvider whose authority is the package
 * name plus ".provider", and grants the receiving app read access. Delete removes the file, asks
 * the media scanner to rescan its path and finishes with RESULT_OK. When online and
 * Global.adConfig is set, onCreate starts a banner: showBannerAd picks a network from Global's
 * shared bannerType and advances it, and the failure callbacks count into adFailCount and retry
 * through showBannerAdWithLimit until the configured limit resets the count. The lifecycle methods
 * forward pause, resume and destroy to the banner objects that exist.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import helper.AdNetworkEntry;
import helper.NetworkChecker;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen state lives in fields shared by the anonymous listeners made in onCreate: pager and
 * currentPage decide which file a button acts on, shareText is attached to every share intent, and
 * the ad fields hold the banner views so the lifecycle methods can reach them.
 */
public class SingleActivity extends Activity {

	/*
		to check internet connection is available or not
	*/
	NetworkChecker networkChecker= null;

	/*
		Path of the file chosen for deletion
	*/
    String currentFilePath;


    /**
     * Set in onCreate; the wallpaper and share buttons read its getCurrentItem() to pick the file,
     * while delete reads currentPage instead.
     */
    ViewPager pager;
    /**
     * Extras of the launching intent; "pos" is the only key read from it.
     */
    Bundle extras;
    /**
     * Caption built once in onCreate and attached as EXTRA_TEXT to the Facebook, Instagram,
     * WhatsApp and general share intents.
     */
    String shareText;
    /**
     * Index of the first page shown; the scroll listener later overwrites it with the pager's
     * current item.
     */
    private int startPosition = 0;

    // Page last reported by the pager while scrolling
    private int currentPage = 0;

    //For Ads
    String adMobBannerId, facebookBannerId;
    /**
     * Holds "SingleActivity"; appended to the admob_banner and fb_banner strings to form the
     * lookup keys into Global.adDataSource, and set as the StartApp banner's tag.
     */
    String adTag = SingleActivity.class.getSimpleName();
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    /**
     * Replaced by each showAdMobBanner or showAdMobStandardBanner call; onPause, onResume and
     * onDestroy act on whichever instance is current.
     */
    private com.google.android.gms.ads.AdView adMobBanner = null;
    /**
     * Replaced by each showFacebookBanner call; onDestroy destroys it and sets it back to null.
     */
    private AdView facebookBanner = null;
    /**
     * Raised by the failure callbacks and compared with Global.adConfig.getBannerFailLimit() in
     * showBannerAdWithLimit, which resets it to 0 once it reaches the limit. A successful load
     * never lowers it.
     */
    int adFailCount = 0; //To set ad call limitation

	/*
		Current selected position
	*/
	Integer currentPosition;

    /**
     * Runs the default back handling, which finishes the activity, then swaps in a
     * fade-in/fade-out transition; an exception from the transition is printed and logged to
     * Crashlytics instead of escaping.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
           overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException( e);
        }

    }

    /**
     * All setup runs in one try block: an exception at any step is printed and logged, and every
     * later step is skipped. For example, an intent with no extras makes the read of "pos" throw,
     * so the pager gets no adapter and no button gets a listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_share);
            networkChecker = new NetworkChecker(this);

            // Container that each banner method clears and refills; it is handed on to the failure
            // callbacks so retries land in the same view.
            LinearLayout llAds = findViewById(R.id.llAds);

            // Share text uses the configured link, else the Play Store link
            if(Global.adConfig != null){
                // The caption is "Made with #", the app name, " android app.", a newline, then
                // "Download now" and the link; the two fallback branches build the same Play Store
                // link from the package name.
                String url = Global.adConfig.getShareUrl();
                if(url != null){
                    shareText= "Made with #" + getResources().getString(R.string.app_name)
                            + " " + "android app. \n Download now "
							+ url;
                }else {

                    shareText= "Made with #" + getResources().getString(R.string.app_name)
                            + " " + "android app. \n Download now "
                            +"https://play.google.com/store/apps/details?id="
                            + getPackageName();
                }

            }else {

                shareText= "Made with #" + getResources().getString(R.string.app_name)
                        + " " + "android app. \n Download now "
						+"https://play.google.com/store/apps/details?id="
                        + getPackageName();
            }

            extras = getIntent().getExtras();

            // Getting the value of item start position

            //By Default first time position is 0
            startPosition = extras.getInt("pos");

				/*
					for view pager. On this, Setting image slide for camera, gallery.
				*/
            pager = findViewById(R.id.pager);
            // The layout's single-image view is hidden so only the pager shows.
            findViewById(R.id.imgImage).setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);

            /*
            	Adapter for view pager showing the saved image files
            */
            ViewPagerAdapter adapter = new ViewPagerAdapter(this,
                    ViewFilesActivity.filePaths);

				/*
					Pre-Set view pager properties
						- Set defined adapter here
						- Default start position from the calling Activity
				*/
            pager.setAdapter(adapter);
            // Called after setAdapter, because the pager needs its adapter's page count before it
            // can move to a page.
            pager.setCurrentItem(startPosition);

            // The handler returns false for every event, so touches still reach the pager and
            // swiping keeps working; the down and up cases do nothing.
            pager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:

                            break;

                        case MotionEvent.ACTION_UP:

                            break;
                    }

                    return false;
                }
            });


				/*
					This is for Pager swipe event handle.
				*/
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // onPageSelected flips settled: the first selection clears it, and a later
                // selection of page index 2 while it is clear sets it again and arms pending, so
                // the next onPageScrolled compares the recorded offsets once.
                private boolean settled = true;
                private boolean pending = false;
                // Every positionOffsetPixels reported since the last comparison; index 2 is the
                // third recorded offset, which is compared with the latest one.
                ArrayList<Integer> scroll = new ArrayList<Integer>();

                @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    // Added before the check so the offset of this very callback is the last
                    // element.
                    scroll.add( positionOffsetPixels);

                    // position is the leftmost page currently visible, so after a swipe settles it
                    // equals the selected page; the delete button reads this value.
                    currentPage = position;

                    try {

                        // Compare recorded offsets to tell the scroll direction
                        if (pending) {
                            // With fewer than three recorded offsets, get(2) throws, the catch
                            // logs it, and pending stays set for the next callback. Example:
                            // offsets [0, 40, 120, 300] give 120 < 300 and take the
                            // right-scrolling branch; [0, 300, 200, 50] give 200 > 50 and take the
                            // left one.
                            if (scroll.get(2) < scroll.get(scroll.size()-1)) {
                                // right scrolling

                                startPosition = pager.getCurrentItem();
                                // The post-increment passes the unchanged current item to
                                // setCurrentItem and only then raises startPosition by one; the
                                // decrement below works the same way.
                                pager.setCurrentItem(startPosition++);

                            } else if (scroll.get(2) > scroll.get(scroll.size()-1)) {
                                // left scrolling

                                startPosition = pager.getCurrentItem();
                                pager.setCurrentItem(startPosition--);
                            }

                            // Clearing both means direction is judged at most once per armed
                            // selection, and the next comparison needs a fresh run of at least
                            // three offsets.
                            pending = false;
                            scroll = new ArrayList<Integer>();

                        }

                    } catch (Exception e) {
                        Crashlytics.logException( e);
                    }



                }

                @Override
                public void onPageSelected(int position) {
                    if (!settled) {
                        if (position == 2) {
                            settled = true;
                            pending = true;
                        }
                    } else {
                        settled = false;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


				/*
					Set actions for all buttons.
					- Set as wallpaper button action
					- Delete button action
					- Rate button action
					- Facebook share button action
					- Instagram share button action
					- Whatsapp share button action
					- Other share option
				*/

            // Set as wallpaper on button click
            findViewById(R.id.imgSetWall).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try
                    {
                        // An index at or past the list size, such as 3 for a list of three paths,
                        // shows the error toast instead of reading the list.
                        currentPosition = pager.getCurrentItem();
                        if(currentPosition >= ViewFilesActivity.filePaths.size()){

                            Toast.makeText(SingleActivity.this, getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                        }else{
                            File loc = new File(ViewFilesActivity.filePaths.get(pager
                                    .getCurrentItem()));
                            // The authority must match a FileProvider declared by the app; a file
                            // outside that provider's configured paths makes getUriForFile throw
                            // IllegalArgumentException, which the outer catch reports with the
                            // generic error toast.
                            Uri uri = FileProvider.getUriForFile(SingleActivity.this, getApplicationContext()
                                    .getPackageName() + ".provider", loc);

                            // ACTION_ATTACH_DATA with an image type lets the chooser list apps
                            // that can take the image and put it somewhere else, such as a
                            // wallpaper.
                            Intent wallpaperIntent = new Intent( Intent.ACTION_ATTACH_DATA );
                            wallpaperIntent.setType( "image/*" );
                            wallpaperIntent.addCategory( Intent.CATEGORY_DEFAULT );
                            wallpaperIntent.setDataAndType( uri, "image/*" );
                            wallpaperIntent.putExtra( Intent.EXTRA_STREAM, uri );
                            wallpaperIntent.putExtra( "mimeType","image/*" );
                            // The read and write grants let the chosen app open the content URI
                            // without needing storage access of its own.
                            wallpaperIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                            wallpaperIntent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                            try {
                                // Every action on this screen launches with request code 11;
                                // onActivityResult does nothing beyond the superclass call, so no
                                // result is acted on.
                                startActivityForResult( Intent.createChooser( wallpaperIntent , "Share to" ), 11);
                            } catch ( ActivityNotFoundException e ) {
                                Toast.makeText( SingleActivity.this, "Failed to take action.", Toast.LENGTH_SHORT ).show();
                            }

                        }}
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
                        Crashlytics.logException( e);
                    }

                }
            });


				/*
					Delete on button click;
					- Defining cancel & ok button on dialog box of delete confirmation.
					- Cancel closes the dialog.
					- Ok deletes the selected image file and closes this screen.
				*/
            // Delete on button click

            findViewById(R.id.imgDel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button carries the cancel label and only dismisses, while the
                    // negative button carries the OK label and does the deletion.
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(
                            SingleActivity.this);
                    alertbox.setTitle(getResources().getString(
                            R.string.title_confirm));
                    alertbox.setMessage(getResources().getString(
                            R.string.msg_sure_delete));
                    alertbox.setPositiveButton(SingleActivity.this.getResources().getString(
                            R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                // Click listener on the alert box
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Close the dialog
                                    dialog.dismiss();
                                }
                            });
                    alertbox.setNegativeButton(SingleActivity.this.getResources()
                                    .getString(R.string.action_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    try {

                                        // Uses currentPage, which starts at 0 and changes only in
                                        // onPageScrolled, rather than pager.getCurrentItem() as
                                        // the other buttons do.
                                        if(currentPage < ViewFilesActivity.filePaths.size()){
                                            currentFilePath = ViewFilesActivity.filePaths
                                                    .get(currentPage);

                                            File photo = new File(
                                                    currentFilePath);
                                            // File.delete() reports failure by returning false
                                            // rather than throwing; here the result only chooses
                                            // which toast text is shown.
                                            boolean isDeleted = photo.delete();
                                            dialog.dismiss();
                                            // Rescanning the path lets the media store drop its
                                            // entry for the removed file; the completion callback
                                            // is empty, and the activity finishes without waiting
                                            // for the scan.
                                            MediaScannerConnection.scanFile(
                                                    SingleActivity.this,
                                                    new String[] { new File(
                                                            currentFilePath)
                                                            .toString() },
                                                    null,
                                                    new MediaScannerConnection.OnScanCompletedListener() {

                                                        public void onScanCompleted(
                                                                String path,
                                                                Uri uri) {

                                                        }
                                                    });

                                            Toast.makeText(getApplicationContext(),	getResources().getString(isDeleted ? R.string.msg_delete : R.string.msg_not_deleted), Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent();

                                            // Both branches return RESULT_OK with an empty intent,
                                            // whether or not a file was removed.
                                            setResult(RESULT_OK, intent);
                                            finish();

                                        } else {

                                            dialog.dismiss();
                                            // An out-of-range page skips the deletion but still
                                            // shows the deleted message and closes the screen.
                                            Toast.makeText(getApplicationContext(),	getResources().getString(R.string.msg_delete), Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent();

                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException( e);
                                    }
                                }
                            });
                    // Not cancelable, so back or a tap outside cannot dismiss it; only one of its
                    // two buttons closes it.
                    alertbox.setCancelable(false);
                    alertbox.show();
                }
            });


            // for rate app
            findViewById(R.id.imgRate).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openStoreListing();
                        }
                    });

            /*
				Facebook share operation. Shares the image currently shown in the view pager.
			*/
            findViewById(R.id.imgFb).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same bounds check as the wallpaper button; this handler has no outer catch,
                    // so an exception from getUriForFile is not handled inside it.
                    currentPosition = pager.getCurrentItem();
                    if(currentPosition >= ViewFilesActivity.filePaths.size()){
                        Toast.makeText(SingleActivity.this, getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

                    } else {

                        File loc = new File(ViewFilesActivity.filePaths.get(currentPosition));
                        Uri uri = FileProvider.getUriForFile(SingleActivity.this, getApplicationContext()
                                .getPackageName() + ".provider", loc);

                        Intent facebookIntent = new Intent( Intent.ACTION_SEND);
                        facebookIntent.setType( "image/*" );
                        // setPackage restricts the target to the Facebook app package, so the
                        // chooser can offer only that app's share screens.
                        facebookIntent.setPackage( "com.facebook.katana" );
                        facebookIntent.putExtra( Intent.EXTRA_STREAM, uri );
                        // The caption travels as EXTRA_TEXT next to the image; whether it appears
                        // is up to the receiving app.
                        facebookIntent.putExtra( Intent.EXTRA_TEXT, shareText );

                        facebookIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                        try {
                            startActivityForResult( Intent.createChooser( facebookIntent , "Share to" ), 11);
                        } catch ( ActivityNotFoundException e ) {
                            Toast.makeText( SingleActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT ).show();
                        }
                    }
                }
            });

            /*
				Instagram share operation. Shares the image currently shown in the view pager.
			*/
            findViewById(R.id.imgIg).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    currentPosition = pager.getCurrentItem();

                    if(currentPosition >= ViewFilesActivity.filePaths.size()){

                        Toast.makeText(SingleActivity.this, getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    } else {

                        File loc = new File(ViewFilesActivity.filePaths.get(currentPosition));
                        Uri uri = FileProvider.getUriForFile(SingleActivity.this, getApplicationContext()
                                .getPackageName() + ".provider", loc);

                        Intent instagramIntent = new Intent( Intent.ACTION_SEND);
                        instagramIntent.setType( "image/*" );
                        // Same intent as the Facebook share, restricted to the Instagram app
                        // package.
                        instagramIntent.setPackage( "com.instagram.android" );
                        instagramIntent.putExtra( Intent.EXTRA_STREAM, uri );
                        instagramIntent.putExtra( Intent.EXTRA_TEXT, shareText );
                        instagramIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                        try {
                            startActivityForResult( Intent.createChooser( instagramIntent , "Share to" ), 11);
                        } catch ( ActivityNotFoundException e ) {
                            Toast.makeText( SingleActivity.this, "Instagram have not been installed.", Toast.LENGTH_SHORT ).show();
                        }
                    }
                }
            });

            /*
				Whatsapp share operation. Shares the image currently shown in the view pager.
			*/
            findViewById(R.id.imgWp).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    currentPosition = pager.getCurrentItem();

                    if(currentPosition >= ViewFilesActivity.filePaths.size()){

                        Toast.makeText(SingleActivity.this, getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    } else {

                        // Reads pager.getCurrentItem() again rather than currentPosition; both
                        // hold the same index here because nothing runs between the two reads.
                        File loc = new File(ViewFilesActivity.filePaths.get(pager
                                .getCurrentItem()));
                        Uri uri = FileProvider.getUriForFile(SingleActivity.this, getApplicationContext()
                                .getPackageName() + ".provider", loc);

                        Intent whatsappIntent = new Intent( Intent.ACTION_SEND);
                        whatsappIntent.setType( "image/*" );
                        // Restricted to the WhatsApp package; the rest of the intent matches the
                        // other targeted shares.
                        whatsappIntent.setPackage( "com.whatsapp" );
                        whatsappIntent.putExtra( Intent.EXTRA_STREAM, uri );
                        whatsappIntent.putExtra( Intent.EXTRA_TEXT, shareText );
                        whatsappIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                        try {
                            startActivityForResult(Intent.createChooser(whatsappIntent, "Share to"), 11);

                        } catch ( ActivityNotFoundException e ) {
                            Toast.makeText( SingleActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT ).show();
                        }
                    }
                }
            });


            findViewById(R.id.imgShare).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                currentPosition = pager.getCurrentItem();

                                if(currentPosition >= ViewFilesActivity.filePaths.size()){

                                    Toast.makeText(SingleActivity.this, getResources().getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                                } else {

                                    File loc = new File(ViewFilesActivity.filePaths
                                            .get(pager.getCurrentItem()));

                                    Uri uri = FileProvider.getUriForFile(SingleActivity.this, getApplicationContext()
                                            .getPackageName() + ".provider", loc);

                                    // No package is set, so the "Share Via" chooser lists every
                                    // app that accepts an image send; EXTRA_SUBJECT adds the app
                                    // name for receivers that use a subject line.
                                    Intent share = new Intent( Intent.ACTION_SEND);
                                    share.setType( "image/*" );
                                    share.putExtra(Intent.EXTRA_SUBJECT,
                                            getResources().getString(
                                                    R.string.app_name));
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                                    share.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

                                    try {
                                        startActivityForResult(Intent.createChooser(share, "Share Via"), 11);

                                    } catch ( ActivityNotFoundException e ) {
                                        Toast.makeText( SingleActivity.this, "Failed to Share", Toast.LENGTH_SHORT ).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException( e);
                            }


                        }

                    });


            // Ads start only when online and a config exists, since showBannerAd reads
            // Global.adConfig without checking it for null.
            if (networkChecker.isOnline()) {
                if (Global.adConfig != null) {
                    showBannerAd(llAds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException( e);
        }

    }

	/*
		Shows a banner from the current network (1 = AdMob, 2 = Facebook,
		3 = StartApp) and moves the rotation on to the next enabled network.
	*/
    public void showBannerAd(final LinearLayout llAds) {
        try {
            // Network availability is checked again on each call. This method never reads
            // adFailCount; the failure callbacks retry through showBannerAdWithLimit, which does.
            if (networkChecker.isOnline()) {

                // If the network named by bannerType has its banner disabled, no branch matches,
                // nothing is shown and bannerType stays put. Example: bannerType 1 with Facebook
                // and StartApp banners both enabled runs this branch, the first reassignment below
                // moves bannerType to 2, and the second sees 2 and leaves it, so Facebook comes
                // next; only with Facebook off does it move to 3.
                if (Global.getInstance().bannerType == 1 && Global.adConfig.isAdmobEnabled()
                        && Global.adConfig.isAdmobBannerEnabled()) {
                    // A missing entry or empty id skips showing the banner, but the rotation below
                    // still advances bannerType.
                    AdNetworkEntry unitConfig = Global.adDataSource
                            .getAdEntry(getResources().getString(
                                    R.string.admob_banner) + adTag);

                    if (unitConfig != null
                            && !unitConfig.getAdId().equalsIgnoreCase("")) {
                        adMobBannerId = unitConfig.getAdId();
                        adMobBannerId = adMobBannerId.trim();

                        showAdMobBanner(llAds);
                    }
                    Global.getInstance().bannerType = (Global.getInstance().bannerType == 1
                            && Global.adConfig.isFacebookEnabled() && Global.adConfig
                            .isFacebookBannerEnabled()) ? 2
                            : Global.getInstance().bannerType;

                    Global.getInstance().bannerType = (Global.getInstance().bannerType == 1
                            && Global.adConfig.isStartAppEnabled() && Global.adConfig
                            .isStartAppBannerEnabled()) ? 3
                            : Global.getInstance().bannerType;
                }
                else if (Global.getInstance().bannerType == 2
                        && Global.adConfig.isFacebookEnabled()
                        && Global.adConfig.isFacebookBannerEnabled()) {
                    // From 2 the next network preferred is StartApp, then AdMob.
                    AdNetworkEntry unitConfig = Global.adDataSource
                            .getAdEntry(getResources().getString(
                                    R.string.fb_banner) + adTag);
                    if (unitConfig != null
                            && !unitConfig.getAdId().equalsIgnoreCase("")) {
                        facebookBannerId = unitConfig.getAdId();
                        facebookBannerId = facebookBannerId.trim();

                        showFacebookBanner(llAds);
                    }

                    // Example: bannerType 2 with StartApp banners off and AdMob on; this line
                    // keeps 2 and the next moves it to 1. With both off it stays 2 and Facebook is
                    // tried again next time.
                    Global.getInstance().bannerType = (Global.getInstance().bannerType == 2
                            && Global.adConfig.isStartAppEnabled() && Global.adConfig
                            .isStartAppBannerEnabled()) ? 3
                            : Global.getInstance().bannerType;
                    Global.getInstance().bannerType = (Global.getInstance().bannerType == 2
                            && Global.adConfig.isAdmobEnabled() && Global.adConfig
                            .isAdmobBannerEnabled()) ? 1
                            : Global.getInstance().bannerType;
                }
                else if (Global.getInstance().bannerType == 3
                        && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppBannerEnabled()) {

                    // StartApp needs no id lookup; the banner is built from the activity context
                    // alone.
                    showStartAppBanner(llAds);

                    // From 3 the order is AdMob, then Facebook; if neither is enabled bannerType
                    // stays 3.
                    Global.getInstance().bannerType = (Global.getInstance().bannerType == 3
                            && Global.adConfig.isAdmobEnabled() && Global.adConfig
                            .isAdmobBannerEnabled()) ? 1
                            : Global.getInstance().bannerType;

                    Global.getInstance().bannerType = (Global.getInstance().bannerType == 3
                            && Global.adConfig.isFacebookEnabled() && Global.adConfig
                            .isFacebookBannerEnabled()) ? 2
                            : Global.getInstance().bannerType;

                }
            }
        } catch (Exception e) {
            // Exceptions here are only printed, not sent to Crashlytics, unlike the handlers in
            // onCreate.
            e.printStackTrace();
        }

    }

	/*
		Showing Facebook banner ad.
	*/
    public void showFacebookBanner(final LinearLayout llAds) {
        // Clearing first leaves at most one banner in the container, since a retry can call this
        // while an earlier banner is still attached.
        llAds.removeAllViews();

        // Global.isTablet selects the 90dp-high Facebook banner; otherwise the 50dp one is
        // used.
        if (Global.isTablet) {
            facebookBanner = new AdView(this, facebookBannerId,
                    AdSize.BANNER_HEIGHT_90);
        } else {
            facebookBanner = new AdView(this, facebookBannerId,
                    AdSize.BANNER_HEIGHT_50);
        }

        // The view is attached to the container before loading starts.
        llAds.addView(facebookBanner);

        facebookBanner.loadAd();

        facebookBanner.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook failures are counted, and the retry takes the limited path.
                adFailCount += 1;
                showBannerAdWithLimit(llAds);

            }

            // A successful load leaves adFailCount unchanged, so earlier failures keep counting
            // toward the limit.
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

    }

	/*
		Showing StartApp banner ad.
	*/
    public void showStartAppBanner(final LinearLayout llAds) {
        try {
            // Unlike the Facebook and AdMob methods, this one checks connectivity itself and does
            // nothing when offline.
            if (networkChecker.isOnline()) {

                llAds.removeAllViews();

                // Constructed together with its listener; the banner is shown by adding it to the
                // container, and this method makes no separate load call.
                startAppBanner = new Banner(SingleActivity.this, new BannerListener() {
                    @Override
                    public void onFailedToReceiveAd(View banner) {
                        // StartApp failures are counted, and the retry takes the limited path.
                        adFailCount += 1;
                        showBannerAdWithLimit(llAds);

                    }

                    @Override
                    public void onReceiveAd(View banner) {
                    }

                    @Override
                    public void onClick(View banner) {
                    }
                });
                startAppBanner.setAdTag(adTag);
                // Full width and wrapped height, so the banner spans the container and takes only
                // the height it needs.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llAds.addView(startAppBanner, layoutParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/*
		Showing AdMob banner ad.
	*/
    public void showAdMobBanner(final LinearLayout llAds) {

        // Used only by the first attempt from showBannerAd; retries through showBannerAdWithLimit
        // use showAdMobStandardBanner.
        llAds.removeAllViews();

        this.adMobBanner = new com.google.android.gms.ads.AdView(this);
        // SMART_BANNER takes the screen width, with a height that depends on the device's screen.
        adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adMobBanner.setAdUnitId(adMobBannerId);
        llAds.addView(adMobBanner);
        // Both branches build the same request with the test device id. Network extras are added
        // only when Global.nonPersonalizedAds is set.
        if (Global.nonPersonalizedAds) {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNonPersonalizedAdsExtras());
            builder.addTestDevice(getResources().getString(R.string.a_TestDeviceID));
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            adMobBanner.loadAd(adRequest);
        } else {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addTestDevice(getResources()
                    .getString(R.string.a_TestDeviceID));
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            adMobBanner.loadAd(adRequest);
        }
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No fill: count the failure against the limit
                if (errorCode == com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL) {
                    // This callback does not increment adFailCount for no-fill; every other
                    // error code is counted here. Both retry
                    // through the limited path.
                    showBannerAdWithLimit(llAds);
                } else {
                    adFailCount += 1;
                    showBannerAdWithLimit(llAds);
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            // A successful load leaves adFailCount unchanged.
            @Override
            public void onAdLoaded() {

            }
        });

    }


    /**
     * Destroys the banners before the superclass call; adMobBanner keeps its reference after
     * destroy, while facebookBanner is set to null.
     */
    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses the AdMob banner and forwards to the StartAppAd object when either is present, before
     * the superclass call.
     */
    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }

        if (startAppAd != null) {
            startAppAd.onPause();
        }
        super.onPause();
    }

    /**
     * Mirrors onPause, resuming the same objects before the superclass call.
     */
    @Override
    public void onResume() {
        if (adMobBanner != null) {
            adMobBanner.resume();
        }

        if (startAppAd != null) {
            startAppAd.onResume();
        }
        super.onResume();
    }

    /**
     * Results from the launches with request code 11 are passed to the superclass without further
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
		to use banner ads for limitation purpose
	*/

    public void showBannerAdWithLimit(final LinearLayout llAds) {
        try {
            // Same rotation as showBannerAd, but it first compares adFailCount with the configured
            // limit, and its AdMob branch uses showAdMobStandardBanner. Reaching the limit resets
            // the count and shows nothing, which ends the retry chain; a later failure starts
            // counting again from 0.
            if (networkChecker.isOnline()) {
                // Example with a limit of 2: the first failure makes the count 1, and 1 < 2 tries
                // the next network; the second makes 2, and 2 >= 2 resets to 0 and stops. A limit
                // of 0 or less stops at once, even with a count of 0.
                if (adFailCount >= Global.adConfig.getBannerFailLimit()) {
                    adFailCount = 0;
                } else {
                    if (Global.getInstance().bannerType == 1 && Global.adConfig.isAdmobEnabled()
                            && Global.adConfig.isAdmobBannerEnabled()) {
                        AdNetworkEntry unitConfig = Global.adDataSource
                                .getAdEntry(getResources().getString(
                                        R.string.admob_banner) + adTag);

                        if (unitConfig != null
                                && !unitConfig.getAdId().equalsIgnoreCase("")) {
                            adMobBannerId = unitConfig.getAdId();
                            adMobBannerId = adMobBannerId.trim();

                            // The retry path asks for the fixed-size banner instead of the smart
                            // banner.
                            showAdMobStandardBanner(llAds);
                        }
                        // These updates match showBannerAd's, so both methods advance the same
                        // shared Global bannerType.
                        Global.getInstance().bannerType = (Global.getInstance().bannerType == 1
                                && Global.adConfig.isFacebookEnabled() && Global.adConfig
                                .isFacebookBannerEnabled()) ? 2
                                : Global.getInstance().bannerType;

                        Global.getInstance().bannerType = (Global.getInstance().bannerType == 1
                                && Global.adConfig.isStartAppEnabled() && Global.adConfig
                                .isStartAppBannerEnabled()) ? 3
                                : Global.getInstance().bannerType;
                    }
                    else if (Global.getInstance().bannerType == 2
                            && Global.adConfig.isFacebookEnabled()
                            && Global.adConfig.isFacebookBannerEnabled()) {
                        AdNetworkEntry unitConfig = Global.adDataSource
                                .getAdEntry(getResources().getString(
                                        R.string.fb_banner) + adTag);

                        if (unitConfig != null
                                && !unitConfig.getAdId().equalsIgnoreCase("")) {
                            facebookBannerId = unitConfig.getAdId();
                            facebookBannerId = facebookBannerId.trim();
                            showFacebookBanner(llAds);
                        }

                        Global.getInstance().bannerType = (Global.getInstance().bannerType == 2
                                && Global.adConfig.isStartAppEnabled() && Global.adConfig
                                .isStartAppBannerEnabled()) ? 3
                                : Global.getInstance().bannerType;
                        Global.getInstance().bannerType = (Global.getInstance().bannerType == 2
                                && Global.adConfig.isAdmobEnabled() && Global.adConfig
                                .isAdmobBannerEnabled()) ? 1
                                : Global.getInstance().bannerType;
                    }
                    else if (Global.getInstance().bannerType == 3
                            && Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppBannerEnabled()) {

                        // showStartAppBanner repeats the connectivity check before building the
                        // banner.
                        showStartAppBanner(llAds);

                        Global.getInstance().bannerType = (Global.getInstance().bannerType == 3
                                && Global.adConfig.isAdmobEnabled() && Global.adConfig
                                .isAdmobBannerEnabled()) ? 1
                                : Global.getInstance().bannerType;

                        Global.getInstance().bannerType = (Global.getInstance().bannerType == 3
                                && Global.adConfig.isFacebookEnabled() && Global.adConfig
                                .isFacebookBannerEnabled()) ? 2
                                : Global.getInstance().bannerType;

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/*
	To open the application's page in Google Play
	 */
    private void openStoreListing() {
        // Tries the web listing first; the catch falls back to the market link.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {

            // The failure is logged before the fallback; an exception from the fallback call is
            // not caught in this method.
            Crashlytics.logException( anfe);

            // Without a handler for the web link, a store app may still take its market link.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + getPackageName())));
        }
    }

    /*
		Showing AdMob 320x50 banner ad, counting failures against the limit.
	*/
    public void showAdMobStandardBanner(final LinearLayout llAds) {

        // Builds the banner the same way as showAdMobBanner; it differs in the fixed size and in
        // counting every failure.
        llAds.removeAllViews();

        this.adMobBanner = new com.google.android.gms.ads.AdView(this);
        // AdMob's standard banner, 320 by 50 density-independent pixels.
        adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adMobBanner.setAdUnitId(adMobBannerId);
        llAds.addView(adMobBanner);
        // Non-personalized requests carry Global's extras bundle for the AdMob adapter; both
        // branches add the test device id.
        if (Global.nonPersonalizedAds) {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNonPersonalizedAdsExtras());
            builder.addTestDevice(getResources().getString(R.string.a_TestDeviceID));
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            adMobBanner.loadAd(adRequest);
        } else {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addTestDevice(getResources()
                    .getString(R.string.a_TestDeviceID));
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            adMobBanner.loadAd(adRequest);
        }
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Every failure code is counted here, unlike showAdMobBanner, which does not
                // count no-fill.
                adFailCount += 1;
                showBannerAdWithLimit(llAds);

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            // A successful load leaves adFailCount unchanged, so a later failure still counts
            // toward the limit.
            @Override
            public void onAdLoaded() {

            }
        });

    }

}
