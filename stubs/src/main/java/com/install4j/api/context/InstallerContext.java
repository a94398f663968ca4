// Stand-in for install4j's InstallerContext (the installer host is not served by any registry).
package com.install4j.api.context;

public interface InstallerContext {
    /** The installer variable of that name, or null when it is unset. */
    Object getVariable(String variableName);
}
