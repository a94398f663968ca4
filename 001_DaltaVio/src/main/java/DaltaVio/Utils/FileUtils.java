package DaltaVio.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class FileUtils {

    /** Copies _fSource to _fDest, replacing it if it exists. */
    public static void copyFile(File _fSource, File _fDest) throws IOException {
        Files.copy(_fSource.toPath(), _fDest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
