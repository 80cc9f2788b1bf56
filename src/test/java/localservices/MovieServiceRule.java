package localservices;

import android.os.Looper;

import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.sdatamanager.database.helpers.DatabaseModelHelper;
import com.alletia.sdatamanager.database.helpers.MultiDBHelperManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the movie service on a free loopback port for one test and points the app at it. After
 * the test it closes the database helpers the library keeps for the whole process, since
 * Robolectric gives each test a new application and a new data folder.
 */
public class MovieServiceRule extends ExternalResource {

    private MovieService service;

    @Override
    protected void before() throws Throwable {
        service = MovieService.start(0);
        System.setProperty(WSConstants.PROPERTY_WS_URL, service.getUrl());
    }

    @Override
    protected void after() {
        service.stop();
        System.clearProperty(WSConstants.PROPERTY_WS_URL);
        try {
            Field field = MultiDBHelperManager.class.getDeclaredField("helperToInstantiateMap");
            field.setAccessible(true);
            Map<String, DatabaseModelHelper> helpers = (Map<String, DatabaseModelHelper>) field.get(null);
            if (helpers != null) {
                for (DatabaseModelHelper helper : helpers.values()) {
                    helper.close();
                }
                helpers.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public String getUrl() {
        return service.getUrl();
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the listener");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
