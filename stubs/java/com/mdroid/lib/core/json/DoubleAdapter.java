// Stand-in for the unavailable com.mdroid base library: lenient Gson adapter for double/Double, read
// like IntegerAdapter.
package com.mdroid.lib.core.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class DoubleAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        BigDecimal number = IntegerAdapter.number(in);
        return number == null ? null : number.doubleValue();
    }
}
