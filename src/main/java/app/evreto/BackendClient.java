package app.evreto;

import com.huawei.agconnect.common.api.BackendService;
import com.huawei.agconnect.common.api.BaseRequest;

import dv.f_2;
import dv.g_2;

import model.LongLinkRequest;
import model.ResolveRequest;
import model.ResolveResponse;
import model.ShortLinkResponse;

import report.LinkLogger;

/**
 * Sends App Linking requests through BackendService with a client token.
 */
public class BackendClient {

    private static <Response> g_2<Response> sendRequest(BaseRequest baseRequest,
        Class<Response> clazz) {
        BackendService.Options options = new BackendService.Options.Builder().clientToken(true)
            .build();
        return BackendService.sendRequest(baseRequest, 1, clazz, options);
    }

    public static g_2<ShortLinkResponse> shortenLink(LongLinkRequest request) {
        return sendRequest(request, ShortLinkResponse.class);
    }

    /**
     * Each successful resolve response is logged together with its request. Shortened links are
     * not logged.
     */
    public static g_2<ResolveResponse> resolveLink(final ResolveRequest request) {
        return sendRequest(request, ResolveResponse.class)
            .f(new f_2<ResolveResponse>() {
                @Override
                public void onSuccess(ResolveResponse resolveResponse) {
                    LinkLogger.log(request, resolveResponse);
                }
            });
    }
}
