/*
 * Runs install4j scripts through InstallerExample.evaluate. Script 6 is a condition that holds
 * only for interactive installs, and scripts 7 to 10 yield launcher heap options scaled from
 * physical memory.
 */
import static org.junit.Assert.assertEquals;

import com.install4j.api.SystemInfo;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class InstallerScriptsTest {

    @Test
    public void interactiveConditionHoldsOnlyWithoutResponseFile() throws Exception {
        assertEquals(Boolean.TRUE, InstallerExample.evaluate(6, Collections.<String, Object>emptyMap()));
        assertEquals(Boolean.FALSE, InstallerExample.evaluate(6, Collections.<String, Object>singletonMap("sys.responseFile", "")));
    }

    @Test
    public void launcherMemoryOptionsFollowPhysicalMemory() throws Exception {
        Map<String, Object> hmNone = Collections.emptyMap();
        double dMiB = SystemInfo.getPhysicalMemory() / 1024d / 1024d;
        // Memory is converted to MiB and rounded; with 16384 MiB, 0.7 gives -Xmx11469m and 0.35
        // gives -Xms5734m.
        String sXmx = "-Xmx" + Math.round(0.7 * dMiB) + "m", sXms = "-Xms" + Math.round(0.35 * dMiB) + "m";
        assertEquals(sXmx, InstallerExample.evaluate(7, hmNone));
        assertEquals(sXms, InstallerExample.evaluate(8, hmNone));
        assertEquals(sXmx, InstallerExample.evaluate(9, hmNone));
        assertEquals(sXms, InstallerExample.evaluate(10, hmNone));
    }
}
