package t0;

/**
 * The CheckAppVersion part of the gateway's Init reply: the update level and where the new version
 * is downloaded.
 */
public class VersionInfo {
    private String updateLevelId;
    private String isNewVersion;
    private String currentAppVersion;
    private String currentDownloadUrl;
    private String currentReleaseTime;
    private String updateVerChangeInfo;
    private String verChangeInfo;
    private String updateDownloadUrl;
    private String updateReleaseTime;

    public void setUpdateLevelId(String updateLevelId) {
        this.updateLevelId = updateLevelId;
    }

    public void setIsNewVersion(String isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
    }

    public void setCurrentDownloadUrl(String currentDownloadUrl) {
        this.currentDownloadUrl = currentDownloadUrl;
    }

    public void setCurrentReleaseTime(String currentReleaseTime) {
        this.currentReleaseTime = currentReleaseTime;
    }

    public void setUpdateVerChangeInfo(String updateVerChangeInfo) {
        this.updateVerChangeInfo = updateVerChangeInfo;
    }

    public void setVerChangeInfo(String verChangeInfo) {
        this.verChangeInfo = verChangeInfo;
    }

    public void setUpdateDownloadUrl(String updateDownloadUrl) {
        this.updateDownloadUrl = updateDownloadUrl;
    }

    public void setUpdateReleaseTime(String updateReleaseTime) {
        this.updateReleaseTime = updateReleaseTime;
    }

    /** "1" or empty: no update; "2": an optional update; any other level: a forced one. */
    public String getUpdateLevelId() {
        return updateLevelId;
    }

    /** What the update changes, shown in the update dialog. */
    public String getUpdateVerChangeInfo() {
        return updateVerChangeInfo;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }
}
