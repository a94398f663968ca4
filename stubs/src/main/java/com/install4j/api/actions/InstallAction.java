// Stand-in for install4j's InstallAction (the installer host is not served by any registry).
package com.install4j.api.actions;

public interface InstallAction {
}
