/**
 * Stand-in for the Open Measurement SDK's ImpressionType enum (obfuscated k6.g).
 */
package k6;

public enum g {
    DEFINED_BY_JAVASCRIPT
}
