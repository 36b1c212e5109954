package com.quatenia.studio;

/**
 * String checks of the MRGS service.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /**
     * True when the text holds at least one character that is not white space.
     */
    public static boolean hasText(CharSequence value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides a secret for logs: only its first and last characters stay, the rest become '*'.
     * Texts of up to four characters are hidden whole.
     */
    public static String mask(String value) {
        if (value == null) {
            return null;
        }
        int length = value.length();
        if (length <= 4) {
            StringBuilder stars = new StringBuilder();
            for (int i = 0; i < length; i++) {
                stars.append('*');
            }
            return stars.toString();
        }
        StringBuilder masked = new StringBuilder(value.substring(0, 2));
        for (int i = 2; i < length - 2; i++) {
            masked.append('*');
        }
        return masked.append(value.substring(length - 2)).toString();
    }
}
