package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util2.PrefsStore;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import com.syvenex.zlj.model.BollList;
import com.syvenex.zlj.model.MacdList;
import com.syvenex.zlj.model.RocList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The indicator lines of the chart against values worked out by hand from their definitions, for
 * five day bars closing at 10, 11, 12, 11, 13 (high close+1, low close-1), with the parameters a
 * user set in the indicator settings (MA left at its default 5, 10, 20).
 */
@RunWith(RobolectricTestRunner.class)
public class KlineChartLoaderTest {
    private static final float EPS = 1e-3f;

    @Test
    public void computesTheLastBarsIndicatorsFromTheirDefinitions() throws Exception {
        PrefsStore settings = new PrefsStore(RuntimeEnvironment.getApplication(), "sp_setting");
        settings.putString("BIAS", "3,3,3");
        settings.putString("ROC", "2,2");
        settings.putString("BOLL", "3,2");
        settings.putString("CCI", "3");
        settings.putString("MACD", "2,3,2");
        List<List<Long>> bars = new ArrayList<>();
        long[] closes = {10, 11, 12, 11, 13};
        for (int i = 0; i < closes.length; i++) {
            long c = closes[i] * 1000;
            bars.add(Arrays.asList(c, c + 1000, c - 1000, c, 100L, 1000L, 20260101L + i));
        }
        int last = closes.length - 1;

        // MA5: (10+11+12+11+13)/5; the bar before has fewer than 5 closes and is not drawn.
        LineEntity<DateValueEntity> ma5 = KlineChartLoader.INSTANCE.buildMaLines(bars).get(0);
        assertEquals(11.4f, ma5.getLineData().get(last).getValue(), EPS);
        assertTrue(ma5.getLineData().get(last).isVisible());
        assertFalse(ma5.getLineData().get(last - 1).isVisible());
        // An index's minute rows are [time, v, w, close, volume]: the same MA, dated from slot 0.
        List<List<Long>> minutes = new ArrayList<>();
        for (List<Long> bar : bars) {
            minutes.add(Arrays.asList(bar.get(6), 0L, 0L, bar.get(3), 1L));
        }
        DateValueEntity minuteMa5 = KlineChartLoader.INSTANCE.buildMaLines(minutes).get(0).getLineData().get(last);
        assertEquals(11.4f, minuteMa5.getValue(), EPS);
        assertEquals("20260105", minuteMa5.getDate());
        // BIAS3: (13 - 12) / 12 * 100, MA3 = (12+11+13)/3 = 12.
        assertEquals(8.333f, KlineChartLoader.INSTANCE.fetchBias("sh600519", "day", bars).get(last).a, EPS);
        // ROC(2,2): 100*(13-12)/12; ROCMA the mean of it and the bar before's 100*(11-11)/11.
        RocList.DataBean roc = KlineChartLoader.INSTANCE.fetchRoc("sh600519", "day", bars).get(last);
        assertEquals(8.333f, roc.roc, EPS);
        assertEquals(4.167f, roc.rocma, EPS);
        // BOLL(3,2): middle 12, standard deviation sqrt((0+1+1)/(3-1)) = 1.
        BollList.DataBean boll = KlineChartLoader.INSTANCE.fetchBoll("sh600519", "day", bars).get(last);
        assertEquals(12f, boll.middle, EPS);
        assertEquals(14f, boll.upper, EPS);
        assertEquals(10f, boll.lower, EPS);
        // CCI3: typical prices 12, 11, 13, mean 12, mean deviation 2/3: (13-12)/(0.015*2/3) = 100.
        assertEquals(100f, KlineChartLoader.INSTANCE.fetchCci("sh600519", "day", bars).get(last).cci, EPS);
        // MACD(2,3,2): EMA2 of the closes 12.3951, EMA3 12.0625, DIF 0.3326, DEA (EMA2 of DIF) 0.2618.
        MacdList.DataBean macd = KlineChartLoader.INSTANCE.fetchMacd("sh600519", "day", bars).get(last);
        assertEquals(0.3326f, macd.fast, EPS);
        assertEquals(0.2618f, macd.slow, EPS);
        assertEquals(0.1415f, macd.signal, EPS);
    }
}
