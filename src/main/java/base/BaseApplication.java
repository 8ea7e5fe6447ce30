package base;

import android.app.Application;

/**
 * Common superclass of the app's Application.
 */
public class BaseApplication extends Application {
}
