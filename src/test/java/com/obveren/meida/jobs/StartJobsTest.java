/*
 * Robolectric tests of app start against the stub backend, which is started before and stopped
 * after every test. launch() asks the package manager for the launcher intent, checks that it
 * names GuideActivity, and builds that activity through setup. passGuide() taps the guide's login
 * control and hands LoginActivity to AppSession.open. The first test checks state the application
 * sets up at start, then the guide on a first launch and a direct finish on a later one. The
 * others check that a logged-in user skips login, and that the prototype row opens its page.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.app.CrachHandler;
import com.obveren.meida.app.MyApplication;
import com.obveren.meida.ui.activity.GuideActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.LoginActivity;
import com.obveren.meida.ui.activity.PrototypeActivity;
import com.obveren.meida.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1 start and guide, J4 logged-in start, J5 PrototypeActivity (J10's handler is installed at start). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test's requests have the stub backend to reach.
        StubServer.start();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so a failing test does not leave the server
        // running for the next one.
        StubServer.stop();
    }

    /** Starts the manifest's launcher as Android does. */
    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest as a home-screen tap would resolve it, so the
        // next assertion fails if the launcher activity is no longer GuideActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be tapped.
        return Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
    }

    private static LoginActivity passGuide() {
        launch().findViewById(R.id.login).performClick();
        return AppSession.open(LoginActivity.class);
    }

    @Test
    public void firstStartShowsTheGuideLaterStartsGoToLogin() {
        // These four checks come before any activity starts, so they test work done when the
        // application object is created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(new File(FileUtils.sdCardPath + "/Meida/").isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrachHandler);

        Activity guide = launch();
        // One page per guide screen, and one indicator child per page: 3 and 3.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewPage)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.circleIndicator)).getChildCount());
        guide.findViewById(R.id.login).performClick();
        assertTrue(guide.isFinishing());
        AppSession.open(LoginActivity.class);

        // This launch follows the first one in the same test. It relies on what the first run left
        // behind, and is expected to finish at once and open login.
        Activity later = launch();
        assertTrue(later.isFinishing());
        AppSession.open(LoginActivity.class);
    }

    @Test
    public void loggedInStartSkipsLogin() {
        // With a logged-in user, LoginActivity finishes right away and HomeActivity opens next.
        AppSession.logIn("13700000001");
        LoginActivity login = passGuide();
        assertTrue(login.isFinishing());
        AppSession.open(HomeActivity.class);
    }

    @Test
    public void prototypeRowOpensThePrototypePage() {
        LoginActivity login = passGuide();
        // Without a logged-in user the login screen stays open, so its prototype row can be
        // tapped.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.ll_prototype_layout).performClick();
        PrototypeActivity page = AppSession.open(PrototypeActivity.class);
        // The page is identified by its toolbar title, compared as exact text.
        assertEquals("添加原型图材料", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
