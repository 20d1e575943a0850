/*
 * Stand-in for oracle.forms.properties.ID of the Oracle Forms runtime, which no registry serves.
 * Like the runtime, it registers a property's name once and hands back that same ID after.
 */
package oracle.forms.properties;

import java.util.HashMap;
import java.util.Map;

public class ID
{
    private static final Map<String, ID> REGISTERED = new HashMap<>();

    private ID()
    {
    }

    public static synchronized ID registerProperty(String name)
    {
        return REGISTERED.computeIfAbsent(name, key -> new ID());
    }
}
