/*
 * Builds a frame with a title, a content area and a bottom menu, and fills the content from the
 * fragment arguments once the view exists. A subclass may replace the content view or onShow. The
 * default list adapter is what show writes to, and it is cleared on every call. The update and key
 * methods are empty hooks that subclasses override for their own kind of data. getDiagnoseService
 * returns the parent fragment only when it is a diagnose host.
 */
package app.diag.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.diagnose.remote.SpecialLogFeedbackUploader;
import diagnose.ui.callback.DiagnoseHostFragment;

/**
 * A page the diagnose engine asks for: a title, the page's content (by default a list of what it
 * was given: "message", "items", "items2", "values" and "buttons") and a bottom menu. The current
 * page takes the engine's update of its own kind in place; the others ignore it.
 */
public abstract class DiagBaseFragment extends Fragment {
    /**
     * Set in onAttach. The default list and adapter are built from it, so content creation needs
     * the page to be attached first.
     */
    protected Context hostContext;
    private TextView titleView, bottomMenu;
    /**
     * Created only by the default content view. A subclass that replaces onCreateContentView
     * leaves it null, and onViewCreated then skips onShow.
     */
    private ArrayAdapter<String> lines;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.fragment_diag_base, container, false);
        titleView = frame.findViewById(R.id.tv_page_title);
        bottomMenu = frame.findViewById(R.id.tv_bottom_menu);
        ViewGroup content = frame.findViewById(R.id.diag_content);
        // The content view is added inside the frame rather than replacing it, so the title and
        // bottom menu are always present.
        content.addView(onCreateContentView(inflater, content, savedInstanceState));
        return frame;
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view creation makes a new list and adapter, so after a detach and attach the list
        // starts empty and is refilled from the arguments.
        ListView list = new ListView(hostContext);
        lines = new ArrayAdapter<>(hostContext, android.R.layout.simple_list_item_1);
        list.setAdapter(lines);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Missing arguments read as an empty bundle, which gives a hidden title, no dataType call
        // and no lines.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setPageTitle(args.getString("title"));
        // Only an Integer value triggers onDataTypeChanged. A missing key or a value of another
        // type skips the call rather than passing 0.
        if (args.get("dataType") instanceof Integer) {
            onDataTypeChanged(args.getInt("dataType"));
        }
        if (lines != null) {
            onShow(args);
        }
    }

    protected void onShow(Bundle args) {
        // Lines appear in this order: message, items, items2, values, buttons. A missing key adds
        // nothing.
        String message = args.getString("message");
        show(message == null ? null : Collections.singletonList(message), (List<?>) args.getSerializable("items"),
                (List<?>) args.getSerializable("items2"), (List<?>) args.getSerializable("values"),
                (List<?>) args.getSerializable("buttons"));
    }

    /** Shows the given lists one after the other, a line per item. */
    protected void show(List<?>... lists) {
        // Clearing first makes each call replace what was shown instead of appending. This needs
        // the default content view, because otherwise the adapter is null.
        lines.clear();
        for (List<?> list : lists) {
            if (list != null) {
                for (Object item : list) {
                    // Each item shows as its toString, and a null item shows as the text null.
                    lines.add(String.valueOf(item));
                }
            }
        }
    }

    public void setPageTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the header, and any other text shows it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public String getPageTitle() {
        return titleView.getText().toString();
    }

    public void setHeaderVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setBottomMenu(String... items) {
        // Items are joined with three spaces, so ("Back", "Help") reads "Back   Help". Passing no
        // items hides the menu.
        bottomMenu.setText(TextUtils.join("   ", items));
        bottomMenu.setVisibility(items.length == 0 ? View.GONE : View.VISIBLE);
    }

    /** A diagnosis run from the web is only watched here. */
    public boolean isReadOnly() {
        return SpecialLogFeedbackUploader.getWebRemoteFlag();
    }

    /**
     * Buttons are bound only when the page is not read-only.
     */
    public boolean shouldBindButtonGroup() {
        return !isReadOnly();
    }

    public boolean isReportEnabled() {
        return true;
    }

    public DiagnoseHostFragment getDiagnoseService() {
        // Null when the page is not nested in a diagnose host fragment.
        return getParentFragment() instanceof DiagnoseHostFragment ? (DiagnoseHostFragment) getParentFragment() : null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onDataTypeChanged(int dataType) {
    }

    /** The system list changed: the page is built again from it. */
    public void updateAdasTopo(int dataType) {
        // The type is stored in the arguments first because onViewCreated reads it from there when
        // the view is rebuilt. requireArguments throws when the page has no arguments.
        requireArguments().putInt("dataType", dataType);
        // Detaching and then attaching, each committed at once, destroys the view and builds it
        // again, so onCreateView and onViewCreated run again with the new type.
        getParentFragmentManager().beginTransaction().detach(this).commitNow();
        getParentFragmentManager().beginTransaction().attach(this).commitNow();
    }

    /**
     * Hooks for the engine's updates. The base ignores them, so only a subclass that overrides one
     * changes its page.
     */
    public void updateActiveTest(ArrayList<BasicDataStreamBean> items, ArrayList<BasicButtonBean> buttons) {
    }

    public void updateArging(String message) {
    }

    public void updateDataStream(ArrayList<BasicDataStreamBean> items) {
    }

    public void updateFaultCode(ArrayList<BasicFaultCodeBean> items) {
    }

    public void updateSpeciaDatastream(ArrayList<BasicDataStreamBean> items, ArrayList<BasicDataStreamBean> items2) {
    }

    public void updateSpecFun(ArrayList<BasicSpeciaFunctionBean> titles, ArrayList<ArrayList<BasicSpeciaFunctionBean>> values, ArrayList<BasicButtonBean> buttons) {
    }

    public void setFlowChart(BasicFlowChartBean flowChart) {
    }
}
