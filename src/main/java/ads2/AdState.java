/*
 * Holds two cached readiness flags that the format gates read. They are false until refreshed,
 * which AdEventBus does on each ConfigEvent.
 */
package ads2;

import app.ads2.AppInitializer;
import app.telemetry.DeviceState;

public class AdState {
    public static boolean interstitialReady , nativeReady;

    public static boolean  isNetworkConnected(){
        return DeviceState.checkNetwork(AppInitializer.getApplication());
    }

    public static boolean canShowInterstitial(){
       return isInterstitialReady();
    }

    public static boolean canShowNative(){
        return isNativeReady();
    }

    public static boolean isNativeReady(){
        return nativeReady;
    }



    public static  void updateInterstitialState(){
        // True when the config allows interstitials or AdTiming.isCacheValid() is false; for
        // example, a disabled config with a valid cache gives false.
        interstitialReady = AdConfig.isInterstitialEnabled() || !AdTiming.isCacheValid();
    }

    public static boolean isInterstitialReady(){
        return interstitialReady;
    }

    public  static synchronized void refreshInterstitialState() {
        updateInterstitialState();
    }

    public  static synchronized void refreshNativeState() {
        nativeReady = AdConfig.isNativeEnabled() || !AdTiming.isCacheValid();
    }
}
