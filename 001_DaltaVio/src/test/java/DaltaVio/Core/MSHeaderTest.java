/*
 * Reads the same six-scan sample as mzXML and as mzML through MSHeader.read. For each file it
 * checks every scan's number, MS level, retention time, precursor m/z, charge and peak count. It
 * then decodes exact peaks of the 32-bit compressed scan and the 64-bit uncompressed scan.
 */
package DaltaVio.Core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;

/**
 * The test mzXML and mzML files hold the same six scans (five MS2, one MS1) in different
 * encodings: scan 1 32-bit zlib, scan 2 64-bit uncompressed, the others mixed.
 */
public class MSHeaderTest
{
	@Test
	public void readsMzXMLAndMzML() throws Exception
	{
		// Scan 6 is the MS1 scan, so its precursor m/z and charge are expected to be 0.
		double[] dPrecursors = { 582.319, 464.2504, 435.9102, 461.7476, 507.8133, 0 };
		int[] iCharges = { 2, 2, 3, 2, 2, 0 };
		int[] iPeakCounts = { 14, 8, 16, 10, 12, 5 };
		for (String sFile : new String[] { "sample.mzXML", "sample.mzML" })
		{
			MSHeader msh = MSHeader.read(new File(getClass().getResource("/data/" + sFile).toURI()));
			assertArrayEquals(sFile, new Object[] { 1, 2, 3, 4, 5, 6 }, msh.getScanNumbers().toArray());
			for (int iScan = 1; iScan <= 6; iScan++)
			{
				assertEquals(sFile, iScan < 6 ? 2 : 1, msh.getMSLevel(iScan));
				// MS2 retention times run 600, 630, … 720 (570 + 30 × scan), and scan 6 is at 750.
				assertEquals(sFile, iScan < 6 ? 570 + 30 * iScan : 750, msh.getRetentionTime(iScan), 1e-6);
				assertEquals(sFile, dPrecursors[iScan - 1], msh.getPrecursorMZ(iScan), 1e-9);
				assertEquals(sFile, iCharges[iScan - 1], msh.getPrecursorCharge(iScan));
				assertEquals(sFile, iPeakCounts[iScan - 1], msh.getPeaks(iScan).length);
			}
			MSIonData[] peaks = msh.getPeaks(1); // 32-bit, zlib
			assertEquals(213.1597, peaks[0].getMZ(), 1e-4);
			assertEquals(951.4782, peaks[13].getMZ(), 1e-4);
			assertEquals(2443, peaks[13].getIntensity(), 1e-9);
			peaks = msh.getPeaks(2); // 64-bit, uncompressed
			// 64-bit values are compared at 1e-12, far tighter than the 1e-4 used for the 32-bit
			// scan.
			assertEquals(246.1561, peaks[0].getMZ(), 1e-12);
			assertEquals(682.3446, peaks[7].getMZ(), 1e-12);
			assertEquals(2036, peaks[7].getIntensity(), 1e-12);
		}
	}
}
