/*
 * Lists the user's stock groups and switches each row between a plain mode and an edit mode. In
 * plain mode, row clicks go to the listener with the row's current position. In edit mode, rows
 * show edit, delete and drag controls. Drags and swipes reach the adapter through the
 * MoveSwipeListener callbacks and change only the in-memory list. Delete confirms with a dialog,
 * calls the API and clears the local store before the row is removed. setTouchHelper must be
 * called before binding in edit mode, or the drag control stays inert.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.NewGroupActivity;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.StockActionObject;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import app.api.MyStockApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.MyOwnStockFragment;
import app.localstore.StockLocalDao;
import app.recycler.DragSwipeCallback;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.PrefsStore;

public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> implements DragSwipeCallback.MoveSwipeListener {

    /**
     * Changed through setEditMode, which rebinds every row so the buttons and listeners match the
     * mode.
     */
    public boolean editMode;
    public Activity activity;
    public List<GroupListObject.MyDataEntity> groups;
    public MyOwnStockFragment host;
    /**
     * Null until setTouchHelper is called. While it is null, edit-mode rows get no touch listener
     * on the move control.
     */
    public androidx.recyclerview.widget.ItemTouchHelper touchHelper;
    /**
     * Preferences store named "sp_user". A successful delete writes "group_version" into it.
     */
    public PrefsStore userPrefs;
    public ItemClickListener listener;

    public GroupAdapter(Activity activity, List<GroupListObject.MyDataEntity> items, MyOwnStockFragment host) {
        this.activity = activity;
        this.groups = items;
        this.host = host;
        this.userPrefs = new PrefsStore(activity.getApplication(), "sp_user");
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_group, viewGroup, false));
    }

    @Override
    public void onSwiped(int position) {
        // Swiping only drops the entry from the in-memory list. Unlike the delete button, it calls
        // no API and changes no local storage.
        groups.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Each callback swaps two entries in memory only. onMoveFinished is empty, so the new
        // order is not saved anywhere in this class.
        Collections.swap(groups, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onMoveFinished(int fromPosition, int toPosition) {

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        final GroupListObject.MyDataEntity entity = groups.get(position);
        if (editMode) {
            // Clears any click listener left on a recycled row from plain mode, so tapping an
            // edit-mode row does nothing.
            holder.itemView.setOnClickListener(null);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.moveButton.setVisibility(View.VISIBLE);

            if (touchHelper != null) {
                holder.moveButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Dragging starts on any touch of the handle. Returning false leaves the
                        // event unconsumed.
                        touchHelper.startDrag(holder);
                        return false;
                    }
                });
            }

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Id 0 marks the default group, which cannot be edited or deleted. The delete
                    // handler below repeats this check.
                    if (entity.getId() == 0L) {
                        ToastUtils.showToast(activity, "默认分组不能修改");
                        return;
                    }
                    Intent intent = new Intent(activity, NewGroupActivity.class);
                    intent.putExtra("name", entity.getTitle());
                    intent.putExtra("id", entity.getId());
                    // Starts through the host fragment so that the result, with request code 0,
                    // comes back to the fragment. The group's current name and id go with it.
                    host.startActivityForResult(intent, 0);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getId() == 0L) {
                        ToastUtils.showToast(activity, "默认分组不能修改");
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("是否删除 " + entity.getTitle() + "?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The API call and local deletions run in doInBackground. The
                                    // list and UI changes run in onResult.
                                    new CancellableTask<Boolean>() {
                                        @Override
                                        public Boolean doInBackground() throws ChartException {
                                            StockActionObject.DataEntity entity1 = MyStockApi.deleteGroup(Constants.teacherPermissionsCache, entity.getId());
                                            // A null response leaves the preferences and local
                                            // store unchanged and yields false, so onResult shows
                                            // nothing.
                                            if (entity1 != null) {
                                                // Stores the group version returned by the server
                                                // after the deletion.
                                                userPrefs.putInt("group_version", entity1.getVersion());
                                                //删除分组
                                                StockLocalDao.deleteGroup(entity.getId());
                                                //删除分组下所有股票
                                                StockLocalDao.deleteStocksInGroup(entity.getId());

                                                return true;
                                            }
                                            return false;
                                        }

                                        @Override
                                        public void onResult(Boolean result) {
                                            // Checks for null before unboxing the Boolean result.
                                            if (result != null && result) {
                                                // If the deleted group is the currently selected
                                                // one, the host resets its group first.
                                                if (Constants.currentGroupId == entity.getId() && host != null)
                                                    host.resetGroup();
                                                ToastUtils.showToast(activity, "删除成功");
                                                // Removes by object rather than by the bound
                                                // position, because a drag may have moved the row
                                                // while the dialog or task was pending.
                                                groups.remove(entity);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }.run();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();

                }
            });
        } else {
            //自定义点击监听
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position at click time, so the listener still gets the right
                        // index after rows are moved following the bind.
                        listener.onItemClick(holder.getAdapterPosition(), holder.itemView);
                    }
                });
            }
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.moveButton.setVisibility(View.GONE);
        }
        // Runs in both modes, so every bind refreshes the title.
        holder.title.setText(entity.getTitle());
    }

    /**
     * A full refresh is needed because every row's buttons and listeners depend on the mode.
     */
    public void setEditMode(boolean go) {
        editMode = go;
        notifyDataSetChanged();
    }

    public void setTouchHelper(androidx.recyclerview.widget.ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


}
