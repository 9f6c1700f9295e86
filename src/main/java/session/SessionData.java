package session;

/**
 * The session values the welcome screen records (employee number, organisation, post code): the
 * same holder as config.AppConfig, so SessionData.x is AppConfig.x.
 */
public class SessionData extends config.AppConfig {
}
