// Stand-in for the licence client's LicenseClient.LocalAccess (the maker's local licence store; no registry serves
// it). It ALWAYS refuses: localLicenseIsGood() is false whatever is on disk.
package LicenseClient;

public class LocalAccess {
    private int iFileCount = 0;

    /** Always false: the stand-in knows no valid local licence. */
    public boolean localLicenseIsGood() {
        return false;
    }

    /** Counts a project made under the licence (callers only count when localLicenseIsGood()). */
    public void incrementFileCount() {
        iFileCount++;
    }
}
