/*
 * Logs uncaught exceptions to disk before the process dies. init installs the single instance as
 * the default handler and remembers whichever handler was there before. uncaughtException first
 * writes a timestamped stack trace, then forwards the exception to that remembered handler. init
 * has to run before any crash it should record. The remembered handler is the only state kept
 * between calls.
 */
package com.obveren.meida.app;

import android.content.Context;

import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理: appends the exception to /Meida/log/work.txt on the sd card, then hands it on to
 * the handler installed before (Bugly's, or the system's).
 */
public class CrachHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly, so getCrachHandlerInstance always returns this one object, and the
     * self-check in init can compare against it.
     */
    private static CrachHandler crachHandler = new CrachHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrachHandler() {
    }

    public static CrachHandler getCrachHandlerInstance() {
        return crachHandler;
    }

    public void init(Context context) {
        // A second init must not chain this handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Captured before the replacement; otherwise the earlier handler would be lost and the
            // crash would never reach it.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Written first because the forwarded handler may end the process.
        saveCrashInfo(ex);
        // When no handler existed before init, the exception stops here once it is logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        // The directory is made before the File is built so that the FileWriter can open a file
        // inside it.
        FileUtils.creatDirection(ConstantValues.LOGGER_FILE_PATH);
        File file = new File(FileUtils.getDirAbsolutPath(ConstantValues.LOGGER_FILE_PATH),
                ConstantValues.LOGGER_FILE_NAME);
        try {
            // The second argument opens the file in append mode, so earlier crashes stay in the
            // file.
            PrintWriter writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            // A failed write is only printed and not rethrown, so uncaughtException still goes on
            // to forward the exception.
            e.printStackTrace();
        }
    }
}
