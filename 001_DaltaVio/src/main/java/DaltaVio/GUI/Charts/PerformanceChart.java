package DaltaVio.GUI.Charts;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * The small chart under the viewer of the program's memory in use (MB), one point a second while
 * a task runs: start() when it begins, stop() when it ends. There is one series for the program,
 * so every instance's chart shows the same.
 */
public class PerformanceChart
{
	private static final TimeSeries itsSeries = new TimeSeries("Memory used (MB)");
	private static final Timer itsTimer = new Timer(1000, e -> addPoint());

	static
	{
		itsSeries.setMaximumItemAge(120000); // the last two minutes
		itsTimer.setInitialDelay(0);
	}

	public JPanel getChart()
	{
		JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, "MB", new TimeSeriesCollection(itsSeries), false, true, false);
		chart.getPlot().setBackgroundPaint(Color.white);
		return new ChartPanel(chart);
	}

	/** Safe from any thread: the points are added on the event thread. */
	public static void start()
	{
		itsTimer.start();
	}

	public static void stop()
	{
		itsTimer.stop();
	}

	private static void addPoint()
	{
		Runtime rt = Runtime.getRuntime();
		itsSeries.addOrUpdate(new Millisecond(), (rt.totalMemory() - rt.freeMemory()) / 1048576.0);
	}
}
