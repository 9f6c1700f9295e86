// Stand-in back end (stubs/server): the routes of the resume section pages - the searched
// employee's post data, one list route per resume section (tables resume* of seed-resume.json, keyed by employee
// id; callers pass an id or an account), the values assessment (account AES-encrypted by the app) and the salary
// standard (ReturnCode reply, shown only to the employee, a manager above them or a roster holder).
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.str;
import static stubserver.Xml.el;

import java.util.List;
import java.util.Map;

final class ResumeRoutes {
    /** The key ValuesAssessmentFragment encrypts the account with (util.CryptoUtils, AES). */
    static final String VALUES_KEY = "YOUR_ENCRYPTION_KEY";
    private static final String EXPIRED = "登录信息已失效,请重新登录";

    private ResumeRoutes() {
    }

    static void register(Routes r) {
        r.gateway("GetEmployeeDataNew", ResumeRoutes::employeeDataNew);
        r.gateway("GetEmpForeignLevel", c -> section(c, "resumeForeignLevels", false));
        r.gateway("GetEmpPact", c -> section(c, "resumeContracts", true));
        r.gateway("GetAppPostRecordData", c -> section(c, "resumePostRecords", false));
        r.gateway("GetOutGroup", c -> section(c, "resumeOutGroup", false));
        r.gateway("GetExamineRecord", c -> section(c, "resumeExamineRecords", false));
        r.gateway("GetTrainExperience", c -> section(c, "resumeTrainings", false));
        r.gateway("GetProfessionalQualification", c -> section(c, "resumeQualifications", false));
        r.gateway("GetTitleInfo", c -> section(c, "resumeTitles", false));
        r.gateway("GetEmpTechnicRecord", c -> section(c, "resumeTechnicRecords", false));
        r.gateway("GetEmpRewards", c -> section(c, "resumeRewards", true));
        r.soap("vote", "GetSenseOfWorthDe", ResumeRoutes::senseOfWorth);
        r.soap("salary_month", "GetSalaryStandard", ResumeRoutes::salaryStandard);
    }

    /** BaseInfo, PostRecord, EMERGENCY of the searched account; secret phones shown only with IfNoToCheckSecret Y. */
    static String employeeDataNew(Call c) {
        if (c.user == null) {
            return Replies.failure("1", EXPIRED);
        }
        Map<String, Object> e = c.store.employee(c.p("searchAccount"));
        if (e == null) {
            return Replies.failure("1", "未找到该员工");
        }
        boolean reveal = "Y".equalsIgnoreCase(c.p("IfNoToCheckSecret")) || e == c.user;
        return Replies.data(SessionRoutes.employeeSections(c.store, e, reveal));
    }

    /** MsgResponse rows dtRetu of one section table for the employee named in EmployeeID; Result 0 when there are none. */
    static String section(Call c, String table, boolean withName) {
        if (c.user == null) {
            return Replies.failure("1", EXPIRED);
        }
        Map<String, Object> e = c.store.employee(c.p("EmployeeID"));
        if (e == null) {
            return Replies.msgResponse(false, "未找到该员工", "", "");
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> row : c.store.where(table, "employeeId", str(e, "id"))) {
            rows.append("<dtRetu>").append(el("vcEmployeeID", str(e, "id")))
                    .append(withName ? el("EmployeeName", str(e, "name")) : "").append(fields(row)).append("</dtRetu>");
        }
        return rows.length() == 0 ? Replies.msgResponse(false, "暂无数据", "", "") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /** The values assessment rows of the account the app sent encrypted. */
    static String senseOfWorth(Call c) {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        String account;
        try {
            account = Ciphers.decrypt("AES", VALUES_KEY, c.p("account"));
        } catch (Exception ex) {
            return Replies.msgResponse(false, "参数无法解密", "", "");
        }
        Map<String, Object> e = c.store.employee(account);
        List<Map<String, Object>> found = e == null ? null : c.store.where("resumeValues", "employeeId", str(e, "id"));
        if (found == null || found.isEmpty()) {
            return Replies.msgResponse(false, "暂无数据", "", "");
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> row : found) {
            rows.append("<row>").append(fields(row)).append(el("EMPLID", str(e, "id"))).append("</row>");
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    /** ReturnCode reply: ReturnCode 1 with SalaryInfo rows, 0 with a message when refused or empty. */
    static String salaryStandard(Call c) {
        Map<String, Object> e = c.store.employee(c.p("EmployeeID"));
        String refusal = c.user == null ? EXPIRED : e == null ? "未找到该员工" : mayViewSalary(c, e) ? null : "无权查看该员工的薪酬标准";
        StringBuilder rows = new StringBuilder();
        if (refusal == null) {
            for (Map<String, Object> row : c.store.where("resumeSalaryStandards", "employeeId", str(e, "id"))) {
                rows.append("<SalaryInfo>").append(fields(row)).append("</SalaryInfo>");
            }
            refusal = rows.length() == 0 ? "暂无数据" : null;
        }
        return "<ResponseMsg>\n<ReturnCode>" + (refusal == null ? "1" : "0") + "</ReturnCode>\n<ReturnMsg>"
                + Xml.esc(refusal == null ? "" : refusal) + "</ReturnMsg>\n<ReturnData>" + rows + "</ReturnData>\n</ResponseMsg>";
    }

    /** The employee themself, a roster holder, or anyone up the employee's reporting line. */
    static boolean mayViewSalary(Call c, Map<String, Object> e) {
        if (e == c.user || flag(c.user, "rosterAccess")) {
            return true;
        }
        Map<String, Object> boss = c.store.employee(str(e, "reportsTo"));
        for (int guard = 0; boss != null && guard < 20; guard++) {
            if (boss == c.user) {
                return true;
            }
            boss = c.store.employee(str(boss, "reportsTo"));
        }
        return false;
    }

    /** The row's fields as elements, in seed order, without the table key. */
    static String fields(Map<String, Object> row) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> f : row.entrySet()) {
            if (!"employeeId".equals(f.getKey())) {
                sb.append(el(f.getKey(), f.getValue()));
            }
        }
        return sb.toString();
    }
}
