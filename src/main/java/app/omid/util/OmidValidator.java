package app.omid.util;

import android.text.TextUtils;

import i6.a;
import k6.e_2;
import k6.g;
import k6.h_2;

/**
 * Utility class that houses all parameter checking logic.
 */
public class OmidValidator {

    public OmidValidator() {
    }

    public static void checkActivated() {
        if (!a.b()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    public static void checkImpressionTypes(h_2 owner, e_2 creativeType, g impressionType) {
        if (owner == h_2.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        } else if (creativeType == e_2.DEFINED_BY_JAVASCRIPT && owner == h_2.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        } else if (impressionType == g.DEFINED_BY_JAVASCRIPT && owner == h_2.NATIVE) {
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
