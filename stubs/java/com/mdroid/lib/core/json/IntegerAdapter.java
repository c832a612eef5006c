// Stand-in for the unavailable com.mdroid base library: lenient Gson adapter for int/Integer. Reads
// numbers and numeric strings ("12", "12.0"); null, "" or anything else reads as null, which leaves a
// primitive field at its default.
package com.mdroid.lib.core.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class IntegerAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        BigDecimal number = number(in);
        return number == null ? null : number.intValue();
    }

    /** The next value as a number, or null (the value is consumed either way). */
    static BigDecimal number(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            in.skipValue();
            return null;
        }
        try {
            return new BigDecimal(in.nextString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
