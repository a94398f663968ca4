// Stand-in for install4j's PrimitiveWrapper (the installer host is not served by any registry).
package com.install4j.runtime.util;

public class PrimitiveWrapper {
    /** Script results are already boxed by autoboxing; they pass through unchanged. */
    public static Object wrap(Object value) {
        return value;
    }
}
