/**
 * Stand-in for an Open Measurement SDK internal (the OM SDK comes inside ad SDKs that are not served): whether the
 * SDK has been activated. No OM SDK runs here, so nothing activates it.
 */
package app.openmeasurement;

public final class Activation {
    private static boolean active;

    public static boolean isActive() {
        return active;
    }
}
