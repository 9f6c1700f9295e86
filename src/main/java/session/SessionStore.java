package session;

/**
 * The gateway account and session id of the signed-in user: user.AccountInfo under the name the
 * gesture unlock screen uses.
 */
public class SessionStore extends user.AccountInfo {
}
