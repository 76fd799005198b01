/*
 * Makes a stock code inside text clickable. A tap looks up the stock's name in the local store by
 * its code and opens its K-line screen. The span draws in a fixed blue without an underline.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.localstore.StockLocalDao;
import app.util.DebugLog;

public class CodeClickSpan extends ClickableSpan {
    public Context context;
    public String code;
    public String name;

    public CodeClickSpan(Context context, String name, String code) {
        this.context = context;
        this.code = code;
        this.name = name;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null or empty code makes the tap do nothing.
        if (!TextUtils.isEmpty(code)) {

            DebugLog.debug("code ==" + code + "name = " + StockLocalDao.getSearchStockName(code));
            StockUtils.openSingleKLine(this.context, StockLocalDao.getSearchStockName(code), code);

        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the paint's link styling first; these two calls then override the color
        // and the underline.
        ds.setColor(Color.parseColor("#4A83D0"));
        ds.setUnderlineText(false);    //去掉下划线
    }
}
