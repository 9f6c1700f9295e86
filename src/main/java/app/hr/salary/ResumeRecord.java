/*
 * Holds one resume record as eight strings: four values (date, reason, name, file number) and four
 * matching row labels, each set and read back unchanged.
 */
package app.hr.salary;

/**
 * One record of a resume list (awards, punishments) as its pages carry it: the record's date,
 * reason, name and file number and, where a page shows them, the row labels.
 */
public class ResumeRecord {
    /**
     * A label left unset reads as null, and each label is independent of its value, so setting one
     * does not fill the other.
     */
    private String dateLabel;
    private String nameLabel;
    private String fileNoLabel;
    private String reasonLabel;
    /**
     * Values are stored as given, and the date is text that is not parsed or checked here.
     */
    private String date;
    private String reason;
    private String name;
    private String fileNo;

    public String getDateLabel() {
        return dateLabel;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public void setNameLabel(String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public String getFileNoLabel() {
        return fileNoLabel;
    }

    public void setFileNoLabel(String fileNoLabel) {
        this.fileNoLabel = fileNoLabel;
    }

    public String getReasonLabel() {
        return reasonLabel;
    }

    public void setReasonLabel(String reasonLabel) {
        this.reasonLabel = reasonLabel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
}
