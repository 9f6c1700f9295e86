package testsupport;

import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetKPIAllIndexResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;

import java.util.List;
import java.util.Map;

import util.WebServiceClient;

/** The KPI tests' own reads: an appraisal's index rows as the app gets them, and appraisals and items of the store. */
public final class KpiSession {
    private KpiSession() {
    }

    /** The index rows of an appraisal as the app reads them (GetAllIndex through WebServiceClient). */
    public static List<KPIAllIndexEntity> allIndex(String appraisalId, String role) {
        String[] reply = new String[1];
        WebServiceClient.requestKpi(Session.context(), "GetAllIndex", "<![CDATA[ <EP_APPRAISAL_ID>" + appraisalId
                + "</EP_APPRAISAL_ID><EP_ROLE>" + role + "</EP_ROLE><EMPLID>" + config.AppConfig.emplId
                + "</EMPLID><EP_SECTION_TYPE></EP_SECTION_TYPE>]]>", new HRCommonResponseCallback() {
                    @Override
                    public void onGetResult(String xml) {
                        reply[0] = xml;
                    }

                    @Override
                    public void onGetWithVoteResult(List<VoteResultEntity> list, String s) {
                    }

                    @Override
                    public void onProgress(int progress, String s) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        Session.await(() -> reply[0] != null);
        try {
            return ResponseParser.parse(reply[0]).parseAs(GetKPIAllIndexResponse.class).entityList;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Row of the appraisals table. */
    public static Map<String, Object> appraisal(String id) {
        return Session.server().store().find("appraisals", "id", id);
    }

    /** Item of an appraisal by its sequence number. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> item(String appraisalId, String seq) {
        for (Map<String, Object> item : (List<Map<String, Object>>) appraisal(appraisalId).get("items")) {
            if (seq.equals(item.get("seq"))) {
                return item;
            }
        }
        throw new AssertionError("no item " + seq);
    }
}
