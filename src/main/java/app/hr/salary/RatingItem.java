package app.hr.salary;

import com.evdalix.android.hr.adapter.RelationEdit;

/**
 * One grade of an index's rating scale (a pair Ep_ReviewRaN / Ep_ReviewDsN): the value sent as
 * REVIEW_RATING and the label shown for it. The index screens name them value and label, the
 * scoring screen rating and description. The rating picker lists it by its label.
 */
public class RatingItem implements RelationEdit.RelationType {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRating() {
        return value;
    }

    public void setRating(String rating) {
        this.value = rating;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return label;
    }

    public void setDescription(String description) {
        this.label = description;
    }

    @Override
    public CharSequence getName() {
        return label;
    }
}
