package DaltaVio.GUI.Helper;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * The program's one logger. Besides the console it appends to DaltaVio.log in the user's DaltaVio
 * folder (~/DaltaVio), made on first use.
 */
public class FileLogger {

    private static Logger itsLogger;

    public static synchronized Logger getLogger() {
        if (itsLogger == null) {
            itsLogger = Logger.getLogger("DaltaVio");
            File fDir = new File(System.getProperty("user.home"), "DaltaVio");
            try {
                fDir.mkdirs();
                FileHandler handler = new FileHandler(new File(fDir, "DaltaVio.log").getPath(), true);
                handler.setFormatter(new SimpleFormatter());
                itsLogger.addHandler(handler);
            } catch (IOException e) {
                // without a log file the console handler still reports
                itsLogger.log(Level.WARNING, "Can not open the log file in " + fDir, e);
            }
        }
        return itsLogger;
    }
}
