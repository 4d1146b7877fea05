/*
 * Null-safe emptiness checks for implementers. Overloads are chosen by the argument's static type,
 * so a collection passed as Object only gets the null check.
 */
package com.drarenor.utilities;

import java.util.Collection;
import java.util.Map;

public interface EmptyValidatorUtil {
    public default boolean isEmpty(Collection <?> collection){
        return collection == null || collection.isEmpty();
    }

    public default boolean isEmpty(Map<?,?> map){
        return map == null || map.isEmpty();
    }
    public default boolean isEmpty(Object object){
        return object == null;
    }
    public default boolean isEmpty(Object[] array){
        return array == null || array.length == 0;
    }
    public default boolean isEmpty(String string){
        // Whitespace-only strings also count as empty.
        return string == null || string.trim().isEmpty();
    }
}
