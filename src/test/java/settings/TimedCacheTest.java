package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import timedcache.TimedCache;

/** The time-limited cache (the address lookup keeps its answer in one): a value lives for its duration only. */
public class TimedCacheTest {
    private long now = 1_000_000L;

    @Test
    public void valueExpiresAfterItsDurationAndANewSetRestartsIt() {
        TimedCache<String> cache = new TimedCache<>(30L, TimeUnit.SECONDS, () -> now);
        assertNull(cache.get());

        cache.set("first");
        now += 29_999L;
        assertEquals("first", cache.get());
        now += 1L;
        assertNull(cache.get());

        cache.set("second");
        now += 10_000L;
        assertEquals("second", cache.get());
    }
}
