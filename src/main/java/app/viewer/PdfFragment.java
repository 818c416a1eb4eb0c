/*
 * Shows a local PDF whose path and title arrive in the arguments under "file_path" and "title".
 * The PDF is shown in a PDFView, and a LoadingLayout switches between content, empty, error and
 * loading states. onAttach keeps the host as an ActionCallback when the host implements it.
 * onDestroy recycles the PDFView and, if a callback was kept, reports an action through it.
 */
package app.viewer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.renvenix.diagnose.widget.LoadingLayout;
import com.renvenix.x431.diag.R;
import com.github.barteksc.pdfviewer.PDFView;

import app.diag.callback.ActionCallback;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

/**
 * Pdf文档查看界面
 */
public class PdfFragment extends BaseDiagnoseFragment{
	public static final String INDEX_TAG = "index";
	private Context context;
	/**
	 * onCreateView replaces this bundle with getArguments().
	 */
	public Bundle arguments = new Bundle();
	private PDFView pdfView;
	private RelativeLayout pdfLayout;
	public LoadingLayout loadingLayout;
	public String filePath;
	private ActionCallback callback;
	/**
	 * Holds the configurator from the most recent loadPdf call.
	 */
	private PDFView.Configurator pdfTask;
	/**
	 * 创建实例
	 * @param arguments 参数
	 * @return 实例
     */
	public static PdfFragment newInstance(Bundle arguments) {
		PdfFragment pdfFragment = new PdfFragment();
		pdfFragment.setArguments(arguments);
		return pdfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		arguments = getArguments();
		View view = inflater.inflate(R.layout.pdf_diag, container, false);
		pdfView = view.findViewById(R.id.pdfView);
		pdfLayout = view.findViewById(R.id.pdflayout);
		loadingLayout = view.findViewById(R.id.loadingLayout);
		loadingLayout.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// Content is shown first so the PDFView is visible before the file loads.
		loadingLayout.showContent();
		return view;
	}
	/**
	 * A file that exists is loaded and shown as content. Otherwise the empty state appears with
	 * the soft_doc_null text. filePath must not be null, because the File constructor throws
	 * NullPointerException for null.
	 */
	public void loadPdf(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			pdfTask = pdfView.fromFile(file);
			pdfTask.onLoad(new OnLoadCompleteListener() {
				@Override
				public void loadComplete(int pageCount) {

				}
			});
			pdfTask.onPageChange(new OnPageChangeListener() {
				@Override
				public void onPageChanged(int page, int pageCount) {

				}
			});
			// Loading starts only here; the listeners set above are registered first.
			pdfTask.load();
			loadingLayout.showContent();
		} else {
			loadingLayout.setEmptyText(getString(R.string.soft_doc_null));
			loadingLayout.showEmpty();
		}
	}

	/**
	 * 展示界面状态
	 * 
	 * @param state 状态
	 */
	public void showState(int state) {
		if (state == 0) {
			loadingLayout.setEmptyText(getString(R.string.soft_doc_null));
			loadingLayout.showEmpty();
		} else if (state == -1) {
			loadingLayout.setErrorText(getString(R.string.onlineprograming_tip_network_downfail));
			loadingLayout.showError();
		} else if (state == 2) {
			loadingLayout.showLoading(getString(R.string.down_state_1));
		}
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getArguments() is used without a null check, so the fragment must be created with
		// arguments, as newInstance does.
		filePath= getArguments().getString("file_path");
		setTitle(getArguments().getString("title"));
		loadPdf(filePath);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// If the host does not implement ActionCallback, the exception is logged and callback
			// stays null, so onDestroy sends nothing.
			callback = (ActionCallback) context;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pdfView != null) {
			pdfView.recycle();
		}
		if (callback != null) {
			// Sent only when onAttach kept the host as a callback.
			callback.onAction("74", "00", 3);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
