/*
 * Stand-in for oracle.forms.ui.VBean of the Oracle Forms runtime, which no registry serves.
 * The runtime's own built-in properties are not rebuilt: it handles none.
 */
package oracle.forms.ui;

import oracle.forms.properties.ID;

public class VBean
{
    public boolean setProperty(ID property, Object value)
    {
        return false;
    }

    public Object getProperty(ID property)
    {
        return null;
    }
}
