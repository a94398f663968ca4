// Stand-in for install4j's compiled-script base class (the installer host is not served by any registry).
package com.install4j.runtime.installer.helper;

public abstract class Script {
    /** install4j calls this with args = {InstallerContext, InstallAction}. */
    protected abstract Object evaluate(Object[] args) throws Exception;
}
