package com.aone.face.uiForm;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.Batch.Model.Project.DatabaseIndexing;
import DaltaVio.Batch.Model.Project.ProjectType;
import DaltaVio.Core.Modifications;
import DaltaVio.Core.ResultFileParser;
import DaltaVio.Core.SeqDBDetail;
import DaltaVio.Core.Enzymes.AnyEnzyme;
import DaltaVio.Core.Enzymes.UnknownEnzyme;
import DaltaVio.Core.IntensityQuant.QuantSettings;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.NewProject.ParseFile;

import com.braderen.product.data.IAppParameters;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A project's settings as the new-project wizards or the batch runner set them: names and
 * paths, quantitation type, databases, the sample groups and their replicates with the result
 * files of each, and the parsing options. It owns the project's DaltaVioProteome and drives the
 * parse, analysis and save steps on it. Saved as all_<project>.piq; the proteome is saved apart.
 *
 * Result files are kept per group index (one index per replicate of every group, see
 * computeGroupIndex) and then flattened into parallel lists for parsing.
 */
public class ProteomeUserSettings implements Serializable
{
	private transient JFrame itsMainFrame;
	private transient DaltaVioProteome itsProteome;
	private boolean bProcessingInBatch;

	// project
	private ProjectType itsProjectType;
	private String sProjectName = "", sProjectDescription = "", sUserName = "", sProteomeName = "", sInstrumentDescription = "";
	private File itsProjectPath;
	private String sResultFilePath;
	private int iParseMSIonsOption;
	private List<String> alPreviousProjectPaths = new ArrayList<String>();
	private boolean bFilterPreviousAtParseLevel;

	// quantitation, as the quantitation wizard or the batch runner of the project type sets it
	private boolean bUseLabelFree, bUseReporterQuan, bUseMetabolicLabelingQuan, bUseLabelFreeInstrumentIntensity, bUseAUCQuantitation;
	private boolean bWizardInBatchMode;

	// databases
	private boolean bUseConcatenatedDB, bUseDecoyDB, bUseNonTargetDB;
	private String sConcatenatedDbName, sTargetDbName, sDecoyDbName;
	private ArrayList<String> alIndexedDbNames = new ArrayList<String>();

	// groups: one row per group {name, number of replicates}
	private int iSampleNum, iReplicateNum;
	private Object[][] oTableData = new Object[0][2];
	private String[] sGroupNameList = new String[0];
	private ArrayList[] alTargetFileList, alTargetResultTypeList, alSourceList;
	private ArrayList[] alDecoyFileList, alDecoyResultTypeList;
	private ArrayList[] alNonTargetFileList, alNonTargetResultTypeList;
	private Hashtable<String, String> htLocalToGlobalSource = new Hashtable<String, String>();
	private String sResultFileType;

	// flattened lists: entry n of each list describes the same file
	private ArrayList alTargetFiles = new ArrayList(), alTargetResultTypes = new ArrayList(), alTargetSourceNames = new ArrayList();
	private ArrayList<String> alTargetSampleNames = new ArrayList<String>(), alTargetReplicateNumbers = new ArrayList<String>();
	private ArrayList alDecoyFiles = new ArrayList(), alDecoyResultTypes = new ArrayList(), alDecoySourceNames = new ArrayList();
	private ArrayList<String> alDecoySampleNames = new ArrayList<String>(), alDecoyReplicateNumbers = new ArrayList<String>();
	private ArrayList<Object> alNonTargetFiles = new ArrayList<Object>();
	private ArrayList alNonTargetResultTypes = new ArrayList(), alNonTargetSourceNames = new ArrayList();
	private ArrayList<String> alNonTargetSampleNames = new ArrayList<String>(), alNonTargetReplicateNumbers = new ArrayList<String>();

	// parsing options
	private double dMinIonScore, dMinXCorr, dMinScoreDifferential;
	private int iMinPeptideLength;
	private String sEnzyme;

	/** _mainFrame is the main window, or null in a batch run. */
	public ProteomeUserSettings(JFrame _mainFrame)
	{
		itsMainFrame = _mainFrame;
		itsProteome = new DaltaVioProteome(this);
	}

	public DaltaVioProteome getDaltaVioProteome() { return itsProteome; }
	public void setDaltaVioProteome(DaltaVioProteome _proteome) { itsProteome = _proteome; }

	/** In batch no dialog ever opens. */
	public void setProcessingInBatch(boolean _bVal) { bProcessingInBatch = _bVal; }
	public boolean getProcessingInBatch() { return bProcessingInBatch; }

	public void setProjectType(ProjectType _type) { itsProjectType = _type; }
	public ProjectType getProjectType() { return itsProjectType; }
	public void setProjectName(String _sVal) { sProjectName = _sVal; }
	public String getProjectName() { return sProjectName; }
	public void setProjectDescription(String _sVal) { sProjectDescription = _sVal; }
	public String getProjectDescription() { return sProjectDescription; }
	public void setUserName(String _sVal) { sUserName = _sVal; }
	public String getUserName() { return sUserName; }
	public void setProteomeName(String _sVal) { sProteomeName = _sVal; }
	public String getProteomeName() { return sProteomeName; }
	public void setInstrumentDescription(String _sVal) { sInstrumentDescription = _sVal; }
	public String getInstrumentDescription() { return sInstrumentDescription; }
	public void setProjectPath(File _path) { itsProjectPath = _path; }
	public File getProjectPath() { return itsProjectPath; }
	public void setResultFilePath(String _sPath) { sResultFilePath = _sPath; }
	public String getResultFilePath() { return sResultFilePath; }

	/** 0 = no MS ion data is parsed; any other value parses it for the files whose results hold no peaks. */
	public void setParseMSIonsOption(int _iVal) { iParseMSIonsOption = _iVal; }
	public int getParseMSIonsOption() { return iParseMSIonsOption; }
	public void setPreviousDaltaVioProjectPaths(List<String> _alPaths) { alPreviousProjectPaths = _alPaths == null ? new ArrayList<String>() : _alPaths; }
	public List<String> getPreviousDaltaVioProjectPaths() { return alPreviousProjectPaths; }
	public void setFilterPreviousAtParseLevel(boolean _bVal) { bFilterPreviousAtParseLevel = _bVal; }
	public boolean getFilterPreviousAtParseLevel() { return bFilterPreviousAtParseLevel; }

	public void setUseLabelFree(boolean _bVal) { bUseLabelFree = _bVal; }
	public boolean getUseLabelFree() { return bUseLabelFree; }
	public void setUseReporterQuan(boolean _bVal) { bUseReporterQuan = _bVal; }
	public boolean getUseReporterQuan() { return bUseReporterQuan; }
	public void setUseMetabolicLabelingQuan(boolean _bVal) { bUseMetabolicLabelingQuan = _bVal; }
	public boolean getUseMetabolicLabelingQuan() { return bUseMetabolicLabelingQuan; }
	public void setUseLabelFreeInstrumentIntensity(boolean _bVal) { bUseLabelFreeInstrumentIntensity = _bVal; }
	public boolean getUseLabelFreeInstrumentIntensity() { return bUseLabelFreeInstrumentIntensity; }
	public void setUseAUCQuantitation(boolean _bVal) { bUseAUCQuantitation = _bVal; }
	public boolean isAUCQuantitation() { return bUseAUCQuantitation; }
	public void setIsWizardInBatchMode(boolean _bVal) { bWizardInBatchMode = _bVal; }
	public boolean isWizardInBatchMode() { return bWizardInBatchMode; }

	// quantitation: the settings, the reporter ions and isotopic groups of the wizards' tables
	private QuantSettings itsQuantSettings = new QuantSettings();
	private String[] saItraqColumnHeader, saSilacColumnHeader;
	private Object[][] oItraqTableData, oSilacTableData;

	public QuantSettings getQuantSettings() { return itsQuantSettings; }

	/** Reporter ion table: name (the quant group), m/z, and the % of it 2 and 1 Da below and 1 and 2 Da above (isotopic impurities). */
	public void initItraqColumnHeader() { saItraqColumnHeader = new String[] {"Reporter Ion", "m/z", "-2 %", "-1 %", "+1 %", "+2 %"}; }

	/** iTRAQ 4-plex reporters; impurities 0 until the reagent lot's values are entered. */
	public void initItraqTableData()
	{
		oItraqTableData = new Object[][] {{"114", 114.1112, 0.0, 0.0, 0.0, 0.0}, {"115", 115.1083, 0.0, 0.0, 0.0, 0.0},
			{"116", 116.1116, 0.0, 0.0, 0.0, 0.0}, {"117", 117.1150, 0.0, 0.0, 0.0, 0.0}};
	}

	/** Isotopic group table: group name and the mass shifts of its label on K and on R. */
	public void initSilacColumnHeader() { saSilacColumnHeader = new String[] {"Group", "K shift", "R shift"}; }

	/** SILAC light (no label) and heavy (13C6 15N2 lysine, 13C6 15N4 arginine). */
	public void initSilacTableData() { oSilacTableData = new Object[][] {{"Light", 0.0, 0.0}, {"Heavy", 8.014199, 10.008269}}; }

	public String[] getItraqColumnHeader() { return saItraqColumnHeader; }
	public Object[][] getItraqTableData() { return oItraqTableData; }
	public void setItraqTableData(Object[][] _oData) { oItraqTableData = _oData; }
	public String[] getSilacColumnHeader() { return saSilacColumnHeader; }
	public Object[][] getSilacTableData() { return oSilacTableData; }
	public void setSilacTableData(Object[][] _oData) { oSilacTableData = _oData; }

	// label-free MS1 project options the viewer's MS1 dialog shows: fractionated sources (their names'
	// fraction part by a regular expression), the most quant peptides per protein (0 none), and the
	// modifications left out of the isotope patterns
	private boolean bLFMS1QuantFractions;
	private String sLFMS1QuantRegEx = "";
	private int iMaxNumQuantPeptides;

	public boolean getLFMS1QuantFractions() { return bLFMS1QuantFractions; }
	public void setLFMS1QuantFractions(boolean _bVal) { bLFMS1QuantFractions = _bVal; }
	public String getLFMS1QuantRegEx() { return sLFMS1QuantRegEx; }
	public void setLFMS1QuantRegEx(String _sVal) { sLFMS1QuantRegEx = _sVal; }
	public int getMaxNumQuantPeptides() { return iMaxNumQuantPeptides; }
	public void setMaxNumQuantPeptides(int _iVal) { iMaxNumQuantPeptides = _iVal; }

	/** MS1 projects read their isotope patterns from the peptides' compositions. */
	public boolean hasTheoreticalIsotopicDistributionData() { return bUseAUCQuantitation || bUseMetabolicLabelingQuan; }

	/** The known modification with this name or chemical formula, or null. */
	public Modifications getMatchingModificationFromNameOrFormula(String _sName, String _sFormula)
	{
		return Modifications.findKnown(_sName, _sFormula);
	}

	// ---- databases

	/** Reads the names of the indexed databases. */
	public void readDBinfo()
	{
		alIndexedDbNames = DatabaseIndexing.getIndexedDbNames();
	}

	/**
	 * Loads the selected databases from their indexes into the proteome: the target (or, when
	 * concatenated, its target entries) as the normal database, the decoy (or the concatenated
	 * decoy entries) as the random one.
	 */
	public void loadDBsFromIndex()
	{
		Hashtable<String, SeqDBDetail> htNormal = itsProteome.getNormalSeqDBHash(), htRandom = itsProteome.getRandomSeqDBHash();
		if (bUseConcatenatedDB)
			DatabaseIndexing.loadIndex(sConcatenatedDbName, htNormal, htRandom);
		else
		{
			DatabaseIndexing.loadIndex(sTargetDbName, htNormal, htRandom);
			if (bUseDecoyDB) DatabaseIndexing.loadIndex(sDecoyDbName, htRandom, htRandom);
		}
	}

	public ArrayList<String> getIndexedDbNames() { return alIndexedDbNames; }
	public void setUseConcatenatedDB(boolean _bVal) { bUseConcatenatedDB = _bVal; }
	public boolean getUseConcatenatedDB() { return bUseConcatenatedDB; }
	public void setUseDecoyDB(boolean _bVal) { bUseDecoyDB = _bVal; }
	public boolean getUseDecoyDB() { return bUseDecoyDB; }
	public void setUseNonTargetDB(boolean _bVal) { bUseNonTargetDB = _bVal; }
	public boolean getUseNonTargetDB() { return bUseNonTargetDB; }
	public void setSelectedConcatenatedDbName(String _sVal) { sConcatenatedDbName = _sVal; }
	public void setSelectedTargetDbName(String _sVal) { sTargetDbName = _sVal; }
	public void setSelectedDecoyDbName(String _sVal) { sDecoyDbName = _sVal; }
	public String getSelectedTargetDbName() { return bUseConcatenatedDB ? sConcatenatedDbName : sTargetDbName; }
	public String getSelectedDecoyDbName() { return bUseConcatenatedDB ? sConcatenatedDbName : sDecoyDbName; }

	// ---- groups and files

	public void setSampleNum(int _iVal) { iSampleNum = _iVal; }
	public int getSampleNum() { return iSampleNum; }
	public void setReplicateNum(int _iVal) { iReplicateNum = _iVal; }
	public int getReplicateNum() { return iReplicateNum; }
	public void setTableData(Object[][] _oData) { oTableData = _oData; }
	public Object[][] getTableData() { return oTableData; }
	public void setTableDataValue(Object _oVal, int _iRow, int _iCol) { oTableData[_iRow][_iCol] = _oVal; }

	/** Sizes the per-group-index structures for _iSize indices. */
	public void initGroupDataStruct(int _iSize)
	{
		sGroupNameList = new String[_iSize];
		alTargetFileList = newLists(_iSize);
		alTargetResultTypeList = newLists(_iSize);
		alSourceList = newLists(_iSize);
	}

	public void initDecoyFileList(int _iSize)
	{
		alDecoyFileList = newLists(_iSize);
		alDecoyResultTypeList = newLists(_iSize);
	}

	public void initNonTargetFileList(int _iSize)
	{
		alNonTargetFileList = newLists(_iSize);
		alNonTargetResultTypeList = newLists(_iSize);
	}

	private static ArrayList[] newLists(int _iSize)
	{
		ArrayList[] al = new ArrayList[_iSize];
		for (int i = 0; i < _iSize; i++) al[i] = new ArrayList();
		return al;
	}

	/**
	 * Index of replicate _iRep of group _iGroup (both 1-based): the replicates of the groups
	 * before it, read from the table data's replicate column, plus _iRep - 1. Groups may differ
	 * in replicate count, so the index is unique below the total replicate count.
	 */
	public int computeGroupIndex(int _iGroup, int _iRep)
	{
		int iIndex = _iRep - 1;
		for (int i = 0; i < _iGroup - 1; i++) iIndex += ((Number) oTableData[i][1]).intValue();
		return iIndex;
	}

	public void setGroupNameListValue(String _sName, int _iInx) { sGroupNameList[_iInx] = _sName; }
	public String getGroupNameListValue(int _iInx) { return sGroupNameList[_iInx]; }
	public String[] getGroupNameList() { return sGroupNameList; }
	public void putLocalSourceToGlobalSource(String _sLocal, String _sGlobal) { htLocalToGlobalSource.put(_sLocal, _sGlobal); }
	public ArrayList getTargetFileList(int _iInx) { return alTargetFileList[_iInx]; }
	public ArrayList getTargetResultTypeList(int _iInx) { return alTargetResultTypeList[_iInx]; }
	public ArrayList getSourceList(int _iInx) { return alSourceList[_iInx]; }
	public ArrayList getDecoyFileList(int _iInx) { return alDecoyFileList[_iInx]; }
	public ArrayList getDecoyResultTypeList(int _iInx) { return alDecoyResultTypeList[_iInx]; }
	public ArrayList getNonTargetFileList(int _iInx) { return alNonTargetFileList[_iInx]; }
	public ArrayList getNonTargetResultTypeList(int _iInx) { return alNonTargetResultTypeList[_iInx]; }

	/** The result type of the file at hand; parseSourceFileName reads the source name by it. */
	public void setResultFileType(String _sType) { sResultFileType = _sType; }
	public String getResultFileType() { return sResultFileType; }

	public void setTargetFiles(ArrayList _al) { alTargetFiles = _al; }
	public void setTargetResultTypes(ArrayList _al) { alTargetResultTypes = _al; }
	public void setTargetSourceNameList(ArrayList _al) { alTargetSourceNames = _al; }
	public void setTargetSampleNameList(ArrayList<String> _al) { alTargetSampleNames = _al; }
	public void setTargetReplicateNumberList(ArrayList<String> _al) { alTargetReplicateNumbers = _al; }
	public void setDecoyFiles(ArrayList _al) { alDecoyFiles = _al; }
	public void setDecoyResultTypes(ArrayList _al) { alDecoyResultTypes = _al; }
	public void setDecoySourceNameList(ArrayList _al) { alDecoySourceNames = _al; }
	public void setDecoySampleNameList(ArrayList<String> _al) { alDecoySampleNames = _al; }
	public void setDecoyReplicateNumberList(ArrayList<String> _al) { alDecoyReplicateNumbers = _al; }
	public void setNonTargetFiles(ArrayList<Object> _al) { alNonTargetFiles = _al; }
	public void setNonTargetResultTypes(ArrayList _al) { alNonTargetResultTypes = _al; }
	public void setNonTargetSourceNameList(ArrayList _al) { alNonTargetSourceNames = _al; }
	public void setNonTargetSampleNameList(ArrayList<String> _al) { alNonTargetSampleNames = _al; }
	public void setNonTargetReplicateNumberList(ArrayList<String> _al) { alNonTargetReplicateNumbers = _al; }

	public int getTargetFileNumber() { return alTargetFiles.size(); }
	public int getDecoyFileNumber() { return alDecoyFiles.size(); }
	public int getNonTargetFileNumber() { return alNonTargetFiles.size(); }
	public File getTargetFile(int _i) { return (File) alTargetFiles.get(_i); }
	public String getTargetResultType(int _i) { return (String) alTargetResultTypes.get(_i); }
	public String getTargetSourceName(int _i) { return (String) alTargetSourceNames.get(_i); }
	public String getTargetSampleNameList(int _i) { return alTargetSampleNames.get(_i); }
	public String getTargetReplicateNumber(int _i) { return alTargetReplicateNumbers.get(_i); }
	public File getDecoyFile(int _i) { return (File) alDecoyFiles.get(_i); }
	public String getDecoyResultType(int _i) { return (String) alDecoyResultTypes.get(_i); }
	public String getDecoySourceName(int _i) { return (String) alDecoySourceNames.get(_i); }
	public String getDecoySampleNameList(int _i) { return alDecoySampleNames.get(_i); }
	public String getDecoyReplicateNumber(int _i) { return alDecoyReplicateNumbers.get(_i); }
	public File getNonTargetFile(int _i) { return (File) alNonTargetFiles.get(_i); }
	public String getNonTargetResultType(int _i) { return (String) alNonTargetResultTypes.get(_i); }
	public String getNonTargetSourceName(int _i) { return (String) alNonTargetSourceNames.get(_i); }
	public String getNonTargetSampleNameList(int _i) { return alNonTargetSampleNames.get(_i); }
	public String getNonTargetReplicateNumber(int _i) { return alNonTargetReplicateNumbers.get(_i); }

	// ---- parsing options

	public void setMinIonScore(double _dVal) { dMinIonScore = _dVal; }
	public double getMinIonScore() { return dMinIonScore; }
	public void setMinXCorr(double _dVal) { dMinXCorr = _dVal; }
	public double getMinXCorr() { return dMinXCorr; }
	public void setMinScoreDifferential(double _dVal) { dMinScoreDifferential = _dVal; }
	public double getMinScoreDifferential() { return dMinScoreDifferential; }
	public void setMinPeptideLength(int _iVal) { iMinPeptideLength = _iVal; }
	public int getMinPeptideLength() { return iMinPeptideLength; }

	/** The project's enzyme (an AnyEnzyme name): used for result files that name none. */
	public void setEnzyme(String _sEnzyme) { sEnzyme = _sEnzyme; }
	public String getEnzyme() { return sEnzyme; }

	// ---- parsing

	public void setNormalParseStep() { itsProteome.setParseStep(DaltaVioProteome.NORMAL_STEP); }
	public void setRandomParseStep() { itsProteome.setParseStep(DaltaVioProteome.RANDOM_STEP); }
	public void setNonTargetParseStep() { itsProteome.setParseStep(DaltaVioProteome.NONTARGET_STEP); }

	// the main window and the GUI's questions while result file headers are read: asked only with a main window, so never in batch
	private transient JComboBox<String> itsEnzymeChoice;
	private transient Hashtable<String, Object> htUnknownModAnswers;

	/** The main window; a project read back from disk has none until it is set. */
	public void setDaltaVio(JFrame _mainFrame) { itsMainFrame = _mainFrame; }
	/** The main window, null in a batch run. */
	public ProteoIQGUI getDaltaVio() { return (ProteoIQGUI) itsMainFrame; }

	// the licence the project was made with, and its product type (DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST), which an unlock changes
	private String sProjectCreatedWithLicense = "", sProjectCreatedWithLicenseType = DaltaVioConstants.PRODUCT_TYPE_SYMBOL_LIST[0];
	public String getProjectCreatedWithLicense() { return sProjectCreatedWithLicense; }
	public String getProjectCreatedWithLicenseType() { return sProjectCreatedWithLicenseType; }
	public void setProjectCreatedWithLicenseType(String _sType) { sProjectCreatedWithLicenseType = _sType; }

	/** In the GUI a file naming no known enzyme, in a project naming none, asks for one; the last choice is offered for the next file. */
	public void initEnzymeSelectionDialog() { if (itsMainFrame != null) itsEnzymeChoice = new JComboBox<String>(AnyEnzyme.getPotentialEnzymeNames()); }
	public void destroyEnzymeSelectionDialog() { itsEnzymeChoice = null; }
	public void destroyUnknownModificationDialog() { htUnknownModAnswers = null; }

	private AnyEnzyme askEnzyme(File _file)
	{
		if (itsEnzymeChoice == null) return null;
		askInGUI(new Object[] {"No enzyme is known for " + _file.getName() + ". Please select the enzyme:", itsEnzymeChoice}, "Enzyme Selection");
		return AnyEnzyme.getEnzyme((String) itsEnzymeChoice.getSelectedItem());
	}

	/** The known modification the user takes an unknown one for, asked once a name; null in batch or when left unknown. */
	private Modifications askUnknownModification(String _sMod, File _file)
	{
		if (itsMainFrame == null) return null;
		if (htUnknownModAnswers == null) htUnknownModAnswers = new Hashtable<String, Object>();
		if (!htUnknownModAnswers.containsKey(_sMod))
		{
			JComboBox<Object> cbMods = new JComboBox<Object>(Modifications.getKnownModifications().toArray());
			cbMods.insertItemAt("(leave unknown)", 0);
			cbMods.setSelectedIndex(0);
			askInGUI(new Object[] {"The modification " + _sMod + " in " + _file.getName() + " is unknown.\nPlease select the known modification it is:", cbMods}, "Unknown Modification");
			htUnknownModAnswers.put(_sMod, cbMods.getSelectedItem());
		}
		Object oMod = htUnknownModAnswers.get(_sMod);
		return oMod instanceof Modifications ? (Modifications) oMod : null;
	}

	/** Asks on the event thread and waits for the answer: the files are read on a worker thread. */
	private void askInGUI(Object _oMessage, String _sTitle)
	{
		Runnable r = () -> JOptionPane.showMessageDialog(itsMainFrame, _oMessage, _sTitle, JOptionPane.QUESTION_MESSAGE);
		try
		{
			if (SwingUtilities.isEventDispatchThread()) r.run();
			else SwingUtilities.invokeAndWait(r);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Dialog error: " + _sTitle, e);
		}
	}

	/**
	 * Reads a result file's search parameters: its enzyme (else the project's, else in the GUI
	 * the user's pick) becomes the enzyme of the current parse step, and its modifications that
	 * match known ones are added to the proteome's; unknown ones are added as the known one the user
	 * takes them for in the GUI, else logged and added with the mass shift the file gives.
	 */
	public void parseHeader(File _file, String _sResultType, boolean _bSurveyMode)
	{
		ResultFileParser parser = new ResultFileParser();
		AnyEnzyme enzyme = null;
		try
		{
			parser.parseHeader(_file, _sResultType);
			enzyme = parser.getEnzyme() != null ? parser.getEnzyme() : sEnzyme != null ? AnyEnzyme.getEnzyme(sEnzyme) : null;
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Parse header error: " + _file, e);
		}
		if (enzyme instanceof UnknownEnzyme) enzyme = null;
		if (enzyme == null) enzyme = askEnzyme(_file);
		if (itsProteome.getParseStep() == DaltaVioProteome.RANDOM_STEP) itsProteome.setRandomEnzyme(enzyme);
		else itsProteome.setNormalEnzyme(enzyme);
		ArrayList<Modifications> alMods = new ArrayList<Modifications>(parser.getFixedModifications());
		alMods.addAll(parser.getVariableModifications());
		for (Modifications mod : alMods) itsProteome.addSurveyedModification(mod.getName(), mod);
		for (String sMod : parser.getUnknownModifications())
		{
			Modifications mod = askUnknownModification(sMod, _file);
			if (mod != null) itsProteome.addSurveyedModification(sMod, mod);
			else
			{
				FileLogger.getLogger().log(Level.WARNING, "Unknown modification {0} in {1}", new Object[] {sMod, _file.getName()});
				itsProteome.addSurveyedModification(parser.getUnknownModification(sMod).getName(), parser.getUnknownModification(sMod));
				if (!alRemovedModifications.contains(sMod)) alRemovedModifications.add(sMod);
			}
		}
	}

	/** Reads the peptide-spectrum matches of one result file into the proteome. _progress is null in batch. */
	public void parseFile(File _file, String _sSource, String _sSample, String _sReplicate, ParseFile _progress, String _sResultType) throws Exception
	{
		AnyEnzyme enzyme = itsProteome.getParseStep() == DaltaVioProteome.RANDOM_STEP ? itsProteome.getRandomEnzyme() : itsProteome.getNormalEnzyme();
		new ResultFileParser().parse(_file, _sResultType, _sSource, _sSample, _sReplicate, enzyme, itsProteome);
	}

	/** Drops the matches below the parsing options: score, score differential and peptide length. */
	public void removeNonSignficantPeptides()
	{
		itsProteome.removeNonSignificantPeptides(dMinIonScore, dMinXCorr, dMinScoreDifferential, iMinPeptideLength);
	}

	private static final long serialVersionUID = 1L;

	// ---- MS ion data, analysis and saving

	private transient ArrayList<Integer> alResultsFilesForMSIonsData = new ArrayList<Integer>();

	/** Lists the target files whose result type holds no MS/MS peaks (Sequest .sqt); their peaks come from the instrument files. */
	public void setResultsFilesForMSIonsDataHash()
	{
		alResultsFilesForMSIonsData = new ArrayList<Integer>();
		for (int i = 0; i < getTargetFileNumber(); i++)
			if (IAppParameters.SEQUEST_SQT_FILE_DESC.equals(getTargetResultType(i))) alResultsFilesForMSIonsData.add(i);
	}

	/** Target file indices (Integer) set by setResultsFilesForMSIonsDataHash. */
	public List getResultsFilesForMSIonsData() { return alResultsFilesForMSIonsData; }

	/** Peaks for the matches of _sSource in result file _resultFile from <source>.mzXML or .mzML beside it. _progress is null in batch. */
	public void parseMSIonsData(File _resultFile, String _sSource, String _sFormat, Object _progress) throws IOException
	{
		itsProteome.parseMSIonsData(_resultFile, _sSource);
	}

	public void loadPreviousDaltaVioProjectPeptides() { itsProteome.loadPreviousProjectPeptides(alPreviousProjectPaths); }
	public void doClustering(Object _progress) { itsProteome.doClustering(); }
	public void calculatePeptideProbabilities(String _sEngine) { itsProteome.calculatePeptideProbabilities(_sEngine); }
	public void cleanUpAfterMultipleSearchEngines() { itsProteome.cleanUpAfterMultipleSearchEngines(); }
	public void moveDecoyPeptidesToDecoyPeptidome() { itsProteome.moveDecoyPeptidesToDecoyPeptidome(); }
	public void determinePeptideFDRDistributions() { itsProteome.determinePeptideFDRDistributions(); }
	public void calculateSampleNormalizationFactors() { itsProteome.calculateSampleNormalizationFactors(); }

	// the project's files in the result folder, under the names the viewer saves with
	public void writeAllMSHeaderSerialObject() { itsProteome.writeMSHeaderSerialObject(sResultFilePath, "all_msHeader.obj"); }
	public void writeAllTargetPeptideSerialObject() { itsProteome.writeTargetPeptideSerialObject(sResultFilePath, "all_targetPeptide.obj"); }
	public void writeAllDecoyPeptideSerialObject() { itsProteome.writeDecoyPeptideSerialObject(sResultFilePath, "all_decoyPeptide.obj"); }
	public void writeAllUsrSettingSerialObject() { itsProteome.writeUsrSettingSerialObject(sResultFilePath, "all_" + sProjectName + ".piq"); }
	public void writeAllPepToGeneSerialObject() { itsProteome.writePepToGeneSerialObject(sResultFilePath, "all_pepToGene.obj"); }
	public void writeAllOtherProteomeDataSerialObject() { itsProteome.writeOtherProteomeDataSerialObject(sResultFilePath, "all_otherproteome.obj"); }

	/** Maps the new project's proteins to the annotation file of its target database in the data folder, if any, and saves the mapping with it. */
	public void setProjectBioAnalysesForNewProject()
	{
		itsProteome.setProjectBioAnalysesForNewProject(itsProteome.getCurTargetDbName());
		itsProteome.saveProjectBioAnalyses();
	}

	public void writeAllNormalUsedFastaDB() { writeAllNormalUsedFastaDB(sResultFilePath); }
	public void writeAllNormalUsedFastaDB(String _sDir) { itsProteome.writeUsedFastaDB(_sDir, "all_normalUsedDB.fasta", false); }
	public void writeAllRandomUsedFastaDB() { writeAllRandomUsedFastaDB(sResultFilePath); }
	public void writeAllRandomUsedFastaDB(String _sDir) { itsProteome.writeUsedFastaDB(_sDir, "all_randomUsedDB.fasta", true); }

	// viewer model

	private boolean bValidatedProject;
	private ArrayList<String> alRemovedModifications = new ArrayList<String>();

	/** True once only the validated peptides are kept (DaltaVioProteome.removeNonValidatedPeptides); saved as "validated_". */
	public void setIsValidatedProject(boolean _bVal) { bValidatedProject = _bVal; }
	public boolean getIsValidatedProject() { return bValidatedProject; }
	/** The modifications of the result files that match no known one, so the project's modifications lack them. */
	public ArrayList getRemovedModificationList() { return alRemovedModifications; }
	public void writeValidatedNormalUsedFastaDB(String _sDir) { itsProteome.writeUsedFastaDB(_sDir, "validated_normalUsedDB.fasta", false); }
}
