/*
 * An immutable pair of a version number and a file path, both set once in the constructor.
 */
package app.diag.soft.data.icon;

/** A downloaded version of a software package and where its file is. */
public class CarSoftItem {
    public final String versionNo;
    public final String path;

    public CarSoftItem(String versionNo, String path) {
        this.versionNo = versionNo;
        this.path = path;
    }
}
