// Stand-in back end (stubs/server): the KPI / performance appraisal routes of url_kpi -
// the signed-in employee's appraisal list, a reviewer's list per period, the index rows of an appraisal as
// the appraisee ("E") or the reviewer ("M") sees them, item saves and the final apply, the reviewer's save-all,
// the batch submit, the work-report attachment and the appraisal history. Data: the appraisals table (seed.json
// and seed-kpi.json, whose _about names the fields), kpiGrades and kpiDisTypes.
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.rows;
import static stubserver.Store.str;
import static stubserver.Xml.el;
import static stubserver.Xml.wrap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class KpiRoutes {
    private static final String EXPIRED = "登录信息已失效,请重新登录";
    private static final String SELF = "E";
    private static final String REVIEWER = "M";

    private KpiRoutes() {
    }

    static void register(Routes r) {
        r.soap("kpi", "GetSSPerformanceList", KpiRoutes::performanceList);
        r.soap("kpi", "GetEPAppraisalDataList", KpiRoutes::periodList);
        r.soap("kpi", "GetClassType", KpiRoutes::classType);
        r.soap("kpi", "GetAllIndex", KpiRoutes::allIndex);
        r.soap("kpi", "SaveAndApplyIndex", KpiRoutes::saveAndApply);
        r.soap("kpi", "EP_SAVEALL", KpiRoutes::saveAll);
        r.soap("kpi", "BatchSubmitAppraisal", KpiRoutes::batchSubmit);
        r.soap("kpi", "GetFile", KpiRoutes::file);
        r.soap("kpi", "MyPerformanceResult", KpiRoutes::history);
    }

    private static String refuse(String msg) {
        return Replies.msgResponse(false, msg, "", "");
    }

    /** The caller's employee id, or null when the utoken is unknown or EMPLID names someone else. */
    private static String me(Call c) {
        String id = str(c.user, "id");
        String asked = c.p("EMPLID");
        return id.isEmpty() || (!asked.isEmpty() && !asked.equalsIgnoreCase(id)) ? null : id;
    }

    /** E: the own self-appraisals still open; R: the reviewer's appraisals per period and group. */
    static String performanceList(Call c) {
        String me = me(c);
        if (me == null) {
            return refuse(EXPIRED);
        }
        StringBuilder lists = new StringBuilder();
        for (Map<String, Object> a : c.store.where("appraisals", "emplid", me)) {
            if ("WAIT".equalsIgnoreCase(str(a, "selfStatus"))) {
                String member = wrap("DATA", el("EP_GROUP_NAME", disLabel(c, "ZP")) + el("EP_APPRAISAL_ID", str(a, "id"))
                        + el("EP_NAME", str(a, "name")) + el("EP_ROLE", SELF));
                lists.append(wrap("DATALIST", el("MemberList", "") + el("Count", open(a, SELF))
                        + el("DATALIST_PERD", str(a, "period")) + el("DATALIST_TITLE", str(a, "name")) + el("EP_TYPE", "E")
                        + el("EP_DIS_TYPE", "ZP") + el("EP_DIS_TYPE_DESCR", disLabel(c, "ZP")) + wrap("DATAS", member)));
            }
        }
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> a : c.store.where("appraisals", "reviewerId", me)) {
            if (listed(a)) {
                groups.computeIfAbsent(str(a, "period") + "|" + disType(a), k -> new ArrayList<>()).add(a);
            }
        }
        for (List<Map<String, Object>> g : groups.values()) {
            Map<String, Object> first = g.get(0);
            StringBuilder members = new StringBuilder();
            List<String> waiting = new ArrayList<>();
            for (Map<String, Object> a : g) {
                members.append(wrap("DATA", el("EP_GROUP_NAME", disLabel(c, disType(a))) + el("EP_APPRAISAL_ID", str(a, "id"))
                        + el("EP_NAME", appraiseeName(c, a)) + el("EP_ROLE", REVIEWER)));
                if ("WAIT".equalsIgnoreCase(str(a, "reviewStatus"))) {
                    waiting.add(appraiseeName(c, a));
                }
            }
            lists.append(wrap("DATALIST", el("MemberList", String.join("、", waiting)) + el("Count", waiting.size())
                    + el("DATALIST_PERD", str(first, "period")) + el("DATALIST_TITLE", periodTitle(first))
                    + el("EP_TYPE", "R") + el("EP_DIS_TYPE", disType(first)) + el("EP_DIS_TYPE_DESCR", disLabel(c, disType(first)))
                    + wrap("DATAS", members.toString())));
        }
        if (lists.length() == 0) {
            return refuse("暂无绩效考核");
        }
        return Replies.msgResponse(true, "", wrap("DATALISTS", lists.toString()), "");
    }

    /** The reviewer's appraisals of one period and group: WAIT_LISTS to submit, NON_LISTS submitted. */
    static String periodList(Call c) {
        String me = me(c);
        if (me == null) {
            return refuse(EXPIRED);
        }
        StringBuilder wait = new StringBuilder();
        StringBuilder done = new StringBuilder();
        String title = "";
        for (Map<String, Object> a : c.store.where("appraisals", "reviewerId", me)) {
            if (!listed(a) || !str(a, "period").equals(c.p("DATALIST_PERD")) || !disType(a).equalsIgnoreCase(c.p("EP_DIS_TYPE"))) {
                continue;
            }
            title = periodTitle(a);
            Map<String, Object> file = attachment(c, a);
            String data = wrap("DATA", el("EP_APPRAISAL_ID", str(a, "id")) + el("EP_NAME", appraiseeName(c, a))
                    + el("EP_ROLE", REVIEWER) + el("FILENAME", file == null ? "0" : str(file, "name"))
                    + el("FILETYPE", file == null ? "" : extension(str(file, "name")))
                    + el("EP_POINT", "DONE".equalsIgnoreCase(str(a, "reviewStatus")) ? str(a, "points") : total(c, a)));
            ("DONE".equalsIgnoreCase(str(a, "reviewStatus")) ? done : wait).append(data);
        }
        return Replies.msgResponse(true, "", wrap("PERIODDATA", el("PERIODD_DESCR", title) + wrap("WAIT_LISTS", wait.toString())
                + wrap("NON_LISTS", done.toString())), "");
    }

    /** Which form scores the appraisal; only its reviewer may score it (EP_PFTYPE_FLAG 1). */
    static String classType(Call c) {
        String me = me(c);
        Map<String, Object> a = c.store.find("appraisals", "id", c.p("EP_APPRAISAL_ID"));
        if (me == null || a == null) {
            return refuse(me == null ? EXPIRED : "考核不存在");
        }
        boolean reviewer = me.equalsIgnoreCase(str(a, "reviewerId")) && REVIEWER.equalsIgnoreCase(c.p("EP_ROLE"));
        String form = str(a, "pointsForm").isEmpty() ? "Y" : str(a, "pointsForm");
        return Replies.msgResponse(true, "", el("EP_PFTYPE_FLAG", reviewer ? "1" : "0") + el("EP_REVIEW_TYPE", str(a, "reviewType"))
                + el("EP_PFTYPE", form), "");
    }

    /** The index rows of an appraisal as the role sees them; Result 0 with EP_REVIEW_TYPE when it has none. */
    static String allIndex(Call c) {
        Map<String, Object> a = c.store.find("appraisals", "id", c.p("EP_APPRAISAL_ID"));
        String role = c.p("EP_ROLE");
        String refusal = access(c, a, role);
        if (refusal != null) {
            return refuse(refusal);
        }
        String section = c.p("EP_SECTION_TYPE");
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> item : rows(a, "items")) {
            if (section.isEmpty() || section.equalsIgnoreCase(section(item))) {
                out.append(indexRow(c, a, item, role));
            }
        }
        if (out.length() == 0) {
            return Replies.msgResponse(false, "暂无考核指标", el("EP_REVIEW_TYPE", str(a, "reviewType")), "");
        }
        return Replies.msgResponse(true, "", "", out.toString());
    }

    private static String indexRow(Call c, Map<String, Object> a, Map<String, Object> item, String role) {
        boolean self = SELF.equalsIgnoreCase(role);
        String rating = str(item, self ? "selfRating" : "rating");
        String points = str(item, self ? "selfPoints" : "points");
        StringBuilder sb = new StringBuilder();
        put(sb, "EP_TITLE", str(item, "title"), "EP_ITEM_SEQ", str(item, "seq"), "EP_ITEM_ID", str(item, "id"),
                "EP_SECTION_TYPE", section(item), "EP_TOTAL_ITEM", counted(a).size(), "EP_ITEM_RESULTS_SW", "Y",
                "EP_RESULTS", str(item, self ? "selfResult" : "result"), "EP_FINISH_ITEM", counted(a).size() - open(a, role),
                "EP_RATING_LBL_SW", mode(item), "EP_WEIGHT", str(item, "weight"), "EP_MIN_POINT", str(item, "min"),
                "EP_MAX_POINT", str(item, "max"), "EP_RATINGMODEL_DESCR", str(item, "ratingModel"),
                "EP_ITEM_ROLE_RT_SW", scored(item) ? "Y" : "N", "REVIEW_RATING", rating,
                "REVIEW_RATING_DESCR", str(grade(c, rating), "label"), "APPRAISAL_NAME", str(a, "name"),
                "HNA_REVIEW_POINTS", points.isEmpty() ? "0" : points, "EP_INDEX_INTRODUCTION", str(item, "intro"),
                "EMP_EP_RESULTS", str(item, "selfResult"), "EP_RE_TYPE", str(a, "reviewType"),
                "HNA_ITEM_RESULTS_R", "Y".equalsIgnoreCase(str(item, "textRequired")) ? "Y" : "N",
                "HNA_ITEM_FLAG", done(a, item, role) ? "Y" : "N",
                "EMP_SELF_RESULT", str(item, "selfPoints").isEmpty() ? "0" : str(item, "selfPoints"),
                "EMP_NAME", appraiseeName(c, a));
        List<Map<String, Object>> grades = "N".equals(mode(item)) ? c.store.table("kpiGrades") : new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> g = i <= grades.size() ? grades.get(i - 1) : null;
            put(sb, "Ep_ReviewRa" + i, g == null ? "0" : str(g, "code"), "Ep_ReviewDs" + i, str(g, "label"));
        }
        return wrap("dtRetu", sb.toString());
    }

    /** S saves one item for the role; A applies the whole appraisal once every item is done. */
    static String saveAndApply(Call c) {
        Map<String, String> p = update(Xml.inner(c.params, "Appr_Item_Update"));
        Map<String, Object> a = c.store.find("appraisals", "id", p.get("EP_APPRAISAL_ID"));
        String refusal = writable(c, a, p.get("EP_ROLE"));
        if (refusal == null) {
            refusal = "A".equalsIgnoreCase(p.get("EP_OPERATION_FLAG")) ? apply(a, p.get("EP_ROLE")) : save(c, a, List.of(p));
        }
        return refusal == null ? Replies.msgResponse(true, "", "", "") : refuse(refusal);
    }

    /** The reviewer's forms: every item in one S call (all or none saved), then an A call. */
    static String saveAll(Call c) {
        List<Map<String, String>> updates = new ArrayList<>();
        for (String block : Xml.blocks(c.params, "Appr_Item_Update")) {
            updates.add(update(block));
        }
        if (updates.isEmpty()) {
            return refuse("没有可保存的指标");
        }
        Map<String, Object> a = c.store.find("appraisals", "id", updates.get(0).get("EP_APPRAISAL_ID"));
        String role = updates.get(0).get("EP_ROLE");
        String refusal = writable(c, a, role);
        if (refusal == null) {
            refusal = "A".equalsIgnoreCase(updates.get(0).get("EP_OPERATION_FLAG")) ? apply(a, role) : save(c, a, updates);
        }
        return refusal == null ? Replies.msgResponse(true, "", "", "") : refuse(refusal);
    }

    /** Submits the reviewer's finished appraisals: total points and grade are fixed; all or none. */
    static String batchSubmit(Call c) {
        String me = me(c);
        if (me == null) {
            return refuse(EXPIRED);
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (String info : Xml.blocks(c.params, "EP_APPRAISAL_INFO")) {
            Map<String, Object> a = c.store.find("appraisals", "id", Xml.textOr(info, "EP_APPRAISAL_ID", ""));
            String refusal = writable(c, a, Xml.textOr(info, "EP_ROLE", ""));
            if (refusal == null && open(a, REVIEWER) > 0) {
                refusal = appraiseeName(c, a) + "的评价尚未完成";
            }
            if (refusal != null) {
                return refuse(refusal);
            }
            chosen.add(a);
        }
        if (chosen.isEmpty()) {
            return refuse("请至少选择一人");
        }
        for (Map<String, Object> a : chosen) {
            String total = total(c, a);
            a.put("points", total);
            a.put("rating", str(gradeFor(c, total), "code"));
            a.put("reviewStatus", "DONE");
        }
        return Replies.msgResponse(true, "", "", "");
    }

    /** The work report of the appraisal as Base64, for its appraisee and its reviewer. */
    static String file(Call c) {
        Map<String, Object> a = c.store.find("appraisals", "id", c.p("EP_APPRAISAL_ID"));
        String me = str(c.user, "id");
        if (a == null || me.isEmpty() || !(me.equalsIgnoreCase(str(a, "emplid")) || me.equalsIgnoreCase(str(a, "reviewerId")))) {
            return refuse(me.isEmpty() ? EXPIRED : "考核不存在");
        }
        Map<String, Object> f = attachment(c, a);
        if (f == null) {
            return refuse("没有工作报告");
        }
        String content = Base64.getEncoder().encodeToString(str(f, "text").getBytes(StandardCharsets.UTF_8));
        return Replies.msgResponse(true, "", el("FILENAME", str(f, "name")) + el("FILETYPE", extension(str(f, "name")))
                + el("FILECONTENT", content), "");
    }

    /** The caller's submitted appraisals with their points and grade. */
    static String history(Call c) {
        String me = me(c);
        if (me == null) {
            return refuse(EXPIRED);
        }
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> a : c.store.where("appraisals", "emplid", me)) {
            if ("DONE".equalsIgnoreCase(str(a, "reviewStatus"))) {
                StringBuilder row = new StringBuilder();
                put(row, "APPRAISAL_NAME", str(a, "name"), "EP_APPRAISAL_ID", str(a, "id"), "RATING", str(a, "rating"),
                        "HNA_REVIEW_POINTS", str(a, "points"), "EP_MANAGER_ID", str(a, "reviewerId"));
                out.append(wrap("dtRetu", row.toString()));
            }
        }
        return out.length() == 0 ? refuse("暂无历史绩效") : Replies.msgResponse(true, "", "", out.toString());
    }

    // ---- rules ----

    /** null when the caller holds the role in the appraisal, else why not. */
    private static String access(Call c, Map<String, Object> a, String role) {
        String me = str(c.user, "id");
        if (me.isEmpty()) {
            return EXPIRED;
        }
        if (a == null) {
            return "考核不存在";
        }
        boolean self = SELF.equalsIgnoreCase(role) && me.equalsIgnoreCase(str(a, "emplid"));
        boolean reviewer = REVIEWER.equalsIgnoreCase(role) && me.equalsIgnoreCase(str(a, "reviewerId"));
        return self || reviewer ? null : "无权查看该考核";
    }

    /** As access, and the role's step is still open. */
    private static String writable(Call c, Map<String, Object> a, String role) {
        String refusal = access(c, a, role);
        if (refusal == null && !"WAIT".equalsIgnoreCase(str(a, SELF.equalsIgnoreCase(role) ? "selfStatus" : "reviewStatus"))) {
            refusal = "该考核已提交,不能修改";
        }
        return refusal;
    }

    /** Checks every update first, then stores them; the item counts as done for the role. */
    private static String save(Call c, Map<String, Object> a, List<Map<String, String>> updates) {
        boolean self = SELF.equalsIgnoreCase(updates.get(0).get("EP_ROLE"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> p : updates) {
            Map<String, Object> item = null;
            for (Map<String, Object> it : rows(a, "items")) {
                if (str(it, "seq").equals(p.get("EP_ITEM_SEQ"))) {
                    item = it;
                }
            }
            if (item == null) {
                return "指标不存在";
            }
            String points = p.get("HNA_REVIEW_POINTS");
            String rating = p.get("REVIEW_RATING");
            if (!points.isEmpty()) {
                try {
                    float v = Float.parseFloat(points);
                    if (v < Float.parseFloat(str(item, "min")) || v > Float.parseFloat(str(item, "max"))) {
                        return str(item, "title") + ":评分超出范围";
                    }
                } catch (NumberFormatException e) {
                    return str(item, "title") + ":评分格式不正确";
                }
            }
            if (!rating.isEmpty() && grade(c, rating) == null) {
                return str(item, "title") + ":评等不存在";
            }
            if ("Y".equalsIgnoreCase(str(item, "textRequired")) && p.get("EP_RESULTS").trim().isEmpty()) {
                return str(item, "title") + ":评价内容不能为空";
            }
            items.add(item);
        }
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> item = items.get(i);
            Map<String, String> p = updates.get(i);
            item.put(self ? "selfResult" : "result", p.get("EP_RESULTS"));
            item.put(self ? "selfPoints" : "points", p.get("HNA_REVIEW_POINTS"));
            item.put(self ? "selfRating" : "rating", p.get("REVIEW_RATING"));
            item.put(self ? "selfDone" : "reviewDone",
                    !scored(item) || !p.get("HNA_REVIEW_POINTS").isEmpty() || !p.get("REVIEW_RATING").isEmpty());
        }
        return null;
    }

    /** The appraisee's apply submits the self-appraisal; the reviewer's marks the review complete. */
    private static String apply(Map<String, Object> a, String role) {
        if (open(a, role) > 0) {
            return "还有未完成的指标";
        }
        if (SELF.equalsIgnoreCase(role)) {
            a.put("selfStatus", "DONE");
        } else {
            a.put("reviewApplied", true);
        }
        return null;
    }

    /** Items that count towards EP_TOTAL_ITEM (questions do not). */
    private static List<Map<String, Object>> counted(Map<String, Object> a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : rows(a, "items")) {
            if (!"QUSTNR".equalsIgnoreCase(section(item))) {
                out.add(item);
            }
        }
        return out;
    }

    private static int open(Map<String, Object> a, String role) {
        int n = 0;
        for (Map<String, Object> item : counted(a)) {
            n += done(a, item, role) ? 0 : 1;
        }
        return n;
    }

    /** Done for the role: an explicit flag, else a submitted step or an entry already held. */
    private static boolean done(Map<String, Object> a, Map<String, Object> item, String role) {
        boolean self = SELF.equalsIgnoreCase(role);
        String key = self ? "selfDone" : "reviewDone";
        if (item.containsKey(key)) {
            return flag(item, key);
        }
        if ("DONE".equalsIgnoreCase(str(a, self ? "selfStatus" : "reviewStatus"))) {
            return true;
        }
        return !str(item, self ? "selfPoints" : "points").isEmpty() || !str(item, self ? "selfRating" : "rating").isEmpty();
    }

    /** Weighted mean of the reviewer's item values (points, or the value of the grade), "" with none. */
    private static String total(Call c, Map<String, Object> a) {
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal weights = BigDecimal.ZERO;
        for (Map<String, Object> item : counted(a)) {
            String v = str(item, "points").isEmpty() ? str(grade(c, str(item, "rating")), "value") : str(item, "points");
            if (!v.isEmpty() && done(a, item, REVIEWER)) {
                BigDecimal w = new BigDecimal(str(item, "weight").isEmpty() ? "1" : str(item, "weight"));
                sum = sum.add(new BigDecimal(v).multiply(w));
                weights = weights.add(w);
            }
        }
        if (weights.signum() == 0) {
            return "";
        }
        return sum.divide(weights, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static Map<String, Object> grade(Call c, String code) {
        return code == null || code.isEmpty() ? null : c.store.find("kpiGrades", "code", code);
    }

    /** The grade whose band holds the total (bands by their lowest total, highest first). */
    private static Map<String, Object> gradeFor(Call c, String total) {
        Map<String, Object> best = null;
        for (Map<String, Object> g : c.store.table("kpiGrades")) {
            boolean in = !total.isEmpty() && new BigDecimal(total).compareTo(new BigDecimal(str(g, "min"))) >= 0;
            if (in && (best == null || new BigDecimal(str(g, "min")).compareTo(new BigDecimal(str(best, "min"))) > 0)) {
                best = g;
            }
        }
        return best;
    }

    // ---- fields ----

    private static boolean listed(Map<String, Object> a) {
        return "WAIT".equalsIgnoreCase(str(a, "reviewStatus")) || "DONE".equalsIgnoreCase(str(a, "reviewStatus"));
    }

    private static String disType(Map<String, Object> a) {
        return str(a, "disType").isEmpty() ? "KH" : str(a, "disType");
    }

    private static String disLabel(Call c, String code) {
        return str(c.store.find("kpiDisTypes", "code", code), "label");
    }

    private static String periodTitle(Map<String, Object> a) {
        return str(a, "period") + "年度";
    }

    private static String appraiseeName(Call c, Map<String, Object> a) {
        return str(c.store.employee(str(a, "emplid")), "name");
    }

    private static String section(Map<String, Object> item) {
        return str(item, "section").isEmpty() ? "KPI" : str(item, "section");
    }

    private static String mode(Map<String, Object> item) {
        return "N".equalsIgnoreCase(str(item, "mode")) ? "N" : "Y";
    }

    private static boolean scored(Map<String, Object> item) {
        return !"N".equalsIgnoreCase(str(item, "scored"));
    }

    private static Map<String, Object> attachment(Call c, Map<String, Object> a) {
        return str(a, "file").isEmpty() ? null : c.store.find("files", "name", str(a, "file"));
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The fields of one Appr_Item_Update ("" for a missing one). */
    private static Map<String, String> update(String block) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String tag : new String[] {"EP_APPRAISAL_ID", "EP_ROLE", "EMPLID", "EP_SECTION_TYPE", "EP_ITEM_SEQ", "EP_RESULTS",
                "HNA_REVIEW_POINTS", "EP_RATING_LBL_SW", "EP_OPERATION_FLAG", "REVIEW_RATING", "HNA_ITEM_FLAG", "EP_ITEM_ID"}) {
            p.put(tag, Xml.textOr(block, tag, ""));
        }
        return p;
    }

    /**
     * Appends the elements that have a value: the app's beans keep their defaults for a missing element
     * (EP_RESULTS stays ""), while an empty one would read as null.
     */
    private static void put(StringBuilder sb, Object... tagsAndValues) {
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            String v = String.valueOf(tagsAndValues[i + 1]);
            if (!v.isEmpty()) {
                sb.append(el(String.valueOf(tagsAndValues[i]), v));
            }
        }
    }
}
