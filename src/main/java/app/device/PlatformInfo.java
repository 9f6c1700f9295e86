package app.device;

import android.content.Context;

/**
 * The operating system information.
 *
 */
public interface PlatformInfo {

    /**
     * Initializes the operating system information.
     *
     * @param appContext Application context.
     * @throws PlatformException If initialization fails.
     */
    void init(Context appContext) throws PlatformException;

    /**
     * Gets the name of the mobile operating system.
     *
     * @return OS name.
     */
    String getName();

    /**
     * Gets the OS version.
     *
     * @return The OS version.
     */
    int getVersion();

    /**
     * Checks the given OS version is supported or not.
     *
     * @param version OS version.
     * @return True for supported.
     */
    boolean isSupported(int version);
}
