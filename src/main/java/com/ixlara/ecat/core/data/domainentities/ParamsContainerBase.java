/*
 * Keeps named parameters in a lazily created string-keyed map, with typed getters that convert
 * stored values. Subclasses supply default entries through the getDefaultContainer hook. Every
 * access goes through getParams, which creates the map and merges in the defaults before returning
 * it.
 */
package com.ixlara.ecat.core.data.domainentities;

import java.util.HashMap;
import java.util.Map;

public class ParamsContainerBase {
    public Map<String, Object> params;

    public interface IParam {
        String getKey();
    }

    public void setParam(IParam param, Object value) {
        getParams().put(param.getKey(), value);
    }

    public float getFloatParam(IParam param) {
        Object value = getParams().get(param.getKey());
        // Goes through String.valueOf, so a Float, Double, Integer or numeric string all work. A
        // Double of 2.5 gives 2.5f and null gives 0.0f, while non-numeric text throws
        // NumberFormatException.
        return Double.valueOf(String.valueOf(value == null ? 0.0f : value)).floatValue();
    }

    public Map<String, Object> getParams() {
        if (params == null)
            params = new HashMap<>();

        // Add default values for keys that are not set yet
        if (getDefaultContainer() != null && getDefaultContainer().getParams().size() > params.size()) {
            for (Map.Entry<String, Object> item : getDefaultContainer().getParams().entrySet()) {
                if (!params.containsKey(item.getKey()))
                    params.put(item.getKey(), item.getValue());
            }
        }

        return params;
    }

    public String getStringParam(IParam param) {
        return (String) getParams().get(param.getKey());
    }

    public boolean getBooleanParam(IParam param) {
        // The cast throws ClassCastException if a non-Boolean was stored; a missing key gives
        // false.
        Boolean value = (Boolean) getParams().get(param.getKey());
        return value == null ? false : value;
    }

    public long getLongParam(IParam param) {
        Object value = getParams().get(param.getKey());
        // The value is parsed as a double and then truncated, so 3.7 gives 3.
        return Double.valueOf(String.valueOf(value == null ? 0l : value)).longValue();
    }

    public ParamsContainerBase getDefaultContainer() {
        return null;
    }
}
