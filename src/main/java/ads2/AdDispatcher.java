package ads2;

import app.share.AdCallback;
import app.share.AdResult;
import app.share.LoadResult;

/** Tells each request how its load and its show ended, and keeps the last request of each kind. */
public class AdDispatcher {
    public static AdCallback lastLoadRequest;
    public static AdCallback lastShowRequest;

    public static void onLoadRequest(AdCallback callback) {
        lastLoadRequest = callback;
    }

    public static void onShowRequest(AdCallback callback) {
        lastShowRequest = callback;
    }

    public static void onLoadResult(LoadResult result) {
        if (result != null && result.getCallback() != null) {
            result.getCallback().onLoadResult(result.isSuccess());
        }
    }

    public static void onShowResult(AdResult result) {
        if (result != null && result.getCallback() != null) {
            result.getCallback().onShowResult(result.isShown());
        }
    }
}
