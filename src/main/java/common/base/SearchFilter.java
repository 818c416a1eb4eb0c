/*
 * A static field shared across screens, null until something assigns it.
 */
package common.base;

/** The search word typed on the software screens, highlighted in the names listed. */
public class SearchFilter {
    public static String keyword;
}
