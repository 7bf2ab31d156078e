package metrics;

import session.BreakSession;
import session.RequestContext;

import java.util.Map;

/**
 * Context provider interface for error tracking.
 */
public interface ErrorContextProvider {

    /**
     * Build context map for error reporting.
     *
     * @param session Current break session
     * @param request Current request context
     * @param throwable Exception to capture
     * @return Context map
     */
    Map<String, Object> buildErrorContext(
        BreakSession session,
        RequestContext request,
        Throwable throwable
    );
}
