package app.model;

/**
 * The account that the control app has bound to this device.
 */
public class PersonRecord {
    private final String account;

    public PersonRecord(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
