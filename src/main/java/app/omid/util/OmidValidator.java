/*
 * Rejects bad calls by throwing unchecked exceptions: IllegalStateException before activation, and
 * IllegalArgumentException for a null value, an over-long or empty string, or a conflicting
 * impression setup. Each check returns without effect when its input passes.
 */
package app.omid.util;

import android.text.TextUtils;

import app.openmeasurement.Activation;
import app.openmeasurement.CreativeType;
import app.openmeasurement.ImpressionType;
import app.openmeasurement.Owner;

/**
 * Utility class that houses all parameter checking logic.
 */
public class OmidValidator {

    public OmidValidator() {
    }

    public static void checkActivated() {
        if (!Activation.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    /**
     * Owner NONE is rejected first, whatever the other types are; a NATIVE owner cannot pair with
     * a JavaScript-defined creative or impression type. For example, NATIVE with impressionType
     * DEFINED_BY_JAVASCRIPT throws, while any other owner passes.
     */
    public static void checkImpressionTypes(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        } else if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        } else if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A null text throws NullPointerException here; a length equal to maxLength passes, one more
     * throws.
     */
    public static void checkMaxLength(String text, int maxLength, String message) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either throws.
     */
    public static void checkNotEmpty(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(message);
        }
    }
}
