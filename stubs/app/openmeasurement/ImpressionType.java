/**
 * Stand-in for the Open Measurement SDK's ImpressionType enum.
 */
package app.openmeasurement;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT
}
