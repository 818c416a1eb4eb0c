/*
 * Each data stream update replaces the page's lines with the given items, one per line.
 */
package app.diag.input;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.ArrayList;

public class DatastreamFragment extends DiagBaseFragment {
    @Override
    public void updateDataStream(ArrayList<BasicDataStreamBean> items) {
        show(items);
    }
}
