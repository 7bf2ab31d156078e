/*
 * Sends link requests to the backend through BackendService and types each reply with the response
 * class passed in. Shortening returns the backend task as it is. Resolving also attaches a
 * listener that logs each successful request and response pair through LinkLogger.
 */
package app.evreto;

import com.huawei.agconnect.common.api.BackendService;
import com.huawei.agconnect.common.api.BaseRequest;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import model.LongLinkRequest;
import model.ResolveRequest;
import model.ResolveResponse;
import model.ShortLinkResponse;

import report.LinkLogger;

public class BackendClient {

    /**
     * Both public calls go through here, so they send with the same options, which require a
     * client token on every request.
     */
    private static <Response> Task<Response> sendRequest(BaseRequest baseRequest,
        Class<Response> clazz) {
        BackendService.Options options = new BackendService.Options.Builder().clientToken(true)
            .build();
        return BackendService.sendRequest(baseRequest, 1, clazz, options);
    }

    public static Task<ShortLinkResponse> shortenLink(LongLinkRequest request) {
        return sendRequest(request, ShortLinkResponse.class);
    }

    /**
     * The logging listener doesn't change the task, so callers get the same reply and outcome;
     * failed requests are not logged.
     */
    public static Task<ResolveResponse> resolveLink(final ResolveRequest request) {
        return sendRequest(request, ResolveResponse.class)
            .addOnSuccessListener(new OnSuccessListener<ResolveResponse>() {
                @Override
                public void onSuccess(ResolveResponse resolveResponse) {
                    LinkLogger.log(request, resolveResponse);
                }
            });
    }
}
