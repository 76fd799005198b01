/*
 * Looks up the title text and the edit, delete and move controls of a group row once, so
 * GroupAdapter can bind them and toggle them directly.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View editButton, deleteButton, moveButton;

    public GroupViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        editButton = itemView.findViewById(R.id.iv_edit);
        deleteButton = itemView.findViewById(R.id.iv_del);
        moveButton = itemView.findViewById(R.id.iv_move);
    }
}
