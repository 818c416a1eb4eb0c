/*
 * Reuses the whole automatic identification flow and changes only the title.
 */
package com.renvenix.diagnose.Activity.diagnose.fragment;

import com.renvenix.x431.diag.R;

/** The vehicle identification of the reset (maintenance) entry. */
public class ResetDiagnoseFragment extends AutoDiagnoseFragment {
    @Override
    public void initView() {
        // Set before super.initView, which may start the search immediately.
        setTitle(R.string.reset_identification);
        super.initView();
    }
}
