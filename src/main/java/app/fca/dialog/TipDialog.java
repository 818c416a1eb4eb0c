package app.fca.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * Dialog with a message and a "tip" check box whose state is passed to {@link #onTipResult(int, boolean)}.
 */
public  abstract class TipDialog extends BaseDialog{
	
	
	private View contentView = null;
	private TextView messageView;
	private TextView tipView;
	private CheckBox tipCheckBox = null;
	
	/**
	 * Create a new TipDialog
	 * @param context Screen Context
	 */
	public TipDialog(Context context){
		super(context);
		// Every other constructor chains to this one, so the content view and its child views
		// exist before any text or tip is set on them.
		contentView = LayoutInflater.from(context)
				.inflate(R.layout.layout_dialog_tip, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		messageView = contentView.findViewById(R.id.tv_message);
		tipView = contentView.findViewById(R.id.tv_tip);
		// Tapping the tip label also toggles the check box (see onClick), so the label works as
		// part of the check box.
		tipView.setOnClickListener(this);
		tipCheckBox = contentView.findViewById(R.id.cb_tip);
		// The box starts ticked, so onTipResult reports true unless the user unticks it.
		tipCheckBox.setChecked(true);
	}
	
	/**
	 * Create a new TipDialog
	 * 
	 * @param context
	 *            Screen Context
	 * @param titleID
	 *            Title string resource ID
	 * @param messageID
	 *            Message string resource ID
	 * @param isCanlce
	 *            Whether can cancel the dialog
	 * @param isHtml
	 *            Whether the message is HTML
	 * 
	 */
	public TipDialog(Context context,int titleID,int messageID,boolean isCanlce,boolean isHtml){
		this(context);
		setTitle(titleID);
		if(isHtml){
			// The resource is resolved to a String first because the HTML path parses text, not a
			// resource ID.
			messageView.setText(Html.fromHtml(context.getResources().getString(messageID)));
		}
		else{
			messageView.setText(messageID);
		}
		setCancelable(isCanlce);
	}
	
	/**
	 * Create a new TipDialog
	 * 
	 * @param context
	 *            Screen Context
	 * @param title
	 *            Dialog title
	 * @param message
	 *            Dialog message
	 * @param isCanlce
	 *            Whether can cancel the dialog
	 * @param isHtml
	 *            Whether the message is HTML
	 * 
	 */
	public TipDialog(Context context,String title,String message,boolean isCanlce,boolean isHtml){
		this(context);
		setTitle(title);
		setCancelable(isCanlce);
		if(isHtml){
			messageView.setText(Html.fromHtml(message));
		}
		else{
			messageView.setText(message);
		}
	}
	
	/**
	 * Create a new TipDialog
	 * 
	 * @param context
	 *            Screen Context
	 * @param titleID
	 *            Title string resource ID
	 * @param messageID
	 *            Message string resource ID
	 * @param isCanlce
	 *            Whether can cancel the dialog
	 * @param isHtml
	 *            Whether the message is HTML
	 * @param tipMsgID
	 *            Tip string resource ID
	 * 
	 */
	public TipDialog(Context context,int titleID,int messageID,boolean isCanlce,boolean isHtml,int tipMsgID){
		this(context,titleID,messageID,isCanlce,isHtml);
		tipView.setText(tipMsgID);
	}
	
	/**
	 * Create a new TipDialog
	 * 
	 * @param context
	 *            Screen Context
	 * @param title
	 *            Dialog title
	 * @param message
	 *            Dialog message
	 * @param isCanlce
	 *            Whether can cancel the dialog
	 * @param isHtml
	 *            Whether the message is HTML
	 * @param tip
	 *            Tip text
	 * 
	 */
	public TipDialog(Context context,String title,String message,boolean isCanlce,boolean isHtml,String tip){
		this(context,title,message,isCanlce,isHtml);
		tipView.setText(tip);
	}
	
	/**
	 * Create a new TipDialog without title
	 * @param context Screen Context
	 * @param message Dialog message
	 * 
	 */
	public TipDialog(Context context,String message,boolean isCanlce,boolean isHtml){
		this(context,null,message,isCanlce,isHtml);
	}
	
	/**
	 * Create a new TipDialog without title
	 * @param context Screen Context
	 * @param message Message string resource ID
	 * 
	 */
	public TipDialog(Context context,int message, boolean isCanlce,boolean isHtml){
		// The resource is resolved here so this can reuse the String constructor chain; the tip
		// label keeps its layout text.
		this(context,null,context.getResources().getString(message),isCanlce,isHtml);
	}
	
	public TipDialog(Context context,String message, boolean isCanlce,boolean isHtml,String tip){
		this(context,null,message,isCanlce,isHtml,tip);
	}
	
	/**
	 * Create a new TipDialog
	 * 
	 * @param context
	 *            Screen Context
	 * @param titleID
	 *            Title string resource ID
	 * @param messageID
	 *            Message string resource ID
	 * 
	 */
	public TipDialog(Context context,int titleID,int messageID){
		this(context,titleID,messageID,true,false);
	}
	
	/**
	 * Create a new TipDialog
	 * @param context Screen Context
	 * @param title Dialog title
	 * @param message Dialog message
	 * 
	 */
	public TipDialog(Context context,String title,String message){
		this(context,title,message,true,false);
	}
	
	public TipDialog(Context context,int message, boolean isCanlce,boolean isHtml,int tip){
		this(context,null,context.getResources().getString(message),isCanlce,isHtml);
		tipView.setText(tip);
	}
	@Override
	public View createContentView(){
		return contentView;
	}
	
	/**
	 * Called after the base handling of any of the three buttons, with that button's result code
	 * and the current tick state.
	 */
	public abstract void onTipResult(int resultCode,boolean isTip);

	@Override
	public void doningAlphaClick(View v,int resultCode) {
		// The base handler runs first, then the tick state is read, so a toggle made before the
		// click is always included.
		super.doningAlphaClick(v,resultCode);
		onTipResult(resultCode, tipCheckBox.isChecked());
	}

	@Override
	public void doningBetaClick(View v,int resultCode) {
		super.doningBetaClick(v,resultCode);
		onTipResult(resultCode, tipCheckBox.isChecked());
	}

	@Override
	public void doningGammaClick(View v,int resultCode) {
		super.doningGammaClick(v,resultCode);
		onTipResult(resultCode, tipCheckBox.isChecked());
	}

	public void setMessageGravity(int gravity){
		messageView.setGravity(gravity);
	}
	@Override
	public void onClick(View v) {
		// The base click handling runs first; only the tip label gets the extra toggle here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_tip:
				tipCheckBox.toggle();
				break;
	
			default:
				break;
		}
	}
}
