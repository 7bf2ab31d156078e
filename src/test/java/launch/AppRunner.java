package launch;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * Robolectric as the app's host, doing what Android does before the app runs: it creates the
 * manifest's content providers (androidx.startup's initializers) before Application.onCreate,
 * grants the permissions that the manifest asks for and names the application's process
 * ({@link Host}). Each test runs in a new sandbox, as a new process: the app keeps process-wide
 * state (Koin, analytics clients, WorkManager) that an Application may set up only once. Test
 * classes run with
 * {@code @LazyApplication(ON)}, so that the Application is created after both.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private FrameworkMethod sandboxMethod;

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        if (method == sandboxMethod) {
            return super.getSandbox(method);
        }
        sandboxMethod = method;
        try {
            Field managerField = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
            managerField.setAccessible(true);
            Field cacheField = SandboxManager.class.getDeclaredField("sandboxesByKey");
            cacheField.setAccessible(true);
            Map<?, ? extends Sandbox> cache = (Map<?, ? extends Sandbox>) cacheField.get(managerField.get(this));
            synchronized (managerField.get(this)) {
                cache.values().forEach(Sandbox::shutdown);
                cache.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return super.getSandbox(method);
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] robolectrics = super.getExtraShadows(method);
        Class<?>[] shadows = Arrays.copyOf(robolectrics, robolectrics.length + 2);
        shadows[shadows.length - 2] = Host.Packages.class;
        shadows[shadows.length - 1] = Host.TvResources.class;
        return shadows;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(Host.class).getMethod("install").invoke(null);
    }
}
