/*
 * Shows the JPEG images in the face storage directory as a selectable grid and deletes the
 * selected ones. Tapping a cell toggles its selection flag and updates a counter shown on the
 * delete button. The delete button runs a background task. That task removes each selected image
 * with its matching .feat file, then rescans the directory into the same list the adapter holds.
 * Finally it resets the counter and refreshes the grid on the UI thread.
 */
package com.mivibex.storage;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUPath;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FaceOutStorageActivity extends Activity {

    private static final String TAG = "FaceOutStorageActivity";
    private FragmentManager manager;
    private BackActionBarFragment fragment;
    private GridView mGridView;
    private Button mButtonDel;

    private StorageImageFile imageFile;
    private List<StorageImageFile> storageImageFiles = new ArrayList<>();
    private StorageImageFile storageImageFile;
    private ImageGridAdapter adapter;
    /**
     * Count of selected images, used only for the delete button label; reset to 0 after a
     * deletion.
     */
    private int iNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MPULanguage.LanguageSet(FaceOutStorageActivity.this);
        setContentView(R.layout.face_out_storage_activity);
        initView();
        // initView must run first, because initDate uses mGridView and mButtonDel.
        initDate();
    }

    private void initView() {
        manager = getFragmentManager();
        fragment = (BackActionBarFragment)
                manager.findFragmentById(R.id.face_out_title_fragment);
        fragment.setTitle(getString(R.string.FaceOutStorage));
        mGridView = (GridView) findViewById(R.id.face_out_gridview);
        mButtonDel = (Button) findViewById(R.id.face_out_del);
    }

    private void initDate() {
        getPhotoFileJPG(MPUPath.MPU_FACE_STORAGE_PATH);
        // The adapter keeps this list object, so later in-place clearing and refilling is what the
        // grid shows after a notify call.
        adapter = new ImageGridAdapter(this, storageImageFiles);
        mGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageFile = storageImageFiles.get(position);
                // The counter follows the state before the toggle below: selecting raises it and
                // deselecting lowers it. Selecting two images shows the label with "(2)";
                // deselecting one gives "(1)"; at 0 the bare label is shown.
                if (imageFile.isSelected()) {
                    iNum--;
                } else {
                    iNum++;
                }
                if (iNum > 0) {
                    mButtonDel.setText(getString(R.string.FaceStorageSelete) + "(" + iNum + ")");
                } else {
                    mButtonDel.setText(getString(R.string.FaceStorageSelete));
                }
                imageFile.setSelected(!imageFile.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        mButtonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DelFaceAsyncTask().execute();
            }
        });
    }

    private void getPhotoFileJPG(String filePath) {
        // Cleared and refilled in place rather than replaced, since the adapter holds this same
        // list.
        storageImageFiles.clear();
        File file = new File(filePath);
        File[] fileList = null;
        // Only names ending in lowercase ".jpg" are accepted, so ".JPG" files are skipped.
        // listFiles returns null when the path is not a readable directory, which the check below
        // handles.
        fileList = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pFile) {
                boolean iscan = false;
                try {
                    String fileName = pFile.getName();
                    if (fileName.endsWith(".jpg")) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return iscan;
            }
        });
        if (fileList != null && fileList.length > 0) {
            for (File temp : fileList) {
                storageImageFile = new StorageImageFile();
                storageImageFile.setPath(temp.getAbsolutePath());
                storageImageFiles.add(storageImageFile);
            }
        }
    }

    private class DelFaceAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes every selected entry, then rescans so the list holds fresh entries for only
            // the remaining files.
            for (StorageImageFile imageFile : storageImageFiles) {
                if (imageFile.isSelected()) {
                    detFile(imageFile.getPath());

                }
            }
            getPhotoFileJPG(MPUPath.MPU_FACE_STORAGE_PATH);
            return null;
        }

        private void detFile(String path) {
            File file = new File(path);
            if (file.exists()) {
                // The feature file shares the image name up to the first dot. "abc.jpg" maps to
                // abc.feat in the feature directory, and "a.b.jpg" maps to a.feat.
                String[] split = file.getName().split("\\.");
                String featPath = MPUPath.MPU_FACE_STORAGE_FEAT + "/" + split[0] + ".feat";
                Log.d(TAG, "featPath----->" + featPath);
                // The feature file is looked for only when the image itself still existed.
                file.delete();
                File featFile = new File(featPath);
                if (featFile.exists()) {
                    featFile.delete();
                }
            }
        }


        @Override
        protected void onPreExecute() {
            // Disabled while the task runs so a second deletion cannot start until onPostExecute
            // enables it again.
            mButtonDel.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mButtonDel.setEnabled(true);
            mButtonDel.setText(getString(R.string.FaceStorageSelete));
            iNum = 0;
            // Invalidating makes the grid rebuild its cells from the rescanned list.
            adapter.notifyDataSetInvalidated();
            super.onPostExecute(aVoid);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
