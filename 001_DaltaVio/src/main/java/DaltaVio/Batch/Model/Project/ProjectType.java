package DaltaVio.Batch.Model.Project;

/**
 * The project_type of config.yml; BatchRunner picks its runner from it. IDENTIFICATION (no
 * quantitation) keeps the base runner.
 */
public enum ProjectType {
  IDENTIFICATION, LABEL_FREE_SC, LABEL_FREE_PINT, LABEL_FREE_MS1, REPORTER_QUANT, ISOTOPIC_QUANT
}
