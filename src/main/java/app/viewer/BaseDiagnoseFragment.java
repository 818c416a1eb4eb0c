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
 * A page of the diagnose screen with a title bar (tv_title, iv_left, iv_right in its layout, where it
 * has one). The host hands it keys and results through the hooks.
 */
public abstract class BaseDiagnoseFragment extends Fragment {
    protected Context context;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
    }

    private <T extends View> T bar(int id) {
        View root = rootView != null ? rootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        TextView view = bar(R.id.tv_title);
        if (view != null) {
            view.setText(title);
        }
    }

    public void setRightButtonIcon(int resId) {
        ImageView view = bar(R.id.iv_right);
        if (view != null) {
            view.setImageResource(resId);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButtonVisible(boolean visible) {
        View view = bar(R.id.iv_left);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public Bundle getBundle() {
        return getArguments();
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUpHandled(KeyEvent event) {
        return false;
    }

    public void onSessionEnded() {
    }

    public long getRefreshInterval() {
        return 0;
    }
}
