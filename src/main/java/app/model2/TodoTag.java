/*
 * Mutable tag with name, selection, color index and archived flag.
 */
package app.model2;

public final class TodoTag {
     public String name;
     public boolean selected;
     public long colorIndex;
     public boolean archived;
}
