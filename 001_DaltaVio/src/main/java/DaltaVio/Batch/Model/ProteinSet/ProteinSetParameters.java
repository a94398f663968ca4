package DaltaVio.Batch.Model.ProteinSet;

/**
 * One entry of proteinSetParameterses: a protein set to build, with the filter values the viewer's
 * filter panes give (minimum protein group and peptide probabilities, maximum protein FDR, use of
 * decoys) and, when set, the name of an earlier set of this list to filter instead of all data.
 */
public class ProteinSetParameters {

  private String proteinset_name;
  private boolean export_this_protein_set;
  private double min_protein_group_probability;
  private double min_peptide_probability;
  private double max_protein_fdr;
  private boolean use_decoys;
  private String filter_protein_set_name;

  public String getProteinset_name() { return proteinset_name; }
  public void setProteinset_name(String proteinset_name) { this.proteinset_name = proteinset_name; }
  public boolean isExport_this_protein_set() { return export_this_protein_set; }
  public void setExport_this_protein_set(boolean export) { this.export_this_protein_set = export; }
  public double getMin_protein_group_probability() { return min_protein_group_probability; }
  public void setMin_protein_group_probability(double value) { this.min_protein_group_probability = value; }
  public double getMin_peptide_probability() { return min_peptide_probability; }
  public void setMin_peptide_probability(double value) { this.min_peptide_probability = value; }
  public double getMax_protein_fdr() { return max_protein_fdr; }
  public void setMax_protein_fdr(double max_protein_fdr) { this.max_protein_fdr = max_protein_fdr; }
  public boolean isUse_decoys() { return use_decoys; }
  public void setUse_decoys(boolean use_decoys) { this.use_decoys = use_decoys; }
  public String getFilter_protein_set_name() { return filter_protein_set_name; }
  public void setFilter_protein_set_name(String name) { this.filter_protein_set_name = name; }
}
