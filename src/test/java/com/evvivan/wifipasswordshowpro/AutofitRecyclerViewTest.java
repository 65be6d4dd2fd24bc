package com.evvivan.wifipasswordshowpro;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.evvivan.wifipasswordshowpro.control.AutofitRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutofitRecyclerViewTest {
    @Test
    public void columnCountFollowsTheMeasuredWidth() {
        AutofitRecyclerView view = new AutofitRecyclerView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.columnWidth, "100px").build());

        measure(view, 350);
        assertEquals(3, view.getStaggeredLayoutManager().getSpanCount());
        measure(view, 50);
        assertEquals(1, view.getStaggeredLayoutManager().getSpanCount());
    }

    private static void measure(AutofitRecyclerView view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
    }
}
