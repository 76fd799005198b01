/*
 * Lets the user edit up to three integer parameters of one indicator, chosen by the param_set
 * intent extra, and stores them in preferences. initData reads any saved string for that
 * indicator, then loadParams parses a JSON asset and hands the matching entry to applyParamBean.
 * That method labels the rows, fills each range text and default value, replaces defaults with
 * saved values and hides unused rows. Each input's watcher turns its text red and shows a toast
 * whenever the value falls outside the range shown beside it. Confirm re-validates every visible
 * row and saves the values comma-joined under the indicator's name before finishing.
 */
package com.syvenex.zlj.activity;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.zb.ParamsBean;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import app.util.IoUtils;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.util2.PrefsStore;
import app.util2.StockUtils;

public class ParamSetActivity extends BaseActivity {

    public TextView titleView;
    public View row1Layout, row2Layout;
    public TextView name0View, name1View, name2View;
    public EditText value0Input, value1Input, value2Input;
    public TextView range0View, range1View, range2View;
    public Button resetButton, confirmButton;

    /**
     * Marks a hidden row's value so validation skips it and saveParams leaves it out.
     */
    public static final int NONE = -1;
    /**
     * paramType selects both the asset entry and the preference key; highlightColor is the text
     * color for in-range input.
     */
    public int paramType, highlightColor;
    /**
     * Comma-separated saved values in row order, or null or empty when nothing was stored;
     * applyParamBean and fillFields read it.
     */
    public String savedParams;
    public PrefsStore settingsStore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_param_set;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.backView).setOnClickListener(this::onBackClick);
        titleView = (TextView) findViewById(R.id.titleView);
        row1Layout = findViewById(R.id.param_row_1);
        row2Layout = findViewById(R.id.param_row_2);

        name0View = (TextView) findViewById(R.id.tvIndexName0);
        name1View = (TextView) findViewById(R.id.tvIndexName1);
        name2View = (TextView) findViewById(R.id.tvIndexName2);
        value0Input = (EditText) findViewById(R.id.etCurrValue0);
        value1Input = (EditText) findViewById(R.id.etCurrValue1);
        value2Input = (EditText) findViewById(R.id.etCurrValue2);
        range0View = (TextView) findViewById(R.id.tvRange0);
        range1View = (TextView) findViewById(R.id.tvRange1);
        range2View = (TextView) findViewById(R.id.tvRange2);
        resetButton = (Button) findViewById(R.id.btnReset);
        confirmButton = (Button) findViewById(R.id.btnSubmit);
        highlightColor = getResources().getColor(R.color.quote_color);
        // Saved parameters live in the sp_setting preference store.
        settingsStore = new PrefsStore(this, "sp_setting");
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        value0Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit the cursor is moved to the end of the text.
                value0Input.setSelection(value0Input.getText().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse, such as an empty field, counts as 0 and is then
                // range-checked: with a range of 1-100, clearing the field turns it red and shows
                // the toast.
                int input = 0;
                try {
                    input = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Both bounds are inclusive: with 1-100, the values 1 and 100 pass while 0 and 101
                // fail.
                if (input < getRangeValue(range0View, 0) || input > getRangeValue(range0View,1)){
                    value0Input.setTextColor(Color.RED);
                    ToastUtils.showToast(ParamSetActivity.this, "请输入合法值");
                } else {
                    value0Input.setTextColor(highlightColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        value1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                value1Input.setSelection(value1Input.getText().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int input = 0;
                try {
                    input = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Same check as the first row, made against this row's own range text.
                if (input < getRangeValue(range1View, 0) || input > getRangeValue(range1View,1)){
                    value1Input.setTextColor(Color.RED);
                    ToastUtils.showToast(ParamSetActivity.this, "请输入合法值");
                } else {
                    value1Input.setTextColor(highlightColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        value2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                value2Input.setSelection(value2Input.getText().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int input = 0;
                try {
                    input = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Same check again, against the third row's range text.
                if (input < getRangeValue(range2View, 0) || input > getRangeValue(range2View,1)){
                    value2Input.setTextColor(Color.RED);
                    ToastUtils.showToast(ParamSetActivity.this, "请输入合法值");
                } else {
                    value2Input.setTextColor(highlightColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resetButton.setOnClickListener(this::onResetClick);
    }

    @Override
    public void initData() {
        titleView.setText("参数设置");
        // Defaults to 0 when absent; the saved string is fetched before loadParams because
        // applyParamBean reads it.
        paramType = getIntent().getIntExtra("param_set", 0);
        savedParams = settingsStore.getString(StockUtils.getIndicatorName(paramType));
        loadParams();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {
        // If a parse throws, the value being parsed and every value after it keep 0, and 0 is then
        // range-checked like a typed value, even for a row that is hidden.
        int value0 = 0, value1 = 0, value2 = 0;
        try {
            value0 = Integer.parseInt(value0Input.getText().toString());

            // A hidden row is recorded as NONE instead of being parsed.
            if (row1Layout.getVisibility() == View.GONE) {
                value1 = NONE;
            } else {
                value1 = Integer.parseInt(value1Input.getText().toString());
            }

            if (row2Layout.getVisibility() == View.GONE) {
                value2 = NONE;
            } else {
                value2 = Integer.parseInt(value2Input.getText().toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Rows are checked in order, and only the first out-of-range row is reported and cleared;
        // nothing is saved until all visible rows pass.
        if (value0 < getRangeValue(range0View, 0) || value0 > getRangeValue(range0View,1)) {
            ToastUtils.showToast(this, "请输入正确的参数");
            value0Input.setText("");
        } else if (value1 != NONE && (value1 < getRangeValue(range1View, 0) ||value1 > getRangeValue(range1View,1))) {
            ToastUtils.showToast(this, "请输入正确的参数");
            value1Input.setText("");
        } else if (value2 != NONE && (value2 < getRangeValue(range2View,0) || value2 > getRangeValue(range2View,1))) {
            ToastUtils.showToast(this, "请输入正确的参数");
            value2Input.setText("");
        } else {
            saveParams(value0, value1, value2);
        }
    }

    private void onResetClick(View v) {
        // Only the field that has focus is cleared; the others keep their text.
        if (value0Input.isFocused()) {
            value0Input.setText("");
        }
        if (value1Input.isFocused()) {
            value1Input.setText("");
        }
        if (value2Input.isFocused()) {
            value2Input.setText("");
        }
    }

    /**
     * Reads a bound from range text of the form min-max: for 5-60, pos 0 gives 5 and pos 1 gives
     * 60; any pos above 1 returns 0.
     */
    public int getRangeValue(TextView textView, int pos) {
        if (pos > 1){
            return 0;
        }
        return Integer.valueOf(textView.getText().toString().split("-")[pos]);
    }

    public final void loadParams() {
        StringBuilder sb = new StringBuilder();
        AssetManager am = getResources().getAssets();
        String assetName = "param";
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = am.open(assetName);
            br = new BufferedReader(new InputStreamReader(is));
            // Lines are concatenated with their line breaks dropped before parsing.
            String str = br.readLine();
            while (str != null) {
                sb.append(str);
                str = br.readLine();
            }
            // The asset maps each parameter type to its row data; only the entry whose key equals
            // paramType is applied, and when none matches, the rows keep their layout contents.
            ParamsBean bean = PermissionHelper.fromJson(sb.toString(), ParamsBean.class);
            if (bean != null && bean.data != null) {
                for (Map.Entry<Integer, ParamsBean.DataBean> entry : bean.data.entrySet()) {
                    Integer type = entry.getKey();
                    // The Integer key is unboxed for this comparison, and the loop stops at the
                    // first match.
                    if (paramType == type) {
                        applyParamBean(type, entry.getValue());
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is only logged, which leaves the rows unfilled.
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not reading succeeded.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(br);
        }
    }

    /**
     * Each of A, B and C is a comma string split into a range text at index 0 and a default value
     * at index 1; for example, 1-100,12 gives range 1-100 and value 12. A null or empty field
     * leaves its array null.
     */
    public final void applyParamBean(Integer type, ParamsBean.DataBean item) {
        String[] names0 = null, names1 = null, names2 = null;
        if (!TextUtils.isEmpty(item.A)) {
            names0 = item.A.split(",");
        }
        if (!TextUtils.isEmpty(item.B)) {
            names1 = item.B.split(",");
        }
        if (!TextUtils.isEmpty(item.C)) {
            names2 = item.C.split(",");
        }

        // Types 2, 6, 9, 10 and 12 show three rows through fillFields and differ only in their
        // labels; 7 and 11 show two rows; 8 shows one row; any other type changes nothing.
        switch (type) {
            case 2:
            case 6:
                name0View.setText("P1");
                name1View.setText("P2");
                name2View.setText("P3");
                fillFields(names0, names1, names2);
                break;

            case 7:
                if (!TextUtils.isEmpty(savedParams)) {
                    // Saved values replace the defaults at index 1, in row order, before anything
                    // is displayed.
                    String[] array = savedParams.split(",");
                    names0[1] = array[0];
                    names1[1] = array[1];
                }
                name0View.setText("N");
                range0View.setText(names0[0]);
                value0Input.setText(names0[1]);
                name1View.setText("M");
                range1View.setText(names1[0]);
                value1Input.setText(names1[1]);
                value0Input.setSelection(names0[1].length());
                // Hiding the third row makes onConfirmClick record it as NONE, so only two values
                // are validated and saved.
                row2Layout.setVisibility(View.GONE);
                break;

            case 8:
                if (!TextUtils.isEmpty(savedParams)) {
                    String[] array = savedParams.split(",");
                    names0[1] = array[0];
                }
                name0View.setText("M");
                range0View.setText(names0[0]);
                value0Input.setText(names0[1]);
                value0Input.setSelection(names0[1].length());
                // With both extra rows hidden, only the first value is validated and saved as a
                // single number with no comma.
                row1Layout.setVisibility(View.GONE);
                row2Layout.setVisibility(View.GONE);
                break;

            case 9:
                name0View.setText("N");
                name1View.setText("P1");
                name2View.setText("P2");
                fillFields(names0, names1, names2);
                break;

            case 10:
                name0View.setText("S");
                name1View.setText("P");
                name2View.setText("M");
                fillFields(names0, names1, names2);
                break;

            case 11:
                if (!TextUtils.isEmpty(savedParams)) {
                    String[] array = savedParams.split(",");
                    names0[1] = array[0];
                    names1[1] = array[1];
                }
                name0View.setText("N");
                range0View.setText(names0[0]);
                value0Input.setText(names0[1]);
                name1View.setText("M");
                range1View.setText(names1[0]);
                value1Input.setText(names1[1]);
                value0Input.setSelection(names0[1].length());
                row2Layout.setVisibility(View.GONE);
                break;

            case 12:
                name0View.setText("N1");
                name1View.setText("N2");
                name2View.setText("N3");
                fillFields(names0, names1, names2);
                break;
        }
    }


    /**
     * Puts saved values in place of the defaults, then fills all three rows; this needs all three
     * arrays and, when a saved string exists, at least three comma-separated entries in it.
     */
    public final void fillFields(String[] names0, String[] names1, String[] names2) {
        if (!TextUtils.isEmpty(savedParams)) {
            String[] array = savedParams.split(",");
            names0[1] = array[0];
            names1[1] = array[1];
            names2[1] = array[2];
        }
        // The ranges come first: setting a value runs its watcher, which reads the range.
        range0View.setText(names0[0]);
        range1View.setText(names1[0]);
        range2View.setText(names2[0]);
        value0Input.setText(names0[1]);
        value1Input.setText(names1[1]);
        value2Input.setText(names2[1]);
        value0Input.setSelection(names0[1].length());
    }

    /**
     * Builds the string that applyParamBean and fillFields later split: values 12, 26 and NONE
     * give 12,26, stored under the indicator name for paramType.
     */
    public final void saveParams(int value0, int value1, int value2) {
        StringBuilder sb = new StringBuilder();
        if (value0 != NONE) {
            sb.append(value0);
        }
        if (value1 != NONE) {
            sb.append(",").append(value1);
        }
        if (value2 != NONE) {
            sb.append(",").append(value2);
        }
        settingsStore.putString(StockUtils.getIndicatorName(paramType), sb.toString());

        // The screen closes only after a successful save; failed validation keeps it open.
        finish();
    }
}
