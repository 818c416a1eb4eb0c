/*
 * Reads the login state from LoginPreferences on every call; only the stored value "1" counts as
 * logged in, so a missing value counts as logged out.
 */
package app.main.core.data.source.repository;

import com.evratix.common.base.BaseApplication;

import javax.inject.Inject;

import config.prefs.LoginPreferences;

public class UserPresenter {

    @Inject
    public UserPresenter() {
    }

    /** Logged in while the stored session says so (set at login). */
    public boolean isLogin() {
        return "1".equals(LoginPreferences.getInstance(BaseApplication.getContext()).getString("login_state"));
    }
}
