/*
 * Builds a white, rounded notice dialog entirely in code. Builder collects the message, an
 * optional icon and one button; build() lays them out vertically and wires up the button. Each
 * call to build() makes a new dialog, which the caller then shows.
 */
package app.stock.group;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small notice dialog: an icon, a message and one button. The button runs its listener and
 * closes the dialog. Made with PromptDialog.Builder.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Zero means no icon; build() adds the ImageView only for a nonzero resource id.
         */
        private int iconRes;
        private String buttonText;
        /**
         * May be null, in which case the button only closes the dialog.
         */
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns the same builder so that calls can be chained.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public PromptDialog build() {
            final PromptDialog dialog = new PromptDialog(context);
            // Called before setContentView, because window features must be requested before any
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // This is 20 dp in pixels, and half of it pads the bottom edge, the text and the
            // button. At density 3 the outer padding is 60 and each half step is 30.
            int padding = (int) (20 * density);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setPadding(padding, padding, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            content.setBackground(background);

            if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                content.addView(icon);
            }
            TextView text = new TextView(context);
            // A null message leaves the text empty.
            text.setText(message);
            text.setTextColor(0xFF333333);
            text.setTextSize(15);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding / 2, 0, padding / 2);
            content.addView(text);

            TextView button = new TextView(context);
            button.setText(buttonText);
            button.setTextColor(0xFFFF5700);
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            // The listener runs first and the dialog is dismissed afterwards, so the dialog is
            // still showing while the listener runs.
            button.setOnClickListener(v -> {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
                dialog.dismiss();
            });
            content.addView(button);

            dialog.setContentView(content);
            // A transparent window background lets the content's own rounded drawable show instead
            // of the window's default background.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return dialog;
        }
    }
}
