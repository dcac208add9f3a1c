/** Stand-in for AppLovin MAX's MaxError (not served): a failed load's or show's code (the stand-in never fails). */
package com.applovin.mediation;

public interface MaxError {
    int getCode();
}
