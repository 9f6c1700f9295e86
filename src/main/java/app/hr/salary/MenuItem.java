package app.hr.salary;

/**
 * One scientific achievement of a resume (a block of ScientificAchievementAdapter): a() its name,
 * b() its number, c() its publish date, d() its type.
 */
public class MenuItem {
    private CharSequence name;
    private CharSequence number;
    private CharSequence publishDate;
    private CharSequence type;

    public CharSequence a() {
        return name;
    }

    public CharSequence b() {
        return number;
    }

    public CharSequence c() {
        return publishDate;
    }

    public CharSequence d() {
        return type;
    }
}
