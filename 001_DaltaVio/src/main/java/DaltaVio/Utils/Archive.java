package DaltaVio.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a project folder and removes folders.
 */
public class Archive {

    /**
     * Writes every file under _sFolder to the zip _sZipPath. Entry names start with the folder's
     * own name ("P1/WholeProject/config.yml"), so unzipping gives the folder back.
     */
    public static void zipFolder(String _sFolder, String _sZipPath) throws IOException {
        Path folder = new File(_sFolder).getAbsoluteFile().toPath();
        List<Path> alFiles;
        try (Stream<Path> walk = Files.walk(folder)) {
            alFiles = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(_sZipPath))) {
            for (Path file : alFiles) {
                zip.putNextEntry(new ZipEntry(folder.getParent().relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }

    /** Deletes _fDir and everything under it; true when all is gone. */
    public static boolean deleteDir(File _fDir) {
        File[] aFiles = _fDir.listFiles();
        if (aFiles != null) {
            for (File f : aFiles) {
                if (!deleteDir(f)) {
                    return false;
                }
            }
        }
        return _fDir.delete();
    }
}
