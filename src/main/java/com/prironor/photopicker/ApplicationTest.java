/*
 * Instrumentation test case bound to the plain Application class; it declares no test methods.
 */
package com.prironor.photopicker;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
