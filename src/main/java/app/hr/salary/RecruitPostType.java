package app.hr.salary;

/**
 * A recruit post type (a dtRetu row of CandidatePostTypeList), filled by
 * com.evdalix.android.hr.sax.handler.ItemInfoHandler: token = vcItemShort (the type code),
 * account = vcItemName (the type name); enabled = picked in HRRecruitPostTypeSelectActivity.
 */
public class RecruitPostType {
    private String token;
    private String account;
    private boolean enabled;

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
