package app.hr.salary;

import java.io.Serializable;

/**
 * What the opinion detail screen hands to the reply editor: the name of the person replied to,
 * the remark replied under and its topic (VCCTID), all sent with SubmitReply.
 */
public class RemarkTransferEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String remarkID;
    private String VCCTID;

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarkID(String remarkID) {
        this.remarkID = remarkID;
    }

    public void setVCCTID(String VCCTID) {
        this.VCCTID = VCCTID;
    }

    /** The name set with setName: the author of the remark or reply being answered. */
    public String getReplyToName() {
        return name;
    }

    public String getRemarkId() {
        return remarkID;
    }

    public String getVcctId() {
        return VCCTID;
    }
}
