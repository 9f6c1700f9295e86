// Stand-in back end (stubs/server): the birthday routes - the SOAP endpoint url_birthday
// (friends, their coming birthdays, colleague search, follow/unfollow; CDATA RetCode replies) and
// SendMessage of url_servicemsg (ResultCode replies), which writes a notice into the messages table (birthday
// wishes module 6, thank-you replies module 9, and any other module a screen sends).
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.str;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

final class BirthdayRoutes {
    /** A friend's birthday is "coming" from today up to this many days ahead. */
    static final int COMING_DAYS = 30;
    private static final String EXPIRED = "登录信息已失效,请重新登录";

    private BirthdayRoutes() {
    }

    static void register(Routes r) {
        r.soap("birthday", "GetFriendsList", BirthdayRoutes::friends);
        r.soap("birthday", "GetFriendsBirthdayList", BirthdayRoutes::comingBirthdays);
        r.soap("birthday", "SearchEmployee", BirthdayRoutes::search);
        r.soap("birthday", "AddOrCancelAttent", BirthdayRoutes::attent);
        r.soap("servicemsg", "SendMessage", BirthdayRoutes::sendMessage);
    }

    // ---- url_birthday (CDATA RetCode replies) ----

    /** Everyone the caller follows, in the order they were followed. */
    static String friends(Call c) {
        String refusal = refusal(c);
        if (refusal != null) {
            return retCodeReply(false, refusal, "");
        }
        StringBuilder list = new StringBuilder();
        for (Map<String, Object> f : followed(c)) {
            list.append(employee(c.store, f));
        }
        return retCodeReply(true, "", "<EmployeeList>" + list + "</EmployeeList>");
    }

    /** The followed colleagues in service whose birthday falls within COMING_DAYS, the nearest first. */
    static String comingBirthdays(Call c) {
        String refusal = refusal(c);
        if (refusal != null) {
            return retCodeReply(false, refusal, "");
        }
        List<Map<String, Object>> coming = new ArrayList<>();
        for (Map<String, Object> f : followed(c)) {
            long days = daysToBirthday(str(f, "birthday"));
            if (active(f) && days >= 0 && days <= COMING_DAYS) {
                coming.add(f);
            }
        }
        coming.sort(Comparator.comparingLong((Map<String, Object> f) -> daysToBirthday(str(f, "birthday")))
                .thenComparing(f -> str(f, "name")));
        StringBuilder list = new StringBuilder();
        for (Map<String, Object> f : coming) {
            list.append(employee(c.store, f));
        }
        return retCodeReply(true, "", "<EmployeeList>" + list + "</EmployeeList>");
    }

    /**
     * Colleagues in service (not the caller) whose name, account or employee id contains Word; at most
     * Count of them, TotalCount = all matches. AttentStatus 1 = the caller follows them already.
     */
    static String search(Call c) {
        String refusal = refusal(c);
        if (refusal != null) {
            return retCodeReply(false, refusal, "");
        }
        String word = c.p("Word").toLowerCase();
        if (word.isEmpty()) {
            return retCodeReply(false, "请输入搜索关键字", "");
        }
        int count;
        try {
            count = Math.max(0, Integer.parseInt(c.p("Count")));
        } catch (NumberFormatException e) {
            count = 100;
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> e : c.store.table("employees")) {
            boolean match = str(e, "name").toLowerCase().contains(word) || str(e, "account").toLowerCase().contains(word)
                    || str(e, "id").toLowerCase().contains(word);
            if (match && active(e) && !str(e, "id").equals(str(c.user, "id"))) {
                hits.add(e);
            }
        }
        StringBuilder list = new StringBuilder();
        for (Map<String, Object> e : hits.subList(0, Math.min(count, hits.size()))) {
            Map<String, Object> dept = c.store.find("depts", "id", str(e, "deptId"));
            Map<String, Object> company = c.store.find("companies", "id", str(e, "companyId"));
            list.append("<Colleague>").append(cdata("ID", str(e, "id"))).append(cdata("Name", str(e, "name")))
                    .append(cdata("Account", str(e, "account"))).append(cdata("Department", str(dept, "name")))
                    .append(cdata("Job", str(e, "position"))).append(cdata("Company", str(company, "name")))
                    .append(cdata("HeadImage", c.base + "/photos/" + photoPath(str(e, "id"))))
                    .append(cdata("MobilePhone", secret(e, "mobile"))).append(cdata("ShortPhone", ""))
                    .append(cdata("Telephone", secret(e, "workPhone")))
                    .append(cdata("AttentStatus", follows(c, str(e, "id")) ? "1" : "0")).append("</Colleague>");
        }
        return retCodeReply(true, "", "<ColleagueList>" + list + cdata("TotalCount", String.valueOf(hits.size()))
                + "</ColleagueList>");
    }

    /** IsAttent true: the caller follows ToUserID; false: stops following. IsSetOK says whether it changed. */
    static String attent(Call c) {
        String refusal = refusal(c);
        if (refusal == null) {
            Map<String, Object> other = c.store.employee(c.p("ToUserID"));
            boolean follow = "true".equalsIgnoreCase(c.p("IsAttent"));
            String me = str(c.user, "id");
            if (other == null) {
                refusal = "员工不存在";
            } else if (str(other, "id").equals(me)) {
                refusal = "不能关注自己";
            } else if (follow == follows(c, str(other, "id"))) {
                refusal = follow ? "已经是您的好友" : "该同仁不是您的好友";
            } else if (follow) {
                c.store.add("friends", row("emplid", me, "friendId", str(other, "id")));
            } else {
                c.store.table("friends").removeIf(f -> me.equals(str(f, "emplid")) && str(other, "id").equals(str(f, "friendId")));
            }
        }
        return retCodeReply(refusal == null, refusal == null ? "" : refusal, cdata("IsSetOK", refusal == null ? "true" : "false"));
    }

    /** The signed-in caller may only read and change their own friends (UserID = their employee id). */
    private static String refusal(Call c) {
        if (c.user == null) {
            return EXPIRED;
        }
        String asked = c.p("UserID");
        return asked.equalsIgnoreCase(str(c.user, "id")) || asked.equalsIgnoreCase(str(c.user, "account"))
                ? null : "只能查看和管理自己的好友";
    }

    private static List<Map<String, Object>> followed(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : c.store.where("friends", "emplid", str(c.user, "id"))) {
            Map<String, Object> e = c.store.employee(str(f, "friendId"));
            if (e != null) {
                out.add(e);
            }
        }
        return out;
    }

    private static boolean follows(Call c, String employeeId) {
        for (Map<String, Object> f : c.store.where("friends", "emplid", str(c.user, "id"))) {
            if (employeeId.equalsIgnoreCase(str(f, "friendId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean active(Map<String, Object> e) {
        return "A".equalsIgnoreCase(str(e, "hrStatus"));
    }

    /** Days from today to the next birthday (0 = today); 29 February counts as 28 February in other years. */
    static long daysToBirthday(String birthday) {
        if (birthday.length() < 10) {
            return -1;
        }
        MonthDay day = MonthDay.parse("--" + birthday.substring(5, 10));
        LocalDate today = LocalDate.now();
        LocalDate next = day.atYear(today.getYear());
        if (next.isBefore(today)) {
            next = day.atYear(today.getYear() + 1);
        }
        return ChronoUnit.DAYS.between(today, next);
    }

    private static String employee(Store store, Map<String, Object> e) {
        Map<String, Object> dept = store.find("depts", "id", str(e, "deptId"));
        Map<String, Object> company = store.find("companies", "id", str(e, "companyId"));
        String birthday = str(e, "birthday");
        return "<Employee>" + cdata("UserName", str(e, "name")) + cdata("UserAccount", str(e, "account"))
                + cdata("Company", str(company, "name")) + cdata("Department", str(dept, "name"))
                + cdata("Birthday", birthday.length() >= 10 ? birthday.substring(5, 10) : "")
                + cdata("RangeBirthdayDays", String.valueOf(daysToBirthday(birthday))) + cdata("UserID", str(e, "id"))
                + "</Employee>";
    }

    /** url_emplimgdir layout: the first seven characters of the id as folders, then id.jpg. */
    private static String photoPath(String id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(7, id.length()); i++) {
            sb.append(id.charAt(i)).append('/');
        }
        return sb.append(id).append(".jpg").toString();
    }

    private static String secret(Map<String, Object> e, String field) {
        return "Y".equalsIgnoreCase(str(e, field + "Secret")) ? SessionRoutes.mask(str(e, field)) : str(e, field);
    }

    /** CDATA RetCode reply: RetCode 0 (ok) or 1 and RetMsg in CDATA, then the route's data. */
    private static String retCodeReply(boolean ok, String msg, String data) {
        return "<Response>" + cdata("RetCode", ok ? "0" : "1") + cdata("RetMsg", msg) + data + "</Response>";
    }

    private static String cdata(String tag, String value) {
        return "<" + tag + "><![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]></" + tag + ">";
    }

    // ---- url_servicemsg SendMessage (ResultCode replies) ----

    /**
     * One notice from the caller (VC_PUSHMAN) to VC_NOTICE_MAN; VC_PARAMETER is the notice's JSON (its
     * module_id is the message module). It shows from D_BEGINTIME (today when empty) to D_ENDTIME (when
     * empty, I_DAYS days later).
     */
    static String sendMessage(Call c) {
        String notice = Xml.inner(c.params, "NoticeInfo");
        Map<String, Object> to = c.store.employee(Xml.textOr(notice, "VC_NOTICE_MAN", ""));
        Map<String, Object> param = json(Xml.textOr(notice, "VC_PARAMETER", ""));
        String refusal = c.user == null ? EXPIRED
                : !Xml.textOr(notice, "VC_PUSHMAN", "").equalsIgnoreCase(c.account()) ? "发送人与登录账号不符"
                : to == null ? "接收人不存在"
                : param == null || str(param, "module_id").isEmpty() ? "消息参数无效" : null;
        if (refusal != null) {
            return "<Response><ResultCode>0</ResultCode>" + Xml.el("ResultMsg", refusal) + "</Response>";
        }
        LocalDate begin = date(Xml.textOr(notice, "D_BEGINTIME", ""), LocalDate.now());
        int days;
        try {
            days = Integer.parseInt(Xml.textOr(notice, "I_DAYS", "7"));
        } catch (NumberFormatException e) {
            days = 7;
        }
        LocalDate end = date(Xml.textOr(notice, "D_ENDTIME", ""), begin.plusDays(days));
        long id = 0;
        for (Map<String, Object> m : c.store.table("messages")) {
            try {
                id = Math.max(id, Long.parseLong(str(m, "id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not take part in the numbering
            }
        }
        c.store.add("messages", row("id", String.valueOf(id + 1), "to", str(to, "account"), "from", c.account(),
                "moduleId", str(param, "module_id"), "subject", Xml.textOr(notice, "VC_NOTICE_SUB", ""),
                "content", Xml.textOr(notice, "VC_NOTICE_CON", ""),
                "pushTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "beginTime", begin.toString(), "endTime", end.toString(), "state", "0", "param", param));
        return "<Response><ResultCode>1</ResultCode><ResultMsg></ResultMsg></Response>";
    }

    private static LocalDate date(String text, LocalDate fallback) {
        try {
            return LocalDate.parse(text.substring(0, Math.min(10, text.length())));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A JSON object as plain JDK values (the store holds nothing else), or null when it is not one. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        try {
            Object value = plain(JsonParser.parseString(text));
            return value instanceof Map ? (Map<String, Object>) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(), plain(en.getValue())));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(plain(x)));
            return l;
        }
        return e.isJsonNull() ? null : e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : e.getAsString();
    }
}
