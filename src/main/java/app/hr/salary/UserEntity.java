package app.hr.salary;

import java.io.Serializable;

/**
 * The signed-in employee, the session's user entity held by HRApplication: the employee's base
 * data, current post and emergency contact from GetEmployeeDataL, and whether the account is a
 * secure one. Screens keep it across process death through their saved state.
 */
public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private EmployeeInfo employeeInfo;
    private PostRecord postRecord;
    private EmergencyContact emergencyContact;
    private boolean secureAccount;
    private String account;
    private String accountName;
    private String organName;
    private String position;

    public EmployeeInfo getEmployeeInfo() {
        return employeeInfo;
    }

    public void setEmployeeInfo(EmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    public PostRecord getPostRecord() {
        return postRecord;
    }

    public void setPostRecord(PostRecord postRecord) {
        this.postRecord = postRecord;
    }

    public EmergencyContact getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(EmergencyContact emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    /**
     * True for a secure account (getIsSecureAccount).
     */
    public void setSecureAccount(boolean secureAccount) {
        this.secureAccount = secureAccount;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Whether the employee may open the roster: true for a secure account (setSecureAccount).
     */
    public boolean hasRosterPermission() {
        return secureAccount;
    }
}
