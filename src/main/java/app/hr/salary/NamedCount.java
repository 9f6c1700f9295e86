package app.hr.salary;

/**
 * A name with a number: the home grid uses one per icon, the number being the icon's drawable id
 * (which is also the id of the function the icon opens).
 */
public class NamedCount {
    public String name;
    public int count;
}
