/*
 * Float version of the same tolerant Gson adapter: it reads null, numbers and numeric strings,
 * turns anything it cannot parse into 0, and writes null as 0.
 */
package app.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * float that also accepts null, "" or a number in a string; anything that is not a number reads as 0.
 */
public class FloatGsonAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value == null ? 0f : value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0f;
        }
        // Both token kinds share one trimmed parse, so "1e3" gives 1000.0 and an empty string
        // gives 0.
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            String text = in.nextString();
            try {
                return Float.parseFloat(text.trim());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        // Booleans, arrays and objects are skipped whole, so the next read starts at the following
        // value.
        in.skipValue();
        return 0f;
    }
}
