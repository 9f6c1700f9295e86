package app.hr.salary;

/**
 * A name with an icon: the home grid uses one per icon. The icon's drawable id is also the id of
 * the function the icon opens.
 */
public class NamedCount {
    public String name;
    public int iconId;
}
