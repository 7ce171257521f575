package app.sdk.plugin.core.module.report;

import app.cg.report.StatReporter;

/**
 * Login results are stat events about a user: the same reports as StatReporter.
 */
public class LoginReporter extends StatReporter {
}
