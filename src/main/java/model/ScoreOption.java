package model;

/**
 * One option of a graded index (KpiChoiceAdapter): the score it stands for and its description.
 */
public class ScoreOption {
    private String score;
    private String description;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
