package app.cg.login.yyb.command;

/**
 * Keeps the event's raw data.
 */
public abstract class BaseCommand implements Command {
    protected final String data;

    protected BaseCommand(String data) {
        this.data = data;
    }
}
