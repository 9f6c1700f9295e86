// Stand-in back end (stubs/server): the gateway routes of the vacation screens - leave balance
// and records, leave types, available days, the approver search and the leave request with its photos.
// Tables: leaveBalances (emplid, year, legal, comp, taken), leaveRecords, vacationTypes (code, label),
// leaveRequests (written by AddABSDAY).
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.str;
import static stubserver.Xml.els;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class VacationRoutes {
    private static final String EXPIRED = "登录信息已失效,请重新登录";

    private VacationRoutes() {
    }

    static void register(Routes r) {
        r.gateway("GetABSDAY", VacationRoutes::balance);
        r.gateway("GetABSCheckDAY", VacationRoutes::records);
        r.gateway("GetVacationTypes", VacationRoutes::types);
        r.gateway("GetAvailVacationDays", VacationRoutes::availableDays);
        r.gateway("GetEmployeeAll", VacationRoutes::employeesByName);
        r.gateway("AddABSDAY", VacationRoutes::addLeave);
    }

    private static String refuse(String msg) {
        return Replies.msgResponse(false, msg, "", "");
    }

    /** The caller's own employee id, or a refusal when the request names somebody else. */
    private static String ownId(Call c) {
        String id = c.p("EmployeeID");
        return c.user != null && id.equalsIgnoreCase(str(c.user, "id")) ? str(c.user, "id") : null;
    }

    /** The latest year's balance row of an employee, or null. */
    private static Map<String, Object> balanceRow(Store store, String emplid) {
        return store.where("leaveBalances", "emplid", emplid).stream()
                .max(Comparator.comparing(b -> str(b, "year"))).orElse(null);
    }

    private static int num(Map<String, Object> row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** GetABSDAY: total = annual + reward, rest = total - taken (not below 0). */
    static String balance(Call c) {
        String id = ownId(c);
        if (id == null) {
            return refuse(c.user == null ? EXPIRED : "只能查看本人的假期");
        }
        Map<String, Object> b = balanceRow(c.store, id);
        if (b == null) {
            return refuse("暂无假期数据");
        }
        int total = num(b, "legal") + num(b, "comp");
        return Replies.msgResponse(true, "", "", Xml.wrap("dtRetu", els("EMPLID", id, "YEAR", str(b, "year"),
                "TOTALDAYS", total, "RESTDAYS", Math.max(0, total - num(b, "taken")), "LEGALDAYS", num(b, "legal"),
                "COMPDAYS", num(b, "comp"), "TAKDAYS", num(b, "taken"))));
    }

    /** GetABSCheckDAY: the caller's leave records of this year, latest first (END carries the end date the screen shows). */
    static String records(Call c) {
        String id = ownId(c);
        if (id == null) {
            return refuse(c.user == null ? EXPIRED : "只能查看本人的休假记录");
        }
        List<Map<String, Object>> list = new ArrayList<>(c.store.where("leaveRecords", "emplid", id));
        list.removeIf(l -> !str(l, "begin").startsWith(String.valueOf(LocalDate.now().getYear())));
        list.sort(Comparator.comparing((Map<String, Object> l) -> str(l, "begin")).reversed());
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> l : list) {
            rows.append(Xml.wrap("dtRetu", els("PINDESCR", str(c.store.find("vacationTypes", "code", str(l, "type")), "label"),
                    "END", str(l, "end"), "PINNM", str(l, "type"), "EMPLID", id, "YEAR", str(l, "begin").substring(0, 4),
                    "BGNDT", str(l, "begin"), "HNAABSDAY", str(l, "days"), "HNADREALDAY", str(l, "days"))));
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    /** GetVacationTypes: label (VacType) and code (VacValue) of every type. */
    static String types(Call c) {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : c.store.table("vacationTypes")) {
            rows.append(Xml.wrap("dtRetu", els("VacType", str(t, "label"), "VacValue", str(t, "code"))));
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Annual leave not yet taken nor asked for in a pending request. */
    private static int annualLeft(Store store, String emplid) {
        Map<String, Object> b = balanceRow(store, emplid);
        int left = num(b, "legal") + num(b, "comp") - num(b, "taken");
        for (Map<String, Object> l : store.where("leaveRecords", "emplid", emplid)) {
            if ("pending".equals(str(l, "state")) && "ANL".equals(str(l, "type"))) {
                left -= num(l, "days");
            }
        }
        return Math.max(0, left);
    }

    /**
     * GetAvailVacationDays (Name = the type's label): the days of the period the type allows - for annual
     * leave no more than what is left of it, for other types the whole period.
     */
    static String availableDays(Call c) {
        String id = ownId(c);
        if (id == null) {
            return refuse(c.user == null ? EXPIRED : "只能查询本人的可用假期");
        }
        Map<String, Object> type = c.store.find("vacationTypes", "label", c.p("Name"));
        LocalDate start = date(c.p("StartDate"));
        LocalDate end = date(c.p("EndDate"));
        if (type == null) {
            return refuse("请选择休假类型");
        }
        if (start == null || end == null || start.isAfter(end)) {
            return refuse("休假日期不正确");
        }
        long days = ChronoUnit.DAYS.between(start, end) + 1;
        long available = "ANL".equals(str(type, "code")) ? Math.min(days, annualLeft(c.store, id)) : days;
        return Replies.msgResponse(true, "", "", Xml.wrap("dtRetu", els("Days", available)));
    }

    /** GetEmployeeAll: serving employees whose name or account contains the text. */
    static String employeesByName(Call c) {
        String name = c.p("EmployeeName").trim().toLowerCase();
        if (name.isEmpty()) {
            return refuse("请输入员工姓名");
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> e : c.store.table("employees")) {
            if ("A".equalsIgnoreCase(str(e, "hrStatus")) && (str(e, "name").toLowerCase().contains(name)
                    || str(e, "account").toLowerCase().contains(name))) {
                rows.append(Xml.wrap("dtRetu", els("vcEmployeeID", str(e, "id"), "vcAccount", str(e, "account"),
                        "EmployeeName", str(e, "name"), "OrganFullName", SessionRoutes.organPath(c.store, e),
                        "OrganShortName", str(c.store.find("depts", "id", str(e, "deptId")), "name"),
                        "vcPostName", str(e, "position"), "cFlag", Store.flag(e, "manager") ? "1" : "0")));
            }
        }
        return rows.length() == 0 ? refuse("未找到该员工") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /**
     * AddABSDAY: checks applicant, approver, each period (type, dates, reason, handover, no overlap with
     * each other or with the applicant's records) and the photos (JPEG), then stores the request and one
     * pending leave record per period.
     */
    static String addLeave(Call c) {
        Map<String, Object> u = c.user;
        if (u == null) {
            return refuse(EXPIRED);
        }
        if (!c.p("EmployeeID").equalsIgnoreCase(str(u, "id")) || !c.p("OPRID").equalsIgnoreCase(str(u, "account"))
                || !c.p("EMPLIDSUBMIT").equalsIgnoreCase(str(u, "account"))) {
            return refuse("申请人与登录账号不符");
        }
        Map<String, Object> approver = c.store.employee(c.p("EMPLIDAPPROVEId"));
        if (approver == null || !str(approver, "account").equalsIgnoreCase(c.p("EMPLIDAPPROVE"))) {
            return refuse("请选择审批人");
        }
        if (str(approver, "id").equals(str(u, "id"))) {
            return refuse("审批人不能是本人");
        }
        if (c.p("RPTCMMT").length() > 2000) {
            return refuse("呈报意见不能超过2000字");
        }
        List<String> periods = Xml.blocks(c.params, "Vacation");
        List<String> photos = Xml.blocks(c.params, "Attachment");
        if (periods.isEmpty() || periods.size() > 5 || photos.size() > 5) {
            return refuse("休假记录须为1至5条,附件不超过5个");
        }
        List<LocalDate[]> taken = new ArrayList<>();
        for (Map<String, Object> l : c.store.where("leaveRecords", "emplid", str(u, "id"))) {
            if (!"rejected".equals(str(l, "state"))) {
                taken.add(new LocalDate[] {date(str(l, "begin")), date(str(l, "end"))});
            }
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (String p : periods) {
            LocalDate begin = date(Xml.textOr(p, "BGNDT", ""));
            LocalDate end = date(Xml.textOr(p, "ENDDT", ""));
            if (c.store.find("vacationTypes", "code", Xml.textOr(p, "PINNM", "")) == null || begin == null
                    || end == null || begin.isAfter(end) || Xml.textOr(p, "DESCR200", "").isEmpty()
                    || Xml.textOr(p, "DESCR254", "").isEmpty()) {
                return refuse("第" + (records.size() + 1) + "条休假记录不完整");
            }
            for (LocalDate[] t : taken) {
                if (!begin.isAfter(t[1]) && !end.isBefore(t[0])) {
                    return refuse("休假时间与已有记录重叠");
                }
            }
            taken.add(new LocalDate[] {begin, end});
            records.add(row("emplid", str(u, "id"), "type", Xml.text(p, "PINNM"), "begin", begin.toString(),
                    "end", end.toString(), "days", String.valueOf(ChronoUnit.DAYS.between(begin, end) + 1),
                    "reason", Xml.text(p, "DESCR200"), "handover", Xml.text(p, "DESCR254"),
                    "approverId", str(approver, "id"), "state", "pending"));
        }
        List<Map<String, Object>> files = new ArrayList<>();
        for (String a : photos) {
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(Xml.textOr(a, "DATA", ""));
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (data.length < 3 || (data[0] & 0xff) != 0xFF || (data[1] & 0xff) != 0xD8) {
                return refuse("附件不是JPEG图片");
            }
            files.add(row("name", Xml.text(a, "FILENAME"), "size", Xml.text(a, "FILESIZE"), "bytes", String.valueOf(data.length)));
        }
        String docNo = "newOANo".equals(c.p("DOCNO")) ? "OA" + c.store.nextId("leaveRequests", 1001) : c.p("DOCNO");
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> r : records) {
            String recordId = "LV" + c.store.nextId("leaveRecords", 1001);
            r.put("id", recordId);
            r.put("docNo", docNo);
            c.store.add("leaveRecords", r);
            ids.add(recordId);
        }
        c.store.add("leaveRequests", row("docNo", docNo, "title", c.p("DOCTITLE"), "emplid", str(u, "id"),
                "approverId", str(approver, "id"), "comment", c.p("RPTCMMT"), "year", c.p("YEAR"), "records", ids,
                "attachments", files, "state", "pending"));
        return Replies.msgResponse(true, "", Xml.el("DOCNO", docNo), "");
    }
}
