/*
 * Supplies only the fragment_price_warn layout; data loading, listeners and view setup are empty,
 * so nothing is fetched or bound.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.syvenex.zlj.R

class PriceWarnFragment : BaseLazyFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_price_warn
    }

    override fun loadData() {
    }

    override fun initListeners() {
    }

    override fun initViews(view: View, saveInstanceState: Bundle?, inflater: LayoutInflater) {

    }

}
