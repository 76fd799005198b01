package app.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k_2;

/**
 * Forwards drag and swipe events to a MoveSwipeListener as adapter positions.
 */
public class DragSwipeCallback extends k_2.i_2 {

    public MoveSwipeListener listener;
    public int selectedPosition;

    public boolean dragEnabled;

    public DragSwipeCallback(int dragDirs, int swipeDirs, MoveSwipeListener listener, boolean dragEnabled) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void C(RecyclerView.d0_2 viewHolder, int actionState) {
        // A null holder is skipped, so selectedPosition keeps the last non-null holder's position,
        // and onMoveFinished later reports that as the start.
        if (viewHolder != null) {
            this.selectedPosition = viewHolder.getAdapterPosition();
        }
        super.C(viewHolder, actionState);
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder) {
        super.c(recyclerView, viewHolder);
        listener.onMoveFinished(selectedPosition, viewHolder.getAdapterPosition());
    }

    @Override
    public boolean A(RecyclerView recyclerView, RecyclerView.d0_2 source, RecyclerView.d0_2 target) {
        listener.onMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Always returns true, so every move between two holders is accepted.
        return true;
    }

    @Override
    public void B(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder, int fromPos, RecyclerView.d0_2 target, int toPos, int x, int y) {
        super.B(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void D(RecyclerView.d0_2 viewHolder, int i) {
        listener.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean t() {
        return dragEnabled;
    }


    public interface MoveSwipeListener {

        void onMoved(int fromPosition, int toPosition);

        void onMoveFinished(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
