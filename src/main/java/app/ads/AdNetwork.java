package app.ads;

/** The ad networks; {@link #getValue()} is the network's name in the ad config. */
public enum AdNetwork {
    ADMOB("admob"), FACEBOOK("facebook"), MOPUB("mopub"), MOPUBNATIVE("mopubnative"),
    MAX("max"), ADMOST("admost"), ADMOSTNATIVE("admostnative");

    private final String value;

    AdNetwork(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The network a config name stands for, or null. */
    public static AdNetwork of(String value) {
        for (AdNetwork network : values()) {
            if (network.value.equals(value)) {
                return network;
            }
        }
        return null;
    }
}
