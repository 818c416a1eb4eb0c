package app.diag.input;

/** The first page of a diagnosis opened straight from the vehicle identification. */
public class DiagnoseEntryFragment extends DiagBaseFragment {
}
