/*
 * Static fields that any code can read or assign; both start null.
 */
package app.diag.soft.config;

/** The session's token and user id. */
public class SessionStore {
    public static String token;
    public static String userId;
}
