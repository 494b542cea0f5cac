/*
 * Checks that CrachHandler, once initialised, writes an uncaught throwable's message to a log file
 * and passes the same throwable on to the handler that was default before it. A recording handler
 * is installed first so the handing-on can be seen, and the original default handler is put back
 * afterwards.
 */
package com.obveren.meida.app;

import android.app.Application;

import com.obveren.meida.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrachHandlerTest {

    @Test
    public void crashIsLoggedThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the anonymous handler store what it receives.
        final Throwable[] seen = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                seen[0] = e;
            }
        });
        try {
            CrachHandler.getCrachHandlerInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom-in-test");
            // Called directly rather than by throwing, so the test thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, seen[0]);
            File log = new File(FileUtils.sdCardPath + "/Meida/log/work.txt");
            assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom-in-test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
