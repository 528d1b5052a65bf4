/*
 * Builds a tappable list of the .jpg, .jpeg and .png files in the folder named after the app on
 * external storage, keeping their absolute paths in the static filePaths in row order. A tapped
 * row's position goes to SingleActivity as "pos", and a RESULT_OK coming back rebuilds both the
 * rows and filePaths.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the saved photos by name. A tap opens SingleActivity on that photo, which pages through
 * filePaths.
 */
public class ViewFilesActivity extends ListActivity {

    /**
     * Row i of the list and entry i here name the same file, so both are filled in the same loop
     * and in the same sorted order.
     */
    public static ArrayList<String> filePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFiles();
    }

    /**
     * Fills filePaths with the image files of the saved-photos folder, sorted by name.
     */
    private void loadFiles() {
        // Cleared first so a reload after a delete leaves no stale or doubled paths.
        filePaths.clear();
        ArrayList<String> names = new ArrayList<String>();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the list then shows no
        // rows.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    filePaths.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        Intent intent = new Intent(this, SingleActivity.class);
        intent.putExtra("pos", position);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SingleActivity returns RESULT_OK after a delete.
        if (resultCode == RESULT_OK) {
            loadFiles();
        }
    }
}
