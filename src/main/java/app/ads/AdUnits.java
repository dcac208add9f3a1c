package app.ads;

/** The ad-unit table under the name two loaders use: fetchUnit is {@link AdSelector#selectAd}. */
public class AdUnits extends AdSelector {
    public static AdUnit fetchUnit(String placement, String network) {
        return selectAd(placement, network);
    }
}
