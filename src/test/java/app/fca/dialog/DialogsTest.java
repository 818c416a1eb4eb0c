/*
 * Walks the app's dialogs through a Robolectric activity, tapping real views and recording every
 * callback as a string in calls so a test can assert the exact sequence. click idles the main
 * looper after each tap, so posted work, dismissal included, finishes before the next assertion.
 * text reads a TextView's current string. The tests also touch global state, the DiagnoseInfo
 * singleton and LoginPreferences, which each test sets at its start where it needs them.
 */
package app.fca.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evratix.thinksnsplus.VipTipDialog;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.diag.input.InputFragment;
import config.prefs.LoginPreferences;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> calls = new ArrayList<>();

    private void click(android.app.Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Subclasses InputDialog for VIN input with a preset name and records which button returned
     * which text.
     */
    private class RecordingInput extends InputDialog {
        RecordingInput(String name) {
            super(activity, "VIN", name);
        }

        @Override public void yesOnClick(String text) { calls.add("yes " + text); }

        @Override public void noOnClick(String text) { calls.add("no " + text); }
    }

    @Test
    public void inputOkPassesTextHidesKeyboardAndFollowsAutoDis() {
        RecordingInput dialog = new RecordingInput("AB");
        // With these arguments, OK leaves the dialog open; the four-argument form below closes it
        // on OK.
        dialog.showDialog(activity, "t", "m", false, false);
        EditText input = (EditText) dialog.findViewById(R.id.et_input);
        // Appending to the preset "AB" shows that the returned text is the field's full content,
        // not only what was typed.
        input.append("C");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown by hand so the test can prove that OK hides it.
        imm.showSoftInput(input, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        click(dialog, R.id.button_alpha);
        assertEquals(List.of("yes ABC"), calls);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(dialog.isShowing());

        click(dialog, R.id.button_beta);
        assertEquals("no ABC", calls.get(1));
        assertFalse(dialog.isShowing());

        RecordingInput auto = new RecordingInput("");
        auto.showDialog(activity, "t", "m", false);
        click(auto, R.id.button_alpha);
        assertFalse(auto.isShowing());

        RecordingInput labelled = new RecordingInput("");
        // This overload takes button label resources and the field's starting text, here "D",
        // which cancel returns unchanged.
        labelled.showDialog(activity, R.string.btn_confirm, R.string.btn_canlce, "D");
        assertEquals("Cancel", text(labelled, R.id.button_beta));
        click(labelled, R.id.button_beta);
        assertEquals("no D", calls.get(3));
    }

    @Test
    public void tipBoxStartsTickedLabelTogglesAndEachButtonReports() {
        // Built with the tick box on. onTipResult receives the button constant and the box's state
        // at the moment of the tap.
        TipDialog dialog = new TipDialog(activity, "Tip", "<b>Bold</b> text", true, true) {
            @Override public void onTipResult(int resultCode, boolean isTip) { calls.add(resultCode + " " + isTip); }
        };
        dialog.setAlphaOnClickListener("OK", false, null);
        dialog.show();
        // The message is parsed as HTML, so the b tags turn into one StyleSpan and disappear from
        // the text.
        CharSequence message = ((TextView) dialog.findViewById(R.id.tv_message)).getText();
        assertEquals("Bold text", message.toString());
        assertEquals(1, ((Spanned) message).getSpans(0, message.length(), StyleSpan.class).length);

        // Each tap on tv_tip flips the box, so the reports run true, then false after one flip,
        // then true after the second flip.
        click(dialog, R.id.button_alpha);
        click(dialog, R.id.tv_tip);
        click(dialog, R.id.button_beta);
        click(dialog, R.id.tv_tip);
        click(dialog, R.id.button_gamma);
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE + " true", DialogInterface.BUTTON_NEGATIVE + " false",
                DialogInterface.BUTTON_NEUTRAL + " true"), calls);
    }

    @Test
    public void reportInfoLocksKnownValuesAndSaveStoresThemThenReturns() {
        // DiagnoseInfo is a process-wide singleton, so every field the dialog reads is reset here.
        // Only make is set, and the dialog takes it when the constructor's make is empty.
        DiagnoseInfo info = DiagnoseInfo.getInstance();
        info.setVin("");
        info.setMake("VW");
        info.setModel("");
        info.setYear("");
        ReportInfoDialog dialog = new ReportInfoDialog(activity, "WVW1234", "", "", "");
        dialog.show();
        EditText vin = (EditText) dialog.findViewById(R.id.edit_car_vin_name);
        EditText make = (EditText) dialog.findViewById(R.id.edit_car_make);
        assertEquals("WVW1234", vin.getText().toString());
        // A null key listener blocks typing in the VIN field, which was given a value. Make,
        // filled from DiagnoseInfo, is locked by disabling it instead.
        assertNull(vin.getKeyListener());
        assertEquals("VW", make.getText().toString());
        assertFalse(make.isEnabled());
        // Model has no value anywhere, so it stays editable.
        assertTrue(dialog.findViewById(R.id.edit_car_model).isEnabled());

        ((EditText) dialog.findViewById(R.id.edit_car_model)).setText("Golf");
        click(dialog, R.id.btn_info_save);
        assertTrue("no back fragment: stays open", dialog.isShowing());

        // With a back fragment set, saving reports true to it and closes the dialog. It writes the
        // model into DiagnoseInfo and the VIN into both DiagnoseInfo and LoginPreferences under
        // car_vin, and leaves the year empty.
        dialog.setBackFragment(new InputFragment() {
            @Override public void setResult(boolean result) { calls.add("result " + result); }
        });
        click(dialog, R.id.btn_info_save);
        assertEquals(List.of("result true"), calls);
        assertFalse(dialog.isShowing());
        assertEquals("Golf", info.getModel());
        assertEquals("", info.getYear());
        assertEquals("WVW1234", info.getVin());
        assertEquals("WVW1234", LoginPreferences.getInstance(activity).getString("car_vin"));

        ReportInfoDialog skipped = new ReportInfoDialog(activity, "", "", "", "");
        skipped.show();
        // Skip closes the dialog even when every field is empty.
        click(skipped, R.id.btn_info_skip);
        assertFalse(skipped.isShowing());
    }

    /**
     * Reads the dialog_showing flag that LoadingDialog2 keeps in diagnose_state.
     */
    private boolean dialogShowingFlag() {
        return activity.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE).getBoolean("dialog_showing", false);
    }

    @Test
    public void loadingShowsBarOrSpinnerAcceptsPercentAndSetsShowingFlag() {
        // A true first flag selects the horizontal bar; false, below, selects the spinner.
        LoadingDialog2 bar = new LoadingDialog2(activity, true, "t", "Reading", true);
        bar.show();
        assertTrue(dialogShowingFlag());
        assertEquals("Reading", text(bar, android.R.id.message));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.horizontal_progress).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.loading_img).getVisibility());
        bar.setProgress(40);
        // 101 is out of range and ignored, so the bar keeps 40.
        bar.setProgress(101);
        assertEquals(40, bar.getProgressBar().getProgress());
        bar.dismiss();
        assertFalse(dialogShowingFlag());

        LoadingDialog2 spinner = new LoadingDialog2(activity, false, "t", "");
        spinner.show();
        // An empty message falls back to the loading string.
        assertEquals(activity.getString(R.string.loading), text(spinner, android.R.id.message));
        assertEquals(View.VISIBLE, spinner.findViewById(R.id.loading_img).getVisibility());
        assertNull(spinner.getProgressBar());

        // The three-argument form uses its own message and bar views, which update even though the
        // dialog is never shown.
        LoadingDialog2 progress = new LoadingDialog2(activity, "Update", "Step 1");
        progress.setMessage("Step 2");
        progress.setProgress(100);
        assertEquals("Step 2", text(progress, R.id.tv_show_message_new));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.horizontal_progress_new)).getProgress());
    }

    @Test
    public void messageDialogButtonsCallListenersAndCloseWhenAsked() {
        MessageDialog dialog = new MessageDialog(activity, "Title", "Body", true);
        // The boolean after each label decides whether that button also closes the dialog: Yes
        // keeps it open, and cancel closes it.
        dialog.setAlphaOnClickListener("Yes", false, v -> calls.add("yes"));
        dialog.setBetaOnClickListener(R.string.btn_canlce, true, v -> calls.add("no"));
        dialog.show();
        assertEquals("Body", text(dialog, R.id.dialog_message));
        click(dialog, R.id.button_alpha);
        assertTrue(dialog.isShowing());
        click(dialog, R.id.button_beta);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("yes", "no"), calls);

        MessageDialog span = new MessageDialog(activity);
        // A null title hides the title view entirely.
        span.setTitle((String) null);
        assertEquals(View.GONE, span.findViewById(R.id.dialog_title).getVisibility());
        // showWithSpan sets the title and message together and shows the dialog.
        span.showWithSpan("Permissions", new SpannableString("Open settings"));
        assertEquals("Permissions", text(span, R.id.dialog_title));
        assertEquals("Open settings", text(span, R.id.dialog_message));
        assertTrue(span.isShowing());
    }

    /**
     * Opens the region dropdown and taps entry pos in its list popup.
     */
    private void pickRegion(FcaLoginDialog dialog, int pos) {
        click(dialog, R.id.edit_select_region);
        shadowOf(activity.getApplication()).getLatestListPopupWindow().performItemClick(pos);
    }

    @Test
    public void fcaLoginRegionsFillFieldsAndValidate() {
        LoginPreferences.getInstance(activity).putString("serialNo", "SN0042");
        FcaLoginDialog dialog = new FcaLoginDialog(activity, new FcaLoginDialog.FcaLoginListener() {
            @Override public void skip() { calls.add("skip"); }
            @Override public void onLogin() { calls.add("login"); }
            @Override public void onBug() { calls.add("bug"); }
        });
        // The first three login values belong to the first region and the last three to the
        // second.
        dialog.setRegistrationUrls(new String[]{"u", "u.pdf"}, new String[]{"e", "e.pdf"});
        dialog.setLoginInfo("usUser", "usPass", "", "euUser", "euPass", "");
        dialog.show();
        View account = dialog.findViewById(R.id.edit_fca_account);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.edit_select_region).getVisibility());
        assertEquals(View.GONE, account.getVisibility());
        // With no region picked, validation fails with a toast and the account field stays hidden.
        assertFalse(dialog.validateInput());
        assertEquals("Region cannot be empty", ShadowToast.getTextOfLatestToast());

        // Entry positions map to region codes: 0 to 1, 1 to 2, and 3 to 0.
        pickRegion(dialog, 0);
        assertEquals(1, dialog.getRegion());
        assertEquals(View.VISIBLE, account.getVisibility());
        assertEquals("usUser", dialog.getAccount());
        assertEquals("usPass", dialog.getPassword());
        assertTrue(dialog.validateInput());
        ((EditText) account).setText("");
        // Clearing the prefilled account makes validation fail with the enter-username toast.
        assertFalse(dialog.validateInput());
        assertEquals(activity.getString(R.string.login_input_username), ShadowToast.getTextOfLatestToast());

        pickRegion(dialog, 1);
        assertEquals(2, dialog.getRegion());
        assertEquals("euUser", dialog.getAccount());

        // The third entry hides the account field and shows the stored serial, which then also
        // serves as the password.
        pickRegion(dialog, 2);
        assertEquals(View.GONE, account.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_show_sn).getVisibility());
        assertEquals("SN0042", text(dialog, R.id.tv_sn));
        assertEquals("SN0042", dialog.getPassword());

        // The fourth entry, code 0, hides the serial again and still validates.
        pickRegion(dialog, 3);
        assertEquals(0, dialog.getRegion());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_show_sn).getVisibility());
        assertTrue(dialog.validateInput());

        // Login and bug report without closing the dialog; only skip closes it.
        click(dialog, R.id.btn_ok);
        click(dialog, R.id.btn_bug);
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btn_skip);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("login", "bug", "skip"), calls);
    }

    @Test
    public void vipTipShowsEachTypeSureCallsBackCancelOnlyCloses() {
        // Holds one title string per type. Type 1 is formatted from the timestamp argument
        // instead, so its slot holds 0.
        int[] texts = {R.string.vip_hardware_tip, 0, R.string.confirm_unfollow, R.string.confirm_unfollow,
                R.string.community_del_post_tip, R.string.community_del_comment_tip, R.string.update_new_version_tips};
        for (int type = 0; type <= 6; type++) {
            VipTipDialog dialog = new VipTipDialog(activity, type, 1699963200L, () -> calls.add("sure"));
            String expected = type == 1 ? activity.getString(R.string.vip_repeat_purchase_tip, "11/14/2023")
                    : activity.getString(texts[type]);
            assertEquals(expected, text(dialog, R.id.tv_title));
            // Only type 0 hides the cancel button.
            assertEquals(type == 0 ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        }
        // With a zero timestamp, type 1 labels its confirm button with the renew string.
        VipTipDialog renew = new VipTipDialog(activity, 1, 0L, () -> calls.add("sure"));
        assertEquals(activity.getString(R.string.soft_renew), text(renew, R.id.tv_sure));
        renew.show();
        // Cancel closes the dialog without calling back. After the dialog is shown again, sure
        // closes it and calls back once.
        click(renew, R.id.tv_cancel);
        assertFalse(renew.isShowing());
        assertTrue(calls.isEmpty());
        renew.show();
        click(renew, R.id.tv_sure);
        assertFalse(renew.isShowing());
        assertEquals(List.of("sure"), calls);
    }
}
