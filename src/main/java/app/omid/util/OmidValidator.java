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

    public static void checkImpressionTypes(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        } else if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        } else if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkMaxLength(String str, int maxLength, String str1) {
        if (str.length() > maxLength) {
            throw new IllegalArgumentException(str1);
        }
    }

    public static void checkNotEmpty(String str, String str1) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(str1);
        }
    }
}
