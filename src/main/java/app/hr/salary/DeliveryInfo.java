/*
 * Keeps one destination's contact, address and location parts as separate strings plus a boolean
 * flag. Each getter and setter reads or writes its own field directly, with no checks, so every
 * string field stays null until its setter runs.
 */
package app.hr.salary;

import java.io.Serializable;

/**
 * A row of the chief hall's confirm screen: a service point or a postal address. Serializable, as
 * the address editor receives it under "entity".
 */
public class DeliveryInfo implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible changes to the class;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String contactName;
    private String address;
    private String contactPhone;
    private String detailAddress;
    private String id;
    private String postalCode;
    private String province;
    private String city;
    /**
     * A primitive, so it starts as false rather than null; it is the only field that has a
     * non-null value before any setter runs.
     */
    private boolean postalAddress;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(boolean postalAddress) {
        this.postalAddress = postalAddress;
    }
}
