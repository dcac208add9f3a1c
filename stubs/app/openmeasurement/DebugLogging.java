/**
 * Stand-in for an Open Measurement SDK internal: the SDK's debug-logging switch, off by default.
 */
package app.openmeasurement;

public final class DebugLogging {
    public static boolean enabled;
}
