/*
 * Progress dialog pinned to the bottom of the screen at full width, with a spinner or a horizontal
 * progress bar, a message and in some cases a title. Each constructor sets the loading theme,
 * inflates a layout, fills the text views it uses and applies the same window setup. They differ
 * in layout, title handling and whether the horizontal bar replaces the spinner. getProgressBar,
 * setProgress and setMessage only reach the fields a constructor assigned: progressBar is set by
 * the constructors with isShowHorizontalProgress true and by the three-argument one, and
 * messageView only by the three-argument one. show and dismiss skip repeated calls and mirror the
 * showing state through DiagnoseUtils.
 */
package app.fca.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.diagnose.utils.DiagnoseUtils;
import app.util.StringUtils2;

public class LoadingDialog2 extends Dialog{
	
	private ProgressBar progressBar = null;
	private TextView messageView = null;
	
	
	/**
	 * Null when the dialog was built with the spinner only.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setMessage(String message){
		if(messageView!=null)
			messageView.setText(message);
	}
	
	/**
	 * Values outside 0..100 are dropped rather than clamped, so setProgress(150) leaves the bar
	 * unchanged.
	 */
	public void setProgress(int progress) {
		if(null!=progressBar && progress>=0 && progress<=100)
			 progressBar.setProgress(progress);
	}

	public LoadingDialog2(final Context context,boolean canNotCancel,String title,String tipMsg) {
		super(context);
		getContext().setTheme(R.style.loadingDialogStyle);
		setContentView(R.layout.layout_dialog_loading);
		TextView tvMessage = findViewById(android.R.id.message);
		
		// An empty tip leaves the layout's own message text in place.
		if (!StringUtils2.isEmpty(tipMsg)) {
		
			tvMessage.setText(tipMsg);
		}
		
		Window window = this.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
			// Alpha 0 on the decor background leaves only the layout's own drawing visible; every
			// constructor repeats this same window setup.
			window.getDecorView().getBackground().setAlpha(0);
		}
	}
	
	public LoadingDialog2(final Context context,boolean canNotCancel,int title,int tipMsg) {
		super(context);
		getContext().setTheme(R.style.loadingDialogStyle);
		setContentView(R.layout.layout_dialog_loading);
		TextView tvMessage = findViewById(android.R.id.message);
		
		// Here tipMsg is a string resource id, so it must name an existing resource.
		tvMessage.setText(tipMsg);
		
		Window window = this.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
			window.getDecorView().getBackground().setAlpha(0);
		}
	}
	
	/**
	 * 构造方法
	 * @param context
	 * @param canNotCancel
	 * @param isShowHorizontalProgress
	 * @param title
	 */
	public LoadingDialog2(final Context context,boolean canNotCancel,String title,String tipMsg,boolean isShowHorizontalProgress) {
		super(context);
		getContext().setTheme(R.style.loadingDialogStyle);
		setContentView(R.layout.layout_dialog_loading);
		TextView tvMessage = findViewById(android.R.id.message);
		
		// canNotCancel is passed straight through, so true makes the dialog cancelable with the
		// back key.
		setCancelable(canNotCancel);
		tvMessage.setText(tipMsg);
		
		if (isShowHorizontalProgress) {
			// Shows the horizontal bar and hides the spinner; this is what lets getProgressBar and
			// setProgress act on this dialog.
			progressBar = findViewById(R.id.horizontal_progress);
			progressBar.setVisibility(View.VISIBLE);
			
			ProgressBar bar = findViewById(R.id.loading_img);
			bar.setVisibility(View.GONE);
		}
		
		Window window = this.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
			window.getDecorView().getBackground().setAlpha(0);
		}
	}

	/**
	 * 加载等待框：完整标题模式
	 * @param context
	 * @param isShowHorizontalProgress
	 * @param title
	 * @param tipMsg
	 */
	public LoadingDialog2(final Context context,String title,String tipMsg,boolean isShowHorizontalProgress) {
		super(context);
		getContext().setTheme(R.style.loadingDialogStyle);
		setContentView(R.layout.layout_dialog_loading);
		
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		TextView tvMessage = findViewById(android.R.id.message);
		tvMessage.setText(tipMsg);
		
		if (isShowHorizontalProgress) {
			progressBar = findViewById(R.id.horizontal_progress);
			progressBar.setVisibility(View.VISIBLE);
			
			ProgressBar bar = findViewById(R.id.loading_img);
			bar.setVisibility(View.GONE);
		}
		
		Window window = this.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
			window.getDecorView().getBackground().setAlpha(0);
		}
	}
	
	
	/**
	 * 加载等待框：完整标题+进度条
	 * @param context
	 * @param title
	 * @param tipMsg
	 */
	public LoadingDialog2(Context context,String title,String tipMsg) {
		super(context);
		getContext().setTheme(R.style.loadingDialogStyle);
		// This layout has its own message and progress views under different ids, which is why
		// messageView and progressBar are looked up by those ids here.
		setContentView(R.layout.layout_diaglog_loading_progress);
		
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(title);
		
		messageView = findViewById(R.id.tv_show_message_new);
		messageView.setText(tipMsg);
		progressBar = findViewById(R.id.horizontal_progress_new);
		
		
		Window window = this.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
			window.getDecorView().getBackground().setAlpha(0);
		}
	}
	
	@Override
	public void dismiss() {
		// Checking isShowing first means a second dismiss of an already closed dialog does not
		// clear the shared showing flag again.
		if (isShowing()) {
			DiagnoseUtils.setDialogShowing(getContext(), false);
			super.dismiss();
		}
	}
	
	@Override
	public void show() {
		if (!isShowing()) {
			// Marks the dialog as showing before the window appears; a second show call while it
			// is visible is ignored.
			DiagnoseUtils.setDialogShowing(getContext(), true);
			super.show();
		}
	}
	
}
