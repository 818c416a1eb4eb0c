/*
 * Lets a diagnose page register itself with the host that shows it.
 */
package app.diag.callback;

import app.viewer.BaseDiagnoseFragment;

/** A host that keeps the page it shows, to hand it keys and results. */
public interface ParentCallback {
    void setFragment(BaseDiagnoseFragment fragment);
}
