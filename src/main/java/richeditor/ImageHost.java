package richeditor;

/**
 * What ImageLoader loads images for: it carries the context the loads start from.
 */
public interface ImageHost {
}
