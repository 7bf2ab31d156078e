package metrics;

/**
 * Takes metrics; app.logging2.Logger extends it so one logger takes both log entries and metrics.
 */
public interface MetricsSink {
}
