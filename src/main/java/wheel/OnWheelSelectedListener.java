package wheel;

/**
 * Called when the wheel settles on an item.
 */
public interface OnWheelSelectedListener {

    void onItemSelected(int index);
}
