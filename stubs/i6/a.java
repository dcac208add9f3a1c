/**
 * Stand-in for an Open Measurement SDK internal (obfuscated i6.a; the OM SDK comes inside ad SDKs that are not
 * served): whether the SDK has been activated. No OM SDK runs here, so nothing activates it.
 */
package i6;

public final class a {
    private static boolean active;

    public static boolean b() {
        return active;
    }
}
