package app.hr.salary;

/**
 * A recruit post in the post list (a dtRetu row of CandidatePostList / CandidatePostSearch),
 * filled by com.evdalix.android.hr.sax.handler.PostInfoHandler.
 */
public class PostInfo {
    private String postName;
    private String postTypeName;
    private String workPlace;
    private String organName;
    private String publishTime;
    private String endTime;
    private String publishListID;

    /** vcPostName */
    public String getJobName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    /** vcWorkPlace: places joined by commas. */
    public String getAddress() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    /** vcOrganName: the publishing company. */
    public String getCompany() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** iPublishListID: the post's id, sent as Id of CandidatePostDetail. */
    public String getId() {
        return publishListID;
    }

    /** Same as getId. */
    public String getPostId() {
        return publishListID;
    }

    public void setPublishListID(String publishListID) {
        this.publishListID = publishListID;
    }
}
