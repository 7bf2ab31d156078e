package launch;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;

/**
 * Base of the tests that run the app: Robolectric as its host ({@link AppRunner}), the replacement
 * API server on this machine, and the app's addresses pointed at it before the Application is
 * created; each test has a server of its own.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppCase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
