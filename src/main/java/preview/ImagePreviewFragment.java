package preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import gesture.ZoomImageView;

/**
 * One zoomable page of the image preview: shows the image of the argument "path".
 */
public class ImagePreviewFragment extends Fragment {
    public ZoomImageView zoomImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zoomImageView = new ZoomImageView(inflater.getContext());
        zoomImageView.photoView.holder = new PhotoTapHandler(this);
        String path = getArguments() == null ? null : getArguments().getString("path");
        if (path != null) {
            Glide.with(this).load(path).into(zoomImageView);
        }
        return zoomImageView;
    }
}
