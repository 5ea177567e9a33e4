/*
 * Picker listing every image in external media storage, newest first, as a three-column grid of
 * file names. Paths are reloaded whenever the view is built, and each cell shows the last segment
 * of its path. A tap uses its grid position to index the same path list, returns the full path
 * with RESULT_OK and finishes the activity.
 */
package imagegrid;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery grid of the device's pictures; a tap returns the picture's path ("path") to the
 * hosting screen.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Kept in the adapter's order, so a grid position is also the index of its path here.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(3);
        loadPaths();
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            // For example, /storage/emulated/0/DCIM/a.jpg is shown as a.jpg.
            names.add(Uri.parse(path).getLastPathSegment());
        }
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener(this);
        return grid;
    }

    private void loadPaths() {
        // Cleared first so that rebuilding the view does not duplicate entries.
        paths.clear();
        // Only the DATA column is requested, sorted by DATE_ADDED descending. A null cursor leaves
        // the list and the grid empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", paths.get(position)));
        getActivity().finish();
    }
}
