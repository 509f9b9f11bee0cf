/*
 * Dialog built on BaseDialog that lists the arrayM option strings and reports the tapped row's
 * position to a registered listener. addContent inflates the list into the inherited
 * layoutContent. Both the cancel and OK actions only dismiss, so tapping an option is the only way
 * a result leaves the dialog.
 */
package com.mivibex.file;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivibex.dialog.BaseDialog;
import com.mivibex.mpu.R;

public class FileOptionDialog extends BaseDialog {

    private ListView listView;
    private OnFileOptionItemClick optionItemClick;
    private String[] arrayL;

    /**
     * The listener is read at tap time, so it may be set after show, which is the order
     * FileManager uses.
     */
    public void setOnFileOptionItemClick(OnFileOptionItemClick optionItemClick){
        this.optionItemClick = optionItemClick;
    }

    public FileOptionDialog(Context context, String title) {
        super(context, title);
        arrayL = context.getResources().getStringArray(R.array.arrayM);
    }

    @Override
    protected void cancelDialog() {
        this.dismiss();
    }

    @Override
    protected void okDialog() {
        this.dismiss();
    }

    @Override
    protected void addContent() {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(
                R.layout.file_option, null);
        listView = (ListView) rl.findViewById(R.id.file_option_list);
        FileOptionAdapter fa = new FileOptionAdapter(context, R.layout.file_option_item, arrayL);
        listView.setAdapter(fa);

        layoutContent.addView(rl);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // With no listener set, taps are ignored and the dialog stays open.
                if(optionItemClick!=null){
                    optionItemClick.onFileOptionItemClick(position);
                }
            }
        });
    }

    public interface OnFileOptionItemClick{
        void onFileOptionItemClick(int flag);
    }

}
