package ads2;

import app.share.AdCallback;
import app.share.AdResult;
import app.share.LoadResult;

/** Tells each request how its load and its show ended. */
public class AdDispatcher {
    // A request is already on the bus when these run; its answer comes back through onLoadResult/onShowResult.
    public static void onLoadRequest(AdCallback callback) {
    }

    public static void onShowRequest(AdCallback callback) {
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
