/*
 * Each active test update replaces the page's lines with the data items followed by the buttons,
 * one line per item.
 */
package app.diag.input;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.ArrayList;

public class ActiveTestFragment extends DiagBaseFragment {
    @Override
    public void updateActiveTest(ArrayList<BasicDataStreamBean> items, ArrayList<BasicButtonBean> buttons) {
        show(items, buttons);
    }
}
