/** Stand-in for Google Mobile Ads' AdError (not served): the type a failed show reports (the stand-in never fails). */
package com.google.android.gms.ads;

public class AdError {
}
