// Stand-in for the Facebook SDK, which is not rebuilt here: a Graph API request. No back end is
// reached, so every request completes with an error response.
package com.facebook;

public final class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Callback callback;

    public GraphRequest(String graphPath, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse(null,
                new FacebookRequestError("The Graph API is not available: " + graphPath));
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    public void executeAsync() {
        executeAndWait();
    }
}
