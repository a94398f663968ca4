// Stand-in for the outside Swing toolkit's com.braderen.toolkit300.utility.TKOutOfRangeException (no registry serves it):
// thrown when a value falls outside what a toolkit field can hold.
package com.braderen.toolkit300.utility;

public class TKOutOfRangeException extends Exception {
    public TKOutOfRangeException(String _sMessage) {
        super(_sMessage);
    }
}
