// Stand-in for the customised limc Android-Charts' touched-position listener, under the name the app uses (the real name is not known): the index of the stick under the finger.
package chartlistener;

public interface PositionChangeListener {
    void onPositionChanged(int index);
}
