/*
 * Fragment whose whole view is the fm_example_user layout; on creation it looks up two string
 * arguments when an argument bundle exists.
 */
package app.example.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evteria.todo.R;

public class ExampleUserFragment extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() returns null when no bundle was set, so the lookups are guarded.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        final View res = inflater.inflate(R.layout.fm_example_user,container,false);
        return res;
    }
}
