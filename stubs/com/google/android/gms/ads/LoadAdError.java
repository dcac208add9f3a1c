/** Stand-in for Google Mobile Ads' LoadAdError (not served): the type a failed load reports (the stand-in never fails). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
