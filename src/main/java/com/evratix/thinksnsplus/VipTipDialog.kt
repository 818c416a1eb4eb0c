/*
 * Shows a full-screen, bottom-anchored prompt whose message and buttons depend on an integer type.
 * The init block sets the content view, sizes the window through initWindow, and wires the cancel
 * and sure buttons. It then fills in the title and sure-button text for types 0 to 6. Any other
 * type keeps the layout's own texts and button visibility. time is read only by type 1, as a
 * seconds value.
 */
package com.evratix.thinksnsplus

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.launch.core.R
import com.evratix.common.utils.TimeUtils

class VipTipDialog(
    context: Context,
    type: Int,
    var time: Long,
    clickSureListener: ClickSureListener
) : Dialog(context, R.style.daig) {
    /**
     * Copied from a non-null constructor parameter, so it is set whenever the sure button can be
     * clicked.
     */
    private var clickSureListener: ClickSureListener? = clickSureListener

    interface ClickSureListener {
        fun clickSure()
    }

    init {
        setContentView(com.us.evtavo.R.layout.vip_tip_layout)
        initWindow()
        val tv_cancel = findViewById<TextView>(com.us.evtavo.R.id.tv_cancel)
        val tv_sure = findViewById<TextView>(com.us.evtavo.R.id.tv_sure)
        // Cancel only closes the dialog and does not notify the listener.
        tv_cancel.setOnClickListener {
            dismiss()
        }
        tv_sure.setOnClickListener {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            this.clickSureListener!!.clickSure()
            dismiss()
        }
        // Type 0 is a one-button notice with cancel hidden. Types 1 to 6 show both buttons.
        when (type) {
            0 -> {
                tv_cancel.visibility = View.GONE
                tv_sure.text = context.getString(com.zycx.video.R.string.got_it)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(com.zycx.video.R.string.vip_hardware_tip)
            }
            1 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_sure.text = context.getString(com.zycx.video.R.string.soft_renew)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(
                    com.zycx.video.R.string.vip_repeat_purchase_tip,
                    TimeUtils.millis2StringMDY(time * 1000)
                )
            }
            2 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_sure.text = context.getString(com.zycx.video.R.string.sure)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(com.zycx.video.R.string.confirm_unfollow)
            }
            // Same text and buttons as type 2.
            3 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_sure.text = context.getString(com.zycx.video.R.string.sure)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(com.zycx.video.R
                    .string.confirm_unfollow)
            }
            // Types 4 to 6 use the same sure label as types 2 and 3 and differ only in the title
            // text.
            4 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_sure.text = context.getString(com.zycx.video.R.string.sure)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(com.zycx.video.R
                    .string.community_del_post_tip)
            }
            5 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_sure.text = context.getString(com.zycx.video.R.string.sure)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(com.zycx.video.R
                    .string.community_del_comment_tip)
            }
            6 -> {
                tv_cancel.visibility = View.VISIBLE
                tv_sure.text = context.getString(com.zycx.video.R.string.sure)
                val tv_tip = findViewById<TextView>(com.us.evtavo.R.id.tv_title)
                tv_tip.text = context.getString(com.zycx.video.R
                    .string.update_new_version_tips)
            }
        }
    }


    /**
     * Makes the window as wide and as tall as the default display in pixels and anchors it to the
     * bottom, so the layout controls what is seen. Nothing changes when the dialog has no window.
     */
    private fun initWindow() {
        val window = this.window
        if (window != null) {
            val metrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            val attributes = window.attributes
            attributes.width = metrics.widthPixels //设置dialog宽度为屏幕宽度
            attributes.height = metrics.heightPixels
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
            val view = window.decorView
            // The decor view's background is made transparent, so any dimmed or colored area has
            // to come from the layout itself.
            val background = view.background
            background.alpha = 0 //设置dialog背景全透明
        }
    }

}
