package preview;

/**
 * Hung on a page's PhotoView as its holder, so a tap on the image finds the page.
 */
public final class PhotoTapHandler {
    public final ImagePreviewFragment fragment;

    public PhotoTapHandler(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }
}
