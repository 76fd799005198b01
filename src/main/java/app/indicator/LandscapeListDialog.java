/*
 * Side-panel dialog against the right edge, two fifths of the display wide and as tall as the
 * screen, holding a two-column grid and a title view that closes the dialog when tapped. onCreate
 * builds the views and an empty items list, so subclasses can fill items and set an adapter only
 * after the dialog has been created. Subclasses report selections through OnSelectListener and
 * decide what its index and flag mean.
 */
package app.indicator;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

public class LandscapeListDialog<T> extends AppCompatDialog {

    public RecyclerView recyclerView;
    public TextView titleView;
    public List<T> items;
    public OnSelectListener listener;
    public boolean dismissible;
    public int primaryColor;
    public int textColor;

    public LandscapeListDialog(Context context) {
        this(context, true);
    }

    public LandscapeListDialog(Context context, boolean dismissible) {
        super(context, R.style.landscape_dialog);

        this.dismissible = dismissible;
        // Colours are read once from resources so subclasses can tint selected and normal rows.
        this.primaryColor = context.getResources().getColor(R.color.colorPrimary);
        this.textColor = context.getResources().getColor(R.color.input_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity RIGHT places the panel against the right edge of the screen.
        getWindow().setGravity(Gravity.RIGHT);

        Window window = getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        window.addFlags(flag);
        setContentView(R.layout.dialog_landscape);
        titleView = findViewById(R.id.tv3);
        titleView.setOnClickListener(view -> {
            dismissOnClick(view);
        });
        //设置宽度和全屏
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Integer arithmetic gives two fifths of the display width, so a 2400 px wide display
        // gives 960 px.
        lp.width = d.getWidth() * 2 / 5;
        lp.height = d.getHeight(); // 高度设置为屏幕高度
        this.getWindow().setAttributes(lp);

        // A new empty list is made on each onCreate; subclasses clear and refill it.
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.rv);
        // The grid shows two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

    }

    private void dismissOnClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(Integer index, boolean check);
    }


}
