// Stand-in for the XiaoE shop web SDK's image selector screen: not available here, so it finishes at once with "cancelled".
package com.xiaoe.shop.webcore.jssdk.image.imageselector;

import android.app.Activity;
import android.os.Bundle;

public class ImageSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
