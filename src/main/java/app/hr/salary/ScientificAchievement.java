package app.hr.salary;

/**
 * One scientific achievement of a resume (a block of ScientificAchievementAdapter): its name,
 * number, publish date and type.
 */
public class ScientificAchievement {
    private CharSequence name;
    private CharSequence number;
    private CharSequence publishDate;
    private CharSequence type;

    public CharSequence getName() {
        return name;
    }

    public CharSequence getNumber() {
        return number;
    }

    public CharSequence getPublishDate() {
        return publishDate;
    }

    public CharSequence getType() {
        return type;
    }
}
