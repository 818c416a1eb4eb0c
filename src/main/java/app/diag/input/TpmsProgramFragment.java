/*
 * Shows one serializable bean from the arguments, chosen by diagType.
 */
package app.diag.input;

import android.os.Bundle;

import java.util.Collections;

/** TPMS programming ("diagType" 0) or learning (1). */
public class TpmsProgramFragment extends DiagBaseFragment {
    @Override
    protected void onShow(Bundle args) {
        // Only diagType "0" picks "tpmsProgramBean"; any other value, null included, picks
        // "tpmsLearnBean".
        show(Collections.singletonList(args.getSerializable("0".equals(args.getString("diagType")) ? "tpmsProgramBean" : "tpmsLearnBean")));
    }
}
