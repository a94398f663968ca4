package DaltaVio.Batch.Model.Project;

/**
 * The databaseInfo section of config.yml: which FASTA databases the search used and their files.
 * With use_concatendated_database the target name holds the concatenated target + decoy database.
 */
public class DatabaseInfo {

  private boolean use_concatendated_database;
  private boolean use_decoy_database;
  private boolean use_nontarget_database;
  private String target_database_name;
  private String decoy_database_name;

  public boolean isUse_concatendated_database() { return use_concatendated_database; }
  public void setUse_concatendated_database(boolean use) { this.use_concatendated_database = use; }
  public boolean isUse_decoy_database() { return use_decoy_database; }
  public void setUse_decoy_database(boolean use) { this.use_decoy_database = use; }
  public boolean isUse_nontarget_database() { return use_nontarget_database; }
  public void setUse_nontarget_database(boolean use) { this.use_nontarget_database = use; }
  public String getTarget_database_name() { return target_database_name; }
  public void setTarget_database_name(String name) { this.target_database_name = name; }
  public String getDecoy_database_name() { return decoy_database_name; }
  public void setDecoy_database_name(String name) { this.decoy_database_name = name; }
}
