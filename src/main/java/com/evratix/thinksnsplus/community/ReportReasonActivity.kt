/*
 * Lets the user pick one of eleven fixed report reasons and pass it on to the report form. Tapping
 * a row forwards the "type" and "id" extras this screen was started with, adds the tapped row's
 * label as "text", and opens ReportActivity for a result. When that screen returns RESULT_OK, this
 * one closes too.
 */
package com.evratix.thinksnsplus.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.us.evtavo.R
import com.evratix.baseproject.baselib.base.BaseToolBarActivity
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import com.zycx.video.R as VideoR

/**
 * The eleven row ids given to the base class are the same ones onClick matches. When adding a
 * reason, update this array, the TextView fields and the when branches together.
 */
class ReportReasonActivity : BaseToolBarActivity<BaseViewModel>(R.layout.activity_report_reason, intArrayOf(R.id.rl_text1, R.id.rl_text2, R.id.rl_text3,
    R.id.rl_text4, R.id.rl_text5, R.id.rl_text6, R.id.rl_text7, R.id.rl_text8, R.id.rl_text9,
    R.id.rl_text10, R.id.rl_text11)) {

    override fun setTitle(): String {
        return getString(VideoR.string.report)
    }

    lateinit var mTvText1: TextView
    lateinit var mTvText2: TextView
    lateinit var mTvText3: TextView
    lateinit var mTvText4: TextView
    lateinit var mTvText5: TextView
    lateinit var mTvText6: TextView
    lateinit var mTvText7: TextView
    lateinit var mTvText8: TextView
    lateinit var mTvText9: TextView
    lateinit var mTvText10: TextView
    lateinit var mTvText11: TextView
    /**
     * The label fields are lateinit, so they must be bound here before onClick reads them. Reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    override fun init() {
        mTvText1 = findViewById(R.id.tv_text1)
        mTvText2 = findViewById(R.id.tv_text2)
        mTvText3 = findViewById(R.id.tv_text3)
        mTvText4 = findViewById(R.id.tv_text4)
        mTvText5 = findViewById(R.id.tv_text5)
        mTvText6 = findViewById(R.id.tv_text6)
        mTvText7 = findViewById(R.id.tv_text7)
        mTvText8 = findViewById(R.id.tv_text8)
        mTvText9 = findViewById(R.id.tv_text9)
        mTvText10 = findViewById(R.id.tv_text10)
        mTvText11 = findViewById(R.id.tv_text11)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result finishes this screen, whatever the requestCode. Only 1001 is ever
        // requested here.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val intent = Intent(this@ReportReasonActivity, ReportActivity::class.java)
        // Missing extras default to 0, so a screen opened without start() forwards type 0 and id
        // 0.
        intent.putExtra("type", getIntent().getIntExtra("type", 0))
        intent.putExtra("id", getIntent().getIntExtra("id", 0))
        // A view id outside the eleven rows matches no branch, so nothing is launched and the
        // prepared intent is dropped.
        when (v.id) {
            R.id.rl_text1 -> {
                // The reason sent is whatever text the row's TextView shows at tap time, not a
                // fixed code.
                startActivityForResult(intent.putExtra("text", mTvText1.getText().toString()), 1001)
            }
            R.id.rl_text2 -> {
                startActivityForResult(intent.putExtra("text", mTvText2.getText().toString()), 1001)

            }
            R.id.rl_text3 -> {
                startActivityForResult(intent.putExtra("text", mTvText3.getText().toString()), 1001)

            }
            R.id.rl_text4 -> {
                startActivityForResult(intent.putExtra("text", mTvText4.getText().toString()), 1001)

            }
            R.id.rl_text5 -> {
                startActivityForResult(intent.putExtra("text", mTvText5.getText().toString()), 1001)

            }
            R.id.rl_text6 -> {
                startActivityForResult(intent.putExtra("text", mTvText6.getText().toString()), 1001)

            }
            R.id.rl_text7 -> {
                startActivityForResult(intent.putExtra("text", mTvText7.getText().toString()), 1001)

            }
            R.id.rl_text8 -> {
                startActivityForResult(intent.putExtra("text", mTvText8.getText().toString()), 1001)

            }
            R.id.rl_text9 -> {
                startActivityForResult(intent.putExtra("text", mTvText9.getText().toString()), 1001)

            }
            R.id.rl_text10 -> {
                startActivityForResult(intent.putExtra("text", mTvText10.getText().toString()), 1001)

            }
            R.id.rl_text11 -> {
                startActivityForResult(intent.putExtra("text", mTvText11.getText().toString()), 1001)

            }

        }
    }

    companion object {

        /**
         * The "id" and "type" keys written here must match the getIntExtra reads in onClick, or
         * the report form receives 0 for both.
         */
        fun start(context: Context, id: Int, type: Int) {
            context.startActivity(Intent(context, ReportReasonActivity::class.java).putExtra("id", id).putExtra("type", type))
        }
    }

}
