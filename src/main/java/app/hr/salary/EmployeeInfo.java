package app.hr.salary;

import java.io.Serializable;

/**
 * An employee's base data (the BaseInfo part of GetEmployeeData replies), filled by
 * app.xml.XmlParser.parseEmployeeInfo.
 */
public class EmployeeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String hrStatus;
    private String actionReason;
    private String hrStatusDesc;
    private String action;
    private String employeeId;
    private String account;
    private String sex;
    private String employeeName;
    private String nameAc;
    private String organName;
    private String birthday;
    private String polityVisage;
    private String predicable;
    private String height;
    private String bloodType;
    private String nation;
    private String place;
    private String bornLocation;
    private String idCardNo;
    private String workTypeName;
    private String contactPhone;
    private String contactPhoneSecret;
    private String regLocation;
    private String marriage;
    private String loveSpeciality;
    private String speciality;
    private String schoolName;
    private String eduLevel;
    private String endTime;
    private String phylum;
    private String flag;
    private String enterGroupTime;
    private String homePhone;
    private String homePhoneSecret;
    private String mobile;
    private String mobileSecret;
    private String workPhone;
    private String workPhoneSecret;
    private String email;
    private String postLocation;
    private String postCode;
    private String enterCompanyName;
    private String partyJob;
    private String companyId;
    private String deptId;
    private String businessUnit;

    public void setHrStatus(String hrStatus) {
        this.hrStatus = hrStatus;
    }

    public void setActionReason(String actionReason) {
        this.actionReason = actionReason;
    }

    public void setHrStatusDesc(String hrStatusDesc) {
        this.hrStatusDesc = hrStatusDesc;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setNameAc(String nameAc) {
        this.nameAc = nameAc;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPolityVisage(String polityVisage) {
        this.polityVisage = polityVisage;
    }

    public void setPredicable(String predicable) {
        this.predicable = predicable;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setBornLocation(String bornLocation) {
        this.bornLocation = bornLocation;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactPhoneSecret(String contactPhoneSecret) {
        this.contactPhoneSecret = contactPhoneSecret;
    }

    public void setRegLocation(String regLocation) {
        this.regLocation = regLocation;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setLoveSpeciality(String loveSpeciality) {
        this.loveSpeciality = loveSpeciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPhylum(String phylum) {
        this.phylum = phylum;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setEnterGroupTime(String enterGroupTime) {
        this.enterGroupTime = enterGroupTime;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setHomePhoneSecret(String homePhoneSecret) {
        this.homePhoneSecret = homePhoneSecret;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileSecret(String mobileSecret) {
        this.mobileSecret = mobileSecret;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public void setWorkPhoneSecret(String workPhoneSecret) {
        this.workPhoneSecret = workPhoneSecret;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPostLocation(String postLocation) {
        this.postLocation = postLocation;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setEnterCompanyName(String enterCompanyName) {
        this.enterCompanyName = enterCompanyName;
    }

    public void setPartyJob(String partyJob) {
        this.partyJob = partyJob;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setBusinessUnit(String businessUnit) {
        this.businessUnit = businessUnit;
    }

    /**
     * The employee number (vcEmployeeID).
     */
    public String getEmployeeNo() {
        return employeeId;
    }

    public String getName() {
        return employeeName;
    }

    /**
     * The day the employee joined the group (dEnterGroupTime).
     */
    public String getEnterTime() {
        return enterGroupTime;
    }

    /**
     * The employee id (vcEmployeeID). getEmployeeNo, getJobNumber, getEmplid, getEmployeeCode and
     * getUserId are the same value under the names their callers use.
     */
    public String getEmployeeId() {
        return employeeId;
    }

    public String getJobNumber() {
        return employeeId;
    }

    public String getEmplid() {
        return employeeId;
    }

    public String getEmployeeCode() {
        return employeeId;
    }

    public String getUserId() {
        return employeeId;
    }

    /**
     * The sign-in account (vcAccount), which is also the employee's oprid.
     */
    public String getAccount() {
        return account;
    }

    /**
     * The display name (EmployeeName), as getName.
     */
    public String getUserName() {
        return employeeName;
    }

    /**
     * The alias name (NAME_AC).
     */
    public String getNameAc() {
        return nameAc;
    }

    /**
     * The sex code (cSex): "1" is male.
     */
    public String getGender() {
        return sex;
    }

    public String getBirthDate() {
        return birthday;
    }

    /**
     * The place of birth (tBornLocation).
     */
    public String getBirthplace() {
        return bornLocation;
    }

    /**
     * The native place (vcPlace); getAddress is the same value, the one the personal edit page
     * changes.
     */
    public String getHometown() {
        return place;
    }

    public String getAddress() {
        return place;
    }

    public String getPoliticalLandscape() {
        return polityVisage;
    }

    public String getMaritalStatus() {
        return marriage;
    }

    public String getHeight() {
        return height;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getIdNumber() {
        return idCardNo;
    }

    public String getNationality() {
        return nation;
    }

    /**
     * The Chinese zodiac sign (vcPredicable).
     */
    public String getZodiac() {
        return predicable;
    }

    /**
     * The work address (vcPostLocation).
     */
    public String getWorkAddress() {
        return postLocation;
    }

    public String getEmail() {
        return email;
    }

    public String getWorkEmail() {
        return email;
    }

    /**
     * The office phone (vcWorkPhone); getTelephone is the same value.
     */
    public String getWorkPhone() {
        return workPhone;
    }

    public String getTelephone() {
        return workPhone;
    }

    /**
     * "Y" when the office phone is kept secret (vcWorkPhoneSecret).
     */
    public String getTelephoneSecret() {
        return workPhoneSecret;
    }

    /**
     * The mobile phone (vcMobile); getPhone is the same value.
     */
    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return mobile;
    }

    /**
     * "Y" when the mobile phone is kept secret (vcMobileSecret).
     */
    public String getMobileSecret() {
        return mobileSecret;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * The department path (OrganName), e.g. "company-dept-team"; getDept and getOrgName are the
     * same value.
     */
    public String getDepartment() {
        return organName;
    }

    public String getDept() {
        return organName;
    }

    public String getOrgName() {
        return organName;
    }

    /**
     * The company id (COMPANYID); getOrgCode is the same value.
     */
    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyCode() {
        return companyId;
    }

    public String getOrgCode() {
        return companyId;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * The set id of the employee's records, i.e. the business unit (BUSINESS_UNIT).
     */
    public String getSetId() {
        return businessUnit;
    }

    /**
     * The HR status code (HR_STATUS): "I" for an employee who left.
     */
    public String getStatusType() {
        return hrStatus;
    }

    /**
     * The HR status text (HR_STATUS_DESC).
     */
    public String getPostStatus() {
        return hrStatusDesc;
    }

    /**
     * The last personnel action (ACTION), e.g. "TER".
     */
    public String getActionType() {
        return action;
    }

    public String getActionReason() {
        return actionReason;
    }

    /**
     * The party or union post (Party_Job).
     */
    public String getDangqunWork() {
        return partyJob;
    }

    /**
     * The day the employee joined the group (dEnterGroupTime), as getEnterTime.
     */
    public String getJoinHnaTime() {
        return enterGroupTime;
    }

    /**
     * The member company the employee joined the group with (vcEnterCompnayName).
     */
    public String getJoinHnaMembersName() {
        return enterCompanyName;
    }
}
