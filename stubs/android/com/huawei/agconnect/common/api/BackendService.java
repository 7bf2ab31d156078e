// Stands in for Huawei AGConnect's com.huawei.agconnect.common.api.BackendService (not served by the
// registries here). There is no AGConnect back end here, so every request fails and no link is ever
// pending.
package com.huawei.agconnect.common.api;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.huawei.agconnect.applinking.AppLinkingException;

public class BackendService {

    public static <Response> Task<Response> sendRequest(BaseRequest request, int retries, Class<Response> responseClass, Options options) {
        return Tasks.forException(new AppLinkingException("no AGConnect back end", 1));
    }

    public static class Options {

        private final boolean clientToken;

        Options(boolean clientToken) {
            this.clientToken = clientToken;
        }

        public boolean isClientToken() {
            return clientToken;
        }

        public static class Builder {

            private boolean clientToken;

            public Builder clientToken(boolean clientToken) {
                this.clientToken = clientToken;
                return this;
            }

            public Options build() {
                return new Options(clientToken);
            }
        }
    }
}
