package app.ads2;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the MoPub SDK once (with the first unit id asked for) and runs each caller's onReady when it is ready:
 * at once if it already is, else when the start ends.
 */
public class MopubInitializer {
    public interface InitCallback {
        void onReady();
    }

    private static final List<InitCallback> waiting = new ArrayList<>();

    public static void initMopub(String adUnitId, InitCallback callback) {
        synchronized (waiting) {
            if (!MoPub.isSdkInitialized()) {
                waiting.add(callback);
                if (waiting.size() == 1) {
                    MoPub.initializeSdk(AppInitializer.getApplication(), new SdkConfiguration.Builder(adUnitId).build(),
                            new SdkInitializationListener() {
                                @Override
                                public void onInitializationFinished() {
                                    List<InitCallback> ready;
                                    synchronized (waiting) {
                                        ready = new ArrayList<>(waiting);
                                        waiting.clear();
                                    }
                                    for (InitCallback each : ready) {
                                        each.onReady();
                                    }
                                }
                            });
                }
                return;
            }
        }
        callback.onReady();
    }
}
