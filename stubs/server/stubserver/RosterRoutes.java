// Stand-in back end (stubs/server): the routes of the roster area - the remaining resume
// sections (education, emergency contacts, social relations, party posts with the AES-encrypted id, the
// integrity record with its files grouped by type and the rewards), the reporting tree, the name search and
// the subordinate check of the roster (url_roster), and the company profile tree with its computed department
// figures (url_company_resume). Data: seed.json's employees and depts, seed-roster.json, seed-find.json's
// integrityFiles, seed-resume.json's resumeRewards.
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.rows;
import static stubserver.Store.str;
import static stubserver.Store.sub;
import static stubserver.Xml.el;
import static stubserver.Xml.els;
import static stubserver.Xml.wrap;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class RosterRoutes {
    /** The key PartyRecordFragment encrypts the employee id with (util.CryptoUtils, AES). */
    static final String PARTY_KEY = "YOUR_ENCRYPTION_KEY";
    /** The key IntegrityRecordFragment encrypts the employee id with. */
    static final String INTEGRITY_KEY = "<ENCRYPTION_KEY>";
    private static final String EXPIRED = "登录信息已失效,请重新登录";

    private RosterRoutes() {
    }

    static void register(Routes r) {
        r.gateway("GetEmpEducation", c -> ResumeRoutes.section(c, "resumeEducation", false));
        r.gateway("GetEmpSociety", c -> ResumeRoutes.section(c, "socialRelations", false));
        r.gateway("PS_READ_EMERGENCY", RosterRoutes::emergencyContacts);
        r.gateway("GetReportsTo", RosterRoutes::reportsTo);
        r.soap("kpi", "GetEmpPartyRecordDe", RosterRoutes::partyRecords);
        r.soap("vote", "GetRESUMECREDITRDDataDe", RosterRoutes::integrityRecord);
        r.soap("roster", "GetAllEmployeeByNameForApp", RosterRoutes::searchByName);
        r.soap("roster", "CheckIsSubordinateByID", RosterRoutes::checkSubordinate);
        r.soap("company_resume", "GetChildDept", RosterRoutes::childDepts);
        r.soap("company_resume", "SearchDeptByID", RosterRoutes::searchDepts);
        r.soap("company_resume", "GetDeptInfoByID", RosterRoutes::deptInfo);
        r.soap("company_resume", "GetDeptLeader", RosterRoutes::deptLeaders);
    }

    // ---- resume sections ----

    /** The main contact of the employee record (vcEFLAG Y), then the further ones of emergencyContacts. */
    static String emergencyContacts(Call c) {
        if (c.user == null) {
            return Replies.failure("1", EXPIRED);
        }
        Map<String, Object> e = c.store.employee(c.p("vcEmployeeID"));
        if (e == null) {
            return Replies.msgResponse(false, "未找到该员工", "", "");
        }
        StringBuilder rows = new StringBuilder();
        Map<String, Object> main = sub(e, "emergency");
        if (!str(main, "name").isEmpty()) {
            rows.append(contact(e, str(main, "name"), str(main, "relationship"), str(main, "phone"),
                    str(main, "address"), str(main, "postal"), "Y"));
        }
        for (Map<String, Object> o : c.store.where("emergencyContacts", "employeeId", str(e, "id"))) {
            rows.append(contact(e, str(o, "vcENAME"), str(o, "vcERELATIONSHIP"), str(o, "vcEPHONE"),
                    str(o, "vcEADDRESS"), str(o, "vcEPOSTAL"), "N"));
        }
        return rows.length() == 0 ? Replies.msgResponse(false, "暂无数据", "", "") : Replies.msgResponse(true, "", "", rows.toString());
    }

    private static String contact(Map<String, Object> e, String name, String relation, String phone, String address,
                                  String postal, String mainFlag) {
        return wrap("dtRetu", els("vcEmployeeID", str(e, "id"), "vcENAME", name, "vcERELATIONSHIP", relation,
                "vcEPHONE", phone, "vcEADDRESS", address, "vcEPOSTAL", postal, "vcEFLAG", mainFlag));
    }

    /** The party and mass organisation posts of the employee whose id the app sent encrypted. */
    static String partyRecords(Call c) {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        Map<String, Object> e = decryptedEmployee(c.p("EmployeeID"), PARTY_KEY, c.store);
        if (e == null) {
            return Replies.msgResponse(false, "参数无法解密", "", "");
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> row : c.store.where("partyRecords", "employeeId", str(e, "id"))) {
            rows.append("<dtRetu>").append(el("EMPLID", str(e, "id"))).append(ResumeRoutes.fields(row)).append("</dtRetu>");
        }
        return rows.length() == 0 ? Replies.msgResponse(false, "暂无数据", "", "") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /**
     * RESUMECREDITRD holds one row per file type (by type id) of the employee's integrity files (the newest file of the
     * type, the number of files), REWARDS the employee's awards and punishments (cType 1 award).
     */
    static String integrityRecord(Call c) {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        Map<String, Object> e = decryptedEmployee(c.p("emplid"), INTEGRITY_KEY, c.store);
        if (e == null) {
            return Replies.msgResponse(false, "参数无法解密", "", "");
        }
        Map<String, List<Map<String, Object>>> byType = new TreeMap<>();
        for (Map<String, Object> f : c.store.where("integrityFiles", "employeeId", str(e, "id"))) {
            byType.computeIfAbsent(str(f, "typeId"), k -> new ArrayList<>()).add(f);
        }
        StringBuilder files = new StringBuilder();
        for (Map.Entry<String, List<Map<String, Object>>> t : byType.entrySet()) {
            Map<String, Object> newest = t.getValue().get(0);
            for (Map<String, Object> f : t.getValue()) {
                newest = str(f, "date").compareTo(str(newest, "date")) > 0 ? f : newest;
            }
            files.append(wrap("dtRetu", els("FTYPE", str(c.store.find("integrityTypes", "typeId", t.getKey()), "name"),
                    "IFTYPEID", t.getKey(), "VCFNAME", str(newest, "name"), "VCFURL", str(newest, "url"),
                    "UPLOADDATE", str(newest, "date"), "TYPECOUNT", t.getValue().size())));
        }
        StringBuilder rewards = new StringBuilder();
        for (Map<String, Object> row : c.store.where("resumeRewards", "employeeId", str(e, "id"))) {
            rewards.append("<dtRetu>").append(el("vcEmployeeID", str(e, "id"))).append(ResumeRoutes.fields(row)).append("</dtRetu>");
        }
        if (files.length() == 0 && rewards.length() == 0) {
            return Replies.msgResponse(false, "暂无数据", "", "");
        }
        return Replies.msgResponse(true, "", "", wrap("RESUMECREDITRD", files.toString()) + wrap("REWARDS", rewards.toString()));
    }

    private static Map<String, Object> decryptedEmployee(String cipherText, String key, Store store) {
        try {
            return store.employee(Ciphers.decrypt("AES", key, cipherText));
        } catch (Exception ex) {
            return null;
        }
    }

    // ---- roster ----

    /**
     * With EmployeeID the employee's own position (the top of their team tree); with ReportsTo (a position
     * id) the positions reporting to its holder. Positions whose holder left keep their STATUS, the app hides them.
     */
    static String reportsTo(Call c) {
        if (c.user == null) {
            return Replies.failure("1", EXPIRED);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        if (!c.p("EmployeeID").isEmpty()) {
            Map<String, Object> e = c.store.employee(c.p("EmployeeID"));
            if (e != null) {
                found.add(e);
            }
        } else {
            Map<String, Object> holder = c.store.find("employees", "positionId", c.p("ReportsTo"));
            if (holder != null) {
                found.addAll(c.store.where("employees", "reportsTo", str(holder, "id")));
            }
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> e : found) {
            Map<String, Object> boss = c.store.employee(str(e, "reportsTo"));
            boolean team = c.store.find("employees", "reportsTo", str(e, "id")) != null;
            rows.append(wrap("dtRetu", els("REPORTSTO", str(boss, "positionId"), "NAME", str(e, "name"),
                    "POSITIONNAME", str(e, "position"), "POSITIONID", str(e, "positionId"),
                    "DEPTNAME", str(c.store.find("depts", "id", str(e, "deptId")), "name"), "STATUS", str(e, "hrStatus"),
                    "HASCHILD", team ? "Y" : "N", "EMPLID", str(e, "id"), "EMPL_RCD", "0",
                    "COMPANY", str(e, "companyId"), "ACCOUNT", str(e, "account"))));
        }
        return rows.length() == 0 ? Replies.msgResponse(false, "暂无下属", "", "") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /** The caller's company's employees whose name contains the typed name. */
    static String searchByName(Call c) {
        if (c.user == null) {
            return returnCodeReply(false, EXPIRED, "");
        }
        String name = c.p("name");
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> e : c.store.table("employees")) {
            if (!name.isEmpty() && str(e, "name").contains(name) && str(e, "companyId").equals(str(c.user, "companyId"))) {
                boolean active = "A".equalsIgnoreCase(str(e, "hrStatus"));
                boolean cadre = !"员工".equals(str(e, "adminLevel"));
                rows.append(wrap("dtRetu", els("EMPLID", str(e, "id"), "OPRID", str(e, "account"),
                        "HR_STATUS", str(e, "hrStatus"), "NAME", str(e, "name"),
                        "HNA_DEPT_DESCR", SessionRoutes.organPath(c.store, e), "DESCR", str(e, "position"),
                        "HNA_DESCRSHORT", str(e, "position"), "HR_STATUS_DESC", active ? "在职" : "离职",
                        "HNA_IFMANAGELEADER", cadre ? "Y" : "N", "HNA_MANAGELEVELID", cadre ? str(e, "adminLevel") : "")));
            }
        }
        return rows.length() == 0 ? returnCodeReply(false, "未找到相关人员", "") : returnCodeReply(true, "", wrap("NewDataSet", rows.toString()));
    }

    /**
     * 2 - the caller may see the employee's full resume with the salary standard (themself, a roster
     * holder, up the reporting line); 1 - the resume without salary (same department, or the caller manages a
     * team in the same company); 0 - only the business card.
     */
    static String checkSubordinate(Call c) {
        if (c.user == null) {
            return returnCodeReply(false, EXPIRED, "");
        }
        Map<String, Object> e = c.store.employee(c.p("searchID"));
        if (e == null) {
            return returnCodeReply(false, "未找到该员工", "0");
        }
        String level;
        if (ResumeRoutes.mayViewSalary(c, e)) {
            level = "2";
        } else if (str(e, "deptId").equals(str(c.user, "deptId")) || (flag(c.user, "manager")
                && str(e, "companyId").equals(str(c.user, "companyId")))) {
            level = "1";
        } else {
            level = "0";
        }
        return returnCodeReply(true, "", level);
    }

    // ---- company profile ----

    /** The departments under ParentID ("-1": the top departments). */
    static String childDepts(Call c) {
        if (c.user == null) {
            return returnCodeReply(false, EXPIRED, "");
        }
        String parent = "-1".equals(c.p("ParentID")) ? "" : c.p("ParentID");
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> d : c.store.where("depts", "parentId", parent)) {
            rows.append(deptRow(c, d));
        }
        return rows.length() == 0 ? returnCodeReply(false, "暂无下级部门", "") : returnCodeReply(true, "", rows.toString());
    }

    /** The departments whose id contains the searched text (ignoring case). */
    static String searchDepts(Call c) {
        if (c.user == null) {
            return returnCodeReply(false, EXPIRED, "");
        }
        String id = c.p("DeptID").toUpperCase(Locale.ROOT);
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> d : c.store.table("depts")) {
            if (!id.isEmpty() && str(d, "id").toUpperCase(Locale.ROOT).contains(id)) {
                rows.append(deptRow(c, d));
            }
        }
        return rows.length() == 0 ? returnCodeReply(false, "未找到该部门", "") : returnCodeReply(true, "", rows.toString());
    }

    private static String deptRow(Call c, Map<String, Object> d) {
        String parent = str(d, "parentId");
        return wrap("DeptInfo", els("SETID", str(c.store.find("companies", "id", str(d, "companyId")), "setId"),
                "I_DEPTID", str(d, "id"), "DESCR", str(d, "name"),
                "CHILDCOUNT", c.store.where("depts", "parentId", str(d, "id")).size(), "VC_LEVEL", str(d, "level"),
                "I_PARENTID", parent.isEmpty() ? "-1" : parent, "VC_NAME", str(d, "name")));
    }

    /**
     * The department's profile and its figures over the employees in service in it and below: head
     * count, men and women (with their reduced ratio), average age, education levels, management cadres by
     * level (the total last), board members and sub-departments.
     */
    static String deptInfo(Call c) {
        if (c.user == null) {
            return returnCodeReply(false, EXPIRED, "");
        }
        Map<String, Object> d = c.store.find("depts", "id", c.p("DeptID"));
        if (d == null) {
            return returnCodeReply(false, "未找到该部门", "");
        }
        List<Map<String, Object>> staff = new ArrayList<>();
        for (Map<String, Object> e : c.store.table("employees")) {
            if ("A".equalsIgnoreCase(str(e, "hrStatus")) && under(c.store, str(e, "deptId"), str(d, "id"))) {
                staff.add(e);
            }
        }
        int all = staff.size();
        int men = 0;
        double ages = 0;
        Map<String, Integer> education = new LinkedHashMap<>();
        Map<String, Integer> cadres = new LinkedHashMap<>();
        for (Map<String, Object> e : staff) {
            men += "1".equals(str(e, "sex")) ? 1 : 0;
            ages += Period.between(LocalDate.parse(str(e, "birthday")), LocalDate.now()).getYears();
            education.merge(str(sub(e, "profile"), "eduLevel"), 1, Integer::sum);
            if (!"员工".equals(str(e, "adminLevel"))) {
                cadres.merge(str(e, "adminLevel"), 1, Integer::sum);
            }
        }
        int women = all - men;
        int gcd = BigInteger.valueOf(men).gcd(BigInteger.valueOf(women)).intValue();
        String sex = wrap("Sex_T_Num", els("Txt", "男", "Num", men, "Percent", percent(men, all), "Ratio", gcd == 0 ? 0 : men / gcd))
                + wrap("Sex_T_Num", els("Txt", "女", "Num", women, "Percent", percent(women, all), "Ratio", gcd == 0 ? 0 : women / gcd));
        StringBuilder educ = new StringBuilder();
        education.forEach((level, n) -> educ.append(wrap("Educ_L_Num", els("Txt", level, "Num", n, "Percent", percent(n, all)))));
        StringBuilder manage = new StringBuilder();
        int managers = 0;
        for (Map.Entry<String, Integer> m : cadres.entrySet()) {
            manage.append(wrap("Manage_M_Num", els("Txt", m.getKey(), "Num", m.getValue(), "Percent", percent(m.getValue(), all))));
            managers += m.getValue();
        }
        manage.append(wrap("Manage_M_Num", els("Txt", "合计", "Num", managers, "Percent", percent(managers, all))));
        Map<String, Object> profile = c.store.find("deptProfiles", "deptId", str(d, "id"));
        StringBuilder board = new StringBuilder();
        for (Map<String, Object> b : rows(profile, "board")) {
            Map<String, Object> e = c.store.employee(str(b, "employeeId"));
            board.append(wrap("Peaple", els("job", str(b, "job"), "oprid", str(e, "account"), "name", str(e, "name"),
                    "emplid", str(e, "id"))));
        }
        StringBuilder children = new StringBuilder();
        for (Map<String, Object> child : c.store.where("depts", "parentId", str(d, "id"))) {
            children.append(wrap("ChildDept", els("ChildID", str(child, "id"), "ChildDescr", str(child, "name"))));
        }
        Map<String, Object> company = c.store.find("companies", "id", str(d, "companyId"));
        String info = els("DEPTID", str(d, "id"), "DESCR", str(d, "name"),
                "DESCRSHORT", str(profile, "shortName").isEmpty() ? str(d, "name") : str(profile, "shortName"),
                "SETID", str(company, "setId"), "XLATSHORTNAME", str(profile, "nature"), "EFFDT", str(profile, "setupDate"),
                "COMPANY", str(d, "companyId"), "All_Num", all)
                + wrap("Sex_Num", sex) + el("AvgAge", all == 0 ? "" : String.format(Locale.ROOT, "%.1f", ages / all))
                + wrap("Educ_Num", educ.toString()) + wrap("Manage_Num", manage.toString())
                + wrap("DSH_Peaples", board.toString()) + wrap("ChildDepts", children.toString());
        return returnCodeReply(true, "", wrap("DeptInfo", info));
    }

    /** The management cadres of the department and below. */
    static String deptLeaders(Call c) {
        if (c.user == null) {
            return returnCodeReply(false, EXPIRED, "");
        }
        String dept = c.p("DeptID");
        StringBuilder leaders = new StringBuilder();
        for (Map<String, Object> e : c.store.table("employees")) {
            if ("A".equalsIgnoreCase(str(e, "hrStatus")) && !"员工".equals(str(e, "adminLevel"))
                    && under(c.store, str(e, "deptId"), dept)) {
                leaders.append(wrap("LeaderInfo", els("OPRID", str(e, "account"), "EMPLID", str(e, "id"),
                        "NAME", str(e, "name"), "DESCRSHORT", str(e, "position"))));
            }
        }
        return leaders.length() == 0 ? returnCodeReply(false, "暂无领导信息", "") : returnCodeReply(true, "", wrap("LeaderInfos", leaders.toString()));
    }

    /** Whether the department is dept or lies under it. */
    private static boolean under(Store store, String deptId, String dept) {
        Map<String, Object> d = store.find("depts", "id", deptId);
        for (int guard = 0; d != null && guard < 20; guard++) {
            if (str(d, "id").equals(dept)) {
                return true;
            }
            d = store.find("depts", "id", str(d, "parentId"));
        }
        return false;
    }

    private static String percent(int part, int all) {
        return all == 0 ? "0%" : String.format(Locale.ROOT, "%.1f%%", 100.0 * part / all);
    }

    /** ReturnCode reply: ReturnCode 1 (ok) or 0 with a message, then ReturnData. */
    private static String returnCodeReply(boolean ok, String msg, String data) {
        return "<ResponseMsg>\n<ReturnCode>" + (ok ? "1" : "0") + "</ReturnCode>\n<ReturnMsg>" + Xml.esc(msg)
                + "</ReturnMsg>\n<ReturnData>" + data + "</ReturnData>\n</ResponseMsg>";
    }
}
