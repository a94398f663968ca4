// Stand-in for the outside Swing toolkit's com.braderen.toolkit300.activation.Application (no registry serves it):
// the toolkit's labels and the product's details, which the product fills in (appName, ...).
package com.braderen.toolkit300.activation;

import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;

public class Application {
    /** The toolkit's labels. */
    public static final ResourceBundle RES_LABEL = new ListResourceBundle() {
        protected Object[][] getContents() {
            return new Object[][] { { "About", "About" } };
        }
    };

    /** The product's details, by key; the product puts its name under "appName". */
    public static final Map<String, Object> PROD_INFO_HASHMAP = new HashMap<String, Object>();
}
