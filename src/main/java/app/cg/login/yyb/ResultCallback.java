/*
 * Callback that receives either a numeric result with a message or a CgResult command.
 */
package app.cg.login.yyb;

public interface ResultCallback {
    void onResult(int ret, String msg);

    void onCommand(CgResult command);

}
