package app.hr.salary;

/**
 * One entry of the resume screens' section menu: message is the section title, retryCount the
 * pager position of the section and success marks the entry of the page on screen.
 */
public class ResumeSectionEntry {
    public String message;
    public int retryCount;
    public boolean success;
}
