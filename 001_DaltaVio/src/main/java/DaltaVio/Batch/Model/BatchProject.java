/*
 * Loads one batch project's YAML config into a tree of beans and hands each section out through
 * getter and setter pairs. createBatchProjectFromFile builds the root bean with SnakeYAML, which
 * calls the setters below for each key it finds. A section missing from the file keeps its field
 * default: null for every section except the protein set list.
 */
package DaltaVio.Batch.Model;

import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.UserModifications;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetExportOptions;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * One project's config.yml: each top-level key is a property of this bean (projectSettings,
 * databaseInfo, ...) and SnakeYAML fills the nested beans from the keys their getters spell.
 */
public class BatchProject {

  private ProjectSettings projectSettings;
  private DatabaseInfo databaseInfo;
  private UserModifications userModifications;
  private FileMapping fileMapping;
  private ProteinSetExportOptions proteinSetExportOptions;
  private PeptideParsingOptions peptideParsingOptions;
  /**
   * Starts empty so a config without protein sets gives an empty list, not null, unless the file
   * sets the key to null; the list order becomes each set's creation index.
   */
  private List<ProteinSetParameters> proteinSetParameterses = new ArrayList<ProteinSetParameters>();

  /**
   * Reads a config file. A missing file fails with the reader's FileNotFoundException; YAML that
   * does not parse or does not fit the beans fails with an IOException naming the file.
   */
  public static BatchProject createBatchProjectFromFile(File file) throws IOException {
    // try-with-resources closes the stream whether loading returns or throws.
    try (InputStream in = new FileInputStream(file)) {
      // Binding the Constructor to BatchProject.class maps the root mapping onto this bean instead
      // of a generic Map; an empty file loads as null rather than failing.
      return new Yaml(new Constructor(BatchProject.class, new LoaderOptions())).load(in);
    } catch (YAMLException e) {
      // The YAMLException is kept as the cause so the parser's position details stay in the trace.
      throw new IOException("Invalid config file " + file.getAbsolutePath() + ": " + e.getMessage(), e);
    }
  }

  /**
   * SnakeYAML reaches each property through these public accessors, so renaming one renames the
   * config key it reads.
   */
  public ProjectSettings getProjectSettings() { return projectSettings; }
  public void setProjectSettings(ProjectSettings projectSettings) { this.projectSettings = projectSettings; }
  public DatabaseInfo getDatabaseInfo() { return databaseInfo; }
  public void setDatabaseInfo(DatabaseInfo databaseInfo) { this.databaseInfo = databaseInfo; }
  public UserModifications getUserModifications() { return userModifications; }
  public void setUserModifications(UserModifications userModifications) { this.userModifications = userModifications; }
  public FileMapping getFileMapping() { return fileMapping; }
  public void setFileMapping(FileMapping fileMapping) { this.fileMapping = fileMapping; }
  public ProteinSetExportOptions getProteinSetExportOptions() { return proteinSetExportOptions; }
  public void setProteinSetExportOptions(ProteinSetExportOptions options) { this.proteinSetExportOptions = options; }
  public PeptideParsingOptions getPeptideParsingOptions() { return peptideParsingOptions; }
  public void setPeptideParsingOptions(PeptideParsingOptions options) { this.peptideParsingOptions = options; }
  public List<ProteinSetParameters> getProteinSetParameterses() { return proteinSetParameterses; }
  public void setProteinSetParameterses(List<ProteinSetParameters> list) { this.proteinSetParameterses = list; }
}
