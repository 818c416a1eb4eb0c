/*
 * Sets up the ADAS home screen. init asks the view model to load data, wires the video area and
 * ADAS button, and sizes the status-bar spacer. The observers in setObserver fill videoFile from
 * the video list and handle subscription results. A tap on the ADAS button reads the saved serial
 * number: with none, a registration dialog opens; otherwise querySubscribe runs. The subscription
 * observer then shows a subscribe dialog for an unexpired subscription, or opens a web page with
 * the serial number. videoFile is shared state between the video observer and the video click
 * listener.
 */
package app.adas.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.renvenix.diagnose.activity.sn.SnListActivity
import com.renvenix.diagnosemodule.utils.DiagnoseConstants
import com.us.evtavo.R
import com.evratix.baseproject.baselib.base.BaseFragment
import com.evratix.baseproject.config.ApiConfig
import com.evratix.common.bean.SubscribeInfoBean
import com.evratix.common.config.ApplicationConfig
import com.evratix.common.utils.StatusBarUtils
import com.evratix.thinksnsplus.SnRegsterDialog
import com.evratix.thinksnsplus.data.beans.VideoInfo
import com.evratix.thinksnsplus.modules.SubscribeDialog
import com.evratix.thinksnsplus.modules.home.AdasViewModel
import com.evratix.thinksnsplus.modules.home.PlayVideoActivity
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity
import com.evratix.thinksnsplus.utils.DemoTpmsUtils
import diagnose.ui.callback.DiagnoseManager
import app.util.StringUtils2
import config.prefs.LoginPreferences

class AdasFragment : BaseFragment<AdasViewModel>(R.layout.fragment_adas, null, true) {
    private lateinit var statusBar: View
    private lateinit var adasButton: Button
    private lateinit var playImage: ImageView
    private lateinit var videoLayout: RelativeLayout
    /**
     * Starts empty, so tapping the video area does nothing until the video observer stores a file.
     */
    private var videoFile = ""

    override fun lazyLoadData() {

    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        mViewModel.loadData()
        statusBar = findViewById(com.launch.core.R.id.status_bar)
        adasButton = findViewById(R.id.bt_adas)
        videoLayout = findViewById(R.id.rl_video)

        // The tap is ignored while videoFile is empty, for example before video data arrives or
        // when the list has no type 6 entry.
        videoLayout.setOnClickListener {
            if (videoFile.isNotEmpty()) {
                startActivity(
                    Intent(requireActivity(), PlayVideoActivity::class.java).putExtra(
                        "file",
                        videoFile
                    )
                )
            }
        }

        adasButton.setOnClickListener {
            // The flag is set before the serial check, so it stays true even when the user only
            // gets the registration dialog.
            DiagnoseConstants.DIAG_ADAS = true
            val sn =
                LoginPreferences.getInstance(requireActivity()).getString("serialNo")
            // An empty serial number leads to the registration dialog instead of a subscription
            // query.
            if (StringUtils2.isEmpty(sn)) {
                showSnRegisterDialog()
            } else {
                mViewModel.querySubscribe(sn)
            }
        }

        // The spacer is as tall as the status bar, so content starts below it.
        statusBar.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity)
        )

    }

    override fun setObserver() {
        super.setObserver()
        mViewModel.getVideoInfoData().observeInActivity(
            requireActivity(), Observer<VideoInfo> {
                // The loop does not stop at the first match, so when several entries have type 6,
                // the last one's files value wins.
                for (info in it.list) {
                    if (info.type == 6) {
                        videoFile = info.files
                    }
                }
            }
        )

        mViewModel.getSubscribeInfoData().observeInActivity(
            requireActivity(), Observer<SubscribeInfoBean> {
                val endTime: Long = it.expiration_time
                val sn =
                    LoginPreferences.getInstance(requireActivity())
                        .getString("serialNo")
                // expiration_time is compared with System.currentTimeMillis, so it is read as
                // epoch milliseconds. A value of 0 or a past time goes to the web page; a future
                // time shows the subscribe dialog.
                if (endTime != 0L && endTime >= System.currentTimeMillis()) {
                    showSubscribeDialog()
                } else {
                    // The H5 title flag is cleared before the web page is opened.
                    ApplicationConfig.isShowH5Title = false
                    CustomWEBActivity.start(
                        context, ApiConfig.H5ApiConfig.TCODEINTEGRA, sn,
                        getString(com.zycx.video.R.string.exchange_tcode)
                    )
                }
            }
        )
    }

    fun showSnRegisterDialog() {
        val mRegsterDialog =
            SnRegsterDialog(requireActivity(), 1, object :
                SnRegsterDialog.OnSnRegisterListener {
                override fun onSnRegister(type: Int) {
                    // Type 1 opens the serial list with flag "1" and type 4 starts the demo; any
                    // other type does nothing.
                    if (type == 1) {
                        startActivity(
                            Intent(
                                requireActivity(),
                                SnListActivity::class.java
                            ).putExtra("flag", "1")
                        )
                    } else if (type == 4) {
                        DemoTpmsUtils.startDemo(requireActivity())
                    }
                }

            })
        mRegsterDialog.show()
    }

    private fun showSubscribeDialog() {
        val dialog = SubscribeDialog(
            requireActivity(), 2,
            object : SubscribeDialog.Callback {
                override fun callback(position: Int) {
                    // Only position 2 launches diagnosis; other positions and cancelling leave the
                    // screen as it is.
                    if (position == 2) {
                        DiagnoseManager.getInstance().launch(requireActivity(), DiagnoseManager.LAUNCH_TYPE)
                    }
                }

                override fun cancelCallBack() {
                }
            }
        )
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
