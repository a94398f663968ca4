/*
 * Plain holder for the file layout a batch run reads. Each getter returns the stored object
 * itself, so a caller that edits the list from getGroups changes this mapping. The groups list
 * starts empty and addGroup appends to it, while setGroups swaps in another list that later
 * addGroup calls then extend. The folder paths are kept as given strings, with no check that they
 * exist.
 */
package DaltaVio.Batch.Model.Project;

import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The fileMapping section of config.yml: either groups of replicates listing their result files,
 * or (no groups) folders whose files BatchRunner.mapMudpit gathers into one group.
 */
public class FileMapping {

  /**
   * Starts as an empty list, so getGroups gives an empty list rather than null when the config
   * lists no groups.
   */
  private List<Group> groups = new ArrayList<Group>();
  private String mudpit_group_name;
  private String target_folder_path;
  private String decoy_folder_path;
  private String nontarget_folder_path;
  private String ms_ms_folder_path;
  private String ms_folder_path;
  /**
   * Unlike groups, both instrument-file lists have no initial value and stay null until their
   * setters run.
   */
  private List<InstrumentFile> ms_ms_files;
  private List<InstrumentFile> ms_only_files;

  public void addGroup(Group group) { groups.add(group); }

  public List<Group> getGroups() { return groups; }
  public void setGroups(List<Group> groups) { this.groups = groups; }
  public String getMudpit_group_name() { return mudpit_group_name; }
  public void setMudpit_group_name(String name) { this.mudpit_group_name = name; }
  public String getTarget_folder_path() { return target_folder_path; }
  public void setTarget_folder_path(String path) { this.target_folder_path = path; }
  public String getDecoy_folder_path() { return decoy_folder_path; }
  public void setDecoy_folder_path(String path) { this.decoy_folder_path = path; }
  public String getNontarget_folder_path() { return nontarget_folder_path; }
  public void setNontarget_folder_path(String path) { this.nontarget_folder_path = path; }
  public String getMs_ms_folder_path() { return ms_ms_folder_path; }
  public void setMs_ms_folder_path(String path) { this.ms_ms_folder_path = path; }
  public String getMs_folder_path() { return ms_folder_path; }
  public void setMs_folder_path(String path) { this.ms_folder_path = path; }
  public List<InstrumentFile> getMs_ms_files() { return ms_ms_files; }
  public void setMs_ms_files(List<InstrumentFile> files) { this.ms_ms_files = files; }
  public List<InstrumentFile> getMs_only_files() { return ms_only_files; }
  public void setMs_only_files(List<InstrumentFile> files) { this.ms_only_files = files; }
}
