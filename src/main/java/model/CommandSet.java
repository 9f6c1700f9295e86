package model;

/**
 * What app.util.CommandParser reads from a control-platform document: the cipher settings it may
 * carry, the method the platform asks the device to call and an optional update offer.
 */
public class CommandSet extends CryptoConfig {
    private String method = "";
    private Update update;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    /**
     * An update offer; the id is the update status (2 optional, 3 forced).
     */
    public static class Update {
        private String id;
        private String version;
        private String url;
        private String updateLogCn;
        private String updateLogEn;

        public Update(String id, String version, String url, String updateLogCn, String updateLogEn) {
            this.id = id;
            this.version = version;
            this.url = url;
            this.updateLogCn = updateLogCn;
            this.updateLogEn = updateLogEn;
        }

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdateLogCn() {
            return updateLogCn;
        }

        public String getUpdateLogEn() {
            return updateLogEn;
        }
    }
}
