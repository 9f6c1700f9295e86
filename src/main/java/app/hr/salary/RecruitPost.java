/*
 * Carries one recruit post as plain text. The parser fills each field through its setter, and the
 * getters hand the same strings back with no parsing, trimming, checking or decoding, so a field
 * never set reads as null.
 */
package app.hr.salary;

import java.io.Serializable;

/**
 * A recruit post (a dtRetu row), filled by app.xml.XmlParser.parseJobPost.
 */
public class RecruitPost implements Serializable {
    /**
     * A fixed version number, so posts serialized before a field is added or removed can still be
     * read back, with any absent field coming back null.
     */
    private static final long serialVersionUID = 1L;
    private String organName;
    /**
     * Kept as text, so the "-1" no-limit value has to be compared as a string, not as a number.
     */
    private String headcount;
    private String postTypeName;
    /**
     * Salary is free text as received, not a number.
     */
    private String salary;
    /**
     * Both times stay strings as received, and nothing here orders or compares them.
     */
    private String publishTime;
    private String endTime;
    /**
     * The place lists stay joined by commas, and nothing in this class splits them.
     */
    private String interviewPlace;
    private String workPlace;
    private String eduRequest;
    private String languageRequest;
    private String workLenRequest;
    private String specialityRequest;
    private String email;
    /**
     * Description and requirements are stored still encoded and returned that way, so they need
     * decoding before they are shown.
     */
    private String description;
    private String requirements;
    private String postName;

    /**
     * Each setter stores the value as given, null included, and replaces any earlier value.
     */
    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setHeadcount(String headcount) {
        this.headcount = headcount;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInterviewPlace(String interviewPlace) {
        this.interviewPlace = interviewPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public void setEduRequest(String eduRequest) {
        this.eduRequest = eduRequest;
    }

    public void setLanguageRequest(String languageRequest) {
        this.languageRequest = languageRequest;
    }

    public void setWorkLenRequest(String workLenRequest) {
        this.workLenRequest = workLenRequest;
    }

    public void setSpecialityRequest(String specialityRequest) {
        this.specialityRequest = specialityRequest;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /** vcOrganName: the publishing company */
    public String getOrganName() {
        return organName;
    }

    /** iGetinNum: head count, "-1" = no limit */
    public String getHeadcount() {
        return headcount;
    }

    /** vcPostTypeName */
    public String getPostTypeName() {
        return postTypeName;
    }

    /** vcSalary */
    public String getSalary() {
        return salary;
    }

    /** dPublishTime */
    public String getPublishTime() {
        return publishTime;
    }

    /** dEndTime */
    public String getEndTime() {
        return endTime;
    }

    /** vcViewPlace: interview places joined by commas */
    public String getInterviewPlace() {
        return interviewPlace;
    }

    /** vcWorkPlace: work places joined by commas */
    public String getWorkPlace() {
        return workPlace;
    }

    /** vcEduRequest */
    public String getEduRequest() {
        return eduRequest;
    }

    /** vcLanguageRequest */
    public String getLanguageRequest() {
        return languageRequest;
    }

    /** vcWorkLenRequest */
    public String getWorkLenRequest() {
        return workLenRequest;
    }

    /** vcSpeRequest */
    public String getSpecialityRequest() {
        return specialityRequest;
    }

    /** vcEmail */
    public String getEmail() {
        return email;
    }

    /** tAddContent: the post description, URL-encoded */
    public String getDescription() {
        return description;
    }

    /** tAddContent2: the post requirements, URL-encoded */
    public String getRequirements() {
        return requirements;
    }

    /** vcPostName */
    public String getPostName() {
        return postName;
    }
}
