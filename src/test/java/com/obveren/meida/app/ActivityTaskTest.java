/*
 * Tests ActivityTask's record of open activities with a plain Application. Each activity is only
 * created, then registered by hand, and the After step finishes everything still registered so no
 * test sees another's activities.
 */
package com.obveren.meida.app;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTaskTest {

    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    private Activity start(Class<? extends Activity> cls) {
        // Stops after create, so these activities are never resumed.
        Activity activity = Robolectric.buildActivity(cls).create().get();
        ActivityTask.addActivity(activity);
        return activity;
    }

    @After
    public void clear() {
        ActivityTask.finishAllActivity();
    }

    @Test
    public void currentIsTheLastAddedUntilItIsGone() {
        Activity first = start(First.class);
        Activity second = start(Second.class);
        // A finished but not yet destroyed activity still counts as current, so the next call does
        // not reach First.
        second.finish(); // back pressed: BaseActivity.onBackPressed finishes it, then finishes the current one
        ActivityTask.finishCurrentActivity();
        assertFalse(first.isFinishing());

        ActivityController<Second> third = Robolectric.buildActivity(Second.class).create();
        ActivityTask.addActivity(third.get());
        third.get().finish();
        // Once destroyed it no longer counts, so the next call finishes First.
        third.destroy(); // finished on its own and gone: the one below is current
        ActivityTask.finishCurrentActivity();
        assertTrue(first.isFinishing());
    }

    @Test
    public void finishByClassLeavesOthers() {
        Activity first = start(First.class);
        Activity second = start(Second.class);
        Activity another = start(First.class);
        // Every registered instance of the class is finished, here two of the three.
        ActivityTask.finishActivity(First.class);
        assertTrue(first.isFinishing());
        assertTrue(another.isFinishing());
        assertFalse(second.isFinishing());
    }
}
