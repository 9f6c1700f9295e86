package app.hr.salary;

/**
 * One entry of the resume screens' section menu: the section title, the pager position of the
 * section, and whether it is the entry of the page on screen.
 */
public class ResumeSectionEntry {
    public String title;
    public int position;
    public boolean selected;
}
