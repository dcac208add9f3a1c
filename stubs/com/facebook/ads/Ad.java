/** Stand-in for Facebook Audience Network's Ad (not served): what every ad format is. */
package com.facebook.ads;

public interface Ad {
}
