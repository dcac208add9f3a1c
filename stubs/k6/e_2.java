/**
 * Stand-in for the Open Measurement SDK's CreativeType enum (obfuscated k6.e_2).
 */
package k6;

public enum e_2 {
    DEFINED_BY_JAVASCRIPT
}
