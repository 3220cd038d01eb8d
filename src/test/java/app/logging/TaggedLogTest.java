/*
 * Checks that each TaggedLog level writes to android.util.Log at that level, under the tag
 * prefixed with _V_, both with and without a throwable.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaggedLogTest {

    @Test
    public void everyLevelLogsUnderThePrefixedTagWithAndWithoutThrowable() {
        Throwable failure = new IllegalStateException("boom");
        TaggedLog.verbose("t", "v");
        TaggedLog.debug("t", "d");
        TaggedLog.info("t", "i");
        TaggedLog.warn("t", "w");
        TaggedLog.error("t", "e");
        TaggedLog.verbose("t", "v2", failure);
        TaggedLog.debug("t", "d2", failure);
        TaggedLog.info("t", "i2", failure);
        TaggedLog.warn("t", "w2", failure);
        TaggedLog.error("t", "e2", failure);
        TaggedLog.debug(null, "n");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("_V_t");
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        String[] messages = {"v", "d", "i", "w", "e"};
        // Ten entries under _V_t: the five plain calls, then the five with the throwable, in call
        // order.
        assertEquals(10, logs.size());
        for (int i = 0; i < 10; i++) {
            // i % 5 maps each entry back to its level and message. Entries 5 to 9 also expect the
            // 2 suffix and the very same throwable, so entry 7, for example, is INFO with "i2".
            assertEquals(levels[i % 5], logs.get(i).type);
            assertEquals(messages[i % 5] + (i < 5 ? "" : "2"), logs.get(i).msg);
            if (i >= 5) {
                assertSame(failure, logs.get(i).throwable);
            }
        }
        // A null tag is joined as the text null, which gives the tag _V_null.
        assertEquals("n", ShadowLog.getLogsForTag("_V_null").get(0).msg);
    }
}
