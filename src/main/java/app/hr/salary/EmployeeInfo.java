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
}
