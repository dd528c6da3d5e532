/*
 * Application subclass whose only member is a static reference to the main activity.
 */
package com.galsania.writenameoncakephoto;

import android.app.Application;

public class NameOnCakeApplication extends Application {



    public static Main_Activity mainActivity;

}
