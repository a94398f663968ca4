package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Core.SpreadsheetData;
import DaltaVio.GUI.ProteinSetViewer.ProteinSetViewer;

import com.aone.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Common frame of the chart windows the protein set viewer opens: the options on the left (each
 * window adds its own through the add* helpers), the chart on the right, File > Export Plot (PNG,
 * as SpectralViewerGUI exports) and Close. "Show Chart" and setGroups call drawChart, which asks
 * the viewer for the data and hands the chart to setChart. Clicks on chart items reach the
 * *Clicked hooks; the protein charts select the clicked protein in the viewer (showProteinHighlight).
 * The viewer may be null: the window then opens empty.
 * Data types offered (the int the viewer's dataset getters take): 0 the groups' quant values, 1 their
 * log2 relative expression.
 */
public abstract class ChartGUIBase extends JFrame implements ChartMouseListener, ImageExportOwner
{
	protected ProteinSetViewer parent;
	protected ArrayList<String> alGroups = new ArrayList<String>();
	/** False for the windows the viewer draws itself through showChart() after setGroups. */
	protected boolean bDrawOnSetGroups = true;
	protected ChartPanel chartPanel;
	protected JPanel jPanelOptions = new JPanel();
	protected JComboBox jComboDataType;
	protected JList jListGroups;
	protected JList jListRefGroups;
	protected JCheckBox jCBOnlyAllGroups;
	private JPanel jPanelChart = new JPanel(new BorderLayout());
	private JMenuItem jMenuItemExportPlot = new JMenuItem("Export Plot");
	private ArrayList<JList> alGroupLists = new ArrayList<JList>();
	private String defaultDir;
	private String defaultImageName = "";

	protected ChartGUIBase(ProteinSetViewer _parent, String _sTitle)
	{
		parent = _parent;
		if (parent != null) defaultDir = parent.getExportPath();
		setTitle("DaltaVio - " + _sTitle);
		setName("DaltaVio Charts"); // NOI18N
		setIconImage(UtilMain.createImageIcon("/com/aone/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jPanelOptions.setLayout(new BoxLayout(jPanelOptions, BoxLayout.Y_AXIS));
		jPanelOptions.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JPanel jPanelWest = new JPanel(new BorderLayout());
		jPanelWest.add(jPanelOptions, BorderLayout.NORTH);
		jPanelWest.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		jPanelOptions.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		getContentPane().add(new JScrollPane(jPanelWest), BorderLayout.WEST);
		getContentPane().add(jPanelChart, BorderLayout.CENTER);

		JMenuBar jMenuBar = new JMenuBar();
		JMenu jMenuFile = new JMenu("File");
		jMenuItemExportPlot.setEnabled(false);
		jMenuItemExportPlot.addActionListener(e -> exportPlot());
		jMenuFile.add(jMenuItemExportPlot);
		JMenuItem jMenuItemClose = new JMenuItem("Close");
		jMenuItemClose.addActionListener(e -> dispose());
		jMenuFile.add(jMenuItemClose);
		jMenuBar.add(jMenuFile);
		setJMenuBar(jMenuBar);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 900) / 2, (screenSize.height - 620) / 2, 900, 620);
	}

	/** The groups to choose from; every group list of the window shows them. */
	public void setGroups(ArrayList<String> _alGroups)
	{
		alGroups = _alGroups == null ? new ArrayList<String>() : _alGroups;
		for (JList list : alGroupLists)
		{
			list.setListData(alGroups.toArray());
			if (list.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION || list.getName() != null) list.setSelectedIndex(0);
			else list.setSelectionInterval(0, alGroups.size() - 1);
		}
		if (bDrawOnSetGroups) showChart();
	}

	/** Asks the viewer for the data of the current options and shows its chart. */
	protected abstract void drawChart();

	/** Draws the chart of the current options (nothing without a viewer). */
	public void showChart()
	{
		if (parent == null) return;
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			drawChart();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "The chart could not be drawn.\n\nMessage: " + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
		}
		setCursor(Cursor.getDefaultCursor());
	}

	protected void setChart(JFreeChart _chart)
	{
		_chart.setBackgroundPaint(Color.white);
		jPanelChart.removeAll();
		chartPanel = new ChartPanel(_chart);
		chartPanel.addChartMouseListener(this);
		jPanelChart.add(chartPanel, BorderLayout.CENTER);
		jPanelChart.revalidate();
		jPanelChart.repaint();
		jMenuItemExportPlot.setEnabled(true);
	}

	public void chartMouseClicked(ChartMouseEvent _event)
	{
		ChartEntity entity = _event.getEntity();
		if (entity instanceof XYItemEntity) xyItemClicked(((XYItemEntity) entity).getSeriesIndex(), ((XYItemEntity) entity).getItem());
		else if (entity instanceof CategoryItemEntity) categoryItemClicked(((CategoryItemEntity) entity).getRowKey(), ((CategoryItemEntity) entity).getColumnKey());
		else if (entity instanceof PieSectionEntity) pieSectionClicked(((PieSectionEntity) entity).getPieIndex(), ((PieSectionEntity) entity).getSectionIndex());
	}

	public void chartMouseMoved(ChartMouseEvent _event)
	{
	}

	protected void xyItemClicked(int _iSeries, int _iItem)
	{
	}

	protected void categoryItemClicked(Comparable _row, Comparable _column)
	{
	}

	protected void pieSectionClicked(int _iPie, int _iSection)
	{
	}

	/**
	 * Takes over the size and the option settings of another window of the same kind, for the
	 * viewer's windows that open with the settings of the last one.
	 */
	public void copySettingsFrom(ChartGUIBase _other)
	{
		setSize(_other.getSize());
		Component[] mine = jPanelOptions.getComponents(), theirs = _other.jPanelOptions.getComponents();
		for (int i = 0; i < Math.min(mine.length, theirs.length); i++)
		{
			Component c = mine[i] instanceof JScrollPane ? ((JScrollPane) mine[i]).getViewport().getView() : mine[i];
			Component o = theirs[i] instanceof JScrollPane ? ((JScrollPane) theirs[i]).getViewport().getView() : theirs[i];
			if (c instanceof JCheckBox && o instanceof JCheckBox) ((JCheckBox) c).setSelected(((JCheckBox) o).isSelected());
			else if (c instanceof JTextField && o instanceof JTextField) ((JTextField) c).setText(((JTextField) o).getText());
			else if (c instanceof JComboBox && o instanceof JComboBox && ((JComboBox) o).getSelectedIndex() < ((JComboBox) c).getItemCount())
				((JComboBox) c).setSelectedIndex(((JComboBox) o).getSelectedIndex());
			else if (c instanceof JList && o instanceof JList && ((JList) c).getModel().getSize() == ((JList) o).getModel().getSize())
				((JList) c).setSelectedIndices(((JList) o).getSelectedIndices());
		}
	}

	// ---- options

	protected <T extends JComponent> T addOption(String _sLabel, T _comp)
	{
		if (_sLabel != null)
		{
			JLabel label = new JLabel(_sLabel);
			label.setAlignmentX(Component.LEFT_ALIGNMENT);
			jPanelOptions.add(Box.createVerticalStrut(6));
			jPanelOptions.add(label);
		}
		JComponent comp = _comp instanceof JList ? new JScrollPane(_comp) : _comp;
		comp.setAlignmentX(Component.LEFT_ALIGNMENT);
		if (_comp instanceof JList) comp.setPreferredSize(new Dimension(170, 90));
		comp.setMaximumSize(new Dimension(Short.MAX_VALUE, comp.getPreferredSize().height));
		if (_comp instanceof JCheckBox) _comp.setOpaque(false);
		jPanelOptions.add(comp);
		return _comp;
	}

	/** A list filled by setGroups: all groups selected, or the first only when single or _bFirstOnly. */
	protected JList addGroupList(String _sLabel, boolean _bSingle, boolean _bFirstOnly)
	{
		JList list = new JList();
		list.setSelectionMode(_bSingle ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (_bFirstOnly) list.setName("first");
		alGroupLists.add(list);
		return addOption(_sLabel, list);
	}

	protected JComboBox addDataTypeCombo()
	{
		return addDataTypeCombo(parent == null || parent.getUseLabelFreeSC());
	}

	protected JComboBox addDataTypeCombo(boolean _bCounts)
	{
		return jComboDataType = addOption("Data", new JComboBox(new String[] {_bCounts ? "Spectral Counts" : "Intensities", "log2 Relative Expression"}));
	}

	protected JCheckBox addCheckBox(String _sText, boolean _bSelected)
	{
		return addOption(null, new JCheckBox(_sText, _bSelected));
	}

	protected JTextField addField(String _sLabel, String _sValue)
	{
		return addOption(_sLabel, new JTextField(_sValue, 8));
	}

	protected JButton addButton(String _sText, ActionListener _listener)
	{
		JButton button = new JButton(_sText);
		button.addActionListener(_listener);
		jPanelOptions.add(Box.createVerticalStrut(6));
		return addOption(null, button);
	}

	protected JButton addShowButton()
	{
		return addButton("Show Chart", e -> showChart());
	}

	/**
	 * The usual options: reference groups (first one chosen) when asked for, the groups (all
	 * chosen), the data type, "only proteins in all groups" when asked for.
	 */
	protected void addGroupOptions(String _sGroupsLabel, boolean _bRefGroups, boolean _bDataType, boolean _bOnlyAllGroups)
	{
		if (_bRefGroups) jListRefGroups = addGroupList("Reference groups", false, true);
		jListGroups = addGroupList(_sGroupsLabel, false, false);
		if (_bDataType) addDataTypeCombo();
		if (_bOnlyAllGroups) jCBOnlyAllGroups = addCheckBox("Only proteins in all groups", false);
	}

	/** The gel views' data: 0 the number of proteins, 1 their spectral count. */
	protected JComboBox addGelDataCombo()
	{
		return jComboDataType = addOption("Data", new JComboBox(new String[] {"Number of Proteins", "Spectral Counts"}));
	}

	protected int getDataType()
	{
		return jComboDataType == null ? 0 : jComboDataType.getSelectedIndex();
	}

	/** The selected items of a list as strings; all of them when none is selected and _bAllIfNone. */
	protected static String[] getSelected(JList _list, boolean _bAllIfNone)
	{
		Object[] objs = _list.getSelectedValues();
		if (objs.length == 0 && _bAllIfNone)
		{
			objs = new Object[_list.getModel().getSize()];
			for (int i = 0; i < objs.length; i++) objs[i] = _list.getModel().getElementAt(i);
		}
		String[] sItems = new String[objs.length];
		for (int i = 0; i < objs.length; i++) sItems[i] = objs[i].toString();
		return sItems;
	}

	protected static double parseField(JTextField _field, double _dDefault)
	{
		try
		{
			return Double.parseDouble(_field.getText().trim());
		}
		catch (NumberFormatException e)
		{
			_field.setText("" + _dDefault);
			return _dDefault;
		}
	}

	// ---- data

	/** A scatter (or line) chart of _data with a legend and tooltips. */
	protected static JFreeChart xyChart(String _sTitle, String _sX, String _sY, XYDataset _data, boolean _bLines)
	{
		JFreeChart chart = _bLines ? ChartFactory.createXYLineChart(_sTitle, _sX, _sY, _data, PlotOrientation.VERTICAL, true, true, false)
			: ChartFactory.createScatterPlot(_sTitle, _sX, _sY, _data, PlotOrientation.VERTICAL, true, true, false);
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.lightGray);
		plot.setRangeGridlinePaint(Color.lightGray);
		return chart;
	}

	/** Every y series of every sheet, named from _sNames in turn. */
	protected static XYSeriesCollection toXY(SpreadsheetData[] _sheets, String[] _sNames)
	{
		XYSeriesCollection coll = new XYSeriesCollection();
		if (_sheets != null) for (SpreadsheetData sheet : _sheets) addXY(coll, sheet, _sNames);
		return coll;
	}

	/** One XY series per y series of the sheet, named from _sNames (else "Series n"); null sheets are skipped. */
	protected static XYSeriesCollection addXY(XYSeriesCollection _coll, SpreadsheetData _sheet, String[] _sNames)
	{
		if (_sheet == null) return _coll;
		for (int s = 0, n = numSeries(_sheet); s < n; s++)
		{
			String sName = seriesName(_sNames, _coll.getSeriesCount());
			while (_coll.indexOf(sName) >= 0) sName += "'";
			XYSeries series = new XYSeries(sName, false, true);
			for (int i = 0; i < _sheet.getXNumPoints(); i++) series.add(_sheet.getXData(i), _sheet.getYData(s, i));
			_coll.addSeries(series);
		}
		return _coll;
	}

	/** Number of y series of a sheet (SpreadsheetData keeps no count; none when it has no points). */
	protected static int numSeries(SpreadsheetData _sheet)
	{
		int n = 0;
		try
		{
			while (true)
			{
				_sheet.getYData(n, 0);
				n++;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return n;
		}
	}

	/** The labels of a sheet's series (the protein profiles' accessions). */
	protected static String[] seriesLabels(SpreadsheetData _sheet)
	{
		return IntStream.range(0, numSeries(_sheet)).mapToObj(_sheet::getLabel).toArray(String[]::new);
	}

	/** The name of series _iSeries of the chart shown (a protein profile's accession). */
	protected String seriesKey(int _iSeries)
	{
		return chartPanel.getChart().getXYPlot().getDataset().getSeriesKey(_iSeries).toString();
	}

	protected static String seriesName(String[] _sNames, int _i)
	{
		return _sNames != null && _i < _sNames.length ? _sNames[_i] : "Series " + (_i + 1);
	}

	/** The name at x index _dX (a group or term index), or the number itself. */
	protected static String label(String[] _sNames, double _dX)
	{
		int i = (int) Math.round(_dX);
		return _sNames != null && i >= 0 && i < _sNames.length ? _sNames[i] : "" + (i + 1);
	}

	// ---- export

	public void writePngFile(OutputStream out) throws IOException
	{
		if (chartPanel.getWidth() > 0 && chartPanel.getHeight() > 0) ChartUtilities.writeChartAsPNG(out, chartPanel.getChart(), chartPanel.getWidth() * 2, chartPanel.getHeight() * 2);
		else ChartUtilities.writeChartAsPNG(out, chartPanel.getChart(), 800, 600);
	}

	public void setExportPath(String _strPath, String _strFileName)
	{
		defaultDir = _strPath;
		if (parent != null) parent.setExportPath(_strPath);
		defaultImageName = _strFileName;
	}

	private void exportPlot()
	{
		if (defaultDir == null || !new File(defaultDir).exists()) defaultDir = System.getProperty("user.dir");
		if (defaultImageName.equals("")) defaultImageName = getTitle().replace("DaltaVio - ", "").replaceAll("[^A-Za-z0-9.-]+", "_") + ".png";
		File outFile = new File(defaultDir + File.separatorChar + defaultImageName);
		new ImageExportUtility(this, outFile, chartPanel.getChart(), defaultImageName).setVisible(true);
	}
}
