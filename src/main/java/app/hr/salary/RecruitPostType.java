package app.hr.salary;

/**
 * A recruit post type (a dtRetu row of CandidatePostTypeList), filled by
 * com.evdalix.android.hr.sax.handler.ItemInfoHandler: typeCode = vcItemShort,
 * typeName = vcItemName; selected = picked in HRRecruitPostTypeSelectActivity.
 */
public class RecruitPostType {
    private String typeCode;
    private String typeName;
    private boolean selected;

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
