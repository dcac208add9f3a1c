/**
 * Stand-in for the Open Measurement SDK's CreativeType enum.
 */
package app.openmeasurement;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT
}
