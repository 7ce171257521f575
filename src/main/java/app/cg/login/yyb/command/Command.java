package app.cg.login.yyb.command;

/**
 * A client event from the cloud, ready to run.
 */
public interface Command {
    void execute();
}
