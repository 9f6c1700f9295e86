package app.hr.salary;

/**
 * One uploaded feedback attachment: key is the upload file name (FNAME), value the URL the upload
 * answered (FURL). The feedback screens keep one per picture slot and list them in AddFBHRONLINE.
 */
public class FeedbackAttachment {
    public String key;
    public String value;
}
