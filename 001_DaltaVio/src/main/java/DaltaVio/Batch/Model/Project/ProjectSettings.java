/*
 * Plain holder for the project-wide settings: every getter hands back the stored value or object,
 * and every setter stores its argument unchanged, with no checks between fields. Booleans that are
 * never set read false and strings read null, while the list of previous project files starts
 * empty.
 */
package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * The projectSettings section of config.yml: project type, names, the project folder and the
 * parse, archive and previous-project options.
 */
public class ProjectSettings {

  /**
   * Stays null until set; nothing here picks a default type.
   */
  private ProjectType project_type;
  private String project_name;
  private String project_description;
  private String user_name;
  private String project_path;
  private String proteome_name;
  private String instrument_description;
  /**
   * The four flags from here down read false when the config leaves them out, since Java starts
   * boolean fields at false.
   */
  private boolean extract_ion_data;
  private boolean archive_project_to_zip;
  private boolean remove_project_after_zip;
  private boolean filter_previous_at_parse_level;
  /**
   * Starts empty, so a caller can add paths through the returned list;
   * setPaths_to_previous_daltavio_file replaces the list object, and a null passed there is kept.
   */
  private List<String> paths_to_previous_daltavio_file = new ArrayList<String>();

  public ProjectType getProject_type() { return project_type; }
  public void setProject_type(ProjectType project_type) { this.project_type = project_type; }
  public String getProject_name() { return project_name; }
  public void setProject_name(String project_name) { this.project_name = project_name; }
  public String getProject_description() { return project_description; }
  public void setProject_description(String project_description) { this.project_description = project_description; }
  public String getUser_name() { return user_name; }
  public void setUser_name(String user_name) { this.user_name = user_name; }
  public String getProject_path() { return project_path; }
  public void setProject_path(String project_path) { this.project_path = project_path; }
  public String getProteome_name() { return proteome_name; }
  public void setProteome_name(String proteome_name) { this.proteome_name = proteome_name; }
  public String getInstrument_description() { return instrument_description; }
  public void setInstrument_description(String description) { this.instrument_description = description; }
  public boolean isExtract_ion_data() { return extract_ion_data; }
  public void setExtract_ion_data(boolean extract_ion_data) { this.extract_ion_data = extract_ion_data; }
  public boolean isArchive_project_to_zip() { return archive_project_to_zip; }
  public void setArchive_project_to_zip(boolean archive) { this.archive_project_to_zip = archive; }
  public boolean isRemove_project_after_zip() { return remove_project_after_zip; }
  public void setRemove_project_after_zip(boolean remove) { this.remove_project_after_zip = remove; }
  /**
   * Named with get rather than is, unlike the other boolean getters here, so code that looks
   * getters up by name must use this form.
   */
  public boolean getFilter_previous_at_parse_level() { return filter_previous_at_parse_level; }
  public void setFilter_previous_at_parse_level(boolean filter) { this.filter_previous_at_parse_level = filter; }
  public List<String> getPaths_to_previous_daltavio_file() { return paths_to_previous_daltavio_file; }
  public void setPaths_to_previous_daltavio_file(List<String> paths) { this.paths_to_previous_daltavio_file = paths; }
}
