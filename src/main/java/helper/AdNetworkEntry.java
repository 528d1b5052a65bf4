package helper;

/**
 * One ad unit of the settings: the id that a network's ad is loaded with.
 */
public class AdNetworkEntry {
    private final String adId;

    public AdNetworkEntry(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
