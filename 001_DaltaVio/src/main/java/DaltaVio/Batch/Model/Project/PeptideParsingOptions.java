package DaltaVio.Batch.Model.Project;

/**
 * The peptideParsingOptions section of config.yml: the thresholds a peptide must pass when the
 * result files are parsed, and the enzyme's name.
 */
public class PeptideParsingOptions {

  private double min_pep_score;
  private double min_score_differential;
  private int min_pep_length;
  private String enzyme;

  public double getMin_pep_score() { return min_pep_score; }
  public void setMin_pep_score(double min_pep_score) { this.min_pep_score = min_pep_score; }
  public double getMin_score_differential() { return min_score_differential; }
  public void setMin_score_differential(double value) { this.min_score_differential = value; }
  public int getMin_pep_length() { return min_pep_length; }
  public void setMin_pep_length(int min_pep_length) { this.min_pep_length = min_pep_length; }
  public String getEnzyme() { return enzyme; }
  public void setEnzyme(String enzyme) { this.enzyme = enzyme; }
}
