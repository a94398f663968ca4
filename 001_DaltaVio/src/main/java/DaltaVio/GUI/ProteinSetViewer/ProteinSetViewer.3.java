package DaltaVio.GUI.ProteinSetViewer;
import DaltaVio.App.DaltaVioProteome;
import DaltaVio.App.SwingWorker;
import DaltaVio.Core.IntensityQuant.IsotopicQuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantDetail;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMr;
import DaltaVio.Core.IntensityQuant.MS1QuantNRPepsByTheoMrSpecies;
import DaltaVio.Core.IntensityQuant.NRPepsByTheoMr;
import DaltaVio.Core.MSIonData;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.Charts.MS1SpectralViewerGUI;
import DaltaVio.GUI.Charts.NRPepsByTheoMrChartGUI;
import DaltaVio.GUI.Charts.SpectralViewerGUI;
import DaltaVio.GUI.Helper.FileLogger;
import DaltaVio.GUI.Helper.DaltaVioFrame_Int;
import DaltaVio.GUI.ProteinSetViewer.ChartInstances.ChartStruct;
import DaltaVio.GUI.ProteinViewer.PeptideTable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * Frame for a protein set that routes table events to the MS1, XIC and MS2 chart viewers and keeps
 * the open MS1 viewers in step.
 */
public class ProteinSetViewer  extends DaltaVioFrame_Int
{
    /**
     * Source of all peptide, spectrum and species data used by the viewers.
     */
    private DaltaVioProteome piq;
    DecimalFormat decimalFormat;

    // MS1 spectral chart GUI
    public ArrayList<MS1SpectralViewerGUI > alMS1SpectralChartGUI;

    private ChartStruct chartInstances;


    /**
     * set an peak centers associated with the specified series
     *
     * @param _quantPep
     * @param _dMinRT  the minimum retention time of region to set peak centers for
     * @param _dMaxRT  the maximum retention time of region to set peak centers for
     * @param _alSeries the series to set peak centers for
     */
    public void setPeakCentersForVisSeries( MS1QuantNRPepsByTheoMr _quantPep,
            double _dMinRT, double _dMaxRT, ArrayList<String> _alSeries, String _sSourceFile,
            boolean _bIsAligned )
    {
        getProteome().setPeakCentersForVisSeries(
                _quantPep, _dMinRT, _dMaxRT, _alSeries, _sSourceFile, _bIsAligned,
                getCurRunIndex() );

        // Peak centers were changed by hand, so the MS1 quant is flagged as user modified.
        setMS1QuantUserModified( true );
    }

    /**
     * this is called by a PeptideTable when a checkbox in that
     * PeptideTable is checked ( or unchecked )
     *
     * see if any other PeptideTable show the same row as the passed in _iCurRow
     * if so, sync their checkboxes
     *
     * @param _iCurRow the row that the client's checkbox just checked
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     */
    public void toggleSelectedRow( int _iCurRow, String _sSourceFile )
    {
        getBodyPanel(getCurRunIndex()).getPeptideViewerTable().toggleSelectedRow(
                _iCurRow, _sSourceFile );
    }
    public void toggleSelectedQuantPeptide(MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile )
    {
        getBodyPanel(getCurRunIndex()).getPeptideViewerTable().toggleSelectedQuantPeptide(
        		_quantPep.getId(), _iCurRow, _sSourceFile );
    }

    /**
     * show the next MS1QuantXIC viewer for the currently selected rows
     *
     * this is added to facilitate stepping through a list and seeing XICs for specified
     * peptides
     *
     * @param _quantPep
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     */
    public void showNextMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
    {
        // Any caller that is not a PeptideTable is cast to PeptideViewerTable. Another type throws
        // ClassCastException.
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showNextMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showNextMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
    }

    /**
     * show the previous MS1QuantXIC viewer for the currently selected rows
     *
     * this is added to facilitate stepping through a list and seeing XICs for specified
     * peptides
     *
     * @param _quantPep
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     */
    public void showPrevMS1QuantXIC( MS1QuantNRPepsByTheoMr _quantPep, int _iCurRow, String _sSourceFile, Object _caller )
    {
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showPrevMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showPrevMZSpectralViewer( _quantPep.getId(), _iCurRow, _sSourceFile );
    }

    /**
     * show the next MS2Spectral viewer
     *
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     * @param _caller the table requesting the next MS2 Spectral Viewer - either a PeptideViewerTable
     *      or a PeptideTable
     */
    public void showNextMS2Spectra( int _iCurRow, String _sSourceFile, Object _caller )
    {
        // Same dispatch rule as for the MS1 XIC viewers: PeptideTable, otherwise
        // PeptideViewerTable.
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showNextMS2SpectralViewer( _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showNextMS2SpectralViewer( _iCurRow, _sSourceFile );
    }

    /**
     * show the previous MS2Spectral viewer
     *
     * @param _iCurRow the row that the peptide appears in - so we can see who the next
     *     one is
     * @param _sSourceFile the m/z source file associated with this row in the PeptideTable
     * @param _caller the table requesting the previous MS2 Spectral Viewer - either a PeptideViewerTable
     *      or a PeptideTable
     */
    public void showPrevMS2Spectra( int _iCurRow, String _sSourceFile, Object _caller )
    {
        if ( _caller instanceof PeptideTable )
            ((PeptideTable) _caller).showPrevMS2SpectralViewer( _iCurRow, _sSourceFile );
        else
            ((PeptideViewerTable) _caller).showPrevMS2SpectralViewer( _iCurRow, _sSourceFile );
    }

    /**
     * Display the MS1QuantPeptideInfoViewer for the selected target peptide.
     */
    public void processPeptideViewerEventForMS1QuantPeptideInfoViewer( int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile )
    {
        piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(), _objResultFile.toString() );
        MS1QuantNRPepsByTheoMr quantPep = (MS1QuantNRPepsByTheoMr) piq.getNRPepsByTheoMrByQuery(
                _objSourceFile.toString(), _objQuery.toString());

        openMS1QuantPeptideInfoViewer( _objSourceFile.toString(), quantPep, _iInx );
    }



    public void processPeptideViewerEventForMS1QuantScanViewer(
        int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile )
    {
        piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(),
            _objResultFile.toString() );

        // The scan number of the MS1 detail is turned into a retention time for the viewer.
        MS1QuantDetail ms1Spectra= piq.getMS1QuantDetail(_objQuery.toString(), _objSourceFile.toString());
        double dRT = piq.getMsHeaderObj(_objSourceFile.toString()).getMS1QuantHeader().
           getRetentionTimeFromScan(ms1Spectra.getScanNumber() );
        NRPepsByTheoMr quantPep = piq.getNRPepsByTheoMrByQuery( _objSourceFile.toString(), _objQuery.toString());
        // Passing false opens the viewer on unaligned retention times.
        this.openMS1SpectralViewerForSpecies(_objSourceFile.toString(),quantPep, dRT, null, false); // do not show aligned times
    }

    /**
     * return the state of the alignShifted checkbox in the current NRPepsByTheoMrChartGUI, if
     * actually showing
     *
     * @return the current state of the alignRT shifted state of the NRPepsByTheoMrChartGUI when it exists, otherwise false
     */
    public boolean getAlignShiftedForCurrentMS1QuantXICViewer( )
    {
        // False when no XIC chart has been opened.
        if ( chartInstances.nrPepsByTheoMrChartGUI != null )
            return chartInstances.nrPepsByTheoMrChartGUI.getAlignShifted( );
        return false;
    }

    public void processPeptideViewerEventForMS1QuantXICViewer(
        int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile, int _iRowNum, boolean _bNewWindow, Object _caller )
    {
        String sPeptide = piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(), _objResultFile.toString() );

		/*
		 * one spreadsheet for each species
		 * could have multiple species
         */
        SpreadsheetData[] svSheet = piq.getMS1QuantNRExptByTheoMrDataset(
            _objQuery.toString(), _objSourceFile.toString(), _iInx );
        if ( svSheet == null )
            return;

		/*
		 * map m/z to species so that you know what species the spreadsheets correspond to
		 */
        MS1QuantNRPepsByTheoMr quantPep =  (MS1QuantNRPepsByTheoMr) piq.getNRPepsByTheoMrByQuery(
                _objSourceFile.toString(), _objQuery.toString());
        boolean bUserMod = false;
        Hashtable<Double,String> htMzToSpecies = null;
        if (quantPep != null)
        {
        	htMzToSpecies = piq.getMS1QuantSpeciesMZRange(
            		quantPep, _objSourceFile.toString(), false);
        	// Isotopic quant keeps the user-modified flag per source file. Other quant types look
        	// it up without a file.
        	if (quantPep instanceof IsotopicQuantNRPepsByTheoMr)
        		bUserMod = piq.getMS1QuantSpeciesUserModified( 
        				quantPep,  _objSourceFile.toString(), _iInx );
        	else
        		bUserMod = piq.getMS1QuantSpeciesUserModified( 
        				quantPep,  null, _iInx );
        }
        // Also reached when quantPep is null, so no chart is opened without a species map.
        if (htMzToSpecies == null )
        	return;
        ArrayList<Double> orderedSpeces = new ArrayList<Double>();

        Object[] masses= htMzToSpecies.keySet().toArray();
        for (int i =0; i < masses.length; i++){
        	// Each m/z key is rounded to decimalFormat's precision and parsed back, so the species
        	// list holds display-precision values.
        	orderedSpeces.add(Double.parseDouble(decimalFormat.format(masses[i])));

        }
        // Species are passed to the chart in ascending m/z order.
        Collections.sort(orderedSpeces);
        NRPepsByTheoMrChartGUI newChart;
        
        if ( _bNewWindow )
        {
            newChart = new NRPepsByTheoMrChartGUI(
                this, quantPep, _objSourceFile.toString(),
                svSheet, sPeptide, orderedSpeces, _iRowNum, bUserMod, 
                piq.getUseIsotopicMS1Quant(), _caller );

            // Settings are copied from the viewer currently registered before the new one replaces
            // it below.
            if ( chartInstances.nrPepsByTheoMrChartGUI != null )
                // The viewer is already present, so copy the settings over.
                chartInstances.cloneNRPepsByTheoMrChartGUISettings( newChart );
        }
        else
        {
            // Reusing the window needs a viewer already registered in chartInstances.
            newChart = chartInstances.nrPepsByTheoMrChartGUI;
            newChart.reInitialize(
                quantPep, _objSourceFile.toString(), svSheet,
                sPeptide, orderedSpeces, _iRowNum, bUserMod );
        }

        newChart.showChart( );

        // The chart is registered after showChart, so later events in the same window reuse this
        // instance.
        chartInstances.setNRPepsByTheoMrChartGUI( newChart );
        newChart.setVisible( true );
    }


    public void processPeptideViewerEvent(
        int _iInx, Object _objQuery, Object _objSourceFile, Object _objResultFile, boolean _bNewWindow, int _iRowNum, Object _caller )
    {
        String sObsMass = decimalFormat.format( piq.getObservedMass( _objQuery.toString(),
                _objSourceFile.toString() ) );
        String sPeptide = piq.getFormattedTargetPeptideString(
            _objQuery.toString(), _objSourceFile.toString(),
            _objResultFile.toString() );

        SpreadsheetData svSheet = piq.getMsIonsDataSpreadsheet(_objQuery.toString(), _objSourceFile.toString() );
        if ( svSheet == null )
            return;

        SpectralViewerGUI spectralChartGUI = null;
        if ( _bNewWindow )
        {
            spectralChartGUI = new SpectralViewerGUI(
                    this, _objQuery.toString(), _objSourceFile.toString(),
                _objResultFile.toString(), svSheet, sPeptide, sObsMass, false, _iRowNum, _caller );

            // copy over the various settings from any previous instances of the SpectralViewerGUI
            chartInstances.cloneMS2SpectralViewerGUISettings( spectralChartGUI );

            // now update the chartInstances MS2SpectralViewerGUI
            chartInstances.setMS2SpectralViewerGUISettings( spectralChartGUI );

            // enable/disable the reporter quant options
            spectralChartGUI.setEnableReporterQuant( ! piq.getUseLabelFreeQuantMethod());

        }
        else
        {
            spectralChartGUI = chartInstances.ms2SpectralViewerGUI;
            spectralChartGUI.reInit(
              _objQuery.toString(), _objSourceFile.toString(),
              _objResultFile.toString(), svSheet, sPeptide, sObsMass, _iRowNum );
        }

        // load the spectral viewer with the data from the spreadsheet
            double dFragTolerance = 0.0d;
            double dMinIntPercentile = 0.0d;

            // If the tolerance or percentile cannot be read from the viewer, nothing is loaded or
            // shown.
            try
            {
                dFragTolerance = spectralChartGUI.getFragTolerance();
                dMinIntPercentile = spectralChartGUI.getMinIntPercentile();
            }
            catch( Exception e )
            {
                return;
            }

        this.loadSpectralViewer(
            spectralChartGUI, // SpectralViewerGUI _chartGUI,
            spectralChartGUI.getAIons(), // boolean _bAIons,
            spectralChartGUI.getBIons(), // boolean _bBIons,
            spectralChartGUI.getCIons(), // boolean _bCIons,
            spectralChartGUI.getXIons(), // boolean _bXIons,
            spectralChartGUI.getYIons(), // boolean _bYIons,
            spectralChartGUI.getZIons(), // boolean _bZIons,
            spectralChartGUI.getPlus1(), // boolean _bPlus1,
            spectralChartGUI.getPlus2(), // boolean _bPlus2,
            spectralChartGUI.getPlus3(), // boolean _bPlus3,
            spectralChartGUI.getPlus4(), // boolean _bPlus4,
            spectralChartGUI.getSelectedNeutralLosses(),
            dFragTolerance,
            dMinIntPercentile,
            spectralChartGUI.getLabelMz(), // boolean _bShowMz,
            spectralChartGUI.getLabelAllNeutralLosses(),
            spectralChartGUI.getLabelReporterIons(),
            spectralChartGUI.getLabelRegionOnly()
            );

        // show the spectral frame
        spectralChartGUI.setVisible( true );
    }


    public void loadSpectralViewer(
        SpectralViewerGUI _chartGUI,
        boolean _bAIons,
        boolean _bBIons,
        boolean _bCIons,
        boolean _bXIons,
        boolean _bYIons,
        boolean _bZIons,
        boolean _bPlus1,
        boolean _bPlus2,
        boolean _bPlus3,
        boolean _bPlus4,
        Object[][] _objNeutralLosses,
        double _dFragTolerance,
        double _dMinIntensityPercentile,
        boolean _bShowMz,
        boolean _bShowAllNLs,
        boolean _bLabelReporterIons,
        boolean _bLabelRegionOnly )
    {
        // load and display spectral data
        ArrayList alFragData = piq.getPeptideFragmentationData(
            _chartGUI.getQueryId(), _chartGUI.getSourceFile(),
            _chartGUI.getResultFile(), _bAIons, _bBIons, _bCIons, _bXIons, _bYIons,
            _bZIons, _bPlus1, _bPlus2, _bPlus3, _bPlus4 );
        Hashtable htLabels = piq.getPeakLabels(
            _chartGUI.getQueryId(), _chartGUI.getSourceFile(),
            _chartGUI.getResultFile(), _chartGUI.getSpreadsheet(), alFragData,
            _dFragTolerance, _dMinIntensityPercentile, _objNeutralLosses, _bShowMz,
                _bShowAllNLs, _bLabelReporterIons, _bLabelRegionOnly  );
        ArrayList alFragTableColors = piq.getPeptideFragTableColors(
            htLabels, alFragData );

        // The divider position is read before the chart and table are rebuilt and restored after,
        // so the user's split survives a reload.
        int iLoc = _chartGUI.getDividerLocation( );

        _chartGUI.createScatterChart();
        _chartGUI.setLabels( htLabels );
        _chartGUI.showChart();
        _chartGUI.showTable( alFragData, alFragTableColors );

        _chartGUI.setDividerLocation( iLoc );
    }

	public int getNextValidMS1ScanNumber(
		int _iScanNumber, String _sSourceFile )
	{
		return piq.getNextMS1ScanNumber( _iScanNumber, _sSourceFile );
	}

	public int getPrevValidMS1ScanNumber(
		int _iScanNumber, String _sSourceFile )
	{
		return piq.getPrevMS1ScanNumber( _iScanNumber, _sSourceFile );
	}

	/**
	 * return the min and max regions based on the m/z species requested
	 * and the max intensity in these regions
	 *
	 * @param _htMzToSpecies the hashtable with the list of m/z to species mapping
	 * @param _svSheet the spreadsheet with the m/z X intensity data
	 * @return 1D double array containing minX, maxX, minY, maxY
	 */
	private double[] getMS1AutoRangeBounds( Hashtable<Double,String> _htMzToSpecies, SpreadsheetData _svSheet )
	{
		// dMin and dMax start at extremes so the first species m/z replaces both. With no species,
		// both are reset to 0.0 below and the window is built around m/z 0.
		double dMin = java.lang.Double.MAX_VALUE;
		double dMax = java.lang.Double.MIN_VALUE;

		double dMaxRT = java.lang.Double.MIN_VALUE;
		double[] dRanges = new double[ 4 ];
		// All four bounds stay -1.0 when there is no species table. loadMS1SpectralViewer tests
		// dRanges[0] against -1.0 to skip auto zoom.
		dRanges[ 0 ] = -1.0d;
		dRanges[ 1 ] = -1.0d;
		dRanges[ 2 ] = -1.0d;
		dRanges[ 3 ] = -1.0d;

		if ( _htMzToSpecies == null )
		{
			return dRanges;
		}

		Object[] dMz = _htMzToSpecies.keySet().toArray();
		for( int i = 0; i < dMz.length; i++ )
		{
			double dMass = ((Double) dMz[ i ]).doubleValue();
			if ( dMass < dMin )
				dMin = dMass;
			if ( dMass > dMax )
				dMax = dMass;
		}

		if ( java.lang.Double.compare( dMin, java.lang.Double.MAX_VALUE ) == 0 )
			dMin = 0.0d;
		if ( java.lang.Double.compare( dMax, java.lang.Double.MIN_VALUE ) == 0 )
			dMax = 0.0d;

		// extend the range by 3 m/z below the min and above the max
		if ( dMin <= dMax )
		{
			double dValue = 0.0;
			int iMinInx = _svSheet.getInOrderIndex( dMin );
			// The forward walk starts from the min index rather than from the index of dMax, so it
			// also passes every point between the two species and the Y maximum covers the whole
			// window.
			int iMaxInx = iMinInx;

			// look at the count before the minInx back to minInx
			if ( iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() &&
				_svSheet.getXData( iMinInx ) > dMin - 3.0d )
			{
				// Steps back until a point falls at or below dMin - 3. The loop exits one index
				// past the last point inside the window, so the increment afterwards moves back
				// onto it.
				while( iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() &&
					_svSheet.getXData( iMinInx ) > dMin - 3.0d )
				{
					// Series 0 is the only Y series read. dMaxRT holds the largest Y value seen,
					// not a time.
					dValue = _svSheet.getYData( 0, iMinInx );
					if ( dValue > dMaxRT )
						dMaxRT = dValue;

					iMinInx--;
				}
				iMinInx++;
			}

			// now look at the counts after the maxInx moving forward
			if ( iMaxInx < _svSheet.getXNumPoints() - 1 &&
				_svSheet.getXData( iMaxInx ) < dMax + 3.0d )
			{
				// The bound of getXNumPoints() - 1 keeps getXData in range. The decrement
				// afterwards moves back from the first point at or beyond dMax + 3.
				while( iMaxInx < _svSheet.getXNumPoints() - 1 &&
					_svSheet.getXData( iMaxInx ) < dMax + 3.0d )
				{
					// see if the current data value is > the dMaxRT
					dValue = _svSheet.getYData( 0, iMaxInx );
					if ( dValue > dMaxRT )
						dMaxRT = dValue;

					iMaxInx++;
				}
				iMaxInx--;
			}

			if ( iMinInx >= 0 && iMinInx < _svSheet.getXNumPoints() )
				dRanges[ 0 ] = _svSheet.getXData( iMinInx );
			if ( iMaxInx >= 0 && iMaxInx < _svSheet.getXNumPoints() )
				dRanges[ 1 ] = _svSheet.getXData( iMaxInx );
			dRanges[ 2 ] = 0.0d;
			// 25% headroom above the tallest peak, so a maximum of 8000 gives a top of 10000.
			dRanges[ 3 ] = 1.25d * dMaxRT;
		}

		return dRanges;
	}

	/**
	 * set whether the MS1SpectralViewers remain synchronized in range display when
	 * user interacts with one of them
	 */
	public void synchronizedMS1SpectralViewers( boolean _bVal )
	{
		// Applies the flag to every MS1 viewer currently registered in the list.
		Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();
		while( itr.hasNext() )
		{
			itr.next().setSynchronized( _bVal );
		}
	}

	private double[] getMaxRange()
	{
		// The range is the union over all viewers: smallest start and largest end. With no viewers
		// registered the array keeps Double.MAX_VALUE and Double.MIN_VALUE.
		double dMinRangeStart = java.lang.Double.MAX_VALUE;
		double dMaxRangeEnd = java.lang.Double.MIN_VALUE;
		double[] dRange = new double[2];

		// determine the max range across all viewers
		Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();
		while( itr.hasNext() )
		{
			MS1SpectralViewerGUI chart = itr.next();
			if ( dMinRangeStart > chart.getRangeStart() )
				dMinRangeStart = chart.getRangeStart();

			if ( dMaxRangeEnd < chart.getRangeEnd() )
				dMaxRangeEnd = chart.getRangeEnd();
		}

		dRange[ 0 ] = dMinRangeStart;
		dRange[ 1 ] = dMaxRangeEnd;
		return dRange;
	}

	public void synchronizedMS1SpectralViewerNext(  )
	{
		try
		{
			// this runs in a SwingWorker thread
			SwingWorker worker = new SwingWorker()
			{
				// All viewers step first and the range is taken afterwards, so every viewer ends
				// on the same union range after the step.
				public Object construct()
				{
					// goNext all registered MS1SpectralChartGUI
					Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();
					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.goNext( );
					}

					// determine the max range across all viewers
					double[] dRange = getMaxRange();

					// setRange on all registered MS1SpectralChartGUI
					itr = alMS1SpectralChartGUI.iterator();
					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.setRange( dRange[ 0 ], dRange[ 1 ] );
					}
					return "done";
				}
			};
			// The steps run on the SwingWorker thread. The catch below covers only building and
			// starting the worker.
			worker.start();
		}
		catch( Exception e )
		{
			FileLogger.getLogger().log( Level.SEVERE, "Error synchronizing MS1SpectralViewerNext: " + e.getMessage() );
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error synchronizing MS1SpectralViewerNext.\n" + e.getMessage(),
			"Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void synchronizedMS1SpectralViewerBack(  )
	{
		try
		{
			// this runs in a SwingWorker thread
			SwingWorker worker = new SwingWorker()
			{
				// Same order as stepping forward: step all, take the union range, then apply it to
				// each viewer.
				public Object construct()
				{
					// goBack all registered MS1SpectralChartGUI
					Iterator<MS1SpectralViewerGUI> itr = alMS1SpectralChartGUI.iterator();

					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.goBack( );
					}

					// determine the max range across all viewers
					double[] dRange = getMaxRange();

					// setRange on all registered MS1SpectralChartGUI
					itr = alMS1SpectralChartGUI.iterator();
					while( itr.hasNext() )
					{
						MS1SpectralViewerGUI chart = itr.next();
						chart.setRange( dRange[ 0 ], dRange[ 1 ] );
					}
					return "done";
				}
			};
			worker.start();
		}
		catch( Exception e )
		{
			FileLogger.getLogger().log( Level.SEVERE, "Error synchronizing MS1SpectralViewerBack: " + e.getMessage() );
			JOptionPane jop = new JOptionPane();
			jop.showMessageDialog(null, "Error synchronizing MS1SpectralViewerBack.\n" + e.getMessage(),
			"Alert", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * display the MS1 spectral viewer window
	 *
	 * @param _chartGUI the MS1SpectralViewerGUI for a specific scan
	 */
	public void loadMS1SpectralViewer(
		MS1SpectralViewerGUI _chartGUI,
		double _dMinIntensityPercentile,
		boolean _bShowMz,
		boolean _bLabelPrecursors,
		boolean _bLabelRegardless,
		boolean _bLabelAllSpecies,
		boolean _bAutoZoom,
		NRPepsByTheoMr _quantPep,
		boolean _bLabelTheo )
	{

		// load and display the spectral data
		SpreadsheetData svSheet = piq.getMs1IonsDataSpreadsheet( _chartGUI.getScanNum(), _chartGUI.getSourceFile() );

		// get the RT for the given scan associated with the spectral viewer
		double dRT = piq.getMsHeaderObj(
			_chartGUI.getSourceFile() ).getMS1QuantHeader().getRetentionTimeFromScan( _chartGUI.getScanNum() );

		// Get the Species Information specifically from the selected target peptide
		Hashtable<Double,String> htMzToSpecies = null;
        if (_quantPep != null)
        {
        	htMzToSpecies = piq.getMS1QuantSpeciesMZRange(
            	_quantPep, _chartGUI.getSourceFile(), false);
        }
        
		// Bounds must come from the target peptide's species before htMzToSpecies is swapped for
		// all species in the scan or cleared for labelling below.
		double[] dRanges = this.getMS1AutoRangeBounds( htMzToSpecies, svSheet );

		if ( _bLabelAllSpecies )  // label all the species in the scan
		{
			htMzToSpecies = piq.getMS1QuantSpeciesForScan(
				_chartGUI.getSourceFile(), _chartGUI.getScanNum(), this.getCurRunIndex() );
		}
		else if ( ! _bLabelPrecursors )
			htMzToSpecies = null;

		// if labelTheoIsoDistribution, build a reference to the appropriate
		// theoretical Isotopic distribution and create a
		// SpreadsheetData structure for it,then pass
		// in that data and a reference to the _chartGUI
		SpreadsheetData[] theoSheet = (SpreadsheetData[]) null;
		// Labelling the theoretical distribution casts _quantPep to MS1QuantNRPepsByTheoMr, so it
		// needs that type here.
		if ( _bLabelTheo )
		{
			Hashtable<MS1QuantNRPepsByTheoMrSpecies,MSIonData[]> htSpeciesData =
				piq.getMS1SpeciesForTheoIsoDistribution(
					_chartGUI.getScanNum(), _chartGUI.getSourceFile(), (MS1QuantNRPepsByTheoMr) _quantPep );
			theoSheet = piq.getMS1QuantTheoreticalIonsDataSpreadsheet(
				htSpeciesData, _chartGUI.getSourceFile() );
		}


		// the same _chartGUI will be reused each time
		// so re initialize with the new dataset
		_chartGUI.reInit(
			_chartGUI.getSourceFile(),
			_quantPep,
			svSheet, theoSheet, _chartGUI.getScanNum(), dRT );

		// Assessing the autoZoom. If the autoZoom is true this overrides any zoom that is there
		if ( _bAutoZoom && dRanges[ 0 ] != -1.0d ) // autozoom
		{
			// check to see if there is currently a sticky zoom
			if ( ! _chartGUI.zoomSet() )
			{
				_chartGUI.createScatterChart( dRanges[ 0 ], dRanges[ 1 ], dRanges[ 2 ], dRanges[ 3 ] );
			}
			else // not calling set zoom
			{
				_chartGUI.createScatterChart( dRanges[ 2 ], dRanges[ 3 ] ); // use the current x range
			}
		}
		else
			_chartGUI.createScatterChart();

		// calculate the labels and figure out where they should go
		Hashtable htLabels = piq.getMS1PeakLabels(
			_chartGUI.getScanNum(),	_chartGUI.getSourceFile(), svSheet,
			_dMinIntensityPercentile, _bShowMz,	_bLabelRegardless, htMzToSpecies, piq.getNormalProteins( getCurRunIndex() ).getMS1QuantPSSettings().getMS1MassTolerancePPM() );

		// put the labels in also, so they can be displayed in the spreadsheets if so desired
		if ( htLabels != null && ! htLabels.isEmpty() )
			piq.updateMS1SpreadsheetWithLabels( svSheet, htLabels );

		_chartGUI.setLabels( htLabels );

		// show the current synchronized MS1SpectrumGUI
		_chartGUI.showChart();

		// display the chartGUI
		_chartGUI.setVisible( true );

		// update the MS1SpectralViewer settings
		chartInstances.setMS1SpectralViewerGUISettings( _chartGUI );
	}

	/**
	 * The viewer list may be null, and removal is skipped in that case.
	 */
	public void removeMS1SpectralViewer( MS1SpectralViewerGUI _chart )
	{
		if ( alMS1SpectralChartGUI != null )
			alMS1SpectralChartGUI.remove( _chart );
	}
}
