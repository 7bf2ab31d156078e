/*
 * Writes one info log line per resolved link, naming the request by its click id or else its link
 * URL, and the deep link, or "null" when there is no link info.
 */
package report;

import com.huawei.agconnect.common.api.Logger;

import model.ResolveRequest;
import model.ResolveResponse;

/**
 * Logs resolved links.
 */
public final class LinkLogger {

    private LinkLogger() {
    }

    public static void log(ResolveRequest request, ResolveResponse response) {
        Logger.i("EvreToSDK", "resolved " + (request.getClickId() != null ? request.getClickId() : request.getLinkUrl())
                + " to " + (response.getLinkInfo() != null ? response.getLinkInfo().getDeepLink() : null));
    }
}
