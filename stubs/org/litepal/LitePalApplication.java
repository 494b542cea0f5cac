// Stand-in for LitePal's org.litepal.LitePalApplication (no registry serves the library): the Application
// base class of the app. LitePal's initialize keeps the context for its database calls; the app makes no
// LitePal database calls, so there is nothing for it to keep.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    public static void initialize(Context context) {
    }
}
