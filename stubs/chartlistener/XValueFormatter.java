// Stand-in for the customised limc Android-Charts' x-axis label formatter, under the name the app uses (the real name is not known): stick date text to label.
package chartlistener;

public interface XValueFormatter {
    String format(String value);
}
