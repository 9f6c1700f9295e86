package app.hr.salary;

/**
 * One record of the resume's disciplinary list as RewardsFragment carries it to
 * DisciplinaryRecordAdapter: name holds the date, phone the name, company the file number and
 * email the reason.
 */
public class DisciplinaryRecord {
    private String name;
    private String phone;
    private String company;
    private String email;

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
