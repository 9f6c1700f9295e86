// Stand-in back end (stubs/server): the chief hall routes of url_chiefhall - work types, service
// points, postal addresses, applications and their rating, the help page. Every route acts for the caller
// only (the utoken of the SOAP header); the employee a request names must be that caller.
package stubserver;

import static stubserver.Store.row;
import static stubserver.Store.rows;
import static stubserver.Store.str;
import static stubserver.Xml.els;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HallRoutes {
    /** The key the chief hall screens pass to util.CryptoUtils.encrypt for the "...De" route. */
    static final String ACCOUNT_KEY = "YOUR_16_BYTE_KEY";
    private static final String EXPIRED = "登录信息已失效,请重新登录";

    private HallRoutes() {
    }

    static void register(Routes r) {
        r.soap("chiefhall", "GetWorkTypeListNew", HallRoutes::workTypes);
        r.soap("chiefhall", "GetSSCEmpApplyServicePoint", HallRoutes::servicePoints);
        r.soap("chiefhall", "GetSSCEmployeeAddressByEmpNo", HallRoutes::addresses);
        r.soap("chiefhall", "NewEmployeeAddress", c -> saveAddress(c, null));
        r.soap("chiefhall", "UpdateEmployeeAddress", c -> saveAddress(c, c.p("I_EMPLOYEE_ADDRESS_ID")));
        r.soap("chiefhall", "SetEmpDefaultAddr", HallRoutes::setDefault);
        r.soap("chiefhall", "delEmployeeAddress", HallRoutes::deleteAddress);
        r.soap("chiefhall", "SubmitSSCEmpApplyInfo", HallRoutes::submit);
        r.soap("chiefhall", "GetSSCEmpApplyDetailData", c -> applications(c, c.p("EmpAccount")));
        r.soap("chiefhall", "GetSSCEmpApplyDetailDataNewDe", HallRoutes::applicationsDe);
        r.soap("chiefhall", "SubmitServicePoint", HallRoutes::rate);
        r.soap("chiefhall", "GetHelpURL", c -> Replies.msgResponse(true, "", Xml.el("helpURL", c.store.get("hallHelpUrl")), ""));
    }

    /** The employee (by id or account) when it is the signed-in caller, else null. */
    private static Map<String, Object> self(Call c, String idOrAccount) {
        Map<String, Object> e = c.store.employee(idOrAccount);
        return e != null && c.user != null && str(e, "id").equals(str(c.user, "id")) ? e : null;
    }

    private static String refused(String message) {
        return Replies.msgResponse(false, message, "", "");
    }

    /** Empty, or the text "null" that the screens send for a value never chosen. */
    private static boolean blank(String value) {
        return value.isEmpty() || "null".equals(value);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String workTypes(Call c) {
        if (self(c, c.p("EmpAccount")) == null) {
            return refused(EXPIRED);
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> t : c.store.table("workTypes")) {
            rows.append(Xml.wrap("dtRetu", els("i_work_type_id", str(t, "id"), "vc_work_type_name", str(t, "name"),
                    "vc_doc_template_url", str(t, "template"))));
        }
        return Replies.msgResponse(true, "", Xml.el("rtnmsg", c.store.get("hallPrompt")), rows.toString());
    }

    /** The service points of the caller's company. */
    static String servicePoints(Call c) {
        Map<String, Object> e = self(c, c.p("EmpAccount"));
        if (e == null) {
            return refused(EXPIRED);
        }
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> p : c.store.where("servicePoints", "companyId", str(e, "companyId"))) {
            rows.append(Xml.wrap("dtRetu", els("i_Service_Point_Id", str(p, "id"), "Vc_Service_Point_Name", str(p, "name"),
                    "VC_SERVICE_POINT_ADDRESS", str(p, "address"), "I_COMPANY_ID", str(p, "companyId"),
                    "CompanyID", str(p, "companyId"), "VC_CONTACT_NAME", str(p, "contact"), "vc_contact_phone", str(p, "phone"))));
        }
        return rows.length() == 0 ? refused("暂无服务网点") : Replies.msgResponse(true, "", "", rows.toString());
    }

    /** The caller's postal addresses, the default one first; Result 0 when there is none. */
    static String addresses(Call c) {
        Map<String, Object> e = self(c, c.p("EmpAccount"));
        if (e == null) {
            return refused(EXPIRED);
        }
        List<Map<String, Object>> list = new ArrayList<>(c.store.where("addresses", "emplid", str(e, "id")));
        list.sort(Comparator.comparing(a -> !"1".equals(str(a, "isDefault"))));
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> a : list) {
            rows.append(Xml.wrap("dtRetu", els("i_employee_address_id", str(a, "id"), "vc_consignee_name", str(a, "consignee"),
                    "vc_employee_address_name", str(a, "detail"), "vc_employee_address_fullname", fullAddress(a),
                    "VC_PROVINCEID", "", "VC_PROVINCE", str(a, "province"), "VC_CITY", str(a, "city"), "vc_post", str(a, "post"),
                    "EmpAccoun", str(e, "account"), "vc_consignee_phone", str(a, "phone"))));
        }
        return rows.length() == 0 ? refused("暂无邮寄地址") : Replies.msgResponse(true, "", "", rows.toString());
    }

    private static String fullAddress(Map<String, Object> a) {
        return str(a, "province") + str(a, "city") + str(a, "detail");
    }

    /** The address of that id when it belongs to the employee, else null. */
    private static Map<String, Object> ownAddress(Call c, String id, Map<String, Object> e) {
        Map<String, Object> a = c.store.find("addresses", "id", id);
        return a != null && e != null && str(a, "emplid").equals(str(e, "id")) ? a : null;
    }

    /** NewEmployeeAddress (id null) and UpdateEmployeeAddress (B_MARK_DETELED 1 deletes it). */
    static String saveAddress(Call c, String id) {
        Map<String, Object> e = self(c, c.p("VC_CREATOR"));
        if (e == null) {
            return refused(EXPIRED);
        }
        Map<String, Object> a = id == null ? row("id", c.store.nextId("addresses", 1001), "emplid", str(e, "id"),
                "isDefault", "0") : ownAddress(c, id, e);
        if (a == null) {
            return refused("地址不存在");
        }
        if (id != null && "1".equals(c.p("B_MARK_DETELED"))) {
            return removeAddress(c, a);
        }
        String[] fields = {"consignee", "VC_CONSIGNEE_NAME", "phone", "VC_CONSIGNEE_PHONE", "detail", "VC_EMPLOYEE_ADDRESS_NAME",
                "post", "VC_POST", "province", "VC_PROVINCE", "city", "VC_CITY"};
        for (int i = 1; i < fields.length; i += 2) {
            if (blank(c.p(fields[i]))) {
                return refused("收件信息不完整");
            }
        }
        for (int i = 0; i < fields.length; i += 2) {
            a.put(fields[i], c.p(fields[i + 1]));
        }
        if (id == null) {
            c.store.add("addresses", a);
        }
        if ("1".equals(c.p("IsDefault")) || c.store.where("addresses", "emplid", str(e, "id")).size() == 1) {
            makeDefault(c, a);
        }
        return Replies.msgResponse(true, "", "", "");
    }

    private static void makeDefault(Call c, Map<String, Object> a) {
        for (Map<String, Object> other : c.store.where("addresses", "emplid", str(a, "emplid"))) {
            other.put("isDefault", other == a ? "1" : "0");
        }
    }

    static String setDefault(Call c) {
        Map<String, Object> a = ownAddress(c, c.p("I_EMPLOYEE_ADDRESS_ID"), self(c, c.p("VC_CREATOR")));
        if (a == null) {
            return refused("地址不存在");
        }
        makeDefault(c, a);
        return Replies.msgResponse(true, "", "", "");
    }

    static String deleteAddress(Call c) {
        Map<String, Object> a = ownAddress(c, c.p("I_EMPLOYEE_ADDRESS_ID"), self(c, c.p("VC_CREATER")));
        return a == null ? refused("地址不存在") : removeAddress(c, a);
    }

    /** Removes the address; when it was the default, the next one becomes the default. */
    private static String removeAddress(Call c, Map<String, Object> a) {
        c.store.table("addresses").remove(a);
        List<Map<String, Object>> left = c.store.where("addresses", "emplid", str(a, "emplid"));
        if ("1".equals(str(a, "isDefault")) && !left.isEmpty()) {
            makeDefault(c, left.get(0));
        }
        return Replies.msgResponse(true, "", "", "");
    }

    /**
     * A new application (status 1): either a service point of the caller's company or one of the
     * caller's addresses, and at least one known work type, each with a count of 1 or more.
     */
    static String submit(Call c) {
        Map<String, Object> e = self(c, c.p("VC_CREATER"));
        if (e == null) {
            return refused(EXPIRED);
        }
        String pointId = c.p("I_WORK_ADRRESS_ID");
        String addressId = c.p("I_EMPLOYEE_ADDRESS_ID");
        boolean byPoint = !"0".equals(pointId) && !pointId.isEmpty();
        boolean byPost = !"0".equals(addressId) && !addressId.isEmpty();
        Map<String, Object> point = c.store.find("servicePoints", "id", pointId);
        if (byPoint == byPost || (byPoint && (point == null || !str(point, "companyId").equals(str(e, "companyId"))))
                || (byPost && ownAddress(c, addressId, e) == null)) {
            return refused("请选择服务网点或邮寄地址");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (String block : Xml.blocks(c.params, "appItemList")) {
            String type = Xml.textOr(block, "I_WORK_TYPE_ID", "");
            String count = Xml.textOr(block, "I_APPLY_COUNT", "");
            if (c.store.find("workTypes", "id", type) == null || !count.matches("[1-9]\\d{0,3}")) {
                return refused("办理业务或份数有误");
            }
            items.add(row("workTypeId", type, "count", count, "status", "办理中", "remark", ""));
        }
        if (items.isEmpty()) {
            return refused("请选择要办理的业务");
        }
        c.store.add("serviceApplications", row("id", c.store.nextId("serviceApplications", 6001), "emplid", str(e, "id"),
                "pointId", byPoint ? pointId : "0", "addressId", byPost ? addressId : "0", "status", "1",
                "modified", now(), "items", items, "score", "", "comment", ""));
        return Replies.msgResponse(true, "", "", "");
    }

    static String applicationsDe(Call c) {
        String account;
        try {
            account = Ciphers.decrypt("AES", ACCOUNT_KEY, c.p("EmpAccount"));
        } catch (Exception ex) {
            return refused("参数错误");
        }
        return applications(c, account);
    }

    /** The caller's applications, newest first: all of them (showtype 0) or those still open (1: status 1-3). */
    static String applications(Call c, String account) {
        Map<String, Object> e = self(c, account);
        if (e == null) {
            return refused(EXPIRED);
        }
        boolean open = "1".equals(c.p("showtype"));
        List<Map<String, Object>> list = new ArrayList<>(c.store.where("serviceApplications", "emplid", str(e, "id")));
        list.removeIf(a -> open && !str(a, "status").matches("[123]"));
        list.sort(Comparator.comparing((Map<String, Object> a) -> str(a, "modified")).reversed());
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> a : list) {
            rows.append(Xml.wrap("dtRetu", applicationRow(c.store, a)));
        }
        return list.isEmpty() ? refused("暂无申请") : Replies.msgResponse(true, "", "", rows.toString());
    }

    private static String applicationRow(Store store, Map<String, Object> a) {
        Map<String, Object> point = store.find("servicePoints", "id", str(a, "pointId"));
        Map<String, Object> address = store.find("addresses", "id", str(a, "addressId"));
        StringBuilder names = new StringBuilder();
        StringBuilder subs = new StringBuilder();
        for (Map<String, Object> item : rows(a, "items")) {
            String name = str(store.find("workTypes", "id", str(item, "workTypeId")), "name");
            names.append(names.length() == 0 ? "" : "、").append(name);
            subs.append(Xml.wrap("sub", els("itemnum", str(item, "count"), "itemstatus", str(item, "status"),
                    "itemremark", str(item, "remark"), "itemname", name)));
        }
        boolean byPoint = point != null;
        return els("i_doc_apply_id", str(a, "id"), "appmodifydate", str(a, "modified"), "spoint", str(point, "name"),
                "svaddr", byPoint ? str(point, "address") : address == null ? "" : fullAddress(address),
                "svname", byPoint ? str(point, "contact") : str(address, "consignee"),
                "svphone", byPoint ? str(point, "phone") : str(address, "phone"), "sdesc", str(a, "comment"),
                "appitemsname", names, "statusid", str(a, "status"), "statusname", statusName(str(a, "status")),
                "svtypename", byPoint ? "网点自取" : "邮寄")
                + Xml.wrap("dtlist", subs.toString());
    }

    private static String statusName(String status) {
        switch (status) {
            case "1": return "办理中";
            case "2": return "待领取";
            case "3": return "待评价";
            case "4": return "已完成";
            case "-1": return "已取消";
            default: return "";
        }
    }

    /** The rating (0-10) of one of the caller's applications waiting for it (status 3); it finishes the application. */
    static String rate(Call c) {
        Map<String, Object> a = c.store.find("serviceApplications", "id", c.p("i_doc_apply_id"));
        if (c.user == null) {
            return refused(EXPIRED);
        }
        if (a == null || !str(a, "emplid").equals(str(c.user, "id")) || !"3".equals(str(a, "status"))) {
            return refused("该申请不可评价");
        }
        if (!c.p("service_piont").matches("\\d{1,2}") || Integer.parseInt(c.p("service_piont")) > 10) {
            return refused("评分有误");
        }
        a.put("status", "4");
        a.put("score", c.p("service_piont"));
        a.put("comment", c.p("service_desc"));
        a.put("modified", now());
        return Replies.msgResponse(true, "", "", "");
    }
}
