/*
 * Two kinds of engine update share the page's list, and whichever came last is what is shown.
 */
package app.diag.input;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;

import java.util.ArrayList;
import java.util.Collections;

public class SpeciaFunctionFragment extends DiagBaseFragment {
    @Override
    public void updateSpecFun(ArrayList<BasicSpeciaFunctionBean> titles, ArrayList<ArrayList<BasicSpeciaFunctionBean>> values, ArrayList<BasicButtonBean> buttons) {
        // The lines are the titles, then one line for each inner list of values (the whole row's
        // text, such as [a, b]), then the buttons.
        show(titles, values, buttons);
    }

    @Override
    public void setFlowChart(BasicFlowChartBean flowChart) {
        // A flow chart becomes a single line of its text, clearing any function data shown before.
        show(Collections.singletonList(flowChart));
    }
}
