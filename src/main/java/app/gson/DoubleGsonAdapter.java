/*
 * Gson adapter that never reads a Double as null: numbers and numeric strings are parsed, and
 * every other value becomes 0.
 */
package app.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * double that also accepts null, "" or a number in a string; anything that is not a number reads as 0.
 */
public class DoubleGsonAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        // A null Double is written as 0, never as JSON null.
        out.value(value == null ? 0d : value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0d;
        }
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            // nextString also returns the text of a NUMBER token, so " 2.5 " trims to 2.5, while
            // "" or "abc" falls through to 0.
            String text = in.nextString();
            try {
                return Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
        in.skipValue();
        return 0d;
    }
}
