// Stand-in back end (stubs/server): the route table. Each gateway route (by RouteName) and each SOAP
// route (by endpoint and routeName) is one handler that computes its reply from the store and the call.
// Area routes register themselves the way SessionRoutes does.
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class Routes {
    /** A handler; returns the reply data (gateway: the whole decrypted document; SOAP: the payload). */
    public interface Route {
        String handle(Call call) throws Exception;
    }

    final Map<String, Route> gateway = new HashMap<>();
    final Map<String, Map<String, Route>> soap = new HashMap<>();

    public void gateway(String route, Route handler) {
        gateway.put(route, handler);
    }

    /** endpoint = the name of the .asmx path, e.g. "birthday" for url_birthday. */
    public void soap(String endpoint, String route, Route handler) {
        soap.computeIfAbsent(endpoint, k -> new HashMap<>()).put(route, handler);
    }

    static Routes all() {
        Routes r = new Routes();
        SessionRoutes.register(r);
        FindRoutes.register(r);
        BirthdayRoutes.register(r);
        ResumeRoutes.register(r);
        SalaryRoutes.register(r);
        HallRoutes.register(r);
        VacationRoutes.register(r);
        RecruitRoutes.register(r);
        KpiRoutes.register(r);
        RosterRoutes.register(r);
        StartRoutes.register(r);
        return r;
    }
}
