/*
 * Converts between maps and flat arrays of alternating keys and values used for event parameters.
 */
package com.dalnotra.easyuse.analytics.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapConverter {

    private MapConverter(){
    }

    /**
     * Yields [k0, v0, k1, v1, ...] in the map's key-iteration order. A null or empty map gives
     * null, not an empty array.
     */
    public static Object[] toArray(Map map){
        if(map != null && map.size() > 0){
            Set keys = map.keySet();
            Object[] values = new Object[keys.size() * 2];
            int currentIndex = 0;
            for(Object key : keys){
                values[currentIndex++] = key;
                values[currentIndex++] = map.get(key);
            }
            return values;
        }
        return null;
    }

    public static Map toMap(Object... obs){
        // Needs at least two elements: a single value returns null, an odd trailing element is
        // skipped, and a repeated key keeps its last value.
        if(obs!=null && obs.length>0 && (obs.length/2)>0){
            Map map = new HashMap(1+obs.length/2);
            int count = obs.length/2;
            int nextIndex = 0;
            for(int i=0;i<count;i++){
                nextIndex = i*2;
                map.put(obs[nextIndex],obs[nextIndex+1]);
            }
            return map;
        }
        return null;
    }
}
