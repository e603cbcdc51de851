/*
 * Mutable holder of string extras, which start as an empty map, and a readiness flag that defaults
 * to false.
 */
package cn.veltelio.mlink.data;

import java.util.HashMap;
import java.util.Map;

public class LinkContext {

    public Map<String, String> extras = new HashMap<>();
    public boolean ready;
}
