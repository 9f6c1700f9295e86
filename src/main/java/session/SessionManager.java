package session;

/**
 * The gateway sign-in values (host account, session id, debug mode): the same holder as
 * account.AppConfig, whose static getters SessionManager.x() reach.
 */
public class SessionManager extends account.AppConfig {
}
