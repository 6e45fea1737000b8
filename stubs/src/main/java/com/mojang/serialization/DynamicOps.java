// Stand-in for DataFixerUpper's DynamicOps: only the members Updraft calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createNumeric(Number n);
    T createString(String s);
    T createBoolean(boolean b);
    T createList(List<T> list);
    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    /**
     * DataFixerUpper returns a consumer and MapLike, not collections.
     */
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);
}
