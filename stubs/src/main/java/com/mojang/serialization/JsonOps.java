// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson trees.
package com.mojang.serialization;

import com.google.gson.*;

import java.util.*;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }

    @Override public JsonElement createList(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    @Override public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach(o::add);
        return o;
    }

    @Override public DataResult<Number> getNumberValue(JsonElement e) {
        // Unlike DataFixerUpper's JsonOps, a boolean is not read as 1 or 0.
        return e instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error(() -> "Not a number: " + e);
    }

    @Override public DataResult<String> getStringValue(JsonElement e) {
        return e instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + e);
    }

    @Override public DataResult<Boolean> getBooleanValue(JsonElement e) {
        // Unlike DataFixerUpper's JsonOps, a nonzero number is not read as true.
        return e instanceof JsonPrimitive p && p.isBoolean() ? DataResult.success(p.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + e);
    }

    @Override public DataResult<List<JsonElement>> getList(JsonElement e) {
        return e instanceof JsonArray a ? DataResult.success(a.asList()) : DataResult.error(() -> "Not a list: " + e);
    }

    @Override public DataResult<Map<String, JsonElement>> getMap(JsonElement e) {
        return e instanceof JsonObject o ? DataResult.success(o.asMap()) : DataResult.error(() -> "Not a map: " + e);
    }
}
