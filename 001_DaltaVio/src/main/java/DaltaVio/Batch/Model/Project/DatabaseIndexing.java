package DaltaVio.Batch.Model.Project;

import DaltaVio.Core.SeqDBDetail;
import DaltaVio.GUI.Helper.FileLogger;

import com.aone.face.uiForm.ProteomeUserSettings;
import com.braderen.product.data.FileBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;

/**
 * Indexes a FASTA sequence database into the program's index folder (~/DaltaVio/Data/DBIndex),
 * where ProteomeUserSettings.readDBinfo and loadDBsFromIndex find it by getCurDbName(): the FASTA
 * file's name. The index holds one SeqDBDetail per entry, by accession. In a decoy database every
 * entry is a decoy; in a concatenated target + decoy database the entries whose accession starts
 * with a decoy prefix are.
 */
public class DatabaseIndexing
{
	public static final String TARGET = "Target", DECOY = "Decoy", CONCATENATED = "Concatenated Target + Decoy";
	public static final String[] DECOY_PREFIXES = {"DECOY_", "REV_", "###REV###", "XXX_"};
	private static final String INDEX_EXT = ".idx";

	private String sDbFile;
	private String sDbType;
	private String sCurDbName;

	public DatabaseIndexing(String _sDbFile, String _sDbType, ProteomeUserSettings _userSettings)
	{
		sDbFile = _sDbFile;
		sDbType = _sDbType;
		sCurDbName = new File(_sDbFile).getName();
	}

	public String getCurDbName() { return sCurDbName; }

	public static File getIndexFolder()
	{
		return new File(new File(System.getProperty("user.home"), "DaltaVio"), FileBundle.getValue("DATA_FILES_FOLDER") + File.separator + "DBIndex");
	}

	public static boolean isDecoyAccession(String _sAccession)
	{
		for (String sPrefix : DECOY_PREFIXES)
			if (_sAccession.toUpperCase().startsWith(sPrefix)) return true;
		return false;
	}

	/** Reads the FASTA file and writes its index; errors are logged and leave no index. */
	public void beginIndex()
	{
		Hashtable<String, SeqDBDetail> htIndex = new Hashtable<String, SeqDBDetail>();
		try (BufferedReader br = new BufferedReader(new FileReader(sDbFile)))
		{
			String sHeader = null;
			StringBuilder sbSeq = new StringBuilder();
			for (String sLine = br.readLine(); ; sLine = br.readLine())
			{
				if (sLine == null || sLine.startsWith(">"))
				{
					if (sHeader != null) addEntry(htIndex, sHeader, sbSeq.toString());
					if (sLine == null) break;
					sHeader = sLine.substring(1).trim();
					sbSeq.setLength(0);
				}
				else sbSeq.append(sLine.trim());
			}
			File fDir = getIndexFolder();
			fDir.mkdirs();
			// written aside and moved in place, so projects running at once never read a half-written index
			File fTmp = File.createTempFile(sCurDbName, ".tmp", fDir);
			try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fTmp)))
			{
				oos.writeObject(htIndex);
			}
			Files.move(fTmp.toPath(), new File(fDir, sCurDbName + INDEX_EXT).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Indexing error: " + sDbFile, e);
		}
	}

	private void addEntry(Hashtable<String, SeqDBDetail> _htIndex, String _sHeader, String _sSeq)
	{
		int i = _sHeader.indexOf(' ');
		String sAccession = i < 0 ? _sHeader : _sHeader.substring(0, i);
		boolean bDecoy = DECOY.equals(sDbType) || (CONCATENATED.equals(sDbType) && isDecoyAccession(sAccession));
		_htIndex.put(sAccession, new SeqDBDetail(sAccession, i < 0 ? "" : _sHeader.substring(i + 1), _sSeq.toUpperCase(), bDecoy));
	}

	/** Names of the indexed databases. */
	public static ArrayList<String> getIndexedDbNames()
	{
		ArrayList<String> alNames = new ArrayList<String>();
		String[] sFiles = getIndexFolder().list();
		if (sFiles != null)
			for (String s : sFiles)
				if (s.endsWith(INDEX_EXT)) alNames.add(s.substring(0, s.length() - INDEX_EXT.length()));
		return alNames;
	}

	/** Loads the index of database _sDbName: target entries into _htTarget, decoy entries into _htDecoy. */
	@SuppressWarnings("unchecked")
	public static void loadIndex(String _sDbName, Map<String, SeqDBDetail> _htTarget, Map<String, SeqDBDetail> _htDecoy)
	{
		if (_sDbName == null) return;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(getIndexFolder(), new File(_sDbName).getName() + INDEX_EXT))))
		{
			for (SeqDBDetail sd : ((Hashtable<String, SeqDBDetail>) ois.readObject()).values())
				(sd.isDecoy() ? _htDecoy : _htTarget).put(sd.getGeneName(), sd);
		}
		catch (Exception e)
		{
			FileLogger.getLogger().log(Level.SEVERE, "Loading database index error: " + _sDbName, e);
		}
	}
}
