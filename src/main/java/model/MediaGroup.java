/*
 * Groups media items under an id and title; the constructor takes a raw ArrayList, and items stays
 * reassignable.
 */
package model;

import java.util.ArrayList;

public final class MediaGroup {

    public final String id;
    public final String title;

    public ArrayList<MediaItem> items;
    
    public MediaGroup(String id, String title, ArrayList items) {
        this.id = id;
        this.title = title;
        this.items = items;
    }
    
}
