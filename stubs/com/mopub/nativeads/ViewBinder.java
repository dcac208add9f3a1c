/**
 * Stand-in for MoPub's ViewBinder (not served): the layout a native ad is rendered into; the
 * placeholder ad needs none.
 */
package com.mopub.nativeads;

public class ViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
