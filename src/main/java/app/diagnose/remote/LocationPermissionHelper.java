/*
 * Gets the permissions a scan needs and, where asked, checks that location services are on before
 * letting the caller go on. Each constructor starts the flow at once. It binds RxPermissions to
 * the given fragment or activity. If any permission in the set is missing, it shows a
 * PermissionRequestDialog whose confirm button starts the system request. A grant leads to
 * ProceedCallback.proceed, or on Android 6 and later to the location-settings dialog when location
 * is off. A denial that the system will not prompt for again opens the app's settings page.
 */
package app.diagnose.remote;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvenix.diagnose.Activity.WebViewActivity;
import com.renvenix.x431.diag.R;

import app.fca.dialog.MessageDialog;
import app.core.diagnose.widget.dialog.PermissionRequestDialog;
import app.fca.dialog.TipDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import app.core.diagnose.utils.DiagnoseUtils;

public class LocationPermissionHelper {
    /**
     * Location-settings dialog, built on the first call to showLocationDialog and reused
     * afterwards, so its buttons keep the activity from that first call.
     */
    private MessageDialog tipDialog;
    /**
     * Read only when a dialog button fires or a request is denied, so setCancelCallback may be
     * called after construction as long as the user has not acted yet.
     */
    private CancelCallback cancelCallback;
    /**
     * Message text with the clickable link; stays null if the activity was finishing when the
     * dialog was built.
     */
    private SpannableString messageSpan;

    /**
     * Created by the first request method against the fragment or activity passed in;
     * hasMissingPermissions reads it, so it must be set before that call.
     */
    private RxPermissions rxPermissions;
    private TipDialog permissionChecker;

    public interface CancelCallback {
        void onCancel();
    }

    public interface ProceedCallback {
        void proceed();
    }
  /**
   * Asks the user to turn on location services: confirm opens the system location settings without
   * calling proceed, and cancel reports to the cancel callback. Below Android 6 it does nothing.
   */
  private void showLocationDialog(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Callers reach this only when isLocationEnabled returns false, so a true result here leaves
        // without showing anything.
        if (DiagnoseUtils.isLocationEnabled(activity)) {
            return;
        }
        // Built only once; later calls show the same dialog again if it is not already on screen.
        if (tipDialog == null) {
            tipDialog = new MessageDialog(activity);
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setAlphaOnClickListener(R.string.confirm, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                    tipDialog.dismiss();
                }
            });
            // Cancel tells the cancel callback, if one is set, before dismissing.
            tipDialog.setBetaOnClickListener(R.string.cancel, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                    tipDialog.dismiss();
                }
            });
            tipDialog.setMessage(activity.getString(R.string.location_open_tips));
            // The span is built only for a live activity; isContextInvalid casts the context to
            // Activity.
            if (!isContextInvalid(activity)) {
                final String tips = activity.getString(R.string.location_open_tips);
                final String linkStr = activity.getString(R.string.location_open_link);
                messageSpan = new SpannableString(tips);
                final PolicyLinkSpan privacyLinkSpan = new PolicyLinkSpan(linkStr, activity);
                // The link span runs from the first occurrence of the link text to the end of the
                // message. For example, a 40-character message with the link text at 30 gets a
                // span covering 30 to 40. A message without the link text gets no span.
                int start = tips.indexOf(linkStr);
                if (start >= 0 && start < messageSpan.length()) {
                    messageSpan.setSpan(privacyLinkSpan, start, messageSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // A dialog already on screen is left as is, so repeated calls do not stack dialogs.
        if (null != tipDialog && !tipDialog.isShowing()) {
            tipDialog.showWithSpan(activity.getString(R.string.permission_setting), messageSpan);
        }
    }
/**
 * Link span drawn in the theme color without underline; a tap opens WebViewActivity with the
 * policy title and the given url string. In showLocationDialog that string is the link text
 * resource itself.
 */
public static class PolicyLinkSpan extends ClickableSpan {
        private String url;
        private Context context;

        public PolicyLinkSpan(String mUrl, Context mContext) {
            url = mUrl;
            context = mContext;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.themeColor));
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", context.getString(R.string.google_policy));
            intent.putExtra("url", url);
            intent.putExtra("share", false);
            context.startActivity(intent);
        }
    }
    /**
     * The set to ask for: on Android 12 (S) and later the Bluetooth connect and scan permissions,
     * before that the coarse and fine location permissions. hasMissingPermissions checks the same
     * set.
     */
    private String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        } else {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
    }
  /**
   * True for a null context or a finishing activity; a non-null context must be an Activity, or
   * the cast throws ClassCastException.
   */
  public static boolean isContextInvalid(Context mContext) {
        return (mContext == null || ((Activity) mContext).isFinishing());
    }

    /**
     * True when either permission of this version's set is not granted; false only when both are.
     */
    public boolean hasMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return !rxPermissions.isGranted(Manifest.permission.BLUETOOTH_CONNECT) || !rxPermissions.isGranted(Manifest.permission.BLUETOOTH_SCAN);
        } else {
            return !rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) || !rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }
    public void setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
    }

    /**
     * Starts the flow at once with the location check on; if nothing is missing and location is
     * on, proceed runs before the constructor returns.
     */
    public LocationPermissionHelper(final Fragment fragment, final ProceedCallback callback) {
        requestPermissions(fragment, true , callback);
    }
    /**
     * Runs the same flow as the constructor above, with the location check on for either isBle
     * value.
     */
    public LocationPermissionHelper(final Fragment fragment, final boolean isBle, final ProceedCallback callback) {
        requestPermissions(fragment, true, callback);
    }
    /**
     * Activity form of the flow with the location check on; here a cancel in the request dialog
     * also reaches the cancel callback.
     */
    public LocationPermissionHelper(final FragmentActivity activity, final ProceedCallback callback) {
        requestPermissionsForActivity(activity, true, callback);
    }
    /**
     * Same activity flow as above, with the location check on for either isBle value.
     */
    public LocationPermissionHelper(final FragmentActivity activity, final boolean isBle, final ProceedCallback callback) {
        requestPermissionsForActivity(activity, true, callback);
    }
    /**
     * Runs the flow without the location-services check, so a grant goes straight to proceed.
     */
    public LocationPermissionHelper(final Fragment fragment, final String text, final ProceedCallback callback) {
        requestPermissionsSimple(fragment, callback);
    }
    /**
     * Fragment flow; the fragment must be attached, since its activity hosts the dialogs and
     * starts the settings screen.
     */
    private void requestPermissions(final Fragment fragment, final boolean isBle, final ProceedCallback callback) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(fragment);
        }
        if (hasMissingPermissions()) {
            // The system request starts only on confirm; cancel in this dialog does nothing, and
            // the cancel callback is not told.
            new PermissionRequestDialog(fragment.getActivity(), 2, new PermissionRequestDialog.Callback() {
                @Override
                public void onConfirm() {
                    // requestEachCombined emits one combined result: granted only when every
                    // permission in the set was granted, and shouldShowRequestPermissionRationale
                    // true when any may still be prompted. A denial that can still be prompted
                    // calls neither callback.
                    rxPermissions.requestEachCombined(getRequiredPermissions()).subscribe(permission -> {
                        if (permission.granted) {
                            // With the permissions held, proceed runs unless this is Android 6 or
                            // later, the check is on and location is off; then the location dialog
                            // is shown instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isBle && !DiagnoseUtils.isLocationEnabled(fragment.getActivity())) {
                                    showLocationDialog(fragment.getActivity());
                                }
                                else {
                                    callback.proceed();
                                }
                            }
                            else {
                                callback.proceed();
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // denied without a further prompt: open the app's settings page
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                            // NEW_TASK lets the settings screen start from this context; a failure
                            // to start is only printed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            try {
                                fragment.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void cancel() {
                }
            }).show();
        } else {
            // No permission is missing, so the same location check as after a grant runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isBle && !DiagnoseUtils.isLocationEnabled(fragment.getActivity())) {
                    showLocationDialog(fragment.getActivity());
                }
                else {
                    callback.proceed();
                }
            }
            else {
                callback.proceed();
            }
        }
    }
/**
 * Activity flow; unlike the fragment flow, the cancel callback hears both the request dialog's
 * cancel and a final denial.
 */
private void requestPermissionsForActivity(final FragmentActivity activity, final boolean isBle, final ProceedCallback callback) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        if (hasMissingPermissions()) {
            new PermissionRequestDialog(activity, 2, new PermissionRequestDialog.Callback() {
                @Override
                public void onConfirm() {
                    rxPermissions.requestEachCombined(getRequiredPermissions()).subscribe(permission -> {
                        if (permission.granted) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (isBle && !DiagnoseUtils.isLocationEnabled(activity)) {
                                    showLocationDialog(activity);
                                }
                                else {
                                    callback.proceed();
                                }
                            }
                            else {
                                callback.proceed();
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // Cancel is reported before the settings page is started.
                            if (cancelCallback != null) {
                                cancelCallback.onCancel();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void cancel() {
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                }
            }).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isBle && !DiagnoseUtils.isLocationEnabled(activity)) {
                    showLocationDialog(activity);
                }
                else {
                    callback.proceed();
                }
            }
            else {
                callback.proceed();
            }
        }
    }
/**
 * A grant calls proceed directly on every Android version, with no location check and no location
 * dialog.
 */
private void requestPermissionsSimple(final Fragment fragment, final ProceedCallback callback) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(fragment);
        }

        if (hasMissingPermissions()) {
            new PermissionRequestDialog(fragment.getActivity(), 2, new PermissionRequestDialog.Callback() {
                @Override
                public void onConfirm() {
                    rxPermissions.requestEachCombined(getRequiredPermissions()).subscribe(permission -> {
                        if (permission.granted) {
                            callback.proceed();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            if (cancelCallback != null) {
                                cancelCallback.onCancel();
                            }
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            try {
                                fragment.getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void cancel() {
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                }
            }).show();
        } else {
            // Nothing is missing, so proceed runs at once, possibly inside the constructor.
            callback.proceed();
        }
    }
}
