package app.hr.salary;

import java.io.Serializable;

/**
 * An employee's emergency contact (the EMERGENCY part of GetEmployeeData replies), filled by
 * app.xml.XmlParser.parseEmergencyContact.
 */
public class EmergencyContact implements Serializable {
    private static final long serialVersionUID = 1L;
    private String employeeId;
    private String name;
    private String relation;
    private String address;
    private String postalCode;
    private String phone;
    private String flag;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The contact's name (vcENAME).
     */
    public String getName() {
        return name;
    }

    /**
     * The contact's phone (vcEPHONE).
     */
    public String getPhone() {
        return phone;
    }

    /**
     * How the contact is related to the employee (vcERELATIONSHIP).
     */
    public String getRelation() {
        return relation;
    }
}
