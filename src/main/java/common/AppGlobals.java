package common;

/**
 * Values the login screens record about the employee who signed in: the employee id (emplid), the
 * department and the name. Written by LoginActivity and LoginActivityTest; nothing in the app
 * reads them back.
 */
public class AppGlobals {
    /** The emplid parsed from the employee data, set before the rest of the data is parsed. */
    public static String default_emplid;
    /** The organisation node of the post record. */
    public static String default_dept;
    public static String usr_emplid;
    public static String usr_dept;
    public static String usr_nam;
}
