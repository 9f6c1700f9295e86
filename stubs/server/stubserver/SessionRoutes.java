// Stand-in back end (stubs/server): the gateway routes of the session - Init, the three sign-ins,
// the signed-in employee's data, the roster permission, the photo, the device report and the version check.
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.row;
import static stubserver.Store.str;
import static stubserver.Store.sub;
import static stubserver.Xml.el;
import static stubserver.Xml.els;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SessionRoutes {
    private static final String EXPIRED = "登录信息已失效,请重新登录";

    private SessionRoutes() {
    }

    static void register(Routes r) {
        r.gateway("Init", SessionRoutes::init);
        r.gateway("SSOLogin", SessionRoutes::ssoLogin);
        r.gateway("ADLoginUser", SessionRoutes::adLogin);
        r.gateway("PatternLogin", SessionRoutes::patternLogin);
        r.gateway("GetEmployeeDataL", SessionRoutes::employeeData);
        r.gateway("GetEmployeeData", SessionRoutes::employeeData);
        r.gateway("getIsSecureAccount", SessionRoutes::secureAccount);
        r.gateway("PS_GetEmpPhoto", SessionRoutes::photo);
        r.gateway("QueryDeviceInfo", SessionRoutes::deviceInfo);
        r.gateway("CheckAppVerInfo", c -> Replies.data(versionBlock(c)));
    }

    /** The session (made by the gateway before this runs): its id, its cipher and key for both directions. */
    static String init(Call c) {
        Map<String, Object> s = c.session;
        boolean known = !str(s, "device").isEmpty() && c.store.find("devices", "deviceId", str(s, "device")) != null;
        return Replies.data("<MobileInit>\n" + els("DeviceInfoIsGot", known, "SessionID", str(s, "id"),
                "c2sKey", str(s, "key"), "s2cKey", str(s, "key"), "c2sType", str(s, "cipher"), "s2cType", str(s, "cipher"),
                "QueryDev", !known) + "\n" + versionBlock(c) + "\n</MobileInit>");
    }

    /** CheckAppVersion: an update is offered when the seed's latest version is above the client's. */
    static String versionBlock(Call c) {
        Map<String, Object> v = c.store.map("appVersion");
        String client = c.session == null ? "" : str(c.session, "appVersion");
        boolean update = !client.isEmpty() && compareVersions(str(v, "latest"), client) > 0;
        String url = c.base + "/download/" + str(v, "apk");
        return "<CheckAppVersion>" + els("UpdateLevelID", update ? str(v, "updateLevel") : "1",
                "IsNewVersion", update ? "1" : "0", "CurrentAppVersion", str(v, "latest"),
                "CurrentDownloadURL", url, "CurrentReleaseTime", str(v, "releaseTime"),
                "UpdateVerChangeInfo", update ? str(v, "changeInfo") : "", "VerChangeInfo", str(v, "changeInfo"),
                "UpdateDownloadURL", update ? url : "", "UpdateReleaseTime", update ? str(v, "releaseTime") : "")
                + "</CheckAppVersion>";
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /** Ticket of the SDK sign-in: single use, and only once a pending second factor is passed. */
    static String ssoLogin(Call c) {
        Map<String, Object> t = c.store.find("tickets", "ticket", c.p("ticket"));
        Map<String, Object> e = t == null ? null : c.store.employee(str(t, "account"));
        String refusal = t == null || e == null ? "登录凭证无效,请重新登录"
                : "pending".equals(str(t, "state")) ? "请先完成身份验证"
                : "used".equals(str(t, "state")) ? "登录凭证已使用,请重新登录"
                : inactive(e);
        if (refusal != null) {
            return Replies.data(els("Result", "1", "LoginedRspMsg", refusal));
        }
        t.put("state", "used");
        return Replies.data(els("Result", "0", "UserName", str(e, "account"), "utoken", signIn(c, e),
                "LoginedRspMsg", "登录成功"));
    }

    static String adLogin(Call c) {
        String raw = Xml.inner(c.params, "Password");
        String password = raw == null ? "" : Xml.decode(raw);
        Map<String, Object> e = c.store.find("employees", "account", c.p("UserName"));
        String refusal = e == null || !password.equals(str(e, "password")) ? "用户名或密码错误" : inactive(e);
        if (refusal != null) {
            return Replies.data(els("IsLogined", "0", "LoginedRspMsg", refusal));
        }
        return Replies.data(els("IsLogined", "1", "UserName", str(e, "account"), "utoken", signIn(c, e),
                "LoginedRspMsg", "登录成功"));
    }

    /** Cached sign-in: the account with a utoken issued to it; answers with a fresh utoken. */
    static String patternLogin(Call c) {
        String owner = c.store.accountOfToken(c.p("Password"));
        Map<String, Object> e = owner != null && owner.equalsIgnoreCase(c.p("UserName")) ? c.store.employee(owner) : null;
        String refusal = e == null ? EXPIRED : inactive(e);
        if (refusal != null) {
            return Replies.data(els("IsLogined", "0", "LoginedRspMsg", refusal));
        }
        return Replies.data(els("IsLogined", "1", "UserName", str(e, "account"), "utoken", signIn(c, e),
                "LoginedRspMsg", "登录成功"));
    }

    private static String inactive(Map<String, Object> e) {
        return "A".equalsIgnoreCase(str(e, "hrStatus")) ? null : "该账号已停用";
    }

    private static String signIn(Call c, Map<String, Object> e) {
        c.session.put("account", str(e, "account"));
        return c.store.issueToken(str(e, "account"));
    }

    /**
     * The signed-in employee's BaseInfo, PostRecord and EMERGENCY. GetEmployeeData (the test-account screen)
     * shows the test account's data in debug mode.
     */
    static String employeeData(Call c) {
        Map<String, Object> e = c.user;
        if (c.debug && "GetEmployeeData".equals(c.route) && c.store.employee(c.userAccount) != null) {
            e = c.store.employee(c.userAccount);
        }
        return e == null ? Replies.failure("1", EXPIRED) : Replies.data(employeeSections(c.store, e, true));
    }

    /** BaseInfo, PostRecord, EMERGENCY in this order; phones marked secret are masked unless reveal. */
    static String employeeSections(Store store, Map<String, Object> e, boolean reveal) {
        Map<String, Object> p = sub(e, "profile");
        Map<String, Object> em = sub(e, "emergency");
        Map<String, Object> company = store.find("companies", "id", str(e, "companyId"));
        boolean active = "A".equalsIgnoreCase(str(e, "hrStatus"));
        String base = els("HR_STATUS", str(e, "hrStatus"), "ACTION", str(e, "action"),
                "ACTION_REASON", str(e, "actionReason"), "HR_STATUS_DESC", active ? "在职" : "离职",
                "vcEmployeeID", str(e, "id"), "vcAccount", str(e, "account"), "cSex", str(e, "sex"),
                "EmployeeName", str(e, "name"), "NAME_AC", str(e, "alias"), "OrganName", organPath(store, e),
                "vcbirthday", str(e, "birthday"), "vcpolityVisage", str(p, "polityVisage"),
                "vcPredicable", zodiac(str(e, "birthday")), "vcHeight", str(p, "height"), "vcBloodType", str(p, "bloodType"),
                "vcNation", str(p, "nation"), "vcPlace", str(e, "nativePlace"), "tBornLocation", str(p, "bornLocation"),
                "vcIdCardNo", reveal ? str(p, "idCardNo") : mask(str(p, "idCardNo")), "vcWorkTypeName", str(p, "workType"),
                "vcContactPhone", phone(e, "mobile", reveal), "vcIsContactPhoneSecret", str(e, "mobileSecret"),
                "vcRegLocation", str(p, "regLocation"), "vcMarriage", str(p, "marriage"),
                "vcLoveSpeciality", str(p, "hobby"), "vcSpeciality", str(p, "major"), "vcSchoolName", str(p, "school"),
                "vcEduLevel", str(p, "eduLevel"), "vcEndTime", str(p, "graduated"), "vcphylum", str(p, "foreignLanguage"),
                "cFlag", str(p, "foreignLanguage").isEmpty() ? "0" : "1", "dEnterGroupTime", str(e, "enterGroupTime"),
                "vcHomePhone", phone(e, "homePhone", reveal), "vcIsHomePhoneSecret", str(e, "homePhoneSecret"),
                "vcMobile", phone(e, "mobile", reveal), "vcMobileSecret", str(e, "mobileSecret"),
                "vcWorkPhone", phone(e, "workPhone", reveal), "vcWorkPhoneSecret", str(e, "workPhoneSecret"),
                "vcEmail", str(e, "email"), "vcPostLocation", str(p, "postLocation"), "vcPostCode", str(p, "postCode"),
                "vcEnterCompnayName", str(company, "name"), "Party_Job", str(p, "partyJob"),
                "COMPANYID", str(e, "companyId"), "DEPTID", str(e, "deptId"), "BUSINESS_UNIT", str(e, "companyId"));
        boolean manager = flag(e, "manager");
        String post = els("vcEmployeeID", str(e, "id"), "iPostRecordID", str(e, "id") + "01", "nSerialID", manager ? "1" : "2",
                "vcSerialName", manager ? "管理序列" : "专业序列", "iStateID", active ? "1" : "0",
                "vcStateName", active ? "在岗" : "离岗", "vcPostID", str(e, "positionId"), "vcPostName", str(e, "position"),
                "cIfMost", "1", "cIfMorB", manager ? "M" : "B", "iflag", "1", "vcAdminLevelName", str(e, "adminLevel"),
                "vcCompanyName", str(company, "name"), "iOrganNodeID", str(e, "deptId"));
        String emergency = els("vcEmployeeID", str(e, "id"), "vcENAME", str(em, "name"),
                "vcERELATIONSHIP", str(em, "relationship"), "vcEADDRESS", str(em, "address"), "vcEPOSTAL", str(em, "postal"),
                "vcEPHONE", str(em, "phone"), "vcEFLAG", str(em, "name").isEmpty() ? "N" : "Y");
        return "\n<BaseInfo>" + base + "</BaseInfo>\n<PostRecord>" + post + "</PostRecord>\n<EMERGENCY>" + emergency
                + "</EMERGENCY>\n";
    }

    /** "company-dept-...-dept" from the top department down to the employee's. */
    static String organPath(Store store, Map<String, Object> e) {
        List<String> names = new ArrayList<>();
        Map<String, Object> d = store.find("depts", "id", str(e, "deptId"));
        for (int guard = 0; d != null && guard < 20; guard++) {
            names.add(0, str(d, "name"));
            d = str(d, "parentId").isEmpty() ? null : store.find("depts", "id", str(d, "parentId"));
        }
        names.add(0, str(store.find("companies", "id", str(e, "companyId")), "name"));
        return String.join("-", names);
    }

    private static String phone(Map<String, Object> e, String field, boolean reveal) {
        return reveal || !"Y".equalsIgnoreCase(str(e, field + "Secret")) ? str(e, field) : mask(str(e, field));
    }

    /** The zodiac sign (属相) of the birthday's year (yyyy-MM-dd), 1900 being a year of the rat; "" without one. */
    static String zodiac(String birthday) {
        return birthday.length() < 4 ? "" : String.valueOf("鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt(Math.floorMod(
                Integer.parseInt(birthday.substring(0, 4)) - 1900, 12)));
    }

    static String mask(String s) {
        return s.length() < 7 ? s : s.substring(0, 3) + "****" + s.substring(s.length() - 4);
    }

    /** 1 when the account may see the roster: those granted it in the seed (a team leader without it sees the team). */
    static String secureAccount(Call c) {
        String account = c.p("Account");
        Map<String, Object> e = account.isEmpty() ? c.user : c.store.employee(account);
        if (e == null) {
            return Replies.failure("1", "账号不存在");
        }
        boolean roster = flag(e, "rosterAccess");
        return Replies.data(el("isSecureAccount", roster ? "1" : "0"));
    }

    static String photo(Call c) {
        Map<String, Object> e = c.store.employee(c.p("EmployeeID"));
        if (e == null) {
            return Replies.failure("1", "员工不存在");
        }
        return Replies.data(el("EmployeePhoto", Base64.getEncoder().encodeToString(Media.photo(str(e, "id")))));
    }

    /** Stores the device report (one row per device id, replaced on each report). */
    static String deviceInfo(Call c) {
        Map<String, Object> info = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(c.params);
        while (m.find()) {
            info.put(m.group(1), Xml.unescape(m.group(2)));
        }
        String device = c.session != null && !str(c.session, "device").isEmpty() ? str(c.session, "device")
                : String.valueOf(info.getOrDefault("udDeviceId", ""));
        c.store.table("devices").removeIf(d -> device.equals(str(d, "deviceId")));
        c.store.add("devices", row("deviceId", device, "account", c.account(), "info", info,
                "reported", String.valueOf(System.currentTimeMillis())));
        return Replies.data(el("Result", "1"));
    }
}
