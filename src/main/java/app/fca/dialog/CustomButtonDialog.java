/*
 * Shows a titled message with a row of caller-defined buttons, turns a tap into an ActionCallback
 * action, then closes. The four-argument constructor inflates one item view per BasicButtonBean
 * into the base layout's button container and gives each TextView its list index as its view id.
 * onClick turns that id into the name string passed to the callback. clickButtonByTitle replays
 * the same path without a touch.
 */
package app.fca.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

import app.diag.callback.ActionCallback;

/**
 * 自定义按钮按钮对话框
 */
public class CustomButtonDialog extends BaseDialog implements OnClickListener  {
	
	/**
	 * 自定义按钮回调 {@link BasicButtonBean}
	 */
	private ActionCallback callback = null;
	private Context context;
	private LinearLayout buttonContainer;
	
	private ArrayList<BasicButtonBean> buttons = new ArrayList<>();
	
	/**
	 * Matches titles case-insensitively and fires only the first match. For example, with buttons
	 * "OK" and "Retry", the title "retry" reaches onClick with id 1. Returns false for an empty
	 * title or when no title matches.
	 */
	public boolean clickButtonByTitle( String title ) {
		
		if ( TextUtils.isEmpty(title) ) {
			return false;
		}
		
		int i = 0;
		for ( ; i < buttons.size(); i++){
			if ( title.equalsIgnoreCase( buttons.get(i).getTitle() ) ) {
					View btn = new View(context);
					btn.setId(i);
					onClick(btn);
					return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * 构造方法
	 * @param context
	 */
	public CustomButtonDialog(Context context) {
		super(context);
	}
	
	/**
	 *  自定义按钮回调
	 * @param call
	 */
	public void setCallback(ActionCallback call) {
		this.callback = call;
	}
	
	
	@Override
	public View createContentView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The view id is the button's index in the list, so the callback receives "0", "1" and so
		// on as the name.
		String name = "" + v.getId();
		//回调
		if (callback!=null) {
			callback.onAction("70",name, 3);
		}
		//关闭
		dismiss();
	}
	
	/**
	 * 构造方法
	 * @param context
	 * @param title 主标题
	 * @param message 正文
	 * @param btnList 自定义按钮
	 */
	public CustomButtonDialog(Context context,String title,String message,ArrayList<BasicButtonBean> btnList) {
		super(context);
		this.context = context;
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		buttons = btnList;
		int len =  btnList.size();
		buttonContainer = findViewById(R.id.linearlayout_bottom_btn_cus);
		findViewById(R.id.line).setVisibility(View.GONE);
		int i = 0;
		for ( ; i < len ; i++ ) {
			View inflate = LayoutInflater.from(context).inflate(R.layout.item_button_dialog_custom_btn, null);
			TextView contentV = inflate.findViewById(R.id.tv_title);
			contentV.setId(i);
			contentV.setSingleLine(true);
			contentV.setText("" + btnList.get(i).getTitle());
			contentV.setOnClickListener(CustomButtonDialog.this);
			buttonContainer.addView(inflate);
		}
	}
}
