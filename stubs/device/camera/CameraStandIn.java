// Stand-in for the device camera: preview frames (NV21 luminance first, as a camera preview
// callback delivers them) are queued here by whoever plays the camera and read by the scanner view.
package device.camera;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class CameraStandIn {
    public static final class Frame {
        public final byte[] data;
        public final int width;
        public final int height;

        public Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private static final ConcurrentLinkedQueue<Frame> frames = new ConcurrentLinkedQueue<>();

    private CameraStandIn() {
    }

    public static void offerFrame(Frame frame) {
        frames.offer(frame);
    }

    public static Frame nextFrame() {
        return frames.poll();
    }

    public static void clear() {
        frames.clear();
    }
}
