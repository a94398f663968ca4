package DaltaVio.Batch.Model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * One sample group of fileMapping: its name and its replicates, in order (rep1, rep2, ...).
 */
public class Group {

  private String group_name;
  private List<Replicate> replicates = new ArrayList<Replicate>();

  public void addReplicate(Replicate replicate) { replicates.add(replicate); }
  public int getNumberOfReplicates() { return replicates.size(); }

  public String getGroup_name() { return group_name; }
  public void setGroup_name(String group_name) { this.group_name = group_name; }
  public List<Replicate> getReplicates() { return replicates; }
  public void setReplicates(List<Replicate> replicates) { this.replicates = replicates; }
}
