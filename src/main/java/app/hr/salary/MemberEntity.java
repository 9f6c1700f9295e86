package app.hr.salary;

import java.io.Serializable;

/**
 * The appraisee a reviewer picked on the review list (HRKPISubActivity), handed to the scoring
 * screens as the extra "member": the appraisal, the reviewer's role in it and the appraisee's
 * work-report attachment (file name, "0" when there is none, and its type). The appraisal and
 * questionnaire titles are the appraisee's name; the member code that names the cached attachment
 * is the file name.
 */
public class MemberEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String appraisalId;
    private String role;
    private String fileName;
    private String fileType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppraisalName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getAppraisalId() {
        return appraisalId;
    }

    public void setAppraisalId(String appraisalId) {
        this.appraisalId = appraisalId;
    }

    public String getRole() {
        return role;
    }

    public String getEpRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMemberCode() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
