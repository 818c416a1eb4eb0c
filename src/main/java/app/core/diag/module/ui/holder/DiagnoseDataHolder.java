/*
 * One shared store for the data of the running diagnosis: the engine's entry bean, the basic list,
 * the system info, the VIN and package, and lists filed by type. Writers set the fields as the
 * data arrives, readers get them back, and clear resets the store between diagnoses.
 */
package app.core.diag.module.ui.holder;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSoftEnterBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** What the engine told about the running diagnosis, for the pages and reports that read it. */
public class DiagnoseDataHolder {
    private static final DiagnoseDataHolder instance = new DiagnoseDataHolder();
    private BasicSoftEnterBean softEnterBean;
    private ArrayList<BasicBean> basicList;
    private BasicSystemInfo systemInfo;
    private String vin, softPackageId;
    /**
     * One list per type string; a later setInfo for the same type replaces the earlier list.
     */
    private final Map<String, ArrayList<BasicBean>> infos = new HashMap<>();

    public static DiagnoseDataHolder getInstance() {
        return instance;
    }

    /**
     * vin and softPackageId are kept; only the beans and the typed lists are reset.
     */
    public void clear() {
        softEnterBean = null;
        basicList = null;
        systemInfo = null;
        infos.clear();
    }

    public void setSoftEnterBean(BasicSoftEnterBean bean) {
        softEnterBean = bean;
    }

    public BasicSoftEnterBean getSoftEnterBean() {
        return softEnterBean;
    }

    public void setBasicList(ArrayList<BasicBean> list) {
        basicList = list;
    }

    public void setSystemInfo(BasicSystemInfo info) {
        systemInfo = info;
    }

    public void setVinAndPackage(String vin, String softPackageId) {
        this.vin = vin;
        this.softPackageId = softPackageId;
    }

    public void setInfo(String type, ArrayList<BasicBean> list) {
        infos.put(type, list);
    }

    public ArrayList<BasicBean> getInfo(String type) {
        // Null for a type that was never set, or that was cleared.
        return infos.get(type);
    }
}
