/*
 * Static string helpers; start opens a StringBuilder that finish later completes with two appended
 * parts.
 */
package app.common.text.format;

/**
 * String concatenation helpers.
 */
public final class TextBuilder {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Mutates sb before returning its text.
     */
    public static String finish(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
