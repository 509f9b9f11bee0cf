package com.mivibex.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RotateLayout turns its child with the device, as the preview's rotate layouts use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RotateLayoutTest {

    private static RotateLayout layoutWithChild(View child) {
        RotateLayout layout = new RotateLayout(RuntimeEnvironment.getApplication(), null);
        layout.addView(child, new ViewGroup.LayoutParams(100, 40));
        layout.onFinishInflate();
        return layout;
    }

    private static void measureAndLayout(RotateLayout layout) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(spec, spec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    /** Where the child's box lands inside the layout once turned. */
    private static RectF placed(View child) {
        RectF rect = new RectF(0, 0, child.getWidth(), child.getHeight());
        child.getMatrix().mapRect(rect);
        rect.offset(child.getLeft(), child.getTop());
        return rect;
    }

    @Test
    public void at90DegreesTheChildIsMeasuredAcrossAndPlacedInside() {
        View child = new View(RuntimeEnvironment.getApplication());
        RotateLayout layout = layoutWithChild(child);
        layout.setOrientation(90);
        measureAndLayout(layout);

        assertEquals(40, layout.getMeasuredWidth());
        assertEquals(100, layout.getMeasuredHeight());
        assertEquals(100, child.getWidth());
        assertEquals(40, child.getHeight());
        assertEquals(-90f, child.getRotation(), 0f);
        assertEquals(new RectF(0, 0, 40, 100), placed(child));
    }

    @Test
    public void orientation360IsUpright() {
        View child = new View(RuntimeEnvironment.getApplication());
        RotateLayout layout = layoutWithChild(child);
        layout.setOrientation(90);
        measureAndLayout(layout);
        layout.setOrientation(360);
        measureAndLayout(layout);

        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(0f, child.getRotation(), 0f);
        assertEquals(new RectF(0, 0, 100, 40), placed(child));
    }
}
