package app.fragment

import android.text.TextUtils
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import com.syvenex.zlj.R
import com.syvenex.zlj.view.PtrLogoFrameLayout

// 下拉刷新任务
class PullRefreshTask(private val fragment: MyFragment) : CancellableTask<String>() {
    /**
     * The permission fetch runs only when logged in, and its result is not used.
     */
    override fun doInBackground(): String? {
        if (!TextUtils.isEmpty(Constants.uToken)) {
            val token: String = Constants.uToken
            ZljApi.getPermissionDataDefault(token, "")
        }
        return ""
    }

    override fun onResult(result: String?) {
        // The refresh is ended first, then onResume redraws the page.
        fragment.requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
        fragment.onResume()
    }
}
