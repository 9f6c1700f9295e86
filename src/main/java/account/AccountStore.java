package account;

/**
 * The gateway account and session id of the signed-in user: user.AccountInfo under the name the
 * gesture set-up screen uses.
 */
public class AccountStore extends user.AccountInfo {
}
