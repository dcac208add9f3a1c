package app.share;

/** The outcome of a load: success and the loaded ad object (null on failure), and the request it answers. */
public class LoadResult {
    private final boolean success;
    private final Object payload;
    private AdCallback callback;

    public LoadResult(boolean success, Object payload) {
        this.success = success;
        this.payload = payload;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getPayload() {
        return payload;
    }

    public LoadResult setCallback(AdCallback callback) {
        this.callback = callback;
        return this;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
