package helper;

import android.content.Context;

import com.fenveno.photoframe.fantasyphotoeditor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the ad settings that ship with the app, res/raw/ad_config.json.
 */
public class AdDataSource {
    private final Context context;
    private JSONObject settings = null;

    public AdDataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public AdConfig loadAdConfig() throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getResources().openRawResource(R.raw.ad_config)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        settings = new JSONObject(bytes.toString("UTF-8"));
        return new AdConfig(settings);
    }

    /**
     * The ad unit stored under the key, or null when the settings hold none. Reads the settings
     * last loaded by loadAdConfig.
     */
    public AdNetworkEntry getAdEntry(String key) {
        JSONObject units = settings.optJSONObject("ad_units");
        if (units == null || !units.has(key)) {
            return null;
        }
        return new AdNetworkEntry(units.optString(key));
    }
}
