package app.hr.salary;

/**
 * One record of a resume list (awards, punishments) as its pages carry it: the record's values
 * (city: date, zip: name, note: file number, country: reason) and, where a page shows them, the
 * row labels (name, phone, email, address).
 */
public class ResumeRecord {
    private String name;
    private String phone;
    private String email;
    private String address;
    private String city;
    private String country;
    private String zip;
    private String note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
