/*
 * Handles the client's init event. It parses the payload into CgInitInfo and reports its
 * statistics. Only in a cloud environment does it go on to send an init report and, if the info
 * asks for it, load OkHttp and Okio on an executor thread and report the resulting state code. The
 * init report uses the flags set by checkOkhttp; the load report uses the flags that
 * prepareOkhttpIfNeed refreshes.
 */
package app.cg.login.yyb.command;

import app.cg.login.yyb.CgInitInfo;
import app.cg.login.yyb.CgStatistics;
import app.cg.login.yyb.OkhttpDexLoader;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import app.base.data.DataUtil;
import app.base.log.AppLog;
import ysdk.internal.lib.impl.base.thread.ThreadManager;
import inner.sdk.core.impl.module.user.LoginManager;
import app.cg.login.env.CloudGameEnv;
import app.cg.report.ReportMode;
import app.cg.report.StatReporter;

public class CGInitCommand extends BaseCommand {
    private String payload;

    public CGInitCommand(String data) {
        super(data);
        // Extracted once here, while execute may run later.
        payload = DataUtil.extractPayload(data);
    }

    @Override
    public void execute() {
        AppLog.info("YSDK_CG_LOGIN", "CGInitCommand execute");
        CgInitInfo cgInitInfo = CgInitInfo.parse(payload);
        CgStatistics.report("CGInitCommand", cgInitInfo.getStatistics());
        dynamicLoadOkhttpIfNeed(cgInitInfo);
    }

    private void dynamicLoadOkhttpIfNeed(final CgInitInfo cgInitInfo) {
        if (!CloudGameEnv.getEnv().isCloudEnv()) {
            AppLog.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed is not cloudEnv");
            return;
        }

        // The init report is sent before the null and flag checks, so it goes out even when
        // loading is skipped. With null info it leaves out cloudLoginMode.
        reportInitResult(cgInitInfo);

        if (cgInitInfo == null) {
            AppLog.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed cgInitInfo is null");
            // Skipped loads are reported with 103113 or 103114, and null info is passed so
            // cloudLoginMode is left out.
            reportDynamicLoadResult(null, 103113);
            return;
        }
        if (!cgInitInfo.isDynamicLoadOkhttp()) {
            AppLog.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed isDynamicLoadOkhttp false");
            reportDynamicLoadResult(null, 103114);
            return;
        }

        // When the task runs, the environment is checked again; a non-cloud result ends the task
        // with no report.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed start");
                if (!CloudGameEnv.getEnv().isCloudEnv()) {
                    AppLog.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed not cloudEnv");
                    return;
                }
                int stateCode = OkhttpDexLoader.prepareOkhttpIfNeed();
                AppLog.info("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed load result stateCode= " + stateCode);
                // stateCode is one of prepareOkhttpIfNeed's return codes, 0 meaning loaded.
                reportDynamicLoadResult(cgInitInfo, stateCode);
            }
        });
    }

    /**
     * The only caller has already passed the cloud check, so the non-cloud event name is used only
     * if isCloudEnv answers differently on this second call.
     */
    private void reportInitResult(CgInitInfo cgInitInfo) {
        Map report = new HashMap();
        UserLoginRet loginRet = new UserLoginRet();
        // fillLoginRet supplies the platform and open id attached to the report.
        LoginManager.getInstance().fillLoginRet(loginRet);
        report.put("offerid", com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getOfferId());
        report.put("channel", com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getSdkChannel());
        String reportEvent = "YSDK_User_Login_Request";
        if (CloudGameEnv.getEnv().isCloudEnv()) {
            reportEvent = "YSDK_Cloud_Init_Event";
            if (cgInitInfo != null) {
                report.put("cloudLoginMode", String.valueOf(cgInitInfo.getCloudLoginMode()));
            }
            report.put("isCloudEnv", "1");
            report.put("cloudOkhttpExists", boolToFlag(OkhttpDexLoader.initOkhttpExists));
            report.put("cloudOkioExists", boolToFlag(OkhttpDexLoader.initOkioExists));
        }
        // Sent with result code 0 and a timestamp in milliseconds.
        StatReporter.report(reportEvent, 0, "cg init report", loginRet.platform, loginRet.open_id, report, System.currentTimeMillis(), true, ReportMode.Default, "");
    }

    /**
     * In the cloud environment this shares its event name with the init report, so the two are
     * told apart by result code and message. The flags are set at the start of
     * prepareOkhttpIfNeed, before any injection, so a load that returns 0 still reports the
     * libraries as absent.
     */
    private void reportDynamicLoadResult(CgInitInfo cgInitInfo, int stateCode) {
        Map report = new HashMap();
        UserLoginRet loginRet = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(loginRet);
        report.put("offerid", com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getOfferId());
        report.put("channel", com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getSdkChannel());
        String reportEvent = "YSDK_Cloud_Dynamic_Load_Okhttp_Result";
        if (CloudGameEnv.getEnv().isCloudEnv()) {
            reportEvent = "YSDK_Cloud_Init_Event";
            if (cgInitInfo != null) {
                report.put("cloudLoginMode", String.valueOf(cgInitInfo.getCloudLoginMode()));
            }
            report.put("isCloudEnv", "1");
            report.put("cloudOkhttpExists", boolToFlag(OkhttpDexLoader.okhttpExists));
            report.put("cloudOkioExists", boolToFlag(OkhttpDexLoader.okioExists));
        }
        StatReporter.report(reportEvent, stateCode, "dynamic load okhttp result", loginRet.platform, loginRet.open_id, report, System.currentTimeMillis(), true, ReportMode.Default, "");
    }

    /**
     * "1" for true, "0" for false.
     */
    private String boolToFlag(boolean isExists) {
        return isExists ? "1" : "0";
    }
}
