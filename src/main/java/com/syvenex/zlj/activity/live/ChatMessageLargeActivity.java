/*
 * Shows one chat RoomMessage, passed in as the serializable "message" extra, in an enlarged view.
 * A "reply" message has its content parsed as JSON into a ReplyObject. Its a part goes into
 * contentText, and its q part goes into the reply block with author and time. Any other message is
 * rendered straight into contentText. Up to four comma-separated image URLs fill four image views,
 * each opening ImageActivity on tap. Releasing a touch that no child view consumes closes the
 * screen.
 */
package com.syvenex.zlj.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.PermissionHelper;
import app.util2.ImageLoader;
import app.util2.StockUtils;

import org.jetbrains.annotations.Nullable;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.ReplyObject;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.view.AnimationTextView;

public class ChatMessageLargeActivity extends BaseActivity {


    public LinearLayout contentLayout;
    public AnimationTextView contentText;
    public ConstraintLayout replyLayout;
    public TextView replyAuthor;
    public TextView replyTime;
    public AnimationTextView replyContentText;
    public RoomMessage message;
    public ImageView image1, image2, image3, image4;
    public int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_chat_message_large;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // The "message" extra is required, because the following lines dereference it without a
        // null check.
        message = (RoomMessage) getIntent().getSerializableExtra("message");
        type = getIntent().getIntExtra("type", 0);
        if (TextUtils.isEmpty(message.getContent())) {
            contentText.setVisibility(View.GONE);

        }
        // For reply messages, content holds the JSON for both parts, not display text.
        if (TextUtils.equals(message.getMessage_type(), "reply")) {
            replyLayout.setVisibility(View.VISIBLE);
            ReplyObject replyObject = PermissionHelper.fromJson(message.getContent(), ReplyObject.class);
            replyObject.a.setMessage_type("normal");

            StockUtils.setMessageTextExt(this, replyObject.a, contentText, true, true, true);

            StockUtils.setMessageTextExt(this, replyObject.q, replyContentText, true, true, true);
            replyAuthor.setText(StockUtils.shortenLecturerName(replyObject.q.getUsername()));
            replyTime.setText(StockUtils.formatDate(replyObject.q.getCreated_at()));
        } else {
            replyLayout.setVisibility(View.GONE);

            StockUtils.setMessageTextExt(this, message, contentText, true, true, true);
        }
        // All four image views start hidden, and only those that loadImage fills become visible
        // again.
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        image4.setVisibility(View.GONE);
        String urls = message.getImage_urls();
        if (!TextUtils.isEmpty(urls)) {
            String[] images = urls.split(",");
            int index = 0;
            // 最多显示前四张图片
            for (; index < images.length; index++) {

                // URLs past the fourth are skipped but stay in the array. With six URLs, iv1 to
                // iv4 show images 0 to 3, and a tap still opens ImageActivity with all six.
                if (index == 0) {
                    loadImage(image1, images, index);
                } else if (index == 1) {
                    loadImage(image2, images, index);
                } else if (index == 2) {
                    loadImage(image3, images, index);
                } else if (index == 3) {
                    loadImage(image4, images, index);
                }
            }
        }

    }

    /**
     * j picks the URL to show, and the whole array plus j go to ImageActivity so the viewer starts
     * at the tapped image.
     */
    public final void loadImage(ImageView iv, String[] imgs, int j) {
        ImageLoader.loadUrlDefault(imgs[j], iv);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener((View v) -> {
            openImage(imgs, j, v);
        });
    }

    private void openImage(String[] imgs, int j, View v) {

        Intent iv = new Intent(ChatMessageLargeActivity.this, ImageActivity.class);
        iv.putExtra("urls", imgs);
        iv.putExtra("index", j);
        startActivity(iv);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        contentLayout = findViewById(R.id.llTextBg);
        contentText = findViewById(R.id.tv_content);
        replyLayout = findViewById(R.id.clReply);
        replyAuthor = findViewById(R.id.tv_author_reply);
        replyTime = findViewById(R.id.tv_time_reply);
        replyContentText = findViewById(R.id.tv_content_reply);
        image1 = findViewById(R.id.iv1);
        image2 = findViewById(R.id.iv2);
        image3 = findViewById(2131296769);
        image4 = findViewById(R.id.iv3);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                finish();
                break;
        }
        return super.onTouchEvent(event);
    }
}
