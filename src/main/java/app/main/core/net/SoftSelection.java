/*
 * Holds one static, mutable model string that any code can read or replace.
 */
package app.main.core.net;

public class SoftSelection {
    public static String specialModel = "";
}
