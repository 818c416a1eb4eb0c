/*
 * Exercises LocationPermissionHelper under Robolectric. The helper starts its whole flow from its
 * constructor, so each test sets the Bluetooth grants and the location switch through shadows
 * before constructing it. Each test then follows the dialogs and started activities the helper
 * produces. proceeded counts how often the helper's callback ran, so every path can check that the
 * callback fires exactly once or not at all.
 */
package app.diagnose.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.diagnose.widget.dialog.PermissionRequestDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionHelperTest {
    /**
     * The order matters, because assertArrayEquals checks the requested permissions in exactly
     * this order.
     */
    private static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
    private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    private int proceeded;

    private void locationOn(boolean on) {
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    /** Asks with the permissions missing, confirms the explanation and answers the system's request. */
    private void askAndAnswer(int result) {
        new LocationPermissionHelper(activity, () -> proceeded++);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRequestDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_alpha).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(BLUETOOTH, request.requestedPermissions);
        // The callback must not run merely because the request was made.
        assertEquals(0, proceeded);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is also recorded in the shadow, so a later permission check agrees with
            // the delivered result.
            shadowOf(activity.getApplication()).grantPermissions(BLUETOOTH);
        }
        // The request code is taken from the recorded request, so the helper can match the answer
        // to its own call.
        activity.onRequestPermissionsResult(request.requestCode, BLUETOOTH, new int[]{result, result});
        // Idling lets anything the helper posts in response, such as the settings prompt, run
        // before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void explanationComesFirstAndGrantingProceedsOnce() {
        // With location on, a grant leads straight to the callback with no location prompt.
        locationOn(true);
        askAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, proceeded);
    }

    @Test
    public void denialForGoodOffersTheSettingsPage() {
        // A denial sends the user to this app's details page in system settings and does not
        // proceed.
        askAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, proceeded);
    }

    @Test
    public void locationDialogAsksToTurnLocationOnAndLinksThePolicyPage() {
        // With the permissions already granted but location off, the constructor goes straight to
        // the location dialog.
        shadowOf(activity.getApplication()).grantPermissions(BLUETOOTH);
        locationOn(false);
        new LocationPermissionHelper(activity, () -> proceeded++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Turn on location", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        TextView message = dialog.findViewById(R.id.dialog_message);
        Spanned text = (Spanned) message.getText();
        assertTrue(text.toString().startsWith("Location services are off."));
        // Clicks the first clickable span in the message, which must be the policy link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renvenix.diagnose.Activity.WebViewActivity", policy.getComponent().getClassName());
        assertEquals("https://policies.google.com/privacy", policy.getStringExtra("url"));
        assertEquals("Google Privacy Policy", policy.getStringExtra("title"));
    }

    @Test
    public void grantedProceedsAtOnceUnlessLocationIsOff() {
        shadowOf(activity.getApplication()).grantPermissions(BLUETOOTH);
        locationOn(false);
        new LocationPermissionHelper(activity, () -> proceeded++);
        // button_alpha opens the system location settings, and the callback keeps waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_alpha).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, proceeded);

        // Once location is on, a new helper with the permissions granted proceeds during its
        // constructor, before any click.
        locationOn(true);
        new LocationPermissionHelper(activity, () -> proceeded++);
        assertEquals(1, proceeded);
    }
}
