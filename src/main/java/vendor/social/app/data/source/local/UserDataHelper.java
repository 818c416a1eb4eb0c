/*
 * Declares a class built from an Application, with nothing beyond that constructor.
 */
package vendor.social.app.data.source.local;

import android.app.Application;

public class UserDataHelper {
    public UserDataHelper(Application application) {
    }
}
