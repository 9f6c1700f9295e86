// Stand-in back end (stubs/server): the routes of the start path's screens - the message centre of url_servicemsg
// (categories with unread counts, read, delete, collect; ResultCode replies), the collections (AcceptAllCollect,
// AcceptSomeCollect, DelCollectMessage, which the app sends to url_servicemsg too), the home banners of url_ad, the
// certificate types of url_kpi, and the gateway routes of the personal data and social relations (edit window,
// relation types, changes of the relations that GetEmpSociety of the roster area lists, UpPerson,
// PS_EDIT_EMERGENCY). Data: messages, messageModules and collections of seed.json; socialEditPeriod, nameAcEditors,
// relationTypes and certificateTypes of seed-start.json; socialRelations (seed-roster.json). The caller is the
// employee of the utoken (SessionRoutes).
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.str;
import static stubserver.Store.sub;
import static stubserver.Xml.el;
import static stubserver.Xml.els;
import static stubserver.Xml.wrap;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

final class StartRoutes {
    private static final String EXPIRED = "登录信息已失效,请重新登录";
    private static final String[] CATEGORY_NAMES = {"", "待办", "通知"};

    private StartRoutes() {
    }

    static void register(Routes r) {
        r.soap("servicemsg", "AcceptAllCategoryMessage", StartRoutes::categories);
        r.soap("servicemsg", "ReadMessage", StartRoutes::read);
        r.soap("servicemsg", "DelMessage", StartRoutes::delete);
        r.soap("servicemsg", "DelMessageBatch", StartRoutes::delete);
        r.soap("servicemsg", "CollectMessageBatch", StartRoutes::collect);
        r.soap("servicemsg", "AcceptAllCollect", c -> collections(c, ""));
        r.soap("servicemsg", "AcceptSomeCollect", c -> collections(c, c.p("SearchText")));
        r.soap("servicemsg", "DelCollectMessage", StartRoutes::deleteCollection);
        r.soap("ad", "GetAppAD", StartRoutes::banners);
        r.soap("kpi", "GetRelationType", StartRoutes::certificateTypes);
        r.gateway("GetEditSocialRelationshipAllowed", StartRoutes::editAllowed);
        r.gateway("GetRelationShipType", StartRoutes::relationTypes);
        r.gateway("EditSocialRelationship", StartRoutes::editSociety);
        r.gateway("UpPerson", StartRoutes::upPerson);
        r.gateway("PS_EDIT_EMERGENCY", StartRoutes::editEmergency);
    }

    // ---- url_servicemsg: the message centre (ResultCode replies) ----

    private static String resultCodeReply(boolean ok, String msg, String extraXml) {
        return "<Response><ResultCode>" + (ok ? "1" : "0") + "</ResultCode>" + el("ResultMsg", msg) + extraXml
                + "</Response>";
    }

    /** Why the call is refused: no signed-in caller, or a receiver id that is not the caller's; else null. */
    private static String messageRefusal(Call c) {
        if (c.user == null) {
            return EXPIRED;
        }
        String empId = c.p("VC_ACCEPTEMPID");
        return empId.isEmpty() || empId.equalsIgnoreCase(str(c.user, "id")) ? null : "接收人与登录账号不符";
    }

    /** The caller's notices that have begun showing, newest first. */
    private static List<Map<String, Object>> inbox(Call c) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.store.where("messages", "to", c.account())) {
            if (str(m, "beginTime").compareTo(today) <= 0) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "pushTime")).reversed());
        return out;
    }

    private static boolean unread(Map<String, Object> m) {
        return !"9".equals(str(m, "state"));
    }

    /** The caller's notices grouped by category (1 to-do, 2 notice) and module, with totals and unread counts. */
    static String categories(Call c) {
        String refusal = messageRefusal(c);
        if (refusal != null) {
            return resultCodeReply(false, refusal, "");
        }
        Map<String, List<Map<String, Object>>> byModule = new LinkedHashMap<>();
        for (Map<String, Object> m : inbox(c)) {
            byModule.computeIfAbsent(str(m, "moduleId"), k -> new ArrayList<>()).add(m);
        }
        StringBuilder categories = new StringBuilder();
        for (int category = 1; category <= 2; category++) {
            StringBuilder modules = new StringBuilder();
            int total = 0;
            int unread = 0;
            for (Map.Entry<String, List<Map<String, Object>>> e : byModule.entrySet()) {
                Map<String, Object> module = c.store.find("messageModules", "id", e.getKey());
                if (module == null || !String.valueOf(category).equals(str(module, "category"))) {
                    continue;
                }
                StringBuilder notices = new StringBuilder();
                int moduleUnread = 0;
                for (Map<String, Object> m : e.getValue()) {
                    notices.append(notice(m, category));
                    moduleUnread += unread(m) ? 1 : 0;
                }
                total += e.getValue().size();
                unread += moduleUnread;
                modules.append("<ModuleCategory>").append(els("CategoryID", category, "ModuleID", e.getKey(),
                        "ModuleDesc", str(module, "name"), "Total", e.getValue().size(), "UNREAD", moduleUnread,
                        "VC_LogoUrl", str(module, "logo"))).append(notices).append("</ModuleCategory>");
            }
            if (total > 0) {
                categories.append("<MessageCategory>").append(els("CategoryID", category,
                        "CategoryDesc", CATEGORY_NAMES[category], "Total", total, "UNREAD", unread))
                        .append(modules).append("</MessageCategory>");
            }
        }
        return resultCodeReply(true, "", wrap("NoticeInfos", categories.toString()));
    }

    private static String notice(Map<String, Object> m, int category) {
        boolean over = !str(m, "endTime").isEmpty() && str(m, "endTime").compareTo(LocalDate.now().toString()) < 0;
        return "<NoticeInfo>" + els("CategoryID", category, "I_NOTICE_ID", str(m, "id"),
                "VC_NOTICE_SUB", str(m, "subject"), "D_PUSHTIME", str(m, "pushTime"), "VC_PUSHMAN", str(m, "from"),
                "VC_NOTICE_CON", str(m, "content"), "D_BEGINTIME", str(m, "beginTime"), "D_ENDTIME", str(m, "endTime"),
                "VC_PARAMETER", new Gson().toJson(m.get("param")), "I_FLAG", "1", "VC_REMARK", "", "VC_NOTEID", "",
                "I_STATE", str(m, "state"), "I_DEL_FLAG", "0", "I_ISOVER", over ? "1" : "0",
                "I_CollectState", str(m, "collected").isEmpty() ? "0" : "1") + "</NoticeInfo>";
    }

    /** The caller's notices named in I_NOTICE_ID (one id or several joined by commas). */
    private static List<Map<String, Object>> named(Call c) {
        List<String> ids = Arrays.asList(c.p("I_NOTICE_ID").split(","));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.store.where("messages", "to", c.account())) {
            if (ids.contains(str(m, "id"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** Marks the notice read (I_STATE 9). */
    static String read(Call c) {
        String refusal = messageRefusal(c);
        List<Map<String, Object>> found = refusal == null ? named(c) : null;
        if (found == null || found.isEmpty()) {
            return resultCodeReply(false, refusal != null ? refusal : "消息不存在", "");
        }
        found.forEach(m -> m.put("state", "9"));
        return resultCodeReply(true, "", "");
    }

    /** Removes the caller's notices named in I_NOTICE_ID. */
    static String delete(Call c) {
        String refusal = messageRefusal(c);
        List<Map<String, Object>> found = refusal == null ? named(c) : null;
        if (found == null || found.isEmpty()) {
            return resultCodeReply(false, refusal != null ? refusal : "消息不存在", "");
        }
        c.store.table("messages").removeAll(found);
        return resultCodeReply(true, "", "");
    }

    /** Copies the named notices into the caller's collection (a notice already collected is kept once). */
    static String collect(Call c) {
        String refusal = messageRefusal(c);
        List<Map<String, Object>> found = refusal == null ? named(c) : null;
        if (found == null || found.isEmpty()) {
            return resultCodeReply(false, refusal != null ? refusal : "消息不存在", "");
        }
        for (Map<String, Object> m : found) {
            m.put("collected", "1");
            boolean had = c.store.where("collections", "account", c.account()).stream()
                    .anyMatch(k -> "MESSAGE".equals(str(k, "type")) && str(m, "id").equals(str(k, "refId")));
            if (!had) {
                c.store.add("collections", row("id", "CL" + c.store.nextId("collections", 1001), "account", c.account(),
                        "type", "MESSAGE", "refId", str(m, "id"), "typeCode", str(m, "moduleId"), "typeName", "",
                        "title", str(m, "subject"), "content", str(m, "content"), "date", LocalDate.now().toString(),
                        "param", m.get("param")));
            }
        }
        return resultCodeReply(true, "", "");
    }

    // ---- collections (url_servicemsg) ----

    /** The caller's collected items, newest first; with a search text only those whose title or content has it. */
    static String collections(Call c, String search) {
        if (c.user == null) {
            return resultCodeReply(false, EXPIRED, "");
        }
        List<Map<String, Object>> items = new ArrayList<>(c.store.where("collections", "account", c.account()));
        items.removeIf(k -> !search.isEmpty() && !str(k, "title").contains(search) && !str(k, "content").contains(search));
        if (items.isEmpty()) {
            return resultCodeReply(false, search.isEmpty() ? "暂无收藏" : "未找到相关收藏", "");
        }
        items.sort(Comparator.comparing((Map<String, Object> k) -> str(k, "date")).reversed());
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> k : items) {
            boolean found = "FOUND".equals(str(k, "type"));
            rows.append("<CollectInfo>").append(els("PID", str(k, "id"), "FOUNDID", found ? str(k, "refId") : "",
                    "USERACCOUNT", str(k, "account"), "COMPANYCODE", str(c.user, "companyId"), "TITLE", str(k, "title"),
                    "CONTENT", str(k, "content"), "TYPECODE", str(k, "typeCode"), "TYPENAME", str(k, "typeName"),
                    "COLLECTDATE", str(k, "date"), "COLLECTTYPE", str(k, "type"), "FILE_ADDRESS", str(k, "file"),
                    "FILE_NAME", str(k, "fileName"), "FILE_SIZE", str(k, "fileSize"),
                    "VC_PARAMETER", k.get("param") == null ? "" : new Gson().toJson(k.get("param"))))
                    .append("</CollectInfo>");
        }
        return resultCodeReply(true, "", wrap("CollectInfos", rows.toString()));
    }

    /** Removes one of the caller's collected items (I_NOTICE_ID = its PID, of the given COLLECTTYPE). */
    static String deleteCollection(Call c) {
        if (c.user == null) {
            return resultCodeReply(false, EXPIRED, "");
        }
        Map<String, Object> item = null;
        for (Map<String, Object> k : c.store.where("collections", "account", c.account())) {
            if (str(k, "id").equals(c.p("I_NOTICE_ID")) && str(k, "type").equalsIgnoreCase(c.p("COLLECTTYPE"))) {
                item = k;
            }
        }
        if (item == null) {
            return resultCodeReply(false, "收藏不存在", "");
        }
        c.store.table("collections").remove(item);
        return resultCodeReply(true, "", "");
    }

    // ---- url_ad and url_kpi ----

    /** The banners of the requested type (1 = home), in seed order. */
    static String banners(Call c) {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        String type = c.p("type").isEmpty() ? "1" : c.p("type");
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> b : c.store.table("banners")) {
            if (type.equals(str(b, "type").isEmpty() ? "1" : str(b, "type"))) {
                rows.append(wrap("dtRetu", els("Name", str(b, "id"), "Url", str(b, "image"), "Desc", str(b, "title"),
                        "RdUrl", str(b, "action"), "h5url", str(b, "h5url"))));
            }
        }
        return Replies.msgResponse(rows.length() > 0, rows.length() > 0 ? "" : "暂无广告", "", rows.toString());
    }

    /** The certificate types (Type code, DESCR label). */
    static String certificateTypes(Call c) {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : c.store.table("certificateTypes")) {
            rows.append(wrap("dtRetu", els("Type", str(t, "code"), "DESCR", str(t, "name"))));
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    // ---- gateway: personal data and social relations ----

    /** Social relations may be changed only inside the maintenance period of socialEditPeriod. */
    private static boolean editPeriod(Call c) {
        Map<String, Object> p = c.store.map("socialEditPeriod");
        String today = LocalDate.now().toString();
        return str(p, "begin").compareTo(today) <= 0 && today.compareTo(str(p, "end")) <= 0;
    }

    /** The Chinese name (NAME_AC) may be changed only by the accounts of nameAcEditors. */
    private static boolean nameAcEditable(Call c) {
        Object editors = c.store.get("nameAcEditors");
        return editors instanceof List && ((List<?>) editors).contains(c.account());
    }

    /** Allowed = inside the social-relation maintenance period; NA_Allowed = the Chinese name is editable. */
    static String editAllowed(Call c) {
        if (c.user == null) {
            return Replies.failure("1", EXPIRED);
        }
        return Replies.data(els("Allowed", editPeriod(c) ? "1" : "0", "NA_Allowed", nameAcEditable(c) ? "1" : "0"));
    }

    /** The relation types (vcType code, vcTypeName, IsLinealRelation Y/N). */
    static String relationTypes(Call c) {
        if (c.user == null) {
            return Replies.msgResponse(false, EXPIRED, "", "");
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : c.store.table("relationTypes")) {
            rows.append(wrap("dtRetu", els("vcType", str(t, "code"), "vcTypeName", str(t, "name"),
                    "IsLinealRelation", str(t, "lineal"))));
        }
        return Replies.msgResponse(true, "", "", rows.toString());
    }

    /** A/M/D reply: Result 1, -999 with ErrorMsg for an ended session, else 0 with ErrorInfo. */
    private static String result(String refusal) {
        if (refusal == null) {
            return Replies.data(el("Result", "1"));
        }
        return EXPIRED.equals(refusal) ? Replies.data(els("Result", "-999", "ErrorMsg", refusal))
                : Replies.data(els("Result", "0", "ErrorInfo", refusal));
    }

    /**
     * Adds (A), changes (M) or removes (D) one of the caller's social relations (rows of socialRelations hold the
     * elements GetEmpSociety answers with).
     */
    static String editSociety(Call c) {
        String p = Xml.inner(c.params, "paraInfo");
        String op = Xml.textOr(p, "vcOPERATION", "");
        if (c.user == null) {
            return result(EXPIRED);
        }
        String me = str(c.user, "id");
        if (!Xml.textOr(p, "EmployeeID", "").equalsIgnoreCase(me) || !Xml.textOr(p, "vcAccount", "").equalsIgnoreCase(c.account())) {
            return result("员工信息与登录账号不符");
        }
        if (!editPeriod(c)) {
            return result("当前不在社会关系维护期内");
        }
        Map<String, Object> s = null;
        if (!"A".equals(op)) {
            s = c.store.find("socialRelations", "iSocietyRelationID", Xml.textOr(p, "vcDEPENDENT_BENEF", ""));
            if (s == null || !str(s, "employeeId").equalsIgnoreCase(me)) {
                return result("社会关系不存在");
            }
            if ("D".equals(op)) {
                c.store.table("socialRelations").remove(s);
                return result(null);
            }
        }
        if (!"A".equals(op) && !"M".equals(op)) {
            return result("操作类型不正确");
        }
        String name = "A".equals(op) ? Xml.textOr(p, "vcENAME", "") : str(s, "vcName");
        Map<String, Object> type = c.store.find("relationTypes", "code", Xml.textOr(p, "vcERELATIONSHIP", ""));
        String idNumber = Xml.textOr(p, "vcNid", "");
        Map<String, Object> cert = c.store.find("certificateTypes", "code", Xml.textOr(p, "vcCarType", ""));
        String refusal = name.isEmpty() ? "姓名不能为空" : type == null ? "与本人关系不正确"
                : !idNumber.isEmpty() && cert == null ? "证件类型不正确" : null;
        for (Map<String, Object> other : c.store.where("socialRelations", "employeeId", me)) {
            if (refusal == null && other != s && name.equals(str(other, "vcName"))
                    && str(type, "code").equals(str(other, "vcRelationValue"))) {
                refusal = "该社会关系已存在";
            }
        }
        if (refusal != null) {
            return result(refusal);
        }
        if (s == null) {
            s = c.store.add("socialRelations", row("employeeId", me,
                    "iSocietyRelationID", "S" + c.store.nextId("socialRelations", 9001), "vcName", name));
        }
        s.putAll(row("vcRelation", str(type, "name"), "vcRelationValue", str(type, "code"),
                "IsLinealRelation", str(type, "lineal"), "vcContactPhone", Xml.textOr(p, "vcEPhone", ""),
                "vcPostLocation", Xml.textOr(p, "vcPostLocation", ""), "vcCompanyName", Xml.textOr(p, "vcCompanyName", ""),
                "vcDuty", Xml.textOr(p, "vcDuty", ""), "vcCarType", str(cert, "code"), "vcCarTypeDescr", str(cert, "name"),
                "vcNATIONAL_ID", idNumber, "DEP_FILEPATH_1", Xml.textOr(p, "DEP_FILEPATH_1", ""),
                "DEP_FILENAME_1", Xml.textOr(p, "DEP_FILENAME_1", ""), "DEP_FILEPATH_2", Xml.textOr(p, "DEP_FILEPATH_2", ""),
                "DEP_FILENAME_2", Xml.textOr(p, "DEP_FILENAME_2", ""), "HNA_DEP_STATUS", Xml.textOr(p, "HNA_DEP_STATUS", "A")));
        return result(null);
    }

    /** The caller's phones (with their secret flags), native place and, where allowed, Chinese name. */
    static String upPerson(Call c) {
        if (c.user == null) {
            return result(EXPIRED);
        }
        Map<String, Object> e = c.user;
        String mobile = c.p("MOBILE");
        String alias = c.p("NAME_AC");
        String refusal = !c.p("EmployeeID").equalsIgnoreCase(str(e, "id")) ? "员工信息与登录账号不符"
                : !mobile.matches("1\\d{10}") ? "手机号码格式不正确"
                : !alias.equals(str(e, "alias")) && !nameAcEditable(c) ? "中文名称不允许修改" : null;
        if (refusal != null) {
            return result(refusal);
        }
        e.put("alias", alias);
        e.put("mobile", mobile);
        e.put("workPhone", c.p("WORKPHONE"));
        e.put("nativePlace", c.p("NATIVEPLACECHN"));
        if (!c.p("IS_MOBILE_SECRET").isEmpty()) {
            e.put("mobileSecret", c.p("IS_MOBILE_SECRET"));
        }
        if (!c.p("IS_WORKPHONE_SECRET").isEmpty()) {
            e.put("workPhoneSecret", c.p("IS_WORKPHONE_SECRET"));
        }
        return result(null);
    }

    /** Adds (A) or changes (M) the caller's emergency contact; success is the ReturnMsg 成功. */
    static String editEmergency(Call c) {
        Map<String, Object> e = c.user;
        String op = c.p("vcOPERATION");
        String refusal = e == null ? EXPIRED : !c.p("vcEmployeeID").equalsIgnoreCase(str(e, "id")) ? "员工信息与登录账号不符"
                : c.p("vcENAME").isEmpty() || c.p("vcEPHONE").isEmpty() ? "紧急联系人及电话不能为空"
                : "M".equals(op) && !c.p("vcEOLDNAME").equals(str(sub(e, "emergency"), "name")) ? "原紧急联系人不符"
                : !"A".equals(op) && !"M".equals(op) ? "操作类型不正确" : null;
        if (refusal != null) {
            return Replies.failure("1", refusal);
        }
        Map<String, Object> contact = sub(e, "emergency");
        e.put("emergency", contact);
        contact.put("name", c.p("vcENAME"));
        contact.put("phone", c.p("vcEPHONE"));
        contact.put("relationship", c.p("vcERELATIONSHIP"));
        return "<ResponseMsg>\n<ReturnCode>0</ReturnCode>\n<ReturnMsg>成功</ReturnMsg>\n<ReturnData>"
                + el("vcEmployeeID", str(e, "id")) + "</ReturnData>\n</ResponseMsg>";
    }
}
