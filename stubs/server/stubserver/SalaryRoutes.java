// Stand-in back end (stubs/server): the salary routes - the first pay year, the months of a
// year with their totals (SOAP salary_month), the pay runs of one month and the page watermark
// (SOAP watermark; every view is logged). Pay data comes from the store's payslips: one row per pay run
// (emplid, month "yyyyMmm", earnings and deductions by item code, remark); a month may hold several runs.
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.str;
import static stubserver.Store.sub;
import static stubserver.Xml.el;
import static stubserver.Xml.els;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SalaryRoutes {
    private static final String EXPIRED = "登录信息已失效,请重新登录";
    private static final String NOT_OWN = "只能查询本人的薪酬";
    /** A month as the pay pages send it ("2024M03") or as a salary notice carries it ("2024-03..."). */
    private static final Pattern MONTH = Pattern.compile("(\\d{4})(?:M|-)(\\d{1,2}).*");

    private SalaryRoutes() {
    }

    static void register(Routes r) {
        r.gateway("GetPayMinYear", SalaryRoutes::minYear);
        r.gateway("GetPayDetail", SalaryRoutes::payDetail);
        r.soap("salary_month", "GetPayMonths", SalaryRoutes::payMonths);
        r.soap("watermark", "EncryptWaterMaskInfo", SalaryRoutes::watermark);
    }

    /** The caller's own pay runs, oldest month first; null when the caller may not ask for this employee. */
    private static List<Map<String, Object>> ownRuns(Call c) {
        String id = c.p("EmployeeID");
        if (c.user == null || !(id.equalsIgnoreCase(str(c.user, "id")) || id.equalsIgnoreCase(c.account()))) {
            return null;
        }
        List<Map<String, Object>> runs = new ArrayList<>(c.store.where("payslips", "emplid", str(c.user, "id")));
        runs.sort((a, b) -> str(a, "month").compareTo(str(b, "month")));
        return runs;
    }

    private static String refusal(Call c) {
        return c.user == null ? EXPIRED : NOT_OWN;
    }

    /** The year of the caller's first pay run; "no data" (Result 0) when there is none. */
    static String minYear(Call c) {
        List<Map<String, Object>> runs = ownRuns(c);
        if (runs == null || runs.isEmpty()) {
            return Replies.msgResponse(false, runs == null ? refusal(c) : "暂无薪酬数据", "", "");
        }
        return Replies.msgResponse(true, "", "", Xml.wrap("dtRetu", el("vcMinYear", str(runs.get(0), "month").substring(0, 4))));
    }

    /** Per month of the year, gross (HNA_WA_AMT139) and net (HNA_WA_AMT140) over all its runs. */
    static String payMonths(Call c) {
        List<Map<String, Object>> runs = ownRuns(c);
        if (runs == null) {
            return returnCodeReply("0", refusal(c), "");
        }
        Map<String, BigDecimal[]> months = new TreeMap<>();
        for (Map<String, Object> run : runs) {
            String month = str(run, "month");
            if (month.startsWith(c.p("StartDate") + "M")) {
                BigDecimal[] sum = months.computeIfAbsent(month, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                sum[0] = sum[0].add(gross(run));
                sum[1] = sum[1].add(net(run));
            }
        }
        StringBuilder rows = new StringBuilder();
        months.forEach((month, sum) -> rows.append(Xml.wrap("MonthSalary",
                els("vcMonth", month, "HNA_WA_AMT139", sum[0].toPlainString(), "HNA_WA_AMT140", sum[1].toPlainString()))));
        return returnCodeReply("1", "", Xml.wrap("YearSalary", rows.toString()));
    }

    /** One dtRetu per pay run of the month, every item as HNA_WA_AMTnnn plus the run's totals. */
    static String payDetail(Call c) {
        List<Map<String, Object>> runs = ownRuns(c);
        Matcher m = MONTH.matcher(c.p("StartDate"));
        if (runs == null || !m.matches()) {
            return Replies.msgResponse(false, runs == null ? refusal(c) : "查询月份格式不正确", "", "");
        }
        String month = m.group(1) + "M" + (m.group(2).length() == 1 ? "0" : "") + m.group(2);
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> run : runs) {
            if (month.equals(str(run, "month"))) {
                StringBuilder items = new StringBuilder();
                Map<String, String> codes = new TreeMap<>();
                sub(run, "earnings").forEach((code, amount) -> codes.put(code, String.valueOf(amount)));
                sub(run, "deductions").forEach((code, amount) -> codes.put(code, String.valueOf(amount)));
                codes.forEach((code, amount) -> items.append(el("HNA_WA_AMT" + code, amount)));
                String remark = str(run, "remark");
                items.append(els("HNA_WA_AMT139", gross(run).toPlainString(), "HNA_WA_AMT140", net(run).toPlainString(),
                        "REMARK", remark.isEmpty() ? "0" : remark));
                rows.append(Xml.wrap("dtRetu", items.toString()));
            }
        }
        return rows.length() == 0 ? Replies.msgResponse(false, "该月暂无薪酬数据", "", "") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /**
     * The viewer's employee id and the time of the view, each encrypted with the seed's watermarkKey, for the
     * page to draw behind the data; every view is logged in watermarkViews. Refused without a signed-in caller.
     */
    static String watermark(Call c) throws Exception {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        c.store.add("watermarkViews", row("viewer", c.account(), "empid", c.p("empid"), "oprid", c.p("oprid"),
                "module", c.p("module"), "page", c.p("page"), "time", time));
        String key = String.valueOf(c.store.get("watermarkKey"));
        return Replies.msgResponse(true, "", els("EncryptEmpid", Ciphers.encrypt("AES", key, str(c.user, "id")),
                "EncryptTime", Ciphers.encrypt("AES", key, time)), "");
    }

    private static BigDecimal gross(Map<String, Object> run) {
        return total(sub(run, "earnings"));
    }

    private static BigDecimal net(Map<String, Object> run) {
        return gross(run).subtract(total(sub(run, "deductions")));
    }

    private static BigDecimal total(Map<String, Object> amounts) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object amount : amounts.values()) {
            sum = sum.add(new BigDecimal(String.valueOf(amount)));
        }
        return sum;
    }

    /** ReturnCode reply of salary_month: ReturnCode 1 is success here. */
    private static String returnCodeReply(String code, String msg, String dataXml) {
        return "<ResponseMsg><ReturnCode>" + code + "</ReturnCode><ReturnMsg>" + Xml.esc(msg) + "</ReturnMsg><ReturnData>"
                + dataXml + "</ReturnData></ResponseMsg>";
    }
}
