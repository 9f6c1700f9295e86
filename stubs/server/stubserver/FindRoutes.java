// Stand-in back end (stubs/server): the SOAP routes of the find tab, the listener (听意见), the feedback
// screens and the integrity-record file list - url_vote and url_feedback.
// Tables: listenTopics, remarks (with their replies and readBy), guideCategories, guides, jobStations,
// hotQuestions, bugTypes, integrityFiles, feedback, files (uploads).
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.rows;
import static stubserver.Store.str;
import static stubserver.Xml.els;
import static stubserver.Xml.wrap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FindRoutes {
    private FindRoutes() {
    }

    static void register(Routes r) {
        r.soap("vote", "GetFoundData", FindRoutes::foundData);
        r.soap("vote", "GetAssessmentList", FindRoutes::assessmentList);
        r.soap("vote", "GetPublishGasStationList", FindRoutes::jobStations);
        r.soap("vote", "GetVoteRemark_4", FindRoutes::remarks);
        r.soap("vote", "UpdateReplyReadState_3", FindRoutes::markRead);
        r.soap("vote", "DeleteRemark", FindRoutes::deleteRemark);
        r.soap("vote", "GetListenType", c -> Replies.msgResponse(true, "", "", keyValues(c.store.table("listenTopics"))));
        r.soap("vote", "SubmitRemark", FindRoutes::submitRemark);
        r.soap("vote", "SubmitReply", FindRoutes::submitReply);
        r.soap("vote", "GetVoteReply3", FindRoutes::replies);
        r.soap("vote", "DeleteReply", FindRoutes::deleteReply);
        r.soap("vote", "UploadFile", FindRoutes::upload);
        r.soap("vote", "GetRESUME_CREDITRDByType", FindRoutes::integrityFiles);
        r.soap("feedback", "GetHotQuestion", FindRoutes::hotQuestions);
        r.soap("feedback", "GetBugType", c -> Replies.msgResponse(true, "", "", keyValues(c.store.table("bugTypes"))));
        r.soap("feedback", "AddFBHRONLINE", FindRoutes::addFeedback);
    }

    /** Topics with the number of people who took part, guide categories, the ten newest job stations. */
    static String foundData(Call c) {
        StringBuilder topics = new StringBuilder();
        for (Map<String, Object> t : c.store.table("listenTopics")) {
            Set<String> people = new LinkedHashSet<>();
            for (Map<String, Object> m : c.store.where("remarks", "topic", str(t, "key"))) {
                people.add(str(m, "account"));
                rows(m, "replies").forEach(reply -> people.add(str(reply, "account")));
            }
            topics.append(wrap("ListenType", els("KEY", str(t, "key"), "VALUE", str(t, "name"),
                    "PCOUNT", people.size(), "VCPHONELOGO", str(t, "logo"))));
        }
        StringBuilder types = new StringBuilder();
        for (Map<String, Object> g : c.store.table("guideCategories")) {
            types.append(wrap("AssentType", els("KEY", str(g, "key"), "VALUE", str(g, "name"), "VCPHONELOGO", str(g, "logo"))));
        }
        StringBuilder stations = new StringBuilder();
        for (Map<String, Object> s : newestFirst(c.store.table("jobStations")).subList(0, Math.min(10, c.store.table("jobStations").size()))) {
            stations.append(wrap("GateTopTen", station(s)));
        }
        return Replies.msgResponse(true, "", "", wrap("ListenTypes", topics.toString()) + wrap("AssentTypes", types.toString())
                + wrap("GateTopTens", stations.toString()));
    }

    /** Guide files of a category (all when empty) whose label or keywords hold the keyword. */
    static String assessmentList(Call c) {
        String category = c.p("category");
        String keyword = c.p("keyWords");
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> g : newestFirst(c.store.table("guides"))) {
            if ((category.isEmpty() || category.equalsIgnoreCase(str(g, "category")))
                    && (str(g, "label").contains(keyword) || str(g, "keywords").contains(keyword))) {
                out.append(wrap("Data", els("I_BASEID", str(g, "id"), "VC_LABEL", str(g, "label"), "VC_CONTENT", str(g, "url"),
                        "D_CREATEDATE", str(g, "date"), "I_ISDELETED", "0", "I_CATEGORY", str(g, "category"),
                        "VC_KEYWORDS", str(g, "keywords"))));
            }
        }
        return Replies.msgResponse(out.length() > 0, out.length() > 0 ? "" : "暂无数据", "", out.toString());
    }

    /** A page (PageSize, PageCurrent from 1) of the job stations whose title or type holds the keyword. */
    static String jobStations(Call c) {
        String keyword = c.p("keyword");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> s : newestFirst(c.store.table("jobStations"))) {
            if (str(s, "title").contains(keyword) || str(s, "typeName").contains(keyword)) {
                hits.add(s);
            }
        }
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> s : page(hits, c.p("PageSize"), c.p("PageCurrent"))) {
            out.append(wrap("dtRetu", station(s)));
        }
        return Replies.msgResponse(out.length() > 0, out.length() > 0 ? "" : "暂无数据", "", out.toString());
    }

    private static String station(Map<String, Object> s) {
        return els("VCID", str(s, "id"), "VCTYPEID", str(s, "type"), "VCTYPE", str(s, "typeName"), "VCLOGO", str(s, "logo"),
                "VCTITLE", str(s, "title"), "DPUBLISHDATE", str(s, "date"), "VCSTATE", "1", "CIFDELETE", "0",
                "VCFULLIMGURL", str(s, "url"));
    }

    /**
     * A page of remarks, newest first, of one topic (all when VCCTID is empty) whose text or author holds
     * VC_Key. I_Flag is 0 when the caller has read the remark since its last reply; the caller may delete
     * only their own remarks. Result 0 when the page is empty.
     */
    static String remarks(Call c) {
        String topic = c.p("VCCTID");
        String keyword = c.p("VC_Key");
        String viewer = viewer(c, "VC_Account");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> m : newestFirst(c.store.table("remarks"))) {
            if ((topic.isEmpty() || topic.equals(str(m, "topic")))
                    && (str(m, "text").contains(keyword) || str(author(c, m), "name").contains(keyword))) {
                hits.add(m);
            }
        }
        List<Map<String, Object>> shown = page(hits, c.p("PageSize"), c.p("PageCurrent"));
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> m : shown) {
            Map<String, Object> e = author(c, m);
            out.append(wrap("dtRetu", els("EmpPhoto", photo(c, e), "Account", str(m, "account"), "Name", str(e, "name"),
                    "Remark", str(m, "text"), "RowNumber", hits.indexOf(m) + 1, "DESCRSHORT", deptName(c, e),
                    "I_Flag", readers(m).contains(viewer) ? "0" : "1", "RemarkID", str(m, "id"),
                    "ReplyCount", rows(m, "replies").size(), "VCCTID", str(m, "topic"), "PostDate", str(m, "date"),
                    "CanBeDelete", own(viewer, m) ? "1" : "0", "CanBeReply", "1")));
        }
        return Replies.msgResponse(!shown.isEmpty(), shown.isEmpty() ? "暂无数据" : "", "", out.toString());
    }

    /** I_Flag 1: the caller has read the remark's replies. */
    static String markRead(Call c) {
        Map<String, Object> m = c.store.find("remarks", "id", c.p("I_RemarkID"));
        if (m == null) {
            return Replies.failure("1", "意见不存在");
        }
        String viewer = viewer(c, "VC_Account");
        if ("1".equals(c.p("I_Flag")) && !readers(m).contains(viewer)) {
            readers(m).add(viewer);
        }
        return Replies.msgResponse(true, "", "", "");
    }

    static String deleteRemark(Call c) {
        Map<String, Object> m = c.store.find("remarks", "id", c.p("I_RemarkID"));
        if (m == null || !own(c.account(), m)) {
            return Replies.msgResponse(false, m == null ? "意见不存在" : "只能删除自己发布的意见", "", "");
        }
        c.store.table("remarks").remove(m);
        return Replies.msgResponse(true, "", "", "");
    }

    /** A new remark of the caller under a known topic; the text must not be empty. */
    static String submitRemark(Call c) {
        String text = c.p("Remark");
        Map<String, Object> topic = c.store.find("listenTopics", "key", c.p("VCCTID"));
        if (c.user == null || text.isEmpty() || topic == null) {
            return Replies.msgResponse(false, c.user == null ? "登录信息已失效" : text.isEmpty() ? "内容不能为空" : "话题不存在", "", "");
        }
        List<Object> readBy = new ArrayList<>();
        readBy.add(c.account());
        c.store.add("remarks", row("id", c.store.nextId("remarks", 7100), "account", c.account(), "topic", str(topic, "key"),
                "text", text, "date", now(), "replies", new ArrayList<>(), "readBy", readBy));
        return Replies.msgResponse(true, "", "", "");
    }

    /** A reply of the caller under a remark; the remark is unread again for everyone but the caller. */
    static String submitReply(Call c) {
        Map<String, Object> m = c.store.find("remarks", "id", c.p("RemarkID"));
        String text = c.p("Reply");
        if (c.user == null || m == null || text.isEmpty()) {
            return Replies.msgResponse(false, m == null ? "意见不存在" : "回复失败", "", "");
        }
        rows(m, "replies").add(row("id", c.store.nextId("replies", 8100), "account", c.account(),
                "toName", c.p("replyToName"), "text", text, "date", now()));
        readers(m).clear();
        readers(m).add(c.account());
        return Replies.msgResponse(true, "", "", "");
    }

    /** A page of a remark's replies, newest first; the caller may delete only their own. */
    static String replies(Call c) {
        Map<String, Object> m = c.store.find("remarks", "id", c.p("RemarkID"));
        List<Map<String, Object>> shown = m == null ? new ArrayList<>()
                : page(newestFirst(rows(m, "replies")), c.p("PageSize"), c.p("PageCurrent"));
        String viewer = viewer(c, "VC_Account");
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> reply : shown) {
            Map<String, Object> e = author(c, reply);
            out.append(wrap("dtRetu", els("EmpPhoto", photo(c, e), "Account", str(reply, "account"), "Name", str(e, "name"),
                    "RemarkID", str(m, "id"), "ReplyToName", str(reply, "toName"), "Content", str(reply, "text"),
                    "I_REPLYID", str(reply, "id"), "PostDate", str(reply, "date"), "CanBeDelete", own(viewer, reply) ? "1" : "0")));
        }
        return Replies.msgResponse(!shown.isEmpty(), shown.isEmpty() ? "暂无回复" : "", "", out.toString());
    }

    static String deleteReply(Call c) {
        for (Map<String, Object> m : c.store.table("remarks")) {
            for (Map<String, Object> reply : rows(m, "replies")) {
                if (str(reply, "id").equals(c.p("I_REPLYID"))) {
                    if (!own(c.account(), reply)) {
                        return Replies.msgResponse(false, "只能删除自己的回复", "", "");
                    }
                    rows(m, "replies").remove(reply);
                    return Replies.msgResponse(true, "", "", "");
                }
            }
        }
        return Replies.msgResponse(false, "回复不存在", "", "");
    }

    /**
     * Stores the Base64 picture as a file and answers its URL (served under /files/); the URL ends with
     * "=name" because the social-relation screens take the file name from after the last '='.
     */
    static String upload(Call c) {
        String content = c.p("CONTENT");
        if (c.user == null || content.isEmpty()) {
            return Replies.msgResponse(false, "上传失败", "", "");
        }
        String label = c.p("NAME");
        String ext = label.lastIndexOf('.') < 0 ? ".jpg" : label.substring(label.lastIndexOf('.'));
        String name = "upload-" + c.store.nextId("uploads", 1) + ext;
        c.store.add("files", row("name", name, "type", "image/jpeg", "base64", content, "label", label,
                "module", c.p("MODULE"), "account", c.account()));
        return Replies.msgResponse(true, "", "", Xml.esc(c.base + "/files/" + name + "?name=" + name));
    }

    /** The integrity-record files of one type of an employee (by id or account). */
    static String integrityFiles(Call c) {
        Map<String, Object> e = c.store.employee(c.p("emplid"));
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> f : c.store.where("integrityFiles", "employeeId", str(e, "id"))) {
            if (str(f, "typeId").equals(c.p("iftypeid"))) {
                out.append(wrap("dtRetu", els("VCID", str(f, "id"), "VCFNAME", str(f, "name"), "IFTYPEID", str(f, "typeId"),
                        "VCFURL", str(f, "url"), "UPLOADDATE", str(f, "date"))));
            }
        }
        return Replies.msgResponse(out.length() > 0, out.length() > 0 ? "" : "暂无数据", "", out.toString());
    }

    static String hotQuestions(Call c) {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> q : c.store.table("hotQuestions")) {
            out.append(wrap("dtRetu", els("VCID", str(q, "id"), "VCDESC", str(q, "desc"), "VCURL", str(q, "url"))));
        }
        return Replies.msgResponse(true, "", "", out.toString());
    }

    /**
     * A feedback of the caller: Ctype 0 help, 1 advice, 2 problem report (which needs a known bug type);
     * the content must not be empty; attachments are the uploaded files' names and URLs.
     */
    static String addFeedback(Call c) {
        String content = c.p("Content");
        String type = c.p("Ctype");
        Map<String, Object> bug = c.store.find("bugTypes", "key", c.p("BugTypeId"));
        String refusal = c.user == null ? "登录信息已失效" : content.isEmpty() ? "内容不能为空"
                : !type.matches("[012]") ? "反馈类型错误" : "2".equals(type) && bug == null ? "请选择问题类型" : null;
        if (refusal != null) {
            return Replies.msgResponse(false, refusal, "", "");
        }
        List<Object> attachments = new ArrayList<>();
        for (String a : Xml.blocks(c.params, "Attachment")) {
            attachments.add(row("name", Xml.textOr(a, "FNAME", ""), "url", Xml.textOr(a, "FURL", "")));
        }
        c.store.add("feedback", row("id", c.store.nextId("feedback", 1), "account", c.account(), "creator", c.p("Creater"),
                "type", type, "bugType", str(bug, "name"), "content", content, "attachments", attachments, "date", now()));
        return Replies.msgResponse(true, "", "", "");
    }

    // ---- helpers ----

    /** KEY/VALUE rows of a lookup table (key, name). */
    private static String keyValues(List<Map<String, Object>> table) {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> t : table) {
            out.append(wrap("dtRetu", els("KEY", str(t, "key"), "VALUE", str(t, "name"))));
        }
        return out.toString();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "date")).reversed());
        return sorted;
    }

    /** Rows of page current (from 1) of size; an unreadable size or page gives the first ten. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String size, String current) {
        int n = size.trim().matches("\\d+") ? Math.max(1, Integer.parseInt(size.trim())) : 10;
        int p = current.trim().matches("\\d+") ? Math.max(1, Integer.parseInt(current.trim())) : 1;
        int from = Math.min(rows.size(), (p - 1) * n);
        return rows.subList(from, Math.min(rows.size(), from + n));
    }

    /** The signed-in caller's account, else the account the app names in the parameter. */
    private static String viewer(Call c, String param) {
        return c.user != null ? c.account() : c.p(param);
    }

    private static boolean own(String account, Map<String, Object> item) {
        return !account.isEmpty() && account.equalsIgnoreCase(str(item, "account"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> readers(Map<String, Object> remark) {
        Object v = remark.get("readBy");
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            remark.put("readBy", v);
        }
        return (List<Object>) v;
    }

    private static Map<String, Object> author(Call c, Map<String, Object> item) {
        return c.store.employee(str(item, "account"));
    }

    private static String deptName(Call c, Map<String, Object> e) {
        return str(c.store.find("depts", "id", str(e, "deptId")), "name");
    }

    /** The photo URL the app builds for an employee id: /photos/d/d/d/d/d/d/d/id.jpg. */
    private static String photo(Call c, Map<String, Object> e) {
        String id = str(e, "id");
        if (id.length() < 7) {
            return "";
        }
        StringBuilder url = new StringBuilder(c.base + "/photos/");
        for (int i = 0; i < 7; i++) {
            url.append(id.charAt(i)).append('/');
        }
        return url.append(id).append(".jpg").toString();
    }

    private static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
