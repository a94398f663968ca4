/*
 * Plain holder for export choices: each setter stores its value as given and each getter returns
 * it, with no range checks or links between fields. Fields the config leaves out keep Java
 * defaults, so every flag is false, every number is zero, and export_path is the empty string.
 * Because enable_exporting is just one more flag here, turning it off does not clear any of the
 * other choices, and this class itself enforces no dependence on it.
 */
package DaltaVio.Batch.Model.ProteinSet;

/**
 * The proteinSetExportOptions section of config.yml: what BatchRunner.export writes for each protein
 * set marked export_this_protein_set, and the spectrum-image options. An empty export_path means
 * <project_path>/<project_name>/Export/; mass_type 0 = monoisotopic, otherwise average masses.
 */
public class ProteinSetExportOptions {

  private boolean enable_exporting;
  /**
   * Each output flag from here to export_protein_indv_html is independent, so several file kinds
   * can be asked for at once, and any flag left out of the config reads false.
   */
  private boolean export_all_peptide_csv;
  private boolean export_protein_peptide_csv;
  private boolean export_protein_csv;
  private boolean export_protein_set_peptides;
  private boolean export_protein_set_all_peptides;
  private boolean export_protein_fasta;
  private boolean export_spec_images_html;
  private boolean export_spec_images_png;
  private boolean export_protein_html;
  private boolean export_protein_indv_html;
  private boolean use_psv_views;
  /**
   * Fragment ion series a, b and c and x, y and z have one flag each; none implies another, so
   * every series wanted must be set true on its own.
   */
  private boolean a_ions;
  private boolean b_ions;
  private boolean c_ions;
  private boolean x_ions;
  private boolean y_ions;
  private boolean z_ions;
  /**
   * Charge flags plus1 to plus4 are separate booleans rather than one maximum charge, so any mix,
   * such as 1 and 3 without 2, can be stored.
   */
  private boolean plus1;
  private boolean plus2;
  private boolean plus3;
  private boolean plus4;
  /**
   * All, top and single peptide choices are three independent flags; nothing here stops more than
   * one, or none, from being true at once.
   */
  private boolean export_all_peptides;
  private boolean export_top_peptides;
  private boolean export_single_peptides;
  /**
   * Label options for the spectrum images; each is false unless the config sets it.
   */
  private boolean label_mz;
  private boolean label_all_neutral_losses;
  private boolean vertical_labels;
  private boolean label_reporter_ions;
  /**
   * Initialised to the empty string, not null, so reading it before any setter runs gives an empty
   * path; a null passed to setExport_path is stored as null.
   */
  private String export_path = "";
  /**
   * Left at 0 when the config omits it, so an unset mass type falls into the monoisotopic case.
   */
  private int mass_type;
  /**
   * Kept as a plain double with no unit stored alongside; an omitted tolerance reads 0.0.
   */
  private double frag_tolerance;
  /**
   * Defaults to 0.0 and is stored without checking that it lies in any range.
   */
  private double min_intensity_percentile;
  /**
   * An int that reads 0 when omitted; the setter keeps negative values as given.
   */
  private int number_of_significant_digits;

  public boolean isEnable_exporting() { return enable_exporting; }
  public void setEnable_exporting(boolean value) { enable_exporting = value; }
  public boolean isExport_all_peptide_csv() { return export_all_peptide_csv; }
  public void setExport_all_peptide_csv(boolean value) { export_all_peptide_csv = value; }
  public boolean isExport_protein_peptide_csv() { return export_protein_peptide_csv; }
  public void setExport_protein_peptide_csv(boolean value) { export_protein_peptide_csv = value; }
  public boolean isExport_protein_csv() { return export_protein_csv; }
  public void setExport_protein_csv(boolean value) { export_protein_csv = value; }
  public boolean isExport_protein_set_peptides() { return export_protein_set_peptides; }
  public void setExport_protein_set_peptides(boolean value) { export_protein_set_peptides = value; }
  public boolean isExport_protein_set_all_peptides() { return export_protein_set_all_peptides; }
  public void setExport_protein_set_all_peptides(boolean value) { export_protein_set_all_peptides = value; }
  public boolean isExport_protein_fasta() { return export_protein_fasta; }
  public void setExport_protein_fasta(boolean value) { export_protein_fasta = value; }
  public boolean isExport_spec_images_html() { return export_spec_images_html; }
  public void setExport_spec_images_html(boolean value) { export_spec_images_html = value; }
  public boolean isExport_spec_images_png() { return export_spec_images_png; }
  public void setExport_spec_images_png(boolean value) { export_spec_images_png = value; }
  public boolean isExport_protein_html() { return export_protein_html; }
  public void setExport_protein_html(boolean value) { export_protein_html = value; }
  public boolean isExport_protein_indv_html() { return export_protein_indv_html; }
  public void setExport_protein_indv_html(boolean value) { export_protein_indv_html = value; }
  public boolean isUse_psv_views() { return use_psv_views; }
  public void setUse_psv_views(boolean value) { use_psv_views = value; }
  public boolean isA_ions() { return a_ions; }
  public void setA_ions(boolean value) { a_ions = value; }
  public boolean isB_ions() { return b_ions; }
  public void setB_ions(boolean value) { b_ions = value; }
  public boolean isC_ions() { return c_ions; }
  public void setC_ions(boolean value) { c_ions = value; }
  public boolean isX_ions() { return x_ions; }
  public void setX_ions(boolean value) { x_ions = value; }
  public boolean isY_ions() { return y_ions; }
  public void setY_ions(boolean value) { y_ions = value; }
  public boolean isZ_ions() { return z_ions; }
  public void setZ_ions(boolean value) { z_ions = value; }
  public boolean isPlus1() { return plus1; }
  public void setPlus1(boolean value) { plus1 = value; }
  public boolean isPlus2() { return plus2; }
  public void setPlus2(boolean value) { plus2 = value; }
  public boolean isPlus3() { return plus3; }
  public void setPlus3(boolean value) { plus3 = value; }
  public boolean isPlus4() { return plus4; }
  public void setPlus4(boolean value) { plus4 = value; }
  public boolean isExport_all_peptides() { return export_all_peptides; }
  public void setExport_all_peptides(boolean value) { export_all_peptides = value; }
  public boolean isExport_top_peptides() { return export_top_peptides; }
  public void setExport_top_peptides(boolean value) { export_top_peptides = value; }
  public boolean isExport_single_peptides() { return export_single_peptides; }
  public void setExport_single_peptides(boolean value) { export_single_peptides = value; }
  public boolean isLabel_mz() { return label_mz; }
  public void setLabel_mz(boolean value) { label_mz = value; }
  public boolean isLabel_all_neutral_losses() { return label_all_neutral_losses; }
  public void setLabel_all_neutral_losses(boolean value) { label_all_neutral_losses = value; }
  public boolean isVertical_labels() { return vertical_labels; }
  public void setVertical_labels(boolean value) { vertical_labels = value; }
  public boolean isLabel_reporter_ions() { return label_reporter_ions; }
  public void setLabel_reporter_ions(boolean value) { label_reporter_ions = value; }
  public String getExport_path() { return export_path; }
  public void setExport_path(String value) { export_path = value; }
  public int getMass_type() { return mass_type; }
  public void setMass_type(int value) { mass_type = value; }
  public double getFrag_tolerance() { return frag_tolerance; }
  public void setFrag_tolerance(double value) { frag_tolerance = value; }
  public double getMin_intensity_percentile() { return min_intensity_percentile; }
  public void setMin_intensity_percentile(double value) { min_intensity_percentile = value; }
  public int getNumber_of_significant_digits() { return number_of_significant_digits; }
  public void setNumber_of_significant_digits(int value) { number_of_significant_digits = value; }
}
