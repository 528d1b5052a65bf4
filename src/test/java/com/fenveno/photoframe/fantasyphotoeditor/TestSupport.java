package com.fenveno.photoframe.fantasyphotoeditor;

import android.graphics.Bitmap;
import android.os.Environment;

import helper.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the tests share: a clean Global, ad settings with chosen networks off, saved photos.
 */
final class TestSupport {
    private static final String[] SWITCHES = {"admob_enabled", "admob_interstitial_enabled",
            "admob_banner_enabled", "facebook_enabled", "facebook_interstitial_enabled",
            "facebook_banner_enabled", "startapp_enabled", "startapp_interstitial_enabled",
            "startapp_banner_enabled"};

    private TestSupport() {
    }

    static void resetGlobal() {
        Global.adConfig = null;
        Global.adDataSource = null;
        Global.isTablet = false;
        Global.nonPersonalizedAds = false;
        Global.getInstance().currentAdNetwork = 1;
        Global.getInstance().bannerType = 1;
        ViewFilesActivity.filePaths.clear();
    }

    /** Settings with every network switch on but the ones named, a fail limit of 3 and the share link given (or none). */
    static AdConfig settings(String shareUrl, String... off) throws JSONException {
        JSONObject settings = new JSONObject().put("banner_fail_limit", 3).put("share_url", shareUrl);
        for (String name : SWITCHES) {
            settings.put(name, true);
        }
        for (String name : off) {
            settings.put(name, false);
        }
        return new AdConfig(settings);
    }

    static File photoFolder() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Writes the named files into the saved-photos folder, each a small PNG. */
    static void savePhotos(String... names) throws IOException {
        photoFolder().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(photoFolder(), name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
