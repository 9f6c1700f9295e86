package app.hr.salary;

/**
 * One record of the resume's disciplinary list as RewardsFragment carries it to
 * DisciplinaryRecordAdapter: its date, name, file number and reason.
 */
public class DisciplinaryRecord {
    private String date;
    private String name;
    private String fileNo;
    private String reason;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
