/*
 * Checks the YAML project config loader against a full test config and its error messages for
 * missing and unparsable files. It also checks Archive's zip and delete helpers. loadsEverySection
 * walks each section of the loaded project: settings, database, modifications, file mapping with
 * groups and replicates, parsing and export options, and the protein set parameters in their file
 * order.
 */
package DaltaVio.Batch.Model;

import static org.junit.Assert.*;

import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Batch.Model.Project.ResultFile;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Utils.Archive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchProjectTest {
  /**
   * A fresh folder for the archive test's project and zip.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Resolves against the working directory, so the tests must run from the module root.
   */
  private static File resource(String name) {
    return new File("src/test/resources/" + name);
  }

  @Test
  public void loadsEverySection() throws Exception {
    BatchProject p = BatchProject.createBatchProjectFromFile(resource("config.yml"));
    assertEquals(ProjectType.REPORTER_QUANT, p.getProjectSettings().getProject_type());
    assertTrue(p.getProjectSettings().getFilter_previous_at_parse_level());
    assertEquals(2, p.getProjectSettings().getPaths_to_previous_daltavio_file().size());
    assertEquals("d.fasta", p.getDatabaseInfo().getDecoy_database_name());
    assertEquals("O", p.getUserModifications().getModifications().get(0).getChemFormula());
    // Paths in the config become File objects as written, so the absolute /tmp path compares
    // equal.
    assertEquals(new File("/tmp/a.mzML"), p.getFileMapping().getMs_ms_files().get(0).getFile());

    List<Group> groups = p.getFileMapping().getGroups();
    assertEquals(2, groups.size());
    assertEquals(2, groups.get(0).getNumberOfReplicates());
    // A decoy file of the first replicate of the first group carries both its path and its file
    // type.
    ResultFile rf = groups.get(0).getReplicates().get(0).getDecoy_files().get(0);
    assertEquals(new File("/tmp/c1d.dat"), rf.getFile());
    assertEquals("Mascot(.dat)", rf.getFile_type());
    assertEquals("X!Tandem(.xml)", groups.get(1).getReplicates().get(0).getNontarget_files().get(0).getFile_type());
    // A replicate with no target files yields an empty list rather than null, since isEmpty is
    // called on it.
    assertTrue(groups.get(1).getReplicates().get(0).getTarget_files().isEmpty());

    assertEquals(6, p.getPeptideParsingOptions().getMin_pep_length());
    assertTrue(p.getProteinSetExportOptions().isPlus2());
    assertEquals("", p.getProteinSetExportOptions().getExport_path());

    ProteinSetParameters all = p.getProteinSetParameterses().get(0);
    ProteinSetParameters strict = p.getProteinSetParameterses().get(1);
    assertEquals(0.9, all.getMin_protein_group_probability(), 0);
    assertEquals(0.05, all.getMax_protein_fdr(), 0);
    assertTrue(all.isUse_decoys() && all.isExport_this_protein_set());
    // A set with no filter has a null filter name, while the second set filters on "all".
    assertNull(all.getFilter_protein_set_name());
    assertEquals("all", strict.getFilter_protein_set_name());
    assertEquals(0.95, strict.getMin_peptide_probability(), 0);
  }

  @Test
  public void missingAndMalformedFilesNameTheFile() {
    // Both a missing and a malformed file must raise an IOException whose message holds the file's
    // path; reaching fail means the load succeeded.
    for (File f : new File[] { resource("missing.yml"), resource("bad.yml") }) {
      try {
        BatchProject.createBatchProjectFromFile(f);
        fail(f.getName());
      } catch (IOException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(f.getPath()));
      }
    }
  }

  @Test
  public void zipFolderThenDeleteDir() throws Exception {
    File dir = tmp.newFolder("P1");
    new File(dir, "WholeProject").mkdir();
    Files.writeString(new File(dir, "WholeProject/config.yml").toPath(), "x");
    Files.writeString(new File(dir, "a.obj").toPath(), "y");
    File zip = new File(tmp.getRoot(), "P1.zip");
    // Entries are named relative to the folder's parent, so they start with P1/, and the expected
    // list holds files only, no directory entries.
    Archive.zipFolder(dir.getPath(), zip.getPath());
    List<String> names = new ArrayList<String>();
    try (ZipFile zf = new ZipFile(zip)) {
      zf.stream().forEach(e -> names.add(e.getName()));
    }
    // Sorted so the check does not depend on the order of the zip's entries.
    Collections.sort(names);
    assertEquals(List.of("P1/WholeProject/config.yml", "P1/a.obj"), names);
    // deleteDir removes the folder together with its contents and reports true.
    assertTrue(Archive.deleteDir(dir));
    assertFalse(dir.exists());
  }
}
