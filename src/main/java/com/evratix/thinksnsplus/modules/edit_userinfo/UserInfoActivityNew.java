/*
 * Shows the logged-in user's name, e-mail and phone in a single padded TextView built in code,
 * read from the AuthBean that AppApplication holds after login or session restore.
 */
package com.evratix.thinksnsplus.modules.edit_userinfo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evratix.thinksnsplus.base.AppApplication;
import com.evratix.thinksnsplus.data.beans.UserInfoBean;
import com.us.evtavo.R;

/** The logged-in user's name, e-mail and phone. */
public class UserInfoActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_info);
        TextView text = new TextView(this);
        // The padding is in pixels.
        text.setPadding(32, 32, 32, 32);
        setContentView(text);
        // No AuthBean, or one without a user, leaves the text empty.
        UserInfoBean user = AppApplication.getAuthBean() == null ? null : AppApplication.getAuthBean().getUser();
        if (user != null) {
            // The phone line is added only when it is not null: name "A", e-mail "b" and no phone
            // give two lines.
            text.setText(user.getName() + "\n" + user.getEmail() + (user.getPhone() == null ? "" : "\n" + user.getPhone()));
        }
    }
}
