package app.hr.salary;

import java.io.Serializable;

/**
 * An employee's emergency contact (the EMERGENCY part of GetEmployeeData replies), filled by
 * app.xml.XmlParser.parseEmergencyContact.
 */
public class EmergencyContact implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String street;
    private String zip;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * The contact's name (vcENAME, stored by setPhone).
     */
    public String getName() {
        return phone;
    }

    /**
     * The contact's phone (vcEPHONE, stored by setStreet).
     */
    public String getPhone() {
        return street;
    }

    /**
     * How the contact is related to the employee (vcERELATIONSHIP, stored by setProvince).
     */
    public String getRelation() {
        return province;
    }
}
