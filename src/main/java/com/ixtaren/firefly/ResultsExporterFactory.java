/*
 * Enum singleton that picks a results exporter from a system property on every create call.
 */
package com.ixtaren.firefly;

public enum ResultsExporterFactory {
    THE_INSTANCE;

    public static String RESULTS_EXPORTER_PROP_NAME = "com.ixtaren.firefly.results_exporter";

    public ResultsExporter create() {
      String resultsExporterClass = System.getProperty(RESULTS_EXPORTER_PROP_NAME);
      // Without the property, the shared Firefly exporter is returned.
      if (resultsExporterClass == null) {
        return FireflyResultsExporter.THE_INSTANCE;
      }

      try {
        // The named class needs a public no-argument constructor. Lookup, instantiation or cast
        // failures become a RuntimeException.
        return (ResultsExporter) Class.forName(resultsExporterClass).newInstance();
      } catch (Exception e) {
        throw new RuntimeException(e.getMessage(), e);
      }
    }
}
