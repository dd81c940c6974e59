/*
 * Serializable bag of public fields with no logic: three strings, two ints and a boolean.
 */
package app.model3;

import java.io.Serializable;

public final class SettingsRecord implements Serializable {
    public String color;
    public boolean enabled;
    public int interval;
    public String note;
    public int style;
    public String title;
}
