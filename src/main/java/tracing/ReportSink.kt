package tracing

/**
 * Where reports go; LoggerReportSink sends them to an internal logger.
 */
interface ReportSink
