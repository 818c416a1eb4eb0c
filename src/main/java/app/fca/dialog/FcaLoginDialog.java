/*
 * Collects a region choice plus account and password, and forwards button taps to
 * FcaLoginListener. Every method shares one int region: 0 means none picked, 1 shows the US
 * fields, 2 shows the Europe fields. Each show method copies that region's portal URL, guide PDF
 * URL and PDF name into the current fields and fills the edits from the credentials given to
 * setLoginInfo. Call setRegistrationUrls before setLoginInfo, because setLoginInfo reruns
 * updateLoginView, which copies the URLs at that moment.
 */
package app.fca.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvenix.diagnose.widget.BaseDropDownEditText;
import com.renvenix.diagnose.widget.ListDropDownEditText;
import com.renvenix.diagnose.widget.view.ClearEditText;
import com.renvenix.x431.diag.R;

import app.diagnose.remote.AppUtils;
import config.prefs.LoginPreferences;
import app.common.ui.ToastUtils2;

import java.util.ArrayList;

/**
 * A dialog class to allow region selection and FCA login.
 */
public class FcaLoginDialog extends Dialog {
    private Context context;
    public FcaLoginListener listener;
    private ListDropDownEditText regionSelect;

    private ClearEditText accountEdit, passwordEdit;
    private ArrayList<String> regionList;
    private int region;

    private String usUrl, euUrl;
    private String usPdfUrl, euPdfUrl;
    private String currentUrl, currentPdfUrl;

    private String usUserName, usPassword;
    private String euUserName, euPassword;
    private final String usGuidePdfName = "AutoAuth_Guide_WebPortal.pdf", euGuidePdfName = "europe-fca.pdf";
    private String currentPdfName;

    private String euMailTo, serialNo = "";

    public FcaLoginDialog(Context context, FcaLoginListener listener) {
        super(context, R.style.daig);
        this.listener = listener;
        this.context = context;
        // Defaults to 0 when nothing is stored, which makes the region picker visible below.
        this.region = LoginPreferences.getInstance(context).getInt("FCA_region", 0);

        setContentView(R.layout.layout_fca_login_dialog);

        accountEdit = findViewById(R.id.edit_fca_account);
        passwordEdit = findViewById(R.id.edit_fca_password);

        // Neither the back key nor an outside tap closes it; in this class only the skip button
        // calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK tap neither validates nor dismisses; it only notifies the listener, which
                // can then read getAccount, getPassword and getRegion.
                listener.onLogin();
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.skip();
            }
        });
        findViewById(R.id.btn_bug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBug();
            }
        });

        regionSelect = findViewById(R.id.edit_select_region);
        // The picker is filled and shown only when no region was stored; otherwise updateLoginView
        // shows the stored region's fields directly.
        if (region == 0) {
            regionList = new ArrayList<>();
            regionList.add(context.getString(R.string.region_america));
            regionList.add(context.getString(R.string.diagnose_europe_title));
            regionList.add(context.getString(R.string.evtavo));
            regionList.add(context.getString(R.string.other_name));


            regionSelect.setView(regionSelect);
            regionSelect.setList(regionList);
            regionSelect.setVisibility(View.VISIBLE);
            regionSelect.setSelectItemCallBack(new BaseDropDownEditText.SelectItemCallBack() {
                @Override
                public void onSelectItem(int pos, String name) {
                    // Positions follow the order the entries were added: 0 US, 1 Europe, 2 the
                    // third entry, 3 other. Any other position changes nothing.
                    switch (pos) {
                        case 0:
                            onRegionUsSelected();
                            break;

                        case 1:
                            onRegionEuSelected();
                            break;

                        case 2:
                            onRegionEvtavoSelected();
                            break;

                        case 3:
                            onRegionOtherSelected();
                            break;
                    }
                }
            });
        }

        // Runs before setLoginInfo has supplied credentials, so the fields start with null text,
        // which an EditText shows as empty.
        updateLoginView();
        Window mWindow = getWindow();
        if (mWindow != null) {
            // Set the width and height of the pop-ups
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.width = outMetrics.widthPixels;
            params.height = outMetrics.heightPixels;
            // Set popup display position
            params.gravity = Gravity.BOTTOM;
            mWindow.setAttributes(params);
            // Set the background color of the pop-up window to transparent
            if (mWindow.getDecorView().getBackground() != null) {
                mWindow.getDecorView().getBackground().setAlpha(0);
            }
        }
    }

    /**
     * Sets region to 1, so a later updateLoginView, such as the one in setLoginInfo, redraws these
     * US fields.
     */
    private void showUsLogin() {
        currentUrl = usUrl;
        currentPdfUrl = usPdfUrl;
        currentPdfName = usGuidePdfName;
        region = 1;

        accountEdit.setText(usUserName);
        passwordEdit.setText(usPassword);
        accountEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_show_sn).setVisibility(View.GONE);


    }

    private void showEuropeLogin() {
        currentUrl = euUrl;
        currentPdfUrl = euPdfUrl;
        currentPdfName = euGuidePdfName;
        region = 2;

        accountEdit.setText(euUserName);
        passwordEdit.setText(euPassword);
        accountEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_show_sn).setVisibility(View.GONE);
    }


    /**
     * Uses the Europe URLs and region 2, but fills the hidden account with a fixed name and the
     * password with the serial number stored under "serialNo", which it also shows in tv_sn.
     * Because region becomes 2, any later updateLoginView switches to the plain Europe fields.
     */
    private void showEvtavoLogin() {
        currentUrl = euUrl;
        currentPdfUrl = euPdfUrl;
        currentPdfName = euGuidePdfName;
        region = 2;

        String SerialNumber = LoginPreferences.getInstance(context).getString("serialNo");

        findViewById(R.id.tv_show_sn).setVisibility(View.VISIBLE);
        TextView tv_sn = findViewById(R.id.tv_sn);

        tv_sn.setText(SerialNumber);

        accountEdit.setText(euUserName);
        passwordEdit.setText(euPassword);

        String userName = "ACMEAUTO";
        String password = SerialNumber;

        accountEdit.setText(userName);
        passwordEdit.setText(password);
        accountEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.GONE);
    }

    /**
     * Region 0 makes validateInput skip the credential checks; currentUrl and currentPdfUrl keep
     * their previous values.
     */
    private void hideLoginFields() {
        region = 0;
        currentPdfName = "";
        accountEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.GONE);
        findViewById(R.id.tv_show_sn).setVisibility(View.GONE);
    }

    private void onRegionUsSelected() {
        showUsLogin();
    }

    private void onRegionEuSelected() {
        showEuropeLogin();
    }

    private void onRegionEvtavoSelected() {
        showEvtavoLogin();
    }

    private void onRegionOtherSelected() {
        hideLoginFields();
    }

    /**
     * Returns silently when there is no network; otherwise it hands the URL to whichever activity
     * handles ACTION_VIEW.
     */
    private void openUrl(String url) {
        if (!AppUtils.isNetworkAvailable(context))
            return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * A region other than 0, 1 or 2 leaves the view unchanged.
     */
    private void updateLoginView() {
        switch (region) {
            case 0:
                hideLoginFields();
                break;
            case 1:
                showUsLogin();
                break;
            case 2:
                showEuropeLogin();
                break;
        }
    }

    /**
     * Fails only when no region is stored and nothing has been picked, which the list reports as
     * position -1. Any ':' is stripped from the region label before it goes into the not-empty
     * message.
     */
    private boolean validateRegion() {
        if (region == 0
                && (regionSelect.getSelectItemPostion() == -1)) {
            String regionLabel = context.getString(R.string.region).replace(":", "");
            ToastUtils2.showToast(context, context.getString(R.string.not_empty, regionLabel));
            return false;
        }
        return true;
    }

    public String getAccount() {
        return accountEdit.getText().toString();
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public int getRegion() {
        return region;
    }

    /**
     * Checks the region, then the account, then the password, and stops at the first failure with
     * one toast. With region 0 the credentials are not checked, so picking other passes.
     */
    public boolean validateInput() {
        // validate region
        if (!validateRegion())
            return false;
        // validate user name
        if (getRegion() != 0 && getRegion() != 3) {
            if (TextUtils.isEmpty(accountEdit.getText().toString())) {
                ToastUtils2.showToast(context, R.string.login_input_username);
                return false;
            }
            // validate password
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                ToastUtils2.showToast(context, R.string.login_input_password);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    /**
     * Each array needs at least two entries: index 0 is the portal URL and index 1 the guide PDF
     * URL. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setRegistrationUrls(String[] u_url, String[] e_url) {
        usUrl = u_url[0];
        usPdfUrl = u_url[1];

        euUrl = e_url[0];
        euPdfUrl = e_url[1];
    }

    /**
     * Stores both regions' credentials and then redraws, so the current region's fields pick up
     * the new values.
     */
    public void setLoginInfo(String usName, String usPass, String sn, String euName, String euPass, String mailTo) {
        this.usUserName = usName;
        this.usPassword = usPass;

        this.euUserName = euName;
        this.euPassword = euPass;

        this.serialNo = sn;

        this.euMailTo = mailTo;

        updateLoginView();
    }

    public interface FcaLoginListener {
        void skip();

        void onLogin();

        void onBug();
    }
}
