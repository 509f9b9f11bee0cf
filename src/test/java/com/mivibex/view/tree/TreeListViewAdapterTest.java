package com.mivibex.view.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mivibex.adapter.UploadListViewAdapter;
import com.mivibex.common.ExpandItemEntity;
import com.mivibex.mpu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The upload list of the file sync screen: a title row over the files, ticked as FileSyncActivity does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeListViewAdapterTest {

    @Test
    public void titleRowOpensAndTicksItsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<ExpandItemEntity> photos = new ArrayList<ExpandItemEntity>();
        photos.add(new ExpandItemEntity(1, 0, "Photos", "", -1));
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            ExpandItemEntity item = new ExpandItemEntity(name, context.getString(R.string.FileNotUpload), false, 0);
            item.setId(2);
            item.setpId(1);
            photos.add(item);
        }
        ListView listView = new ListView(context);
        UploadListViewAdapter<ExpandItemEntity> adapter =
                new UploadListViewAdapter<ExpandItemEntity>(listView, context, photos, 1, false);
        // the listener as FileSyncActivity sets it
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                if (position > 0 && !photos.get(position).isbOk()) {
                    photos.get(position).setCheck(node.isChecked());
                }
            }

            @Override
            public void onLongClick(Node node, int position) {
            }

            @Override
            public void onCheckChange(Node node, int position, boolean isChecked, List<Node> allCheckedNodes) {
                if (position == 0) {
                    for (ExpandItemEntity entity : photos) {
                        if (!entity.isbOk()) {
                            entity.setCheck(isChecked);
                        }
                    }
                } else {
                    photos.get(position).setCheck(isChecked);
                }
            }
        });
        listView.setAdapter(adapter);

        assertEquals(3, adapter.getCount());
        assertTrue(((Node) adapter.getItem(1)).isLeaf());

        View title = adapter.getView(0, null, listView);
        title.findViewById(R.id.expandable_checkbox).performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(((Node) adapter.getItem(i)).isChecked());
            assertTrue(photos.get(i).isCheck());
        }

        listView.performItemClick(adapter.getView(1, null, listView), 1, 1);
        assertFalse(((Node) adapter.getItem(1)).isChecked());
        assertFalse(((Node) adapter.getItem(0)).isChecked());
        assertFalse(photos.get(1).isCheck());
        assertTrue(photos.get(2).isCheck());

        // the title row stays open, so positions keep matching the list
        listView.performItemClick(title, 0, 0);
        assertEquals(3, adapter.getCount());
    }
}
