/*
 * Shows a layout drawn edge to edge behind a transparent status bar and fills one TextView with
 * fixed text.
 */
package com.syvenex.zlj.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.syvenex.zlj.R

class TestActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        val view: View = window.decorView
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when the system bars change.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        view.systemUiVisibility = option

        window.statusBarColor = Color.TRANSPARENT

        findViewById<TextView>(R.id.textView).text = "aa1233hahah"
    }
}
