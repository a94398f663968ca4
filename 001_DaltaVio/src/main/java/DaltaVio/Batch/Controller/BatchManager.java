package DaltaVio.Batch.Controller;

import DaltaVio.Batch.Controller.Runners.BatchRunner;
import DaltaVio.GUI.Helper.FileLogger;

import com.braderen.product.data.FileBundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Runs the projects of a batch file, one config.yml path a line (blank lines and lines starting
 * with # are skipped), each through BatchRunner.executeSingleBatchFile, up to the thread count at
 * once. With a status path, the state of each listed config (queued, running, finished or failed)
 * is kept there as "<path>\t<state>" lines, the whole file rewritten on each change.
 */
public class BatchManager {

  private String batchFile;
  private String statusPath;
  private int threadCount;
  private List<String> configs;
  private String[] states;

  /** The batch file the program manages: batch.txt in its data folder. */
  public BatchManager() {
    this(System.getProperty("user.home") + File.separator + "DaltaVio" + File.separator
        + FileBundle.getValue("DATA_FILES_FOLDER") + File.separator + "batch.txt", null);
  }

  public BatchManager(String batchFile, String statusPath) {
    this.batchFile = batchFile;
    this.statusPath = statusPath;
  }

  /** Projects run at once; 0 means the processor count, which is also the most (as -p says). */
  public void setThreadCount(int threadCount) {
    this.threadCount = threadCount;
  }

  public void execute() {
    configs = new ArrayList<String>();
    try {
      for (String line : Files.readAllLines(Paths.get(batchFile))) {
        if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
          configs.add(line.trim());
        }
      }
    } catch (IOException e) {
      FileLogger.getLogger().log(Level.SEVERE, "Batch file " + batchFile + " can not be read.", e);
      System.err.println("Batch file " + batchFile + " can not be read. Reason: " + e);
      return;
    }
    states = new String[configs.size()];
    for (int i = 0; i < states.length; i++) {
      states[i] = "queued";
    }
    writeStatus();

    int processors = Runtime.getRuntime().availableProcessors();
    ExecutorService executor = Executors.newFixedThreadPool(threadCount > 0 ? Math.min(threadCount, processors) : processors);
    for (int i = 0; i < configs.size(); i++) {
      final int index = i;
      executor.execute(() -> {
        setState(index, "running");
        try {
          setState(index, BatchRunner.executeSingleBatchFile(configs.get(index), false) ? "finished" : "failed");
        } catch (Throwable t) {
          // executeSingleBatchFile catches its exceptions; an error that still comes out failed the project
          FileLogger.getLogger().log(Level.SEVERE, "Project " + configs.get(index) + " failed.", t);
          setState(index, "failed");
        }
      });
    }
    executor.shutdown();
    try {
      executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private synchronized void setState(int index, String state) {
    states[index] = state;
    writeStatus();
  }

  private synchronized void writeStatus() {
    if (statusPath == null) {
      return;
    }
    List<String> lines = new ArrayList<String>();
    for (int i = 0; i < states.length; i++) {
      lines.add(configs.get(i) + "\t" + states[i]);
    }
    try {
      Files.write(Paths.get(statusPath), lines);
    } catch (IOException e) {
      FileLogger.getLogger().log(Level.SEVERE, "Status file " + statusPath + " can not be written.", e);
    }
  }
}
