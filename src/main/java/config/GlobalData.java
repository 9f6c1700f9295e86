package config;

/**
 * The session holder under the name the personal-info editor uses: GlobalData.x is AppConfig.x.
 */
public class GlobalData extends AppConfig {
}
