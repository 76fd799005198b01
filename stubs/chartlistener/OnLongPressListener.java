// Stand-in for the customised limc Android-Charts' press listener, under the name the app uses (the real name is not known): called when the finger that showed the cross line is lifted.
package chartlistener;

public interface OnLongPressListener {
    void onLongPress();
}
