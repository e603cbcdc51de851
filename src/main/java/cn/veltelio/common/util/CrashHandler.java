/*
 * Process-wide crash hook: init() saves the previous default handler and installs the singleton.
 * On an uncaught exception it records an error event with the message and stack trace and stops
 * the event manager. It then forwards to the saved handler or, without one, kills the process.
 */
package cn.veltelio.common.util;

import android.os.Process;
import android.text.TextUtils;

import cn.veltelio.EventManager;
import cn.veltelio.common.event.ErrorEvent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new CrashHandler();
        return instance;
    }

    public void init() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);

        // Comparing with the current default keeps the handler from calling itself, as when init
        // runs twice and saves this instance as the previous handler; that case and a null
        // previous handler both end the process.
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            ex.printStackTrace();
            defaultHandler.uncaughtException(thread, ex);

        } else {
            ex.printStackTrace();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        final String info = getStackTrace(ex);
        String message = ex.getLocalizedMessage();
        // An empty localized message falls back to toString, which includes the exception class
        // name.
        final String error = TextUtils.isEmpty(message)?ex.toString():message;

        sendErrorReport(error, info);

        // 执行应有的处理，如停止事件
        EventManager.getInstance().onStop();

        return true;
    }

    private void sendErrorReport(String error,  String info) {
        ErrorEvent errorEvent = new ErrorEvent();
        errorEvent.eventType = "e";
        // The session id is taken from the current timestamp.
        errorEvent.sessionId = CommonUtils.currentTimestamp();
        errorEvent.stackTrace = info;
        errorEvent.message = error;
        // Recorded without the upload check; handleException then persists the batch.
        errorEvent.cancel();
    }

    private String getStackTrace(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);

        printWriter.close();

        return writer.toString();
    }
}
