package DaltaVio.Batch.Model.Project;

import java.util.List;

/**
 * The userModifications section of config.yml: the modifications the search looked for, each
 * matched by BatchRunner against the stored modifications by name or formula.
 */
public class UserModifications {

  private List<Modification> modifications;

  public List<Modification> getModifications() { return modifications; }
  public void setModifications(List<Modification> modifications) { this.modifications = modifications; }
}
