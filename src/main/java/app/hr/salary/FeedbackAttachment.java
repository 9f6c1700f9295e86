package app.hr.salary;

/**
 * One uploaded feedback attachment: the upload file name (FNAME) and the URL the upload
 * answered (FURL). The feedback screens keep one per picture slot and list them in AddFBHRONLINE.
 */
public class FeedbackAttachment {
    public String fileName;
    public String url;
}
