// Stand-in back end (stubs/server): the routes of the recruiting area - internal recruiting (gateway Candidate*),
// staff flight tickets (SOAP flights), and forwarding a resume in the app or by e-mail (SOAP servicemsg
// SendMessageDe, vote SentElectronicResume and SaveHRPerLog; the receiver search GetEmployeeAll is the vacation area's).
package stubserver;

import static stubserver.Store.flag;
import static stubserver.Store.row;
import static stubserver.Store.str;
import static stubserver.Xml.els;
import static stubserver.Xml.wrap;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Binds each recruiting gateway command and SOAP action to a handler that reads the call's
 * parameters and store tables and returns an XML reply. Gateway handlers run behind signedIn,
 * which answers a failure with "1" and the expired-login text when there is no session. The SOAP
 * handlers check the session and the caller's account or id themselves. Lists filter, sort newest
 * first on date strings, then take one page from index (page-1)*size: PageSize 10 and PageCurrent
 * 2 give rows 10 to 19, and a page below 1 gives none. Writes append rows to the store, and
 * messages take the highest numeric id plus one.
 */
final class RecruitRoutes {
    private static final String EXPIRED = "登录信息已失效,请重新登录";
    /** Keys the app's CryptoUtils.encrypt uses for SaveHRPerLog (roster, resume forward, resume e-mail). */
    private static final String[] LOG_KEYS = {"YOUR_16_CHAR_KEY", "AES_KEY_16_CHARS", "YOUR_16_BYTE_KEY"};
    /** Key of the encrypted employID/account in SendMessageDe's VC_PARAMETER (HRSendResumeActivity). */
    private static final String MESSAGE_KEY = "AES_KEY_16_CHARS";

    private RecruitRoutes() {
    }

    static void register(Routes r) {
        r.gateway("CandidatePostList", c -> signedIn(c, RecruitRoutes::postList));
        r.gateway("CandidatePostSearch", c -> signedIn(c, RecruitRoutes::postList));
        r.gateway("CandidatePostDetail", c -> signedIn(c, RecruitRoutes::postDetail));
        r.gateway("CandidateApplyPost", c -> signedIn(c, RecruitRoutes::applyPost));
        r.gateway("CandidateOrganList", c -> signedIn(c, RecruitRoutes::organList));
        r.gateway("CandidatePostTypeList", c -> signedIn(c, RecruitRoutes::postTypeList));
        r.soap("flights", "GetFreeTickets", RecruitRoutes::freeTickets);
        r.soap("flights", "GetOrders", RecruitRoutes::ticketOrders);
        r.soap("servicemsg", "SendMessageDe", RecruitRoutes::sendResumeMessage);
        r.soap("vote", "SentElectronicResume", RecruitRoutes::sendResumeEmail);
        r.soap("vote", "SaveHRPerLog", RecruitRoutes::saveLog);
    }

    private static String signedIn(Call c, Routes.Route route) throws Exception {
        return c.user == null ? Replies.failure("1", EXPIRED) : route.handle(c);
    }

    // ---- internal recruiting (gateway) ----

    /** Open posts (not past dEndTime), newest first, filtered by the search fields when sent, one page. */
    static String postList(Call c) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : c.store.table("recruitPosts")) {
            if (str(p, "endTime").compareTo(today()) >= 0 && matches(c, p)) {
                posts.add(p);
            }
        }
        posts.sort(Comparator.comparing((Map<String, Object> p) -> str(p, "publishTime")).reversed());
        int size = number(c.p("PageSize"), 10);
        int page = number(c.p("PageCurrent"), 1);
        StringBuilder rows = new StringBuilder();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(posts.size(), page * size); i++) {
            Map<String, Object> p = posts.get(i);
            rows.append(wrap("dtRetu", els("vcPostName", str(p, "name"), "vcPostTypeName", typeName(c, p),
                    "vcWorkPlace", str(p, "workPlace"), "vcOrganName", organName(c.store, str(p, "organId")),
                    "dPublishTime", str(p, "publishTime"), "dEndTime", str(p, "endTime"), "iPublishListID", str(p, "id"))));
        }
        return rows.length() == 0 ? Replies.msgResponse(false, "暂无数据", "", "") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /** The CandidatePostSearch fields; an empty field, "不限" or "null" (no company picked) does not filter. */
    private static boolean matches(Call c, Map<String, Object> p) {
        String types = given(c.p("vcPostTypeName"));
        String place = given(c.p("vcWorkPlace"));
        String word = given(c.p("vcHotWord"));
        String from = given(c.p("dPublishTimeBegin"));
        String to = given(c.p("dPublishTimeEnd"));
        String organ = given(c.p("iPublishOrganId"));
        return (types.isEmpty() || Arrays.asList(types.split(",")).contains(typeName(c, p)))
                && (place.isEmpty() || Arrays.asList(str(p, "workPlace").split(",")).contains(place))
                && (word.isEmpty() || (str(p, "name") + str(p, "speciality") + str(p, "content") + str(p, "content2")).contains(word))
                && same(c.p("vcWorkLenRequest"), str(p, "workYears")) && same(c.p("vcEduRequest"), str(p, "edu"))
                && same(c.p("vcSalary"), str(p, "salary"))
                && (from.isEmpty() || str(p, "publishTime").compareTo(from) >= 0)
                && (to.isEmpty() || str(p, "publishTime").compareTo(to) <= 0)
                && (organ.isEmpty() || within(c.store, str(p, "organId"), organ));
    }

    private static String given(String field) {
        String f = field.trim();
        return f.equals("不限") || f.equals("null") ? "" : f;
    }

    private static boolean same(String field, String value) {
        return given(field).isEmpty() || given(field).equals(value);
    }

    /** Whether the department is the node, lies under it, or belongs to the company of that id. */
    private static boolean within(Store store, String deptId, String node) {
        Map<String, Object> d = store.find("depts", "id", deptId);
        if (d != null && node.equalsIgnoreCase(str(d, "companyId"))) {
            return true;
        }
        for (int guard = 0; d != null && guard < 20; guard++) {
            if (node.equalsIgnoreCase(str(d, "id"))) {
                return true;
            }
            d = store.find("depts", "id", str(d, "parentId"));
        }
        return false;
    }

    static String postDetail(Call c) {
        Map<String, Object> p = c.store.find("recruitPosts", "id", c.p("Id"));
        if (p == null) {
            return Replies.msgResponse(false, "岗位不存在", "", "");
        }
        return Replies.msgResponse(true, "", "", wrap("dtRetu", els("vcOrganName", organName(c.store, str(p, "organId")),
                "iGetinNum", str(p, "quota"), "vcPostTypeName", typeName(c, p), "vcSalary", str(p, "salary"),
                "dPublishTime", str(p, "publishTime"), "dEndTime", str(p, "endTime"), "vcViewPlace", str(p, "viewPlace"),
                "vcWorkPlace", str(p, "workPlace"), "vcEduRequest", str(p, "edu"), "vcLanguageRequest", str(p, "language"),
                "vcWorkLenRequest", str(p, "workYears"), "vcSpeRequest", str(p, "speciality"), "vcEmail", str(p, "email"),
                "tAddContent", pageText(str(p, "content")), "tAddContent2", pageText(str(p, "content2")),
                "vcPostName", str(p, "name"))));
    }

    /** The post texts travel URL-encoded (UTF-8) with <br> for a line break. */
    private static String pageText(String text) {
        return URLEncoder.encode(text.replace("\n", "<br>"), StandardCharsets.UTF_8);
    }

    /** An application by the signed-in employee for an open post, once per post. */
    static String applyPost(Call c) {
        Map<String, Object> p = c.store.find("recruitPosts", "id", c.p("iPublishPostID"));
        String refusal = !c.account().equalsIgnoreCase(c.p("sAccount")) ? "只能以本人账号申请"
                : p == null ? "岗位不存在"
                : str(p, "endTime").compareTo(today()) < 0 ? "该岗位已截止申请"
                : applied(c, str(p, "id")) ? "您已申请过该岗位" : null;
        if (refusal != null) {
            return Replies.msgResponse(false, refusal, "", "");
        }
        c.store.add("recruitApplications", row("id", c.store.nextId("recruitApplications", 1), "postId", str(p, "id"),
                "account", c.account(), "employeeId", str(c.user, "id"), "device", c.p("UserDevice"), "time", now()));
        return Replies.msgResponse(true, "", "", "");
    }

    private static boolean applied(Call c, String postId) {
        for (Map<String, Object> a : c.store.where("recruitApplications", "postId", postId)) {
            if (c.account().equalsIgnoreCase(str(a, "account"))) {
                return true;
            }
        }
        return false;
    }

    /** The companies and departments a search can be narrowed to. */
    static String organList(Call c) {
        StringBuilder rows = new StringBuilder();
        for (String table : new String[] {"companies", "depts"}) {
            for (Map<String, Object> o : c.store.table(table)) {
                rows.append(wrap("dtRetu", els("vcName", str(o, "name"), "nNodeId", str(o, "id"))));
            }
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    static String postTypeList(Call c) {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : c.store.table("recruitPostTypes")) {
            rows.append(wrap("dtRetu", els("vcItemShort", str(t, "code"), "vcItemName", str(t, "name"))));
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    private static String typeName(Call c, Map<String, Object> post) {
        return str(c.store.find("recruitPostTypes", "code", str(post, "typeCode")), "name");
    }

    private static String organName(Store store, String deptId) {
        Map<String, Object> d = store.find("depts", "id", deptId);
        return str(store.find("companies", "id", str(d, "companyId")), "name") + "-" + str(d, "name");
    }

    // ---- resume forwarding ----

    /** ResultCode reply of the service-message endpoint. */
    private static String resultCodeReply(boolean ok, String msg) {
        return "<Response>" + els("ResultCode", ok ? "1" : "0", "ResultMsg", msg) + "</Response>";
    }

    /**
     * A notice to the receiver (module 2: a forwarded resume), numbered after the highest message id. The
     * employID and account of VC_PARAMETER come encrypted; they are stored decrypted, as the message screens
     * hand them to the resume page.
     */
    static String sendResumeMessage(Call c) {
        Map<String, Object> to = c.store.employee(c.p("VC_NOTICE_MAN"));
        if (c.user == null || !c.account().equalsIgnoreCase(c.p("VC_PUSHMAN"))) {
            return resultCodeReply(false, EXPIRED);
        }
        if (to == null || !"A".equalsIgnoreCase(str(to, "hrStatus"))) {
            return resultCodeReply(false, "接收人不存在");
        }
        Map<String, Object> param = new LinkedHashMap<>();
        try {
            JsonObject json = JsonParser.parseString(c.p("VC_PARAMETER")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (!e.getValue().isJsonObject()) {
                    param.put(e.getKey(), e.getValue().getAsString());
                }
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("param").entrySet()) {
                String v = e.getValue().getAsString();
                inner.put(e.getKey(), "employID".equals(e.getKey()) || "account".equals(e.getKey())
                        ? Ciphers.decrypt("AES", MESSAGE_KEY, v) : v);
            }
            param.put("param", inner);
        } catch (Exception e) {
            return resultCodeReply(false, "消息参数无法解析");
        }
        int days = number(c.p("I_DAYS"), 7);
        long id = 0;
        for (Map<String, Object> m : c.store.table("messages")) {
            id = Math.max(id, number(str(m, "id"), 0));
        }
        c.store.add("messages", row("id", String.valueOf(id + 1), "to", str(to, "account"), "from", c.account(),
                "moduleId", str(param, "module_id"), "subject", c.p("VC_NOTICE_SUB"), "content", c.p("VC_NOTICE_CON"),
                "pushTime", now(), "beginTime", today(), "endTime", LocalDate.now().plusDays(days).toString(),
                "state", "0", "param", param));
        return resultCodeReply(true, "");
    }

    /** The resume e-mailed to the receiver's registered address; the message names that address. */
    static String sendResumeEmail(Call c) {
        Map<String, Object> to = c.store.employee(c.p("RECEIVEACCOUNT"));
        Map<String, Object> owner = c.store.employee(c.p("PRINTID"));
        String refusal = c.user == null || !c.account().equalsIgnoreCase(c.p("CURRENTACCOUNT")) ? EXPIRED
                : owner == null ? "简历不存在"
                : to == null ? "收件人不存在"
                : str(to, "email").isEmpty() ? "收件人未登记邮箱" : null;
        if (refusal != null) {
            return Replies.msgResponse(false, refusal, "", "");
        }
        c.store.add("resumeEmails", row("id", c.store.nextId("resumeEmails", 1), "from", c.account(),
                "to", str(to, "account"), "email", str(to, "email"), "resumeOf", str(owner, "id"),
                "subject", c.p("SUBJECT"), "content", c.p("CONTENT"), "time", now()));
        return Replies.msgResponse(true, "简历已发送至" + str(to, "email"), "", "");
    }

    /** The audit record of a resume view or forward; the whole param is ciphertext of one of the app's keys. */
    static String saveLog(Call c) {
        String plain = null;
        for (String key : LOG_KEYS) {
            try {
                String text = Xml.uncdata(Ciphers.decrypt("AES", key, c.params));
                plain = text.contains("<OPRID>") ? text : plain;
            } catch (Exception e) {
                // not this key
            }
        }
        if (c.user == null || plain == null) {
            return Replies.msgResponse(false, c.user == null ? EXPIRED : "日志参数无法解密", "", "");
        }
        c.store.add("perLogs", row("oprid", Xml.textOr(plain, "OPRID", ""), "emplid", Xml.textOr(plain, "EMPLID", ""),
                "transferTo", Xml.textOr(plain, "TRANSFER2EMPLID", ""), "oprflag", Xml.textOr(plain, "OPRFLAG", ""),
                "platform", Xml.textOr(plain, "HNAPLATFORM", ""), "time", now()));
        return Replies.msgResponse(true, "", "", "");
    }

    // ---- flight tickets (SOAP flights, ResultCode replies) ----

    /** The caller's own UserNo only. */
    private static String ticketRefusal(Call c) {
        return c.user == null ? EXPIRED : !str(c.user, "id").equalsIgnoreCase(c.p("UserNo")) ? "无权查看他人机票" : null;
    }

    private static String tickets(String rows) {
        return "<Response>" + els("ResultCode", "1", "ResultMsg", "") + wrap("ResultInfos", rows) + "</Response>";
    }

    /** Free tickets per year: used and still usable counts (none usable once past the end date). */
    static String freeTickets(Call c) {
        String refusal = ticketRefusal(c);
        if (refusal != null) {
            return resultCodeReply(false, refusal);
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : c.store.where("freeTickets", "emplid", c.p("UserNo"))) {
            int used = number(str(t, "used"), 0);
            int left = str(t, "endDate").compareTo(today()) < 0 ? 0 : Math.max(0, number(str(t, "total"), 0) - used);
            rows.append(wrap("ResultInfo", els("userNo", str(t, "emplid"), "userNum", str(t, "emplid"),
                    "ticketYear", str(t, "year"), "endDate", str(t, "endDate"), "discount", str(t, "discount"),
                    "segmentNum", used, "canUseNum", left)));
        }
        return tickets(rows.toString());
    }

    /** Discount-ticket orders, newest first, within ApplyTime1..ApplyTime2 when given, one page. */
    static String ticketOrders(Call c) {
        String refusal = ticketRefusal(c);
        if (refusal != null) {
            return resultCodeReply(false, refusal);
        }
        String from = c.p("ApplyTime1");
        String to = c.p("ApplyTime2");
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> o : c.store.where("ticketOrders", "emplid", c.p("UserNo"))) {
            String day = str(o, "applyTime").length() >= 10 ? str(o, "applyTime").substring(0, 10) : str(o, "applyTime");
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                orders.add(o);
            }
        }
        orders.sort(Comparator.comparing((Map<String, Object> o) -> str(o, "applyTime")).reversed());
        int size = number(c.p("PageSize"), 20);
        int page = number(c.p("PageIndex"), 1);
        StringBuilder rows = new StringBuilder();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(orders.size(), page * size); i++) {
            Map<String, Object> o = orders.get(i);
            String passengers = str(o, "passengers").isEmpty() ? str(c.user, "name") : str(o, "passengers");
            rows.append(wrap("ResultInfo", els("documentYear", str(o, "applyTime").substring(0, 4),
                    "documentNo", str(o, "documentNo"), "applyNo", str(o, "applyNo"), "applyTime", str(o, "applyTime"),
                    "documentStatus", str(o, "documentStatus"), "userNames", passengers, "issueTime", str(o, "issueTime"),
                    "orderNo", str(o, "orderNo"), "validBefore", str(o, "validBefore"), "ticketTypeName", str(o, "ticketType"),
                    "carrier", str(o, "carrier"), "flightNo", str(o, "flightNo"),
                    "book", String.valueOf(flag(o, "book") || "Y".equalsIgnoreCase(str(o, "book"))),
                    "discount", str(o, "discount"), "orgCityName", str(o, "from"), "dstCityName", str(o, "to"),
                    "flightDate", str(o, "flightDate"), "ticketStatus", str(o, "ticketStatus"),
                    "GetTicketType", str(o, "getTicketType").isEmpty() ? str(o, "ticketType") : str(o, "getTicketType"),
                    "price", str(o, "price"), "realPrice", str(o, "realPrice"))));
        }
        return tickets(rows.toString());
    }

    // ---- helpers ----

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
