/*
 * Dialog that asks for a new name and hands the trimmed text to an OnRenameSet callback.
 */
package com.mivibex.file;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivibex.common.MPUToast;
import com.mivibex.dialog.BaseDialog;
import com.mivibex.mpu.R;

public class RenameDialog extends BaseDialog {

    private EditText editTextName;
    private OnRenameSet renameSet;

    public void setOnRenameSet(OnRenameSet renameSet){
        this.renameSet = renameSet;
    }

    public RenameDialog(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void cancelDialog() {
        this.dismiss();
    }

    @Override
    protected void okDialog() {
        // Empty input after trimming shows a toast and stops. Otherwise the callback runs, and the
        // dialog stays open until that callback dismisses it; FileManager dismisses it only after
        // a successful directory rename.
        String name = editTextName.getEditableText().toString().trim();
        if(name.equals("")){
            MPUToast.makeText(context, context.getString(R.string.EmptyFileNameToast), Toast.LENGTH_SHORT).show();
            return;
        }
        if(renameSet!=null){
            renameSet.onRenameSet(name);
        }
    }

    @Override
    protected void addContent() {
        // Same layout as the new-folder dialog, with the Rename string as the hint.
        RelativeLayout rl = (RelativeLayout) inflater.inflate(
                R.layout.file_change_content, null);
        editTextName = (EditText) rl.findViewById(R.id.file_content_name);
        editTextName.setHint(context.getString(R.string.Rename));
        layoutContent.addView(rl);
    }

    public interface OnRenameSet{
        void onRenameSet(String name);
    }

}
