/**
 * Stand-in for AdMost's AdMostViewBinder (not served): the layout a native ad is rendered into; the
 * placeholder ad needs none.
 */
package admost.sdk;

public class AdMostViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public AdMostViewBinder build() {
            return new AdMostViewBinder();
        }
    }
}
