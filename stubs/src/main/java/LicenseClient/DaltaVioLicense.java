// Stand-in for the licence client's LicenseClient.DaltaVioLicense (the maker's licence server client; no registry
// serves it). It contacts no server and ALWAYS refuses: checkLicense() is false whatever is on disk.
package LicenseClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class DaltaVioLicense {
    /** Copy of DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST (stubs/ cannot see the program); index 0 = no package. */
    static final String[] PRODUCT_CODES = { "NONE", "STANDARD", "PROFESSIONAL" };
    private static final String KEY_FORMAT = "[A-Za-z0-9]-[A-Za-z0-9]{5}(-[A-Za-z0-9]{5}){4}";

    private boolean bCommandLineOutputOnly;

    /** True when messages go to the console only (the batch program); the stand-in shows no dialogs anyway. */
    public void setbCommandLineOutputOnly(boolean _bValue) {
        bCommandLineOutputOnly = _bValue;
    }

    /** Always false: without the licence server no licence is ever valid. */
    public boolean checkLicense() {
        return false;
    }

    /** True for a key of the form X-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX, X a letter or digit. */
    public boolean isValidKeyFormat(String _sKey) {
        return _sKey.matches(KEY_FORMAT);
    }

    /** The package code index of the product code, >0 for a product, 0 or -1 otherwise. */
    public int isValidProduct(String _sCode) {
        return Arrays.asList(PRODUCT_CODES).indexOf(_sCode);
    }

    /**
     * Writes the key and product code to the activation file, ~/DaltaVio/DaltaVio.dat (FileBundle's
     * ACTIVATION_INFO_FILE). Nothing reads it back: checkLicense stays false.
     */
    public void writeLicenseToFile(String _sKey, int _iPackageCodeIndex) {
        File fDir = new File(System.getProperty("user.home"), "DaltaVio");
        try {
            fDir.mkdirs();
            Files.writeString(new File(fDir, "DaltaVio.dat").toPath(), _sKey + "\n" + PRODUCT_CODES[_iPackageCodeIndex] + "\n");
        } catch (IOException e) {
            System.err.println("Can not write the activation file in " + fDir + ": " + e.getMessage());
        }
    }

    /** Index of the licensed package in the product list: 0, as no licence is ever valid. */
    public int getPackageCodeIndex() {
        return 0;
    }
}
