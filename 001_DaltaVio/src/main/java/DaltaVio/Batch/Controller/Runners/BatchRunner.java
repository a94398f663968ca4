/*
 * Turns one parsed batch configuration into a finished proteomics project on disk, from mapping
 * files through parsing, saving, protein-set creation, export and archiving.
 * initBatchRunnerSettings copies the project's sections into fields and builds a shared
 * ProteomeUserSettings; loadProject then pushes settings, databases, modifications, groups and
 * per-replicate file lists into it; and executeProject drives parsing and every later step through
 * that same object. Files are indexed first per group/replicate slot and then flattened into
 * parallel target, decoy and non-target lists whose positions must stay aligned. The static main
 * and executeSingleBatchFile entry points read the command line, check the license and choose a
 * runner subclass by project type.
 */
package DaltaVio.Batch.Controller.Runners;

import LicenseClient.LocalAccess;
import LicenseClient.DaltaVioLicense;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Controller.BatchManager;
import DaltaVio.Batch.Controller.ProteinSetCreator;
import DaltaVio.Batch.Model.BatchProject;
import DaltaVio.Batch.Model.Project.DatabaseIndexing;
import DaltaVio.Batch.Model.Project.DatabaseInfo;
import DaltaVio.Batch.Model.Project.FileMapping;
import DaltaVio.Batch.Model.Project.Group;
import DaltaVio.Batch.Model.Project.MS1Quant.InstrumentFile;
import DaltaVio.Batch.Model.Project.Modification;
import DaltaVio.Batch.Model.Project.PeptideParsingOptions;
import DaltaVio.Batch.Model.Project.ProjectSettings;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Batch.Model.Project.Replicate;
import DaltaVio.Batch.Model.Project.ResultFile;
import DaltaVio.Batch.Model.Project.UserModifications;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetExportOptions;
import DaltaVio.Batch.Model.ProteinSet.ProteinSetParameters;
import DaltaVio.Core.Masses;
import DaltaVio.Core.Modifications;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.ProteinSetViewer.PeptideColumnSelect;
import DaltaVio.GUI.ProteinSetViewer.ProteinColumnSelect;
import DaltaVio.Utils.Archive;
import DaltaVio.Utils.FileUtils;

import com.aone.face.uiForm.ProteomeUserSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class BatchRunner {

  protected ProjectSettings projectSettings;
  protected DatabaseInfo databaseInfo;
  protected UserModifications userModifications;
  protected FileMapping fileMapping;
  protected ProteinSetExportOptions proteinSetExportOptions;
  protected PeptideParsingOptions peptideParsingOptions;
  /**
   * One entry per protein set to build; createProteinSets gets the whole list, and export uses
   * each position both to read that entry's options and as the set index passed to the writers.
   */
  protected List<ProteinSetParameters> proteinSetParameterses;
  protected ProteomeUserSettings proteomeUserSettings;
  /**
   * Splits a group/replicate name into sample and replicate parts: for "liver rep2" group 1 is
   * "liver" and group 2 is "rep2"; a colon also works as the separator, as in "liver:rep2". Names
   * that do not end in "rep" plus digits do not match.
   */
  protected Pattern pattern = Pattern.compile("(.*)[\\s:](rep\\d+)$");
  /**
   * Source name for each ResultFile in fileMapping, keyed by the ResultFile object itself;
   * mapFiles looks up targets by key, while getSourceName scans it by File for decoys and
   * non-targets.
   */
  protected Map<ResultFile, String> resultToSource;
  /**
   * When true, printMessage prints nothing; errors still go to the logger and System.err.
   */
  public boolean quietOutput = false;

  /**
   * License client used only in saveOutProject to count a written project when the local license
   * checks out.
   */
  private LocalAccess la = new LocalAccess();
  DaltaVioLicense pIQLicense = null;

  /**
   * Must run before loadProject. The settings object is created before initResultToSourceMap
   * because that map is built by calling into it.
   */
  public void initBatchRunnerSettings(BatchProject project) {
    projectSettings = project.getProjectSettings();
    databaseInfo = project.getDatabaseInfo();
    userModifications = project.getUserModifications();
    fileMapping = project.getFileMapping();
    proteinSetExportOptions = project.getProteinSetExportOptions();
    peptideParsingOptions = project.getPeptideParsingOptions();
    proteinSetParameterses = project.getProteinSetParameterses();
    // Every later step reads and writes this one object, so all state for the run lives here
    // rather than in the runner.
    proteomeUserSettings = new ProteomeUserSettings(null);
    resultToSource = new HashMap<ResultFile, String>();
    // Built from the groups in the config as they stand now; mapMudpit rebuilds it after it may
    // have added a group of its own.
    initResultToSourceMap(resultToSource);

  }

  /**
   * The steps depend on order: indexDatabase replaces the database names that setDatabase then
   * hands on, mapMudpit may add the only group that mapGroups counts and sizes structures for,
   * mapFiles fills those structures, and prepareFilesForParsing reads the decoy and non-target
   * flags that setDatabase set.
   */
  public void loadProject() {
    printMessage("Loading Project Settings...");
    loadProjectSettings();
    printMessage("Indexing Databases...");
    indexDatabase();
    printMessage("Loading Databases...");
    setDatabase();
    printMessage("Loading Modifications...");
    loadModificationSettings();
    printMessage("Mapping Project...");
    mapMudpit();
    mapGroups();
    mapFiles();
    printMessage("Loading Parsing Options...");
    setPeptideParsingOptions();
    printMessage("Preparing Files For Parsing...");
    prepareFilesForParsing();
  }

  /**
   * Copies the project section into the settings and creates the folders the later save and copy
   * steps write into.
   */
  protected void loadProjectSettings() {
    proteomeUserSettings.setProcessingInBatch(true);
    proteomeUserSettings.setProjectType(projectSettings.getProject_type());
    proteomeUserSettings.setProjectName(projectSettings.getProject_name());
    proteomeUserSettings.setProjectDescription(projectSettings.getProject_description());
    proteomeUserSettings.setUserName(projectSettings.getUser_name());

    // mkdirs creates any missing parents too; its result is not checked, so a folder that cannot
    // be created only shows up later when writing.
    File projectPath = new File(projectSettings.getProject_path());
    if (!projectPath.exists()) {
      projectPath.mkdirs();

    }
    proteomeUserSettings.setProjectPath(projectPath);
    // Results go to <project_path>/<project_name>/WholeProject; copyConfigFile and archiveProject
    // build the same path from the same two settings.
    File resultPath = new File(projectPath, projectSettings.getProject_name() + File.separator + "WholeProject");
    if (!resultPath.exists()) {
      resultPath.mkdirs();
    }
    proteomeUserSettings.setResultFilePath(resultPath.getAbsolutePath());

    proteomeUserSettings.setProteomeName(projectSettings.getProteome_name());
    proteomeUserSettings.setInstrumentDescription(projectSettings.getInstrument_description());
    // The chosen option is read back in parseFile: any value other than 0 makes it run
    // parseIonData after all files are parsed.
    if (projectSettings.isExtract_ion_data()) {
      proteomeUserSettings.setParseMSIonsOption(3);
    } else {
      proteomeUserSettings.setParseMSIonsOption(0);
    }
    proteomeUserSettings.getDaltaVioProteome().setQuantType();

    // These previous projects are read later by processPreviousDaltaVioProjectFile, at the start
    // of executeProject.
    proteomeUserSettings.setPreviousDaltaVioProjectPaths(projectSettings.getPaths_to_previous_daltavio_file());
    proteomeUserSettings.setFilterPreviousAtParseLevel(projectSettings.getFilter_previous_at_parse_level());
  }

  /**
   * An absent or empty modification list leaves the surveyed modifications untouched.
   */
  protected void loadModificationSettings() {
    if (userModifications == null || userModifications.getModifications() == null
        || userModifications.getModifications().isEmpty()) {
      return;
    }

    for (Iterator<Modification> i = userModifications.getModifications().iterator(); i.hasNext();) {
      Modification mod = i.next();
      // Each config modification is matched against the stored ones by name or by chemical
      // formula; only a match is added, under the config's own name.
      Modifications userMod = proteomeUserSettings.getMatchingModificationFromNameOrFormula(mod.getModName(),
          mod.getChemFormula());
      // A modification with no stored match is reported on standard output and skipped; the loop
      // goes on with the rest.
      if (userMod == null) {
        System.out.println("Mod conflicts with stored modifiations!: " + mod.getModName());
      } else {
        proteomeUserSettings.getDaltaVioProteome().addSurveyedModification(mod.getModName(), userMod);
      }
    }
  }

  /**
   * Indexes the target (or concatenated) database and, if enabled, the decoy database, then stores
   * the name the indexer reports back so setDatabase selects the indexed copy. A file that cannot
   * be read is not indexed and keeps its configured name.
   */
  protected void indexDatabase() {
    File f;
    String databaseType = "";
    // determine which database we're working with.
    if (databaseInfo.isUse_concatendated_database()) {
      // Both branches read the target name; only the database type passed to the indexer differs.
      f = new File(databaseInfo.getTarget_database_name());
      databaseType = DatabaseIndexing.CONCATENATED;
    } else {
      f = new File(databaseInfo.getTarget_database_name());
      databaseType = DatabaseIndexing.TARGET;
    }
    // we have a valid file
    if (f.canRead()) {
      DatabaseIndexing ti = new DatabaseIndexing(databaseInfo.getTarget_database_name(), databaseType,
          proteomeUserSettings);
      // start precomputing for the target database.
      ti.beginIndex();
      // Overwrites the configured name in databaseInfo, which is what setDatabase reads next.
      databaseInfo.setTarget_database_name(ti.getCurDbName());

    }

    // do this only if decoy DB is selected.
    if (databaseInfo.isUse_decoy_database()) {
      // The decoy path is indexed only when decoys are enabled, so its name is left as configured
      // otherwise.
      f = new File(databaseInfo.getDecoy_database_name());
      databaseType = DatabaseIndexing.DECOY;
      // we have a valid file
      if (f.canRead()) {
        DatabaseIndexing ti = new DatabaseIndexing(databaseInfo.getDecoy_database_name(), databaseType,
            proteomeUserSettings);
        // start precomputing for the decoy if it exists.
        ti.beginIndex();
        databaseInfo.setDecoy_database_name(ti.getCurDbName());
      }
    }
  }

  /**
   * readDBinfo runs before the selections are set, and loadDBsFromIndex runs last, after every
   * selected name is in place.
   */
  protected void setDatabase() {

    // populate which databases the users want

    proteomeUserSettings.readDBinfo();
    proteomeUserSettings.setUseConcatenatedDB(databaseInfo.isUse_concatendated_database());
    proteomeUserSettings.setUseDecoyDB(databaseInfo.isUse_decoy_database());
    proteomeUserSettings.setUseNonTargetDB(databaseInfo.isUse_nontarget_database());
    // With a concatenated database the target name is used as the concatenated database's name,
    // and no separate target name is selected.
    if (databaseInfo.isUse_concatendated_database()) {
      proteomeUserSettings.setSelectedConcatenatedDbName(databaseInfo.getTarget_database_name());
    } else {
      proteomeUserSettings.setSelectedTargetDbName(databaseInfo.getTarget_database_name());
    }

    if (databaseInfo.isUse_decoy_database()) {
      proteomeUserSettings.setSelectedDecoyDbName(databaseInfo.getDecoy_database_name());
    }
    proteomeUserSettings.loadDBsFromIndex();
  }

  /**
   * When the config lists no groups, builds one group with a single replicate from the target,
   * decoy and non-target folders and attaches any mzXML/mzML files from the instrument folders.
   * Configs that already have groups are left as they are.
   */
  public void mapMudpit() {
    if (fileMapping.getGroups().isEmpty()) {
      // A missing group name falls back to "sample1", which mapFiles turns into "sample1 rep1".
      if (fileMapping.getMudpit_group_name() == null) {
        fileMapping.setMudpit_group_name("sample1");
      }
      // create a group
      Group group = new Group();
      group.setGroup_name(fileMapping.getMudpit_group_name());

      ArrayList<ResultFile> targets = new ArrayList<ResultFile>();
      ArrayList<ResultFile> decoys = new ArrayList<ResultFile>();
      ArrayList<ResultFile> nontargets = new ArrayList<ResultFile>();

      if (fileMapping.getTarget_folder_path() != null) {
        // The type code passed in is 0, 1 or 2 for targets, decoys and non-targets; a folder that
        // is not set leaves that list empty.
        targets = mudpitSearchResults(fileMapping.getTarget_folder_path(), 0); // 0 is for targets
      }

      if (fileMapping.getDecoy_folder_path() != null) {
        decoys = mudpitSearchResults(fileMapping.getDecoy_folder_path(), 1); // 1 is for decoys
      }

      if (fileMapping.getNontarget_folder_path() != null) {
        nontargets = mudpitSearchResults(fileMapping.getNontarget_folder_path(), 2); // 2 is nontargets
      }

      // All files go into one replicate, so this group has exactly one replicate.
      group.addReplicate(new Replicate(targets, decoys, nontargets));
      fileMapping.addGroup(group);

      // The instrument file lists are replaced only when a folder yields at least one file, so an
      // empty folder keeps whatever the config already held.
      if (fileMapping.getMs_ms_folder_path() != null) {
        ArrayList<InstrumentFile> ms_ms = mudpidInstrumentFiles(fileMapping.getMs_ms_folder_path());
        if (ms_ms.size() > 0) {
          fileMapping.setMs_ms_files(ms_ms);
        }
      }

      if (fileMapping.getMs_folder_path() != null) {
        ArrayList<InstrumentFile> ms = mudpidInstrumentFiles(fileMapping.getMs_folder_path());
        if (ms.size() > 0) {
          fileMapping.setMs_only_files(ms);
        }
      }
    }
    // Rebuilt because the group added above was not in fileMapping when initBatchRunnerSettings
    // first filled the map; without this, mapFiles would find no source for its files.
    resultToSource = new HashMap<ResultFile, String>();
    initResultToSourceMap(resultToSource);
  }

  /**
   * Lists the result files directly inside mudpitPath, without descending into subfolders, each
   * tagged with the result type found by isResultFileType. A path that is not a directory gives an
   * empty list.
   */
  private ArrayList<ResultFile> mudpitSearchResults(String mudpitPath, int type) {
    File folder = new File(mudpitPath);
    ArrayList<ResultFile> results = new ArrayList<ResultFile>();
    if (folder.isDirectory()) {
      // Entries are joined onto the absolute folder path, so each ResultFile holds an absolute
      // path whatever form mudpitPath had.
      for (String fileName : folder.list()) {
        File file = new File(folder.getAbsolutePath() + File.separator + fileName);
        int fileType = isResultFileType(file);
        // Subfolders and files whose extension matches no known result type are skipped; a type
        // code outside 0 to 2 adds nothing.
        if (file.isFile() && fileType > -1) {
          if (type == 0) {
            results.add(new ResultFile(file.getAbsolutePath(), DaltaVioConstants.INPUT_RESULT_FILE_TYPES[fileType]));
          }
          if (type == 1) {
            results.add(new ResultFile(file.getAbsolutePath(), DaltaVioConstants.INPUT_RESULT_FILE_TYPES[fileType]));
          }
          if (type == 2) {
            results.add(new ResultFile(file.getAbsolutePath(), DaltaVioConstants.INPUT_RESULT_FILE_TYPES[fileType]));
          }
        }
      }

    }
    return results;
  }

  /**
   * Collects files directly in the folder whose names contain ".mzXML" or ".mzML"; the test is a
   * case-sensitive substring match, so "a.mzXML.gz" counts as mzXML while "a.mzxml" is skipped.
   */
  private ArrayList<InstrumentFile> mudpidInstrumentFiles(String mudpitPath) {
    ArrayList<InstrumentFile> instrumentFiles = new ArrayList<InstrumentFile>();
    File folder = new File(mudpitPath);
    if (folder.isDirectory()) {
      for (String fileName : folder.list()) {
        File file = new File(folder.getAbsolutePath() + File.separator + fileName);
        if (file.isFile() && file.getName().contains(".mzXML")) {
          instrumentFiles.add(new InstrumentFile(file.getAbsolutePath(), ".mzXML"));
        } else if (file.isFile() && file.getName().contains(".mzML")) {
          instrumentFiles.add(new InstrumentFile(file.getAbsolutePath(), ".mzML"));
        }
      }
    }
    return instrumentFiles;
  }

  /**
   * Returns the index into DaltaVioConstants.INPUT_RESULT_FILE_TYPES of the first entry containing
   * the file's extension, or -1 if the name has no dot or nothing matches.
   */
  public static int isResultFileType(File file) {
    if (file.getName().lastIndexOf('.') < 0) {
      return -1;
    }
    // The extension keeps its dot and is taken after the last dot only: "run1.mgf.dat" gives
    // ".dat".
    String fileType = file.getName().substring(file.getName().lastIndexOf('.'));
    for (int i = 0; i < DaltaVioConstants.INPUT_RESULT_FILE_TYPES.length; i++) {
      // A substring test, not equality, so the first entry in array order that contains the
      // extension anywhere wins.
      if (DaltaVioConstants.INPUT_RESULT_FILE_TYPES[i].contains(fileType)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Sizes the settings' group structures from fileMapping; must run before mapFiles, which fills
   * them.
   */
  public void mapGroups() {

    List<Group> groups = fileMapping.getGroups();
    // The table has one row per group: column 0 holds the group name and column 1 its replicate
    // count.
    proteomeUserSettings.setSampleNum(groups.size());
    proteomeUserSettings.setTableData(new Object[groups.size()][2]);
    int totalNumberOfReplicates = 0;
    int maxNumberofReplicates = 0;
    for (int i = 0; i < groups.size(); i++) {
      Group group = groups.get(i);
      proteomeUserSettings.setTableDataValue(group.getGroup_name(), i, 0);
      proteomeUserSettings.setTableDataValue(group.getNumberOfReplicates(), i, 1);
      // Example: groups with 2 and 3 replicates give a total of 5, which sizes the group, decoy
      // and non-target structures, and a maximum of 3, stored as the replicate number.
      if (group.getReplicates().size() > maxNumberofReplicates) {
        maxNumberofReplicates = group.getReplicates().size();
      }
      totalNumberOfReplicates += group.getReplicates().size();
    }
    proteomeUserSettings.initGroupDataStruct(totalNumberOfReplicates);
    proteomeUserSettings.initDecoyFileList(totalNumberOfReplicates);
    proteomeUserSettings.initNonTargetFileList(totalNumberOfReplicates);
    proteomeUserSettings.setReplicateNum(maxNumberofReplicates);

  }

  /**
   * Copies each group's replicates into the settings, one slot per group and replicate, naming
   * each slot and filling its target, decoy and non-target lists.
   */
  protected void mapFiles() {
    List<Group> groups = fileMapping.getGroups();

    // compute the groupIndex, this index is used to access the
    // data structure global variables.

    // put the info in the global variables

    for (int i = 0; i < groups.size(); i++) {
      Group group = groups.get(i);
      // Group and replicate numbers are 1-based; the settings turn each pair into the slot index
      // used by every list below.
      int groupNum = i + 1;
      // now I need my replicate number
      List<Replicate> replicates = group.getReplicates();

      for (int k = 0; k < replicates.size(); k++) {
        // a replicate number 1,2,3
        int repNum = k + 1;

        Replicate replicate = replicates.get(k);
        // here sample Number == group number, and repNum == replicate number
        String groupName = group.getGroup_name() + " rep" + repNum;
        // The name written here, such as "liver rep2", is what setTargetFiles and its siblings
        // later split with pattern, so it must keep ending in " rep" and a number.
        int groupIndex = proteomeUserSettings.computeGroupIndex(groupNum, repNum);
        // setting the group name
        proteomeUserSettings.setGroupNameListValue(groupName, groupIndex);

        // now the files, first lets do target files
        for (ResultFile rf : replicate.getTarget_files()) {
          // This lookup hits because resultToSource was filled from the same ResultFile objects in
          // fileMapping. The source list stays parallel to the target list at this groupIndex.
          String sourceFileName = resultToSource.get(rf);
          // add the sourcefile info
          proteomeUserSettings.putLocalSourceToGlobalSource(sourceFileName, sourceFileName);
          // setting the target files
          proteomeUserSettings.getTargetFileList(groupIndex).add(rf.getFile());

          // setting the result file type i.e. is this Sequest, Mascot, or
          // XTandem result file.
          proteomeUserSettings.getTargetResultTypeList(groupIndex).add(rf.getFile_type());
          // The settings keep only the last type set, so after this loop they hold the type of the
          // last file mapped.
          proteomeUserSettings.setResultFileType(rf.getFile_type());

          // setting the source per file
          proteomeUserSettings.getSourceList(groupIndex).add(sourceFileName);

        }

        // now do the decoy files.
        for (ResultFile rf : replicate.getDecoy_files()) {
          // their sources are looked up in setDecoyFiles.

          // setting the decoy files
          proteomeUserSettings.getDecoyFileList(groupIndex).add(rf.getFile());

          // setting the file type i.e. is this Sequest, Mascot, or XTandem
          // result file.
          proteomeUserSettings.getDecoyResultTypeList(groupIndex).add(rf.getFile_type());
          proteomeUserSettings.setResultFileType(rf.getFile_type());
        }

        // non target files
        for (ResultFile rf : replicate.getNontarget_files()) {
          // their sources are looked up in setNonTargetFiles.

          // setting the non target files
          proteomeUserSettings.getNonTargetFileList(groupIndex).add(rf.getFile());
          proteomeUserSettings.getNonTargetResultTypeList(groupIndex).add(rf.getFile_type());
          proteomeUserSettings.setResultFileType(rf.getFile_type());
        }
      }
    }
  }

  /**
   * Copies the score, length and enzyme filters from the config into the settings used while
   * parsing.
   */
  protected void setPeptideParsingOptions() {
    proteomeUserSettings.setMinIonScore(peptideParsingOptions.getMin_pep_score());
    // The same configured minimum peptide score is applied both as the minimum ion score and as
    // the minimum XCorr.
    proteomeUserSettings.setMinXCorr(peptideParsingOptions.getMin_pep_score());
    proteomeUserSettings.setMinScoreDifferential(peptideParsingOptions.getMin_score_differential());
    proteomeUserSettings.setMinPeptideLength(peptideParsingOptions.getMin_pep_length());
    proteomeUserSettings.setEnzyme(peptideParsingOptions.getEnzyme());
  }

  /**
   * Flattens the per-slot lists into the flat lists parseFileHeaders and parseFile walk by
   * position; decoy and non-target lists are built only for databases that setDatabase enabled.
   */
  protected void prepareFilesForParsing() {
    setTargetFiles();
    if (proteomeUserSettings.getUseDecoyDB()) {
      setDecoyFiles();
    }
    if (proteomeUserSettings.getUseNonTargetDB()) {
      setNonTargetFiles();
    }
  }

  /**
   * Order matters: previous projects' peptides are loaded before parsing, the project is saved
   * before protein sets are built, and archiving runs last because it may delete the project
   * folder that saving, serialization and the default export path write into.
   */
  public void executeProject() {
    printMessage("Parsing Files...");
    processPreviousDaltaVioProjectFile();
    parseFiles(false);
    doAfterParsingSearchResults();
    printMessage("Saving Project...");
    saveOutProject();
    printMessage("Creating Protein Sets...");
    createProteinSets(); // create protein list and protein sets
    printMessage("Saving Protein Sets...");
    serializeData();
    printMessage("Checking For Exports...");
    export();
    printMessage("Checking For Archiving...");
    archiveProject();
  }

  public void processPreviousDaltaVioProjectFile() {
    // we have a set of previous DaltaVio Projects, we need to populate the
    // peptide hash
    proteomeUserSettings.loadPreviousDaltaVioProjectPeptides();
  }

  /**
   * The survey flag reaches only the header pass; files are then parsed from position 0 over the
   * combined target, decoy and non-target range.
   */
  public void parseFiles(boolean _bSurveyMode) {
    // get the file size
    int targetFileSize = proteomeUserSettings.getTargetFileNumber();
    int decoyFileSize = proteomeUserSettings.getDecoyFileNumber();
    int nonTargetFileSize = proteomeUserSettings.getNonTargetFileNumber();
    // The total sets the combined index range: with 3 targets, 2 decoys and 1 non-target,
    // positions 0-2 are targets, 3-4 decoys and 5 the non-target.
    int totalFileSize = targetFileSize + decoyFileSize + nonTargetFileSize;

    // need to parse all the header files.
    parseFileHeaders(totalFileSize, targetFileSize, decoyFileSize, nonTargetFileSize, _bSurveyMode);

    // parse File
    parseFile(totalFileSize, targetFileSize, decoyFileSize, nonTargetFileSize, 0);
  }

  /**
   * The creator reads the parsed peptides from the shared settings and one parameter entry per
   * protein set.
   */
  protected void createProteinSets() {
    new ProteinSetCreator(proteomeUserSettings, proteinSetParameterses).createProteinSets();
  }

  /**
   * Written into the proteome's result file path, which loadProjectSettings set to the
   * WholeProject folder.
   */
  protected void serializeData() {
    DaltaVioProteome daltaVioProteome = proteomeUserSettings.getDaltaVioProteome();
    daltaVioProteome.writeProteinSetSerialObject(daltaVioProteome.getResultFilePath(), "all_proteinSet.obj");
  }

  /**
   * Builds five flat lists with one entry per target file across all slots: file, result type,
   * source name, sample name and replicate label. Entries at the same position describe the same
   * file, which is how parseFile reads them back.
   */
  protected void setTargetFiles() {

    // goes over the bio replicates
    ArrayList targetFileList = new ArrayList();
    ArrayList targetResultTypeList = new ArrayList();
    ArrayList targetSourceNameList = new ArrayList();
    ArrayList<String> targetSampleNameList = new ArrayList<String>();
    ArrayList<String> targetReplicateNumberList = new ArrayList<String>();
    // Slots are visited in index order, and files within a slot in the order mapFiles added them.
    for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
      Matcher match = pattern.matcher(proteomeUserSettings.getGroupNameListValue(i));
      // only group names ending in a replicate number are used.
      if (match.find()) {
        // For "liver rep2" the sample is "liver" and the replicate label is "rep2"; a slot whose
        // name does not match adds none of its files.
        String sampleName = match.group(1).intern();
        String replicateNumber = match.group(2).intern();
        // number goes over the technical replicates for each bio replicate.
        for (int j = 0; j < proteomeUserSettings.getTargetFileList(i).size(); j++) {
          // storing the target result files as File object in ArrayList
          targetFileList.add(proteomeUserSettings.getTargetFileList(i).get(j));
          // storing the target result type in ArrayList
          targetResultTypeList.add(proteomeUserSettings.getTargetResultTypeList(i).get(j));
          // Target sources come from the slot's own source list, which mapFiles filled in step
          // with the target file list, so position j lines up with file j.
          targetSourceNameList.add(proteomeUserSettings.getSourceList(i).get(j)); // source file
          targetSampleNameList.add(sampleName);
          targetReplicateNumberList.add(replicateNumber);
        }
      }
    }
    // Replaces the settings' target lists wholesale; calling this again rebuilds them rather than
    // appending.
    proteomeUserSettings.setTargetFiles(targetFileList);
    proteomeUserSettings.setTargetResultTypes(targetResultTypeList);
    proteomeUserSettings.setTargetSourceNameList(targetSourceNameList);
    proteomeUserSettings.setTargetSampleNameList(targetSampleNameList);
    proteomeUserSettings.setTargetReplicateNumberList(targetReplicateNumberList);
  }

  /**
   * Same flattening as setTargetFiles for decoy files, except that each source name is looked up
   * by file in resultToSource.
   */
  protected void setDecoyFiles() {
    ArrayList decoyFileList = new ArrayList();
    ArrayList decoyResultTypeList = new ArrayList();
    ArrayList decoySourceNameList = new ArrayList();
    ArrayList<String> decoySampleNameList = new ArrayList<String>();
    ArrayList<String> decoyReplicateNumberList = new ArrayList<String>();

    for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
      Matcher match = pattern.matcher(proteomeUserSettings.getGroupNameListValue(i));
      // only group names ending in a replicate number are used.
      if (match.find()) {
        String replicateNumber = match.group(2).intern();
        // number goes over the technical replicates for each bio replicate.
        for (int j = 0; j < proteomeUserSettings.getDecoyFileList(i).size(); j++) {
          // storing the decoy result files as File object in ArrayList
          decoyFileList.add(proteomeUserSettings.getDecoyFileList(i).get(j));
          // storing the decoy result type in ArrayList
          decoyResultTypeList.add(proteomeUserSettings.getDecoyResultTypeList(i).get(j));
          // getSourceName gives null when no ResultFile in the map holds this file, and that null
          // is stored in the source list.
          decoySourceNameList.add(getSourceName(proteomeUserSettings.getDecoyFileList(i).get(j))); // source file
          decoySampleNameList.add(match.group(1).intern());
          decoyReplicateNumberList.add(replicateNumber);
        }
      }
    }
    proteomeUserSettings.setDecoyFiles(decoyFileList);
    proteomeUserSettings.setDecoyResultTypes(decoyResultTypeList);
    proteomeUserSettings.setDecoySourceNameList(decoySourceNameList);
    proteomeUserSettings.setDecoySampleNameList(decoySampleNameList);
    proteomeUserSettings.setDecoyReplicateNumberList(decoyReplicateNumberList);

  }

  /**
   * Same flattening as setDecoyFiles for non-target files, with sources looked up by file in
   * resultToSource.
   */
  protected void setNonTargetFiles() {
    ArrayList<Object> nonTargetFileList = new ArrayList<Object>();
    ArrayList nonTargetResultTypeList = new ArrayList();
    ArrayList nonTargetSourceNameList = new ArrayList();
    ArrayList<String> nonTargetSampleNameList = new ArrayList<String>();
    ArrayList<String> nonTargetReplicateNumberList = new ArrayList<String>();

    for (int i = 0; i < proteomeUserSettings.getGroupNameList().length; i++) {
      Matcher match = pattern.matcher(proteomeUserSettings.getGroupNameListValue(i));
      // only group names ending in a replicate number are used.
      if (match.find()) {
        String sampleName = match.group(1).intern();
        String replicateNumber = match.group(2).intern();
        // number goes over the technical replicates for each bio replicate.
        for (int j = 0; j < proteomeUserSettings.getNonTargetFileList(i).size(); j++) {
          // storing the non target result files as File object in ArrayList
          nonTargetFileList.add(proteomeUserSettings.getNonTargetFileList(i).get(j));
          // storing the non target result type in ArrayList
          nonTargetResultTypeList.add(proteomeUserSettings.getNonTargetResultTypeList(i).get(j));
          nonTargetSourceNameList.add(getSourceName(proteomeUserSettings.getNonTargetFileList(i).get(j))); // source file
          nonTargetSampleNameList.add(sampleName);
          nonTargetReplicateNumberList.add(replicateNumber);
        }
      }
    }// end for
    proteomeUserSettings.setNonTargetFiles(nonTargetFileList);
    proteomeUserSettings.setNonTargetResultTypes(nonTargetResultTypeList);
    proteomeUserSettings.setNonTargetSourceNameList(nonTargetSourceNameList);
    proteomeUserSettings.setNonTargetSampleNameList(nonTargetSampleNameList);
    proteomeUserSettings.setNonTargetReplicateNumberList(nonTargetReplicateNumberList);
  }

  /**
   * Walks the combined range in order, targets, then decoys, then non-targets, setting the parse
   * step and parsing each header. After each target or decoy header an enzyme must be known,
   * otherwise the process exits.
   */
  protected void parseFileHeaders(int _totalFileSize, int _targetFileSize, int _decoyFileSize, int _nonTargetFileSize,
      boolean _bSurveyMode) {
    int index = 0;
    // initilaize the enzyme selection dialog
    proteomeUserSettings.initEnzymeSelectionDialog();

    // Every position below the total falls into exactly one branch, so index always advances; for
    // example, with 3 targets, 2 decoys and 1 non-target, index 4 reads decoy 1 and index 5 reads
    // non-target 0.
    while (index < _totalFileSize) {
      if (index < _targetFileSize) {
        // do the target files parse header first;

        // set the parse step
        proteomeUserSettings.setNormalParseStep();
        // get the target file
        File tempFile = proteomeUserSettings.getTargetFile(index);
        // get the type
        String tempResultType = proteomeUserSettings.getTargetResultType(index);

        // parse file header
        proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
        checkCurrentResultFileForNormalEnzyme(tempFile);

        index++;
      } else if (_decoyFileSize > 0 && index >= _targetFileSize && index < _targetFileSize + _decoyFileSize) {
        // now do parse decoy files.
        // set the process to be "random"
        proteomeUserSettings.setRandomParseStep();
        // get the decoy file
        File tempFile = proteomeUserSettings.getDecoyFile(index - _targetFileSize);
        // get the type
        String tempResultType = proteomeUserSettings.getDecoyResultType(index - _targetFileSize);

        // parse the file header
        proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
        checkCurrentResultFileForRandomEnzyme(tempFile);

        // set the index
        index++;
      } else if (_nonTargetFileSize > 0 && index >= _targetFileSize + _decoyFileSize
          && index < _targetFileSize + _decoyFileSize + _nonTargetFileSize) {
        // now do parse non target files.
        proteomeUserSettings.setNonTargetParseStep();
        // Non-target positions are shifted by both earlier counts: index 5 with 3 targets and 2
        // decoys reads non-target 0. No enzyme check follows for this kind.
        File tempFile = proteomeUserSettings.getNonTargetFile(index - _targetFileSize - _decoyFileSize);
        String tempResultType = proteomeUserSettings.getNonTargetResultType(index - _targetFileSize - _decoyFileSize);

        // parse the file header
        proteomeUserSettings.parseHeader(tempFile, tempResultType, _bSurveyMode);
        // set the index
        index++;
      }
    }// end while
    // Both dialogs are released only after every header has been parsed.
    proteomeUserSettings.destroyEnzymeSelectionDialog();
    proteomeUserSettings.destroyUnknownModificationDialog();
  }

  /**
   * Checks the enzyme found for the target file whose header was just parsed.
   */
  private void checkCurrentResultFileForNormalEnzyme(File tempFile) {
    if (!proteomeUserSettings.getDaltaVioProteome().isEnzymeSetForNormalPeptideInCurrentResultFile()) {
      printMessage("Can find enyzme for: " + tempFile.getName() + ". Assign in config file before continuing.");
      FileLogger.getLogger().log(Level.SEVERE, "Can find enyzme for: {0}. Assign in config file before continuing.",
          tempFile.getName());
      // Exits the whole process with status 0, so nothing after this point in the run, including
      // other projects in the same process, continues.
      System.exit(0);
    }
  }

  /**
   * Same check and exit as the target one, but for the enzyme of the decoy file just parsed.
   */
  private void checkCurrentResultFileForRandomEnzyme(File tempFile) {
    if (!proteomeUserSettings.getDaltaVioProteome().isEnzymeSetForRandomPeptideInCurrentResultFile()) {
      printMessage("Can find enyzme for: " + tempFile.getName() + ". Assign in config file before continuing.");
      FileLogger.getLogger().log(Level.SEVERE, "Can find enyzme for: {0}. Assign in config file before continuing.",
          tempFile.getName());
      System.exit(0);
    }
  }

  /**
   * Parses one file per call and then calls itself with the next position, using the same offsets
   * as parseFileHeaders. Once the position reaches the total it removes nonsignificant peptides
   * and, if an ion option was set, parses ion data.
   */
  protected void parseFile(int _totalFileSize, int _targetFileSize, int _decoyFileSize, int _nonTargetFileSize,
      int _index) {
    if (_index < _totalFileSize) {
      int count = _index + 1;
      File tempFile = null;
      String tempResultType = "";
      String tempSourceName = "";
      String tempSampleName = "";
      String tempReplicateNumber = "";
      // The five values come from the parallel lists filled by prepareFilesForParsing, so the same
      // position must select the same file in each.
      if (_index < _targetFileSize) {
        // set the parse step
        proteomeUserSettings.setNormalParseStep();
        // get the target file
        tempFile = proteomeUserSettings.getTargetFile(_index);
        // get the type
        tempResultType = proteomeUserSettings.getTargetResultType(_index);
        // get the source name
        tempSourceName = proteomeUserSettings.getTargetSourceName(_index);
        // get the sample name
        tempSampleName = proteomeUserSettings.getTargetSampleNameList(_index);
        // get the replicate number
        tempReplicateNumber = proteomeUserSettings.getTargetReplicateNumber(_index);
      } else if (_decoyFileSize > 0 && _index >= _targetFileSize && _index < _targetFileSize + _decoyFileSize) {
        // set the process to be "random"
        proteomeUserSettings.setRandomParseStep();
        // get the decoy file
        tempFile = proteomeUserSettings.getDecoyFile(_index - _targetFileSize);
        // get the type
        tempResultType = proteomeUserSettings.getDecoyResultType(_index - _targetFileSize);
        // get the source
        tempSourceName = proteomeUserSettings.getDecoySourceName(_index - _targetFileSize);
        // get the sample name
        tempSampleName = proteomeUserSettings.getDecoySampleNameList(_index - _targetFileSize);
        // get the replicate number
        tempReplicateNumber = proteomeUserSettings.getDecoyReplicateNumber(_index - _targetFileSize);

      } else if (_nonTargetFileSize > 0 && _index >= _targetFileSize + _decoyFileSize
          && _index < _targetFileSize + _decoyFileSize + _nonTargetFileSize) {
        // now do parse non target files.
        proteomeUserSettings.setNonTargetParseStep();
        // get the non target file
        tempFile = proteomeUserSettings.getNonTargetFile(_index - _targetFileSize - _decoyFileSize);
        tempResultType = proteomeUserSettings.getNonTargetResultType(_index - _targetFileSize - _decoyFileSize);
        tempSourceName = proteomeUserSettings.getNonTargetSourceName(_index - _targetFileSize - _decoyFileSize);
        tempSampleName = proteomeUserSettings.getNonTargetSampleNameList(_index - _targetFileSize - _decoyFileSize);
        tempReplicateNumber = proteomeUserSettings.getNonTargetReplicateNumber(_index - _targetFileSize
            - _decoyFileSize);
      }
      // The next call is inside the try, so an exception logs the error and ends the chain: later
      // files are not parsed and the final cleanup step is never reached.
      try {
        proteomeUserSettings.parseFile(tempFile, tempSourceName, tempSampleName, tempReplicateNumber, null, tempResultType);
        parseFile(_totalFileSize, _targetFileSize, _decoyFileSize, _nonTargetFileSize, count);
      } catch (Exception e) {
        FileLogger.getLogger().log(Level.SEVERE, "Parse file error: " + e.getMessage(), e);
      }
    } else if (_index >= _totalFileSize) {
      // parse file finished
      // need to remove nonsignificant peptides
      try {
        // Runs once, after the last file, so filtering sees peptides from every file.
        proteomeUserSettings.removeNonSignficantPeptides();
        // Zero means ion extraction was off in loadProjectSettings.
        if (proteomeUserSettings.getParseMSIonsOption() != 0) {
          // now parse the ions data
          parseIonData();
        }
      } catch (Exception e) {
        FileLogger.getLogger().log(Level.SEVERE, "Remove nonsignificant peptides error: " + e.getMessage(), e);
      }
    }
  }

  /**
   * Builds the list of target positions whose files need MS/MS ion data, then walks it from the
   * start.
   */
  public void parseIonData() {
    // set the list of result files that need MS/MS ions data parsed!
    proteomeUserSettings.setResultsFilesForMSIonsDataHash();
    parseIonData(proteomeUserSettings.getResultsFilesForMSIonsData().size(), 0); // _totalFileSize,
                                                                                 // _index
  }

  /**
   * Same one-call-per-file chain as parseFile; an exception logs and stops the remaining files.
   */
  protected void parseIonData(int _totalFileSize, int _index) {
    if (_index < _totalFileSize) {
      int count = _index + 1;
      // Each entry is an Integer position into the flat target lists, so only target files are
      // read for ions.
      int iTargetInx = (Integer) proteomeUserSettings.getResultsFilesForMSIonsData().get(_index);
      String sourceName = proteomeUserSettings.getTargetSourceName(iTargetInx);
      File inFile = proteomeUserSettings.getTargetFile(iTargetInx);
      String sFileFormat = proteomeUserSettings.getTargetResultType(iTargetInx);
      try {
        proteomeUserSettings.parseMSIonsData(inFile, sourceName, sFileFormat, null);
        parseIonData(_totalFileSize, count);
      } catch (Exception e) {
        FileLogger.getLogger().log(Level.SEVERE, "Parse file error: " + e.getMessage(), e);
      }
    }
  }

  /**
   * A clustering failure is logged and the run goes on with the unclustered data.
   */
  protected void doClustering() {
    try {
      proteomeUserSettings.doClustering(null);
    } catch (Exception e) {
      FileLogger.getLogger().log(Level.SEVERE, "Cluster peptides error: " + e.getMessage(), e);
    }
  }

  /**
   * Clustering, then probabilities and FDR, then normalization; each step catches its own errors,
   * so a failure in one does not stop the next.
   */
  protected void doAfterParsingSearchResults() {
    printMessage("Clustering Files...");
    doClustering();
    printMessage("Finish Clustering Files...");
    doAfterClustering();
    doBeforeFinish();
  }

  /**
   * Runs the probability step once per search engine name, in this order, before the cross-engine
   * cleanup; with a concatenated database the decoy peptides are moved out before the FDR
   * distributions are computed.
   */
  protected void doAfterClustering() {
    try {
      // do the peptide probabilities
      proteomeUserSettings.calculatePeptideProbabilities("Mascot");
      proteomeUserSettings.calculatePeptideProbabilities("Sequest");
      proteomeUserSettings.calculatePeptideProbabilities("XTandem!");
      proteomeUserSettings.cleanUpAfterMultipleSearchEngines();

      if (proteomeUserSettings.getUseConcatenatedDB()) {
        // move the peptides to the random peptome hash
        proteomeUserSettings.moveDecoyPeptidesToDecoyPeptidome();
      }

      // false positive rate option
      proteomeUserSettings.determinePeptideFDRDistributions();

    } catch (Exception e) {
      FileLogger.getLogger().log(Level.SEVERE, "do after cluster error: " + e.getMessage(), e);
    }
  }

  /**
   * Normalization errors are logged and the run continues to saving.
   */
  protected void doBeforeFinish() {
    try {
      // Calculate the sample normalization factors
      proteomeUserSettings.calculateSampleNormalizationFactors();
    } catch (Exception e) {
      FileLogger.getLogger().log(Level.SEVERE, "do before finish error: " + e.getMessage(), e);
    }
  }

  /**
   * Writes the project's serialized parts and FASTA databases into the settings' paths; the
   * randomized FASTA is written only when a decoy or concatenated database was used.
   */
  protected void saveOutProject() {
    proteomeUserSettings.writeAllMSHeaderSerialObject();
    proteomeUserSettings.writeAllTargetPeptideSerialObject();
    proteomeUserSettings.writeAllDecoyPeptideSerialObject();
    proteomeUserSettings.writeAllUsrSettingSerialObject();
    proteomeUserSettings.writeAllPepToGeneSerialObject();
    proteomeUserSettings.writeAllOtherProteomeDataSerialObject();
    proteomeUserSettings.setProjectBioAnalysesForNewProject();
    proteomeUserSettings.writeAllNormalUsedFastaDB();
    if (proteomeUserSettings.getUseDecoyDB() || proteomeUserSettings.getUseConcatenatedDB()) {
      proteomeUserSettings.writeAllRandomUsedFastaDB(); // same as normal used
                                                        // fasta DB but for
                                                        // decoy
                                                        // DB
    }

    // Add the project result file to the license client
    if (la.localLicenseIsGood()) {
      // The count is raised only when the local license check passes; otherwise the project is
      // still saved but not counted.
      la.incrementFileCount();
    }

    FileLogger.getLogger().log(Level.INFO, "FINISH GENERATING DALTAVIO PROJECT.");
  }

  /** The settings the steps run on: the GUI's wizards run their project on their own. */
  public void setProteomeUserSettings(ProteomeUserSettings settings) {
    proteomeUserSettings = settings;
  }

  /**
   * Returns the field itself, including any group that mapMudpit added.
   */
  public FileMapping getFileMapping() {
    return fileMapping;
  }

  /**
   * Returns the field itself, so changes made through it are seen by mapFiles and getSourceName.
   */
  public Map<ResultFile, String> getResultToSourceMap() {
    return this.resultToSource;
  }

  /** The source name that resultToSource holds for the result file _file. */
  private String getSourceName(Object _file) {
    // Linear scan comparing each ResultFile's file with _file; the first match wins and null means
    // none, so duplicate files in the config all return the first one's source.
    for (Map.Entry<ResultFile, String> e : resultToSource.entrySet()) {
      if (e.getKey().getFile().equals(_file)) {
        return e.getValue();
      }
    }
    return null;
  }

  /**
   * Collects every target, decoy and non-target ResultFile of every replicate, then maps each to
   * the source name the proteome parses from its file.
   */
  private void initResultToSourceMap(Map<ResultFile, String> resultToSourceMap) {
    List<ResultFile> resultFiles = new ArrayList<ResultFile>();
    for (Group g : fileMapping.getGroups()) {
      for (Replicate r : g.getReplicates()) {
        for (ResultFile rf : r.getTarget_files()) {
          resultFiles.add(rf);
        }
        for (ResultFile rf : r.getDecoy_files()) {
          resultFiles.add(rf);
        }
        for (ResultFile rf : r.getNontarget_files()) {
          resultFiles.add(rf);
        }
      }
    }

    // The result type is set before each parse, so the settings hold this file's type when its
    // source name is derived.
    for (ResultFile rf : resultFiles) {
      proteomeUserSettings.setResultFileType(rf.getFile_type());
      resultToSourceMap.put(rf, proteomeUserSettings.getDaltaVioProteome().parseSourceFileName(rf.getFile()));
    }

  }

  /**
   * Writes the export files chosen in the config for every protein set marked for export. Any
   * exception stops all remaining exports and is printed to System.err rather than thrown.
   */
  protected void export() {
    proteomeUserSettings.getDaltaVioProteome().setEnableGUI(false);
    // GUI output is disabled before the early return, so it is off even when nothing is exported.
    if (proteinSetExportOptions == null || !proteinSetExportOptions.isEnable_exporting()) {
      printMessage("Nothing to export.");
      return;
    }
    try {

      // some of these options aren't used in console anymore,
      // but need to initialize default values
      boolean blnExcludePepsToMultiPG = false; // always false
      // With no limit on peptides per protein and multi-group peptides kept, the writers apply no
      // such filtering.
      int iMaxPepsToProteins = Integer.MAX_VALUE;

      // create export path
      String exportPath = proteinSetExportOptions.getExport_path();
      // An empty path defaults to <project_path>/<project_name>/Export/ and is created; a path
      // given in the config is used as is and not created here.
      if (exportPath.isEmpty()) {
        exportPath = projectSettings.getProject_path() + File.separator + projectSettings.getProject_name()
            + File.separator + "Export" + File.separator;
        File exportPathFile = new File(exportPath);
        if (!exportPathFile.exists()) {
          exportPathFile.mkdirs();
        }
      }
      // Each row pairs a neutral loss label with its mass as text; the two glyco rows get a "*"
      // appended to the mass in both mass modes.
      int iMassType = proteinSetExportOptions.getMass_type();
      // mass type 0 selects monoisotopic masses, anything else average masses
      Object neutral_loses[][] = { { Masses.PHOSPHATE1_LABEL,
          iMassType == 0 ? Double.toString(Masses.PHOSPHATE1_MONO_MASS) : Double
              .toString(Masses.PHOSPHATE1_AVG_MASS) },
          { Masses.PHOSPHATE2_LABEL,
              iMassType == 0 ? Double.toString(Masses.PHOSPHATE2_MONO_MASS) : Double
                  .toString(Masses.PHOSPHATE2_AVG_MASS) },
          { Masses.GLYCO1_LABEL,
              iMassType == 0 ? Double.toString(Masses.GLYCO1_MONO_MASS) + "*" : Double
                  .toString(Masses.GLYCO1_AVG_MASS) + "*" },
          { Masses.GLYCO2_LABEL,
              iMassType == 0 ? Double.toString(Masses.GLYCO2_MONO_MASS) + "*" : Double
                  .toString(Masses.GLYCO2_AVG_MASS) + "*" } };

      // The all-peptides file is written once for the whole project, outside the per-set loop.
      if (proteinSetExportOptions.isExport_all_peptide_csv()) {
        proteomeUserSettings.getDaltaVioProteome().writeNormalPeptides(exportPath,
            proteinSetExportOptions.isUse_psv_views(), new PeptideColumnSelect(),
            proteinSetExportOptions.getNumber_of_significant_digits());
      }

      // iterate
      for (int iRunIndex = 0; iRunIndex < proteinSetParameterses.size(); iRunIndex++) {

        // iRunIndex both reads this set's options and selects the protein set inside the writers,
        // so the list order and the created sets must correspond.
        if (proteinSetParameterses.get(iRunIndex).isExport_this_protein_set()) {
          printMessage("Beginning protein set export for: "
              + proteinSetParameterses.get(iRunIndex).getProteinset_name());
          if (iRunIndex >= 0) {
            // matched peptides.
            if (proteinSetExportOptions.isExport_protein_peptide_csv()) {
              // Each block below is controlled by its own flag, so any mix of outputs can be
              // written for one set.
              proteomeUserSettings.getDaltaVioProteome().writeNormalMatchedPeptides(exportPath, iRunIndex,
                  proteinSetExportOptions.isUse_psv_views(), new PeptideColumnSelect(),
                  proteinSetExportOptions.getNumber_of_significant_digits());
            }
            // export csv. protein spreadsheet
            if (proteinSetExportOptions.isExport_protein_csv()) {

              // The final false is passed through unchanged to the spreadsheet writer.
              proteomeUserSettings.getDaltaVioProteome().writeNormalSpreadsheet(exportPath, iRunIndex,
                  blnExcludePepsToMultiPG, iMaxPepsToProteins, proteinSetExportOptions.isExport_protein_set_peptides(),
                  proteinSetExportOptions.isExport_protein_set_all_peptides(), proteinSetExportOptions.isUse_psv_views(),
                  new ProteinColumnSelect(), new PeptideColumnSelect(),
                  proteinSetExportOptions.getNumber_of_significant_digits(), false);

            }

            // fasta
            if (proteinSetExportOptions.isExport_protein_fasta()) {
              // Writes FASTA for this set's proteins into exportPath.
              proteomeUserSettings.getDaltaVioProteome().writeProteinFasta(exportPath, iRunIndex);
            }

            // html images
            if (proteinSetExportOptions.isExport_spec_images_html()) {
              // HTML and PNG spectral images take the same ion, charge, neutral loss, tolerance
              // and labelling options; "TOP_RESULT" is passed as a fixed value, not read from the
              // config.
              proteomeUserSettings
                  .getDaltaVioProteome()
                  .writeNormalHTMLSpectralImages(
                      exportPath,
                      iRunIndex,
                      proteinSetExportOptions.isA_ions(),
                      proteinSetExportOptions.isB_ions(),
                      proteinSetExportOptions.isC_ions(),
                      proteinSetExportOptions.isX_ions(),
                      proteinSetExportOptions.isY_ions(),
                      proteinSetExportOptions.isZ_ions(),
                      proteinSetExportOptions.isPlus1(),
                      proteinSetExportOptions.isPlus2(),
                      proteinSetExportOptions.isPlus3(),
                      proteinSetExportOptions.isPlus4(),
                      neutral_loses,
                      proteinSetExportOptions.getFrag_tolerance(),
                      proteinSetExportOptions.getMin_intensity_percentile(),
                      proteinSetExportOptions.isExport_all_peptides(),
                      proteinSetExportOptions.isExport_top_peptides(),
                      proteinSetExportOptions.isExport_single_peptides(),
                      proteinSetExportOptions.isLabel_mz(),
                      proteinSetExportOptions.isLabel_all_neutral_losses(),
                      proteinSetExportOptions.isVertical_labels(),
                      "TOP_RESULT", // hardcoded
                      proteinSetExportOptions.getNumber_of_significant_digits(),
                      proteinSetExportOptions.isLabel_reporter_ions());
            }

            // png spec
            if (proteinSetExportOptions.isExport_spec_images_png()) {
              proteomeUserSettings.getDaltaVioProteome().writeNormalPngSpectralImages(exportPath, iRunIndex,
                  proteinSetExportOptions.isA_ions(), proteinSetExportOptions.isB_ions(),
                  proteinSetExportOptions.isC_ions(), proteinSetExportOptions.isX_ions(),
                  proteinSetExportOptions.isY_ions(), proteinSetExportOptions.isZ_ions(),
                  proteinSetExportOptions.isPlus1(), proteinSetExportOptions.isPlus2(),
                  proteinSetExportOptions.isPlus3(), proteinSetExportOptions.isPlus4(), neutral_loses,
                  proteinSetExportOptions.getFrag_tolerance(), proteinSetExportOptions.getMin_intensity_percentile(),
                  proteinSetExportOptions.isExport_all_peptides(), proteinSetExportOptions.isExport_top_peptides(),
                  proteinSetExportOptions.isExport_single_peptides(), proteinSetExportOptions.isLabel_mz(),
                  proteinSetExportOptions.isLabel_all_neutral_losses(), proteinSetExportOptions.isVertical_labels(),
                  "TOP_RESULT", // hard
                                // coded
                  proteinSetExportOptions.getNumber_of_significant_digits(),
                  proteinSetExportOptions.isLabel_reporter_ions());
            }

            // html protein HTML
            if (proteinSetExportOptions.isExport_protein_html()) {
              // The HTML export receives the images flag too, alongside the two pairs of column
              // selectors.
              proteomeUserSettings.getDaltaVioProteome().writeNormalHTML(exportPath, iRunIndex,
                  blnExcludePepsToMultiPG, iMaxPepsToProteins, proteinSetExportOptions.isExport_protein_indv_html(),
                  proteinSetExportOptions.isExport_spec_images_html(), proteinSetExportOptions.isUse_psv_views(),
                  new ProteinColumnSelect(), new PeptideColumnSelect(),
                  new DaltaVio.GUI.ProteinViewer.ProteinColumnSelect(),
                  new DaltaVio.GUI.ProteinViewer.PeptideColumnSelect(),
                  proteinSetExportOptions.getNumber_of_significant_digits());
            }
          }
          printMessage("Finished export for: " + proteinSetParameterses.get(iRunIndex).getProteinset_name());
        }

      }

    } catch (Exception e) {
      // The message goes to System.err, not the logger, and is printed even when quietOutput is
      // set.
      System.err.println("Error exporting. Reason: " + e.getMessage());
    }

  }

  /**
   * Copies the config into the WholeProject folder that loadProjectSettings created; an existing
   * copy is never overwritten, and a copy failure is logged without stopping the run.
   */
  public void copyConfigFile(File configFile) {
    try {
      File destConfigFile = new File(projectSettings.getProject_path() + File.separator
          + projectSettings.getProject_name() + File.separator + "WholeProject" + File.separator + configFile.getName());
      if (!destConfigFile.exists()) {
        FileUtils.copyFile(configFile, destConfigFile);
      }
    } catch (IOException ex) {
      FileLogger.getLogger().log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Zips <project_path>/<project_name> into <project_name>.zip beside it, then deletes the folder
   * only if asked to.
   */
  public void archiveProject() {
    if (projectSettings.isArchive_project_to_zip()) {
      try {
        printMessage("Adding project to archive.");
        Archive.zipFolder(projectSettings.getProject_path() + File.separator + projectSettings.getProject_name(),
            projectSettings.getProject_path() + File.separator + projectSettings.getProject_name() + ".zip");
        // Deletion sits after the zip call in the same try, so a failed zip throws first and the
        // folder is kept.
        if (projectSettings.isRemove_project_after_zip()) {
          printMessage("Removinig project folder.");
          Archive.deleteDir(new File(projectSettings.getProject_path() + File.separator
              + projectSettings.getProject_name()));
        }
      } catch (Exception e) {
        // Archive errors go to System.err and leave the run otherwise finished.
        System.err.println("Error creating archive. Reason: " + e.getMessage());
      }
    }
  }

  /**
   * All progress output goes through here so quietOutput can silence it.
   */
  private void printMessage(String message) {
    if (!quietOutput) {
      System.out.println(message);
    }
  }

  /**
   * @param args
   *          the command line arguments
   */
  public static void main(String[] args) {
    // Options are checked in turn: help and version print and exit, then an invalid license or a
    // -L/-P pair is handled and exits, and only then does a run start from -c, -B or -b.
    DaltaVioLicense pIQLicense = new DaltaVioLicense();
    pIQLicense.setbCommandLineOutputOnly(true);
    Options options = getCommandlineOptions();
    CommandLineParser parser = new GnuParser();
    HelpFormatter formatter = new HelpFormatter();
    CommandLine cmd;

    try {
      cmd = parser.parse(options, args);
      // Help is checked first, so "-h" with any other option only prints help.
      if (cmd.hasOption("h")) {
        formatter.printHelp("DaltaVio", options);
        System.exit(0);
      } else if (cmd.hasOption("v")) {
        System.out.println("DaltaVio version DaltaVio 2.8.01");
        System.exit(0);
      } else if (!pIQLicense.checkLicense() || (cmd.hasOption("L") && cmd.hasOption("P"))) {
        // Giving -L and -P always lands here, even with a valid license, and the process exits
        // after saving or rejecting them without running a project.
        if (cmd.hasOption("L") && cmd.hasOption("P")) {
          // isValidProduct returns a code that must be above 0; the same code is then stored with
          // the key.
          if (pIQLicense.isValidKeyFormat(cmd.getOptionValue("L"))
              && (pIQLicense.isValidProduct(cmd.getOptionValue("P"))) > 0) {
            pIQLicense.writeLicenseToFile(cmd.getOptionValue("L"), pIQLicense.isValidProduct(cmd.getOptionValue("P")));
            System.out.println("Saving license information");
          } else {
            System.out
                .println("Invalid license key format and/or product code. Please use X-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX and the correct product code.");
          }
        } else {
          System.out
              .println("Invalid license key. Please run the license manager from DaltaVio GUI or use -L and -P to enter your license key and product code.");
        }
        System.exit(0);
      } else {

        // Stays 0 when -p is absent or not a number; the message about processors is printed, but
        // 0 is what BatchManager receives.
        int numberOfThreads = 0;
        if (cmd.hasOption("p")) {
          try {
            numberOfThreads = Integer.parseInt(cmd.getOptionValue("p"));
          } catch (Exception e) {
            Runtime runtime = Runtime.getRuntime();
            System.out.println("Numeric value was not given, using " + runtime.availableProcessors() + ".");
          }
        }

        // not yet implemented
        String pathToPepFile = null;
        if (cmd.hasOption("f")) {
          pathToPepFile = cmd.getOptionValue("f");
        }

        // -c runs one config in this thread and ends the process with its status; -B and -b hand a
        // batch file to BatchManager with the thread count.
        if (cmd.hasOption("c")) {
          // A single config run exits with status 0 when it succeeded, else 1.
          System.exit(executeSingleBatchFile(cmd.getOptionValue("c"), cmd.hasOption("oq")) ? 0 : 1);
        } else if (cmd.hasOption("B")) {
          // The status path is optional and stays null without -s.
          String statusPath = null;
          if (cmd.hasOption("s")) {
            statusPath = cmd.getOptionValue("s");
          }
          BatchManager bm = new BatchManager(cmd.getOptionValue("B"), statusPath);
          bm.setThreadCount(numberOfThreads);
          bm.execute();
        } else if (cmd.hasOption("b")) {
          // Without a path, BatchManager is built with its no-argument constructor.
          BatchManager bm = new BatchManager();
          bm.setThreadCount(numberOfThreads);
          bm.execute();
        } else {
          // No run option given: print usage and return normally.
          formatter.printHelp("DaltaVio", options);
        }
      }
    } catch (ParseException exp) {
      // A command line that Commons CLI cannot parse prints the reason to System.err; main then
      // returns without calling System.exit.
      System.err.println("Command failed. Reason: " + exp.getMessage());
    }
  }

  /**
   * Options that take a value read it with getOptionValue in main; the flag-only ones are tested
   * with hasOption.
   */
  private static Options getCommandlineOptions() {
    Options options = new Options();
    options.addOption("c", true, "Absolute path to the project's config.yml file.");
    options.addOption("b", false, "Default batch file managed by DaltaVio.");
    options.addOption("B", true, "Absolute path to the batch config file be executed. Default managed by DaltaVio.");
    options.addOption("s", true, "Absolute path to output the status of the batched projects.");
    options.addOption("p", true,
        "Set the number of projects to run concurrently. Max is equal to the number of processors available.");
    options.addOption("L", true, "Your product license key.");
    options.addOption("P", true, "Your product code.");
    options.addOption("h", false, "What you are seeing now.");
    // "oq" is a two-letter option; executeSingleBatchFile reads it as the quiet flag for a single
    // config run.
    options.addOption("oq", false,
        "Will output will be quiet and no information will be displayed about the processes being run.");
    options.addOption("f", true, "Absolute path to the file of validated peptides.");
    options.addOption("v", false, "Prints the current version of DaltaVio.");
    return options;
  }

  /**
   * Runs one config end to end. loadProject must come before copyConfigFile, because
   * loadProjectSettings creates the WholeProject folder the copy goes into. Errors are logged and
   * printed, not rethrown: false tells that the project failed.
   */
  public static boolean executeSingleBatchFile(String filename, boolean quietOutput) {
    // Any exception from reading, loading or running the config is caught below, so the caller
    // only sees true or false.
    try {
      if (!quietOutput) {
        System.out.println("Running config: " + filename);
      }
      File configFile = getFileFromAbsolutePath(filename);
      BatchProject batchProject = BatchProject.createBatchProjectFromFile(configFile);
      BatchRunner batch = getBatchRunner(batchProject);
      // Set before loadProject so every step's progress messages follow it.
      batch.quietOutput = quietOutput;
      batch.loadProject();
      batch.copyConfigFile(configFile);
      batch.executeProject();
      batch.printMessage("Finished: " + filename);
      return true;
    } catch (Exception e) {
      // Only the message goes to the logger; the full stack trace goes to System.err via
      // printStackTrace.
      FileLogger.getLogger().log(Level.SEVERE, e.getMessage());
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Fails early with a clear message if the config is missing or unreadable; a relative path is
   * accepted and resolved against the working directory.
   */
  private static File getFileFromAbsolutePath(String file) throws IOException {
    File configFile = new File(file);
    if (!configFile.exists()) {
      throw new FileNotFoundException("The file: " + configFile.getAbsolutePath() + " does not exist.");
    }
    if (!configFile.canRead()) {
      throw new IOException("The file: " + configFile.getAbsolutePath() + " can not be read.");
    }
    return configFile;
  }

  /**
   * Picks the runner for the project type: the four listed types get their own subclass built from
   * batchProject, and any other type gets a plain BatchRunner already initialized from the
   * project.
   */
  public static BatchRunner getBatchRunner(BatchProject batchProject) {
    ProjectType projectType = batchProject.getProjectSettings().getProject_type();
    BatchRunner batch = new BatchRunner();
    batch.initBatchRunnerSettings(batchProject);
    // The checks are separate ifs, so when several could apply the last matching one decides the
    // runner returned.
    if (projectType == ProjectType.LABEL_FREE_MS1) {
      batch = new LabelFreeMS1QuantRunner(batchProject);
    }
    if (projectType == ProjectType.LABEL_FREE_PINT || projectType == ProjectType.LABEL_FREE_SC) {
      batch = new LabelFreeRunner(batchProject);
    }
    if (projectType == ProjectType.REPORTER_QUANT) {
      batch = new ItraqRunner(batchProject);
    }
    if (projectType == ProjectType.ISOTOPIC_QUANT) {
      batch = new SilacRunner(batchProject);
    }
    return batch;
  }

}
