package org.havi.ui;

import java.util.Hashtable;

/**
 * Stand-in for the player's HAVi configuration template: the preferences a device chooses a
 * configuration by, each with its object and its priority.
 */
public abstract class HScreenConfigTemplate
{
    public static final int REQUIRED = 1;

    public static final int DONT_CARE = 3;

    private Hashtable objects = new Hashtable();

    private Hashtable priorities = new Hashtable();

    public void setPreference(int preference, Object object, int priority)
    {
        objects.put(new Integer(preference), object);
        priorities.put(new Integer(preference), new Integer(priority));
    }

    public Object getPreferenceObject(int preference)
    {
        return objects.get(new Integer(preference));
    }

    public int getPreferencePriority(int preference)
    {
        Integer priority = (Integer) priorities.get(new Integer(preference));
        return (priority == null ? DONT_CARE : priority.intValue());
    }
}
