package app.device;

/**
 * Thrown when the operating system information cannot be initialized.
 *
 * @see PlatformInfo#init(android.content.Context)
 */
public class PlatformException extends Exception {

    private static final long serialVersionUID = 1L;
}
