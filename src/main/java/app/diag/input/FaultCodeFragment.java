/*
 * Each fault code update replaces the page's lines with the codes, one per line.
 */
package app.diag.input;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.ArrayList;

public class FaultCodeFragment extends DiagBaseFragment {
    @Override
    public void updateFaultCode(ArrayList<BasicFaultCodeBean> items) {
        show(items);
    }
}
