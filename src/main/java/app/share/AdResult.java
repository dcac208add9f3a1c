package app.share;

/** The outcome of a show: whether the ad was shown, and for which request. */
public class AdResult {
    private final boolean shown;
    private AdCallback callback;

    public AdResult(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
