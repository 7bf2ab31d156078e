package launch;

import apiserver.ApiServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user does, under Robolectric, against the replacement API server on this
 * machine: `mvn -q exec:exec` (see README).
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Result result = JUnitCore.runClasses(LaunchScreen.class);
        server.stop();
        System.out.println("Server's log:");
        server.requests().forEach(request -> System.out.println("  " + request));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
