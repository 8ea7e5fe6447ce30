/*
 * One static helper that cuts text at the last occurrence of a character.
 */
package strings;

public abstract class StringUtils {
    /**
     * The part of text before the last delimiter, or missingDelimiterValue when there is none.
     */
    public static final String substringBeforeLast(String text, char delimiter, String missingDelimiterValue) {
        int index = text.lastIndexOf(delimiter);
        // For "a.b.c" and '.', the index is 3, giving "a.b".
        return index == -1 ? missingDelimiterValue : text.substring(0, index);
    }
}
