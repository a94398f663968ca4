package DaltaVio.Batch.Model.Project;

/**
 * One entry of userModifications: a modification's name and chemical formula.
 */
public class Modification {

  private String modName;
  private String chemFormula;

  public String getModName() { return modName; }
  public void setModName(String modName) { this.modName = modName; }
  public String getChemFormula() { return chemFormula; }
  public void setChemFormula(String chemFormula) { this.chemFormula = chemFormula; }
}
