package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * One replicate of a group: its target, decoy and non-target result files (each list may be left
 * out of the config and is then empty).
 */
public class Replicate {

  private List<ResultFile> target_files = new ArrayList<ResultFile>();
  private List<ResultFile> decoy_files = new ArrayList<ResultFile>();
  private List<ResultFile> nontarget_files = new ArrayList<ResultFile>();

  public Replicate() {
  }

  public Replicate(ArrayList<ResultFile> targets, ArrayList<ResultFile> decoys, ArrayList<ResultFile> nontargets) {
    target_files = targets;
    decoy_files = decoys;
    nontarget_files = nontargets;
  }

  public List<ResultFile> getTarget_files() { return target_files; }
  public void setTarget_files(List<ResultFile> files) { this.target_files = files; }
  public List<ResultFile> getDecoy_files() { return decoy_files; }
  public void setDecoy_files(List<ResultFile> files) { this.decoy_files = files; }
  public List<ResultFile> getNontarget_files() { return nontarget_files; }
  public void setNontarget_files(List<ResultFile> files) { this.nontarget_files = files; }
}
