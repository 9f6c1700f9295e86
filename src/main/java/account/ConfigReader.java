/*
 * Contract for parsing a configuration XML string, failing with ErrorException.
 */
package account;

public interface ConfigReader {
    public void read(String configeXml)
            throws ErrorException;
}
