package DaltaVio.Batch.Model.Project;

import java.io.File;

/**
 * One search-engine result file: its path and its type, an entry of
 * DaltaVioConstants.INPUT_RESULT_FILE_TYPES such as "Mascot(.dat)". Kept as a map key by identity.
 */
public class ResultFile {

  private File file;
  private String file_type;

  public ResultFile() {
  }

  public ResultFile(String path, String type) {
    file = new File(path);
    file_type = type;
  }

  public File getFile() { return file; }
  public void setFile(File file) { this.file = file; }
  public String getFile_type() { return file_type; }
  public void setFile_type(String file_type) { this.file_type = file_type; }
}
