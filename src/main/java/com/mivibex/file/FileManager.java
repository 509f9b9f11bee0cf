/*
 * Activity that lets the user browse writable storage directories and hands a chosen path back to
 * its caller as a result. It opens on a list of storage volumes built by InitListView, and tapping
 * an entry calls getFilesDir, which replaces the items and paths lists and records the shown
 * directory in inpath. The two lists stay index-aligned and feed FileManagerAdapter, and the click
 * handlers read both by position. Choosing a directory, through the Set button or the long-press
 * select option, goes through sendSelectPath; the rename and new-folder dialogs change the disk
 * and then relist the current directory.
 */
package com.mivibex.file;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FileManager extends Activity {

    private ListView listV;
    private List<String> items = null;
    private List<String> paths = null;
    private Button mButtonFileNew;
    private Button mButtonFileRoot;
    private Button mButtonFileSet;
    private String[] arrayL;
    private String[] root;
    private String inpath;

    private FragmentManager manager;
    private BackActionBarFragment fragment;
    private Context context;

    public static final String PATH_KEY = "FILE_PATH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MPULanguage.LanguageSet(this);
        setContentView(R.layout.activity_file);

        // ActionBar
        manager = getFragmentManager();
        fragment = (BackActionBarFragment) manager.findFragmentById(R.id.file_manager_action_bar);
        fragment.setTitle(getString(R.string.FileSelection));
        context = this;

        // findvied must run first because InitListView and onclicks both use listV.
        findvied();

        InitListView();

        onclicks();

        mButtonFileNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // inpath is null until some directory has been listed, and new File(null) throws
                // NullPointerException, which the empty catch swallows, so the button does nothing
                // before then.
                try {
                    File sdFile = new File(inpath);
                    mkDir(sdFile);
                } catch (Exception e) {

                }
            }
        });

        mButtonFileRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InitListView();
            }
        });

        mButtonFileSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (inpath == null)
                    return;
                sendSelectPath(inpath);
            }
        });
    }

    private void findvied()
    {
        listV = (ListView) findViewById(R.id.listV);
        arrayL = getResources().getStringArray(R.array.arrayM);
        mButtonFileNew = (Button) findViewById(R.id.file_button_new);
        mButtonFileRoot = (Button) findViewById(R.id.file_button_root);
        mButtonFileSet = (Button) findViewById(R.id.file_button_set);
    }

    /**
     * Rebuilds both lists from the storage volume roots, keeping only writable ones. It does not
     * touch inpath, so after returning here the Set and New buttons still act on the last
     * directory listed.
     */
    private void InitListView() {
        items = new ArrayList<String>();
        paths = new ArrayList<String>();
        StorageManager mStorageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
        try {
            // getVolumePaths is looked up by reflection; any failure leaves root as it was, and
            // the null check below supplies the fallback.
            Method method = mStorageManager.getClass().getMethod("getVolumePaths");
            root = (String[]) method.invoke(mStorageManager);
        } catch (Exception e) {
        }
        if (root == null)
            root = new String[]{Environment.getExternalStorageDirectory().getPath()};

        // i counts kept volumes, so the first writable root gets the built-in label and each later
        // one the external label; e.g. roots {A, B, C} with B unwritable give A built-in and C
        // external.
        int i =0;
        // If the reflective lookup failed on the first call, root holds only the primary external
        // storage directory.
        for (String path : root) {
            if(checkFsWritable(path))
            {
                if(i==0)
                    items.add(getString(R.string.BuiltInSdCard));
                if(i!=0)
                    items.add(getString(R.string.BuiltOutSdCard));
                paths.add(path);
                i++;
            }
        }
        listV.setAdapter(new FileManagerAdapter(this, items, paths));
    }

    /**
     * Returns true only if dirName is a directory in which a probe file can be created, and false
     * on null, a failed mkdirs, a failed create or any exception. A missing directory is created
     * by mkdirs as a side effect.
     */
    public static boolean checkFsWritable(String dirName) {
        if (dirName == null) {
            return false;
        }

        File directoryFile = new File(dirName);
        if (!directoryFile.isDirectory()) {
            if (!directoryFile.mkdirs()) {
                return false;
            }
        }
        // Probe writability by creating and deleting a temporary file
        File tempFile = new File(directoryFile, ".keysharetestgzc");
        try {
            // Removes a leftover probe so that createNewFile, which returns false when the file
            // already exists, tests a fresh creation.
            if (tempFile.exists()) {
                tempFile.delete();
            }

            if (!tempFile.createNewFile()) {
                return false;
            }
            tempFile.delete();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Lists the writable subdirectories of filePath, skipping .android_secure, behind a leading
     * "up" entry that points to the parent. If listFiles returns null because the path is
     * unreadable or not a directory, the loop throws, the catch shows a toast, and the current
     * lists and inpath stay as they were.
     */
    public void getFilesDir(String filePath) {
        List<String> itemList = new ArrayList<String>();
        List<String> pathList = new ArrayList<String>();
        try{
            File f = new File(filePath);
            File[] files = f.listFiles();
            String mparentPath = f.getParent();
            itemList.add("up");
            pathList.add(mparentPath);

            for (File file : files) {
                // checkFsWritable runs on every subdirectory, so listing creates and deletes a
                // probe file in each one.
                if (file.isDirectory() && !file.getName().equals(".android_secure") && checkFsWritable(file.getPath())) {
                    itemList.add(file.getName());
                    pathList.add(file.getPath());
                }
            }

        }catch (Exception e){
            Toast.makeText(this, R.string.OpenFileFailure, Toast.LENGTH_SHORT).show();
            return;
        }
        items = itemList;
        paths = pathList;
        // inpath is set only after listing succeeds, so it always matches the list shown.
        inpath = filePath;
        listV.setAdapter(new FileManagerAdapter(this, items, paths));
    }

    /**
     * Returns false for exactly /storage/emulated and /storage, and true for any other path; the
     * click handler treats false as leaving the volume tree.
     */
    private boolean isRoot(String path){
        if( path.equals("/storage/emulated"))
            return false;
        else if(path.equals("/storage"))
            return false;
        else
            return true;
    }

    private void  onclicks()
    {
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Tapping "up" whose parent is /storage or /storage/emulated returns to the volume
                // list; e.g. from /storage/emulated/0 the parent is /storage/emulated, so
                // InitListView runs. Any other entry, including other "up" parents, is listed if
                // it is a directory.
                if (items.get(position).equals("up") && isRoot(paths.get(position)) != true) {
                    InitListView();
                } else {
                    File file = new File(paths.get(position));
                    if (file.isDirectory()) {
                        getFilesDir(paths.get(position));
                    }
                }
            }
        });

        listV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                final File file = new File(paths.get(position));

                // The "up" entry gets no options. The option row positions arrive as flags, where
                // 0 returns the path and 1 opens rename, and returning true consumes the long
                // press so no normal click follows.
                if (!items.get(position).equals("up")) {
                    final FileOptionDialog fileOptionDialog = new FileOptionDialog(context, getString(R.string.Options));
                    fileOptionDialog.show();
                    fileOptionDialog.setOnFileOptionItemClick(new FileOptionDialog.OnFileOptionItemClick() {
                        @Override
                        public void onFileOptionItemClick(int flag) {
                            if (flag == 0) {
                                sendSelectPath(paths.get(position));
                                fileOptionDialog.dismiss();
                            }
                            if (flag == 1) {
                                reName(file);
                                fileOptionDialog.dismiss();
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Hands path back to the calling activity under PATH_KEY with RESULT_OK, then closes this
     * screen.
     */
    private void sendSelectPath(String path){
        Intent intent = new Intent();
        intent.putExtra(PATH_KEY, path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Renames within the same parent. Only directories are handled, so for anything else the
     * dialog stays open with no effect.
     */
    private void reName(final File file){
        final RenameDialog renameDialog = new RenameDialog(context, getString(R.string.Rename));
        renameDialog.setOnRenameSet(new RenameDialog.OnRenameSet() {
            @Override
            public void onRenameSet(String text) {
                String fileName = file.getParent() + "/";
                fileName += text;
                if (file.isDirectory()) {
                    // An existing target keeps the dialog open after the toast so that another
                    // name can be typed.
                    if (new File(fileName).exists()) {
                        MPUToast.makeText(context, getString(R.string.RenameMessage), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        file.renameTo(new File(fileName));
                    }
                    // Relists the current directory so the new name appears.
                    getFilesDir(inpath);
                    renameDialog.dismiss();
                }
            }
        });
        renameDialog.show();
    }

    /**
     * file is the current directory; the new folder is made inside it and the list is refreshed
     * from that path. An existing name shows a toast and leaves the dialog open.
     */
    private void mkDir(final File file){
        final NewFileDialog newFileDialog = new NewFileDialog(context, getString(R.string.NewFile));
        newFileDialog.setOnNewFile(new NewFileDialog.OnNewFile() {
            @Override
            public void onNewFile(String fileName) {
                String mfileName = file.getPath().toString();
                mfileName += "/";
                mfileName += fileName;
                File newFile = new File(mfileName);
                if(newFile.exists()){
                    MPUToast.makeText(context, getString(R.string.RenameToast), Toast.LENGTH_LONG).show();
                }else{
                    newFile.mkdir();
                    getFilesDir(file.getPath());
                    newFileDialog.dismiss();
                }
            }
        });
        newFileDialog.show();
    }
}
