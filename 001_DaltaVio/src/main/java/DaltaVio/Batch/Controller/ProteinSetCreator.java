package DaltaVio.Batch.Controller;

import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.ProteomeSettings;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Core.ProteinSet;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

/**
 * Builds a batch project's protein sets, one per ProteinSetParameters entry in list order, so a
 * set's index is its position in the list (the exports rely on it). An entry naming an earlier
 * set in filter_protein_set_name filters that set instead of all data. Each set keeps its log and
 * parameters as the viewer shows them.
 */
public class ProteinSetCreator {

  private ProteomeUserSettings proteomeUserSettings;
  private List<ProteinSetParameters> proteinSetParameterses;

  public ProteinSetCreator(ProteomeUserSettings proteomeUserSettings, List<ProteinSetParameters> proteinSetParameterses) {
    this.proteomeUserSettings = proteomeUserSettings;
    this.proteinSetParameterses = proteinSetParameterses;
  }

  public void createProteinSets() {
    DaltaVioProteome proteome = proteomeUserSettings.getDaltaVioProteome();
    // as in the viewer, decoys count only for decoy or concatenated database searches
    boolean decoySearch = proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB();
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < proteinSetParameterses.size(); i++) {
      ProteinSetParameters p = proteinSetParameterses.get(i);
      ProteomeSettings settings = new ProteomeSettings(p.getMin_protein_group_probability(), p.getMin_peptide_probability(),
          p.getMax_protein_fdr(), p.isUse_decoys() && decoySearch);
      JTextArea log = new JTextArea();
      JTextArea parameters = new JTextArea();
      settings.logProteomeSettings(parameters, proteome.getNormalPeptideIndex());
      log.append("Creating new protein set.....\n");
      if (p.getFilter_protein_set_name() == null) {
        proteome.doProteinSet_newer(i, p.getProteinset_name(), settings, false, Integer.MAX_VALUE, log);
      } else {
        parameters.append("Filtering previous protein set: " + p.getFilter_protein_set_name() + "\n");
        proteome.doProteinSetFilterPrevious(i, names.indexOf(p.getFilter_protein_set_name()), p.getProteinset_name(), settings, false,
            Integer.MAX_VALUE);
      }
      names.add(p.getProteinset_name());
      ProteinSet set = proteome.getNormalProteins(i);
      log.append("Summary of results:\n   Total number of peptides: " + set.getNumTotalPeptides() + "\n   Number of unique peptides: "
          + set.getNumUniquePeptides() + "\n   Number of protein groups: " + set.getNumProteinGroups() + "\n   Number of proteins: "
          + set.getNumProteins() + "\n");
      set.setLogText(log.getText());
      set.setParametersText(parameters.getText());
    }
  }
}
