package app.core.diag.module.ui.fragment;

import app.diag.input.DiagBaseFragment;

/** The engine's menu, as a list. */
public class MenuListFragment extends DiagBaseFragment {
}
