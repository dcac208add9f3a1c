/**
 * Stand-in for an Open Measurement SDK internal (obfuscated i6.b): the SDK's debug-logging switch, off by default.
 */
package i6;

public final class b {
    public static boolean a;
}
