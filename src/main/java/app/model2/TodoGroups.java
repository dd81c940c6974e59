/*
 * Holds two raw lists, one for items and one for archived items; both start null.
 */
package app.model2;

import java.util.ArrayList;

public final class TodoGroups {
     public ArrayList items;
     public ArrayList archivedItems;
}
