package config;

import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;

/**
 * The app's static session holder: the signed-in employee's ids, the ids of the employee a screen
 * picked for the next one, flags that screens leave for the screen they return to, and the request
 * and result codes that pairs of screens share.
 * <p>
 * The signed-in employee's values are filled by {@link #setUser(UserEntity)} whenever the application
 * gets its user entity (HRApplication.setUserEntity). Several names hold the same value because
 * different screens name it differently: the employee id (vcEmployeeID) and the account
 * (vcAccount, which is also the employee's oprid).
 */
public class AppConfig {

    // ---- the signed-in employee: employee id (vcEmployeeID) ----
    public static String userId;
    public static String employeeId;
    public static String emplId;
    public static String emplid;
    public static String empId;
    public static String EMPLOYEE_ID;
    public static String selfId;
    public static String currentEmployeeId;
    /** The id the photo URL of the signed-in employee is built from (HrUtils.getEmployeeImageUrl). */
    public static String EMPLOYEE_IMAGE_PATH;
    public static String userNo;
    public static String currentEmployeeCode;
    public static String employeeCode;

    // ---- the signed-in employee: account (vcAccount), also the oprid ----
    public static String account;
    public static String userAccount;
    public static String loginAccount;
    public static String EMP_ACCOUNT;
    public static String empAccount;
    public static String ACCEPT_MAN;
    public static String acceptMan;
    public static String oprId;
    public static String oprid;
    public static String operatorId;
    /** The account whose resume pages (personal and post info) are loaded. */
    public static String searchAccount;
    /** The account of the leader whose resume LeaderLifeCycleResumeActivity loads. */
    public static String employeeAccount;

    // ---- the signed-in employee: name, organisation, post ----
    public static String userName;
    public static String employeeName;
    /** The name of the employee last picked in the roster or the company tree. */
    public static String name;
    public static String companyCode;
    public static String postCode;
    /** The organisation node of the current post. */
    public static String description;

    // ---- values for single-sign-on cookies of web pages ----
    /** The device id (DeviceIdUtils), set with the user entity (HRApplication.setUserEntity). */
    public static String imei;
    // password and cryptKey: never filled by this app
    public static String password;
    public static String cryptKey;

    // ---- an employee picked by one screen for the next ----
    public static String selectedUserId;
    public static String selectedUserAccount;
    public static String selectedAccount;
    public static String selectedOprId;
    public static String selectedName;
    public static String resumeAccount;
    public static String resumeEmployId;
    public static String resumeEmployeeId;
    public static String resumeName;

    // ---- modes and levels ----
    /** 2: roster, 1: team, 0: neither (HomeFragment). */
    public static int homePermissionLevel;
    public static int tongRenViewMode;

    // ---- display flags of the resume pages (the alternative theme); never switched on here ----
    public static boolean alternateTheme;
    public static boolean customThemeEnabled;
    public static boolean gbsmzqTheme;
    public static boolean isGbsmzqTheme;
    public static boolean highlightLabels;

    // ---- flags a screen leaves for the one it returns to ----
    public static boolean dataChanged;
    public static boolean msgRefreshNeeded;
    public static boolean messageRead;
    public static boolean refreshFoundData;
    public static boolean kpiNeedRefresh;
    public static boolean kpiSubmitted;
    public static boolean kpiUpdated;
    public static boolean kpiChanged;
    public static boolean indexSaved;
    public static boolean scoreSaved;
    public static boolean isLeaderResume;
    public static boolean isResumeShowing;

    // ---- request and result codes; one value where one screen answers another ----
    /** Social relation pages answer the page that opened them with this code. */
    public static final int requestCode = 100;
    public static final int REQUEST_REFRESH = requestCode;
    public static final int RESULT_SUCCESS = requestCode;
    /** PicPreviewActivity deleted the previewed picture. */
    public static final int deleteResultCode = 101;
    public static final int picDeleteResultCode = deleteResultCode;
    public static final int RESULT_DELETE = deleteResultCode;
    public static final int picPreviewRequestCode = 102;
    /** An address was added or changed (HRChiefHallAddAddressActivity). */
    public static final int addressChangedResultCode = 103;
    public static final int addressRequestCode = addressChangedResultCode;
    /** A work type was picked in its detail page (HRFileHandleDetailActivity). */
    public static final int selectResultCode = 104;
    public static final int RESULT_CODE = selectResultCode;
    public static final int handleResultCode = selectResultCode;
    /** A service application went through (HRFileConfirmHandleActivity). */
    public static final int submitResultCode = 105;
    public static final int processingResultCode = submitResultCode;
    /** A service was rated (HRChiefHallServiceScoreActivity). */
    public static final int scoreSubmittedResultCode = 106;
    public static final int scoreResultCode = scoreSubmittedResultCode;
    public static final int REQUEST_SCORE = scoreSubmittedResultCode;
    public static final int RESULT_REFRESH = scoreSubmittedResultCode;
    public static final int scoreRequestCode = 107;
    public static final int REQUEST_CODE = 108;
    public static final int editRequestCode = 109;
    public static final int indexRequestCode = 110;
    public static final int kpiRequestCode = 111;
    public static final int listenerRequestCode = 112;
    public static final int searchRequestCode = 113;
    public static final int REQUEST_SEARCH = searchRequestCode;
    public static final int REQUEST_USER_INFO = 114;

    /**
     * Fills the signed-in employee's values from the session's user entity; null (sign-out)
     * leaves them as they are.
     */
    public static void setUser(UserEntity user) {
        if (user == null || user.getEmployeeInfo() == null) {
            return;
        }
        EmployeeInfo info = user.getEmployeeInfo();
        String id = info.getEmployeeId();
        userId = employeeId = emplId = emplid = empId = EMPLOYEE_ID = selfId = id;
        currentEmployeeId = EMPLOYEE_IMAGE_PATH = userNo = id;
        currentEmployeeCode = employeeCode = id;
        String acct = info.getAccount();
        account = userAccount = loginAccount = EMP_ACCOUNT = empAccount = ACCEPT_MAN = acceptMan = acct;
        oprId = oprid = operatorId = searchAccount = employeeAccount = acct;
        userName = employeeName = name = info.getName();
        companyCode = info.getCompanyId();
        PostRecord post = user.getPostRecord();
        if (post != null) {
            postCode = post.getPostCode();
            description = post.getOrganNodeId();
        }
    }
}
