package app.error;

/**
 * Error of a server call: the message carries the server's code and text.
 */
public class ChartException extends Exception {

    public ChartException(String message) {
        super(message);
    }
}
