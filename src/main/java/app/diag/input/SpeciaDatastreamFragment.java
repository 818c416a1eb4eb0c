/*
 * Each update replaces the page's lines with the first list's items followed by the second list's
 * items, one line each.
 */
package app.diag.input;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.ArrayList;

public class SpeciaDatastreamFragment extends DiagBaseFragment {
    @Override
    public void updateSpeciaDatastream(ArrayList<BasicDataStreamBean> items, ArrayList<BasicDataStreamBean> items2) {
        show(items, items2);
    }
}
