/*
 * Does the Oracle Forms runtime's part for SagePayUSB, and no more: it creates one bean and goes
 * through its arguments in order. NAME=VALUE is Set_Custom_Property, a bare NAME is
 * Get_Custom_Property; an exception the bean throws is printed and the next argument follows.
 */
package example;

import com.core.javanet.SagePayUSB;
import oracle.forms.properties.ID;

public class FormsExample
{
    public static void main(String[] args)
    {
        SagePayUSB bean = new SagePayUSB();
        for (String arg : args)
        {
            int equals = arg.indexOf('=');
            try
            {
                if (equals < 0)
                {
                    System.out.println(arg + ": " + bean.getProperty(ID.registerProperty(arg)));
                }
                else
                {
                    String name = arg.substring(0, equals);
                    boolean set = bean.setProperty(ID.registerProperty(name), arg.substring(equals + 1));
                    System.out.println(name + ": " + set);
                }
            }
            catch (RuntimeException e)
            {
                System.out.println(arg + ": " + e);
            }
        }
    }
}
