package app.cg.report;

/**
 * How a stat event came about: the SDK's own course (Default) or a user's click (Click). Sent
 * with the event as "report_mode". The one enum for the ReportType names too.
 */
public enum ReportMode {
    Default,
    Click
}
