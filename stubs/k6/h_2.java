/**
 * Stand-in for the Open Measurement SDK's Owner enum (obfuscated k6.h_2): who measures an impression.
 */
package k6;

public enum h_2 {
    NATIVE, NONE
}
