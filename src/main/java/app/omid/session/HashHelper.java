package app.omid.session;

import app.share.MiscHelper;

/**
 * Hashes of texts, written in hex (the app's {@link MiscHelper#hashToHex}).
 */
public class HashHelper {
    public static final HashHelper hasher = new HashHelper();

    public String hash(String text) {
        return MiscHelper.INSTANCE.hashToHex(text);
    }

    public String hashParts(String first, String second, String third) {
        return hash(first + second + third);
    }
}
