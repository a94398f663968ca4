// Stand-in for the licence client's LicenseClient.LicenseJComponent (the maker's licence gate for Swing components;
// no registry serves it). It ALWAYS refuses: every component given is disabled and no project can be unlocked.
package LicenseClient;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;

public class LicenseJComponent {
    private Object itsMainGUI;
    private String sProjectCreatedWithLicense;
    private String sProjectCreatedWithLicenseType;

    /** The program's main window (a plain Object so that stubs/ needs no class of the program). */
    public void setProteoIQGUI(Object _mainGUI) {
        itsMainGUI = _mainGUI;
    }

    public void setProjectCreatedWithLicense(String _sValue) {
        sProjectCreatedWithLicense = _sValue;
    }

    public void setProjectCreatedWithLicenseType(String _sValue) {
        sProjectCreatedWithLicenseType = _sValue;
    }

    /** Always false: no licence, so no project is unlocked. */
    public boolean canUnlock() {
        return false;
    }

    /** The unlock menu item shows only when a project can be unlocked, so here never. */
    public void showUnlockOption(JMenuItem _item) {
        _item.setVisible(canUnlock());
    }

    /** Disables a licensed menu item. */
    public void enableJComponent(JMenuItem _item) {
        _item.setEnabled(false);
    }

    /** Disables a licensed check box, leaving it set to _bLockedValue. */
    public void enableJComponent(JCheckBox _checkBox, boolean _bLockedValue) {
        _checkBox.setSelected(_bLockedValue);
        _checkBox.setEnabled(false);
    }
}
