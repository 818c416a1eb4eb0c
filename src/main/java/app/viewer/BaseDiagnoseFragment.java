package app.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvenix.x431.diag.R;

/**
 * Base of the pages shown during a diagnosis. The title bar is the host's toolbar_default views
 * (iv_toolbar_left, tv_toolbar_center, iv_toolbar_right); a host without them shows the title as
 * its own.
 */
public class BaseDiagnoseFragment extends Fragment {

    protected Context context;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        TextView center = requireActivity().findViewById(R.id.tv_toolbar_center);
        if (center != null) {
            center.setText(title);
        } else {
            requireActivity().setTitle(title);
        }
    }

    public void setRightButtonIcon(int resId) {
        ImageView right = requireActivity().findViewById(R.id.iv_toolbar_right);
        if (right != null) {
            right.setImageResource(resId);
            right.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButtonVisible(boolean visible) {
        View left = requireActivity().findViewById(R.id.iv_toolbar_left);
        if (left != null) {
            left.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The arguments, or an empty Bundle when there are none. */
    public Bundle getBundle() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments : new Bundle();
    }

    /** A result the host received for a request this page made. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** True when the page consumed the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUpHandled(KeyEvent event) {
        return false;
    }

    /** The diagnose session this page belongs to has ended. */
    public void onSessionEnded() {
    }

    /** How often, in ms, the host refreshes this page's data; 0 for never. */
    public long getRefreshInterval() {
        return 0;
    }
}
