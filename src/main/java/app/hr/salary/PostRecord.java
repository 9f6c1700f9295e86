package app.hr.salary;

import java.io.Serializable;

/**
 * An employee's current post (the PostRecord part of GetEmployeeData replies), filled by
 * app.xml.XmlParser.parsePostRecord.
 */
public class PostRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String employeeId;
    private String postRecordId;
    private String serialId;
    private String serialName;
    private String stateId;
    private String stateName;
    private String post;
    private String postCode;
    private String ifMost;
    private String roleType;
    private String flag;
    private String adminLevelName;
    private String companyName;
    private String organNodeId;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setPostRecordId(String postRecordId) {
        this.postRecordId = postRecordId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setIfMost(String ifMost) {
        this.ifMost = ifMost;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setAdminLevelName(String adminLevelName) {
        this.adminLevelName = adminLevelName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setOrganNodeId(String organNodeId) {
        this.organNodeId = organNodeId;
    }

    /**
     * The company of the post (vcCompanyName).
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * The post's name (vcPostName); getPosition and getPostName are the same value.
     */
    public String getPosition() {
        return post;
    }

    public String getPostName() {
        return post;
    }

    /**
     * The post's id (vcPostID).
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * The management level (vcAdminLevelName).
     */
    public String getAdminLevelName() {
        return adminLevelName;
    }

    /**
     * "M" for a manager post (cIfMorB).
     */
    public String getRoleType() {
        return roleType;
    }

    /**
     * The organisation node of the post (iOrganNodeID); getDept is the same value.
     */
    public String getOrganNodeId() {
        return organNodeId;
    }

    public String getDept() {
        return organNodeId;
    }
}
