package app.hr.salary;

/**
 * A company that publishes recruit posts (a dtRetu row of CandidateOrganList), filled by
 * com.evdalix.android.hr.sax.handler.NodeInfoHandler: name = vcName, node id = nNodeId.
 */
public class RecruitCompany {
    private String name;
    private String nodeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The organisation node id, sent back as iPublishOrganId of CandidatePostSearch. */
    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
