package DaltaVio.Core;

import DaltaVio.Core.IntensityQuant.MS1QuantHeader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.InflaterInputStream;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Scan header of one raw file, read from mzXML or mzML: per scan number its MS level, retention
 * time (seconds), precursor m/z and charge (0 where not given) and its peaks.
 */
public class MSHeader implements Serializable
{
	// scan number -> {MS level, retention time, precursor m/z, precursor charge}
	private TreeMap<Integer, double[]> tmScans = new TreeMap<Integer, double[]>();
	private Hashtable<Integer, MSIonData[]> htPeaks = new Hashtable<Integer, MSIonData[]>();
	// the MS1 scan index, built on first use
	private transient MS1QuantHeader itsMS1QuantHeader;

	public Set<Integer> getScanNumbers() { return tmScans.keySet(); }
	public int getMSLevel(int _iScan) { return (int) tmScans.get(_iScan)[0]; }
	public double getRetentionTime(int _iScan) { return tmScans.get(_iScan)[1]; }
	public double getPrecursorMZ(int _iScan) { return tmScans.get(_iScan)[2]; }
	public int getPrecursorCharge(int _iScan) { return (int) tmScans.get(_iScan)[3]; }
	public MSIonData[] getPeaks(int _iScan) { return htPeaks.get(_iScan); }
	/** Its MS1 scans by number and retention time, indexed on first use. */
	public MS1QuantHeader getMS1QuantHeader()
	{
		if (itsMS1QuantHeader == null) itsMS1QuantHeader = new MS1QuantHeader(this);
		return itsMS1QuantHeader;
	}

	/** Reads an .mzML file, or else an .mzXML file, by the file's extension. */
	public static MSHeader read(File _f) throws IOException
	{
		MSHeader msh = new MSHeader();
		try (InputStream is = new FileInputStream(_f))
		{
			XMLStreamReader xr = XMLInputFactory.newInstance().createXMLStreamReader(is);
			if (_f.getName().toLowerCase().endsWith(".mzml")) msh.readMzML(xr);
			else msh.readMzXML(xr);
			xr.close();
		}
		catch (XMLStreamException e)
		{
			throw new IOException(_f.getName() + ": " + e.getMessage(), e);
		}
		return msh;
	}

	// mzXML: attributes on <scan> and <precursorMz>, interleaved big-endian m/z-intensity <peaks>
	private void readMzXML(XMLStreamReader _xr) throws XMLStreamException, IOException
	{
		double[] dHeader = null;
		int iScan = 0;
		while (_xr.hasNext())
		{
			if (_xr.next() != XMLStreamConstants.START_ELEMENT) continue;
			String sName = _xr.getLocalName();
			if (sName.equals("scan"))
			{
				iScan = Integer.parseInt(_xr.getAttributeValue(null, "num"));
				dHeader = new double[] { Integer.parseInt(_xr.getAttributeValue(null, "msLevel")),
						Duration.parse(_xr.getAttributeValue(null, "retentionTime")).toNanos() / 1e9, 0, 0 };
				tmScans.put(iScan, dHeader);
			}
			else if (sName.equals("precursorMz"))
			{
				String sCharge = _xr.getAttributeValue(null, "precursorCharge");
				if (sCharge != null) dHeader[3] = Integer.parseInt(sCharge);
				dHeader[2] = Double.parseDouble(_xr.getElementText().trim());
			}
			else if (sName.equals("peaks"))
			{
				boolean b64 = "64".equals(_xr.getAttributeValue(null, "precision"));
				boolean bZlib = "zlib".equals(_xr.getAttributeValue(null, "compressionType"));
				double[] dValues = decode(_xr.getElementText(), b64, bZlib, ByteOrder.BIG_ENDIAN);
				MSIonData[] peaks = new MSIonData[dValues.length / 2];
				for (int i = 0; i < peaks.length; i++) peaks[i] = new MSIonData(dValues[2 * i], dValues[2 * i + 1]);
				htPeaks.put(iScan, peaks);
			}
		}
	}

	// mzML: cvParams inside <spectrum>, separate little-endian m/z and intensity arrays
	private void readMzML(XMLStreamReader _xr) throws XMLStreamException, IOException
	{
		double[] dHeader = null, dMZ = null, dIntensity = null;
		int iScan = 0, iArray = 0;
		boolean b64 = false, bZlib = false;
		while (_xr.hasNext())
		{
			int iEvent = _xr.next();
			if (iEvent == XMLStreamConstants.END_ELEMENT && _xr.getLocalName().equals("spectrum"))
			{
				MSIonData[] peaks = new MSIonData[dMZ.length];
				for (int i = 0; i < peaks.length; i++) peaks[i] = new MSIonData(dMZ[i], dIntensity[i]);
				htPeaks.put(iScan, peaks);
				dHeader = null;
			}
			if (iEvent != XMLStreamConstants.START_ELEMENT) continue;
			String sName = _xr.getLocalName();
			if (sName.equals("spectrum"))
			{
				// scan number from a native id such as "... scan=12", else the index + 1
				String sId = _xr.getAttributeValue(null, "id");
				int iPos = sId.indexOf("scan=");
				iScan = iPos >= 0 ? Integer.parseInt(sId.substring(iPos + 5).split("\\D")[0])
						: Integer.parseInt(_xr.getAttributeValue(null, "index")) + 1;
				dHeader = new double[4];
				tmScans.put(iScan, dHeader);
				dMZ = dIntensity = new double[0];
			}
			else if (dHeader == null) continue; // outside spectra (chromatograms)
			else if (sName.equals("binaryDataArray")) iArray = 0;
			else if (sName.equals("binary"))
			{
				double[] dValues = decode(_xr.getElementText(), b64, bZlib, ByteOrder.LITTLE_ENDIAN);
				if (iArray == 1) dMZ = dValues;
				else if (iArray == 2) dIntensity = dValues;
			}
			else if (sName.equals("cvParam"))
			{
				String sValue = _xr.getAttributeValue(null, "value");
				switch (_xr.getAttributeValue(null, "accession"))
				{
					case "MS:1000511": dHeader[0] = Integer.parseInt(sValue); break; // ms level
					case "MS:1000016": // scan start time, in minutes (UO:0000031) or seconds
						dHeader[1] = Double.parseDouble(sValue) * ("UO:0000031".equals(_xr.getAttributeValue(null, "unitAccession")) ? 60 : 1);
						break;
					case "MS:1000744": dHeader[2] = Double.parseDouble(sValue); break; // selected ion m/z
					case "MS:1000041": dHeader[3] = Integer.parseInt(sValue); break; // charge state
					case "MS:1000521": b64 = false; break; // 32-bit float
					case "MS:1000523": b64 = true; break; // 64-bit float
					case "MS:1000574": bZlib = true; break;
					case "MS:1000576": bZlib = false; break;
					case "MS:1000514": iArray = 1; break; // m/z array
					case "MS:1000515": iArray = 2; break; // intensity array
				}
			}
		}
	}

	/** Base64 text to numbers: 32- or 64-bit floats, zlib-inflated first where compressed. */
	private static double[] decode(String _sText, boolean _b64, boolean _bZlib, ByteOrder _order) throws IOException
	{
		byte[] bytes = Base64.getMimeDecoder().decode(_sText);
		if (_bZlib && bytes.length > 0) bytes = new InflaterInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
		ByteBuffer bb = ByteBuffer.wrap(bytes).order(_order);
		double[] dValues = new double[bytes.length / (_b64 ? 8 : 4)];
		for (int i = 0; i < dValues.length; i++) dValues[i] = _b64 ? bb.getDouble() : bb.getFloat();
		return dValues;
	}

	public static final long serialVersionUID = 1L;
}
