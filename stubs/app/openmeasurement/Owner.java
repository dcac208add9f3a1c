/**
 * Stand-in for the Open Measurement SDK's Owner enum: who measures an impression.
 */
package app.openmeasurement;

public enum Owner {
    NATIVE, NONE
}
