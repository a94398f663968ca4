package DaltaVio.Batch.Model.Project.MS1Quant;

import java.io.File;

/**
 * One instrument spectra file for MS1 quantitation: its path and its extension, ".mzXML" or
 * ".mzML".
 */
public class InstrumentFile {

  private File file;
  private String file_type;

  public InstrumentFile() {
  }

  public InstrumentFile(String path, String ext) {
    file = new File(path);
    file_type = ext;
  }

  public File getFile() { return file; }
  public void setFile(File file) { this.file = file; }
  public String getFile_type() { return file_type; }
  public void setFile_type(String file_type) { this.file_type = file_type; }
}
