package com.bravora.commonutils.adapter.quick;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An adapter's rows get the holder type the adapter is declared with (as the data-binding
 * adapters need), a plain holder when it names none.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAdapterHolderTest {

    public static class RowHolder extends BaseViewHolder {
        public RowHolder(View view) {
            super(view);
        }
    }

    static class RowAdapter extends BaseQuickAdapter<String, RowHolder> {
        RowAdapter() {
            super(0);
        }
    }

    static class PlainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        PlainAdapter() {
            super(0);
        }
    }

    @Test
    public void rowsGetTheHolderTypeTheAdapterNames() {
        View row = new View(RuntimeEnvironment.getApplication());
        assertEquals(RowHolder.class, new RowAdapter().createBaseViewHolder(row).getClass());
        assertEquals(BaseViewHolder.class, new PlainAdapter().createBaseViewHolder(row).getClass());
    }
}
