// Stand-in for install4j's com.install4j.api.SystemInfo (the installer host is not served by any registry):
// only the member that 002_part's scripts call.
package com.install4j.api;

import java.lang.management.ManagementFactory;

public class SystemInfo {
    /** Physical memory of this machine in bytes, from the JVM's operating-system bean. */
    public static long getPhysicalMemory() {
        return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
    }
}
