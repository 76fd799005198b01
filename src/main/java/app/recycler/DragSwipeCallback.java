/*
 * Turns ItemTouchHelper's drag and swipe events for a RecyclerView into three position-based calls
 * on a MoveSwipeListener. onSelectedChanged records the adapter position where a gesture starts,
 * onMove reports each step of a drag, and clearView reports the whole move from that recorded
 * start to the item's final position. A swipe reports only the swiped position, and dragEnabled
 * alone decides whether a long press starts a drag.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class DragSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public MoveSwipeListener listener;
    /**
     * Adapter position where the current gesture began; it is written in onSelectedChanged and
     * read in clearView as the move's origin.
     */
    public int selectedPosition;

    public boolean dragEnabled;

    public DragSwipeCallback(int dragDirs, int swipeDirs, MoveSwipeListener listener, boolean dragEnabled) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends, so the start is captured
        // only when an item is picked up and is kept until clearView reads it.
        if (viewHolder != null) {
            this.selectedPosition = viewHolder.getAdapterPosition();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once after the gesture ends, so the listener can act once per drag rather than per
        // step; for example, a drag from 2 to 5 ends with onMoveFinished(2, 5).
        listener.onMoveFinished(selectedPosition, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted; updating the adapter is left
        // to the listener.
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The swipe direction argument is dropped; only the position is passed on.
        listener.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }


    public interface MoveSwipeListener {

        void onMoved(int fromPosition, int toPosition);

        void onMoveFinished(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
