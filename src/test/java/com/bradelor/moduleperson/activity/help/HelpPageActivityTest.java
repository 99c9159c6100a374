package com.bradelor.moduleperson.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.odm.JAHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cloud-service help page, given the rows the cloud-service screen builds: a text cell in its
 * colour and size, a picture cell, and a picture nobody drew, which is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPageActivityTest {

    private static JAHelp.HelpsBean.RowsBean cell(int type, String value) {
        JAHelp.HelpsBean.RowsBean cell = new JAHelp.HelpsBean.RowsBean();
        cell.setType(type);
        cell.setValue(value);
        return cell;
    }

    @Test
    public void drawsTheRowsItIsGiven() {
        JAHelp.HelpsBean.RowsBean text = cell(0, "cloud_package_in_use_rules");
        text.setTextSize("15");
        text.setTextColor("#333333");
        List<List<JAHelp.HelpsBean.RowsBean>> rows = new ArrayList<>();
        rows.add(Arrays.asList(text));
        rows.add(Arrays.asList(cell(1, "icon_cloud_service_en")));
        rows.add(Arrays.asList(cell(1, "no_such_picture")));
        JAHelp.HelpsBean bean = new JAHelp.HelpsBean();
        bean.setName("help");
        bean.setRows(rows);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, HelpPageActivity.class).putExtra("INTENT_HELP_INFO", bean);

        HelpPageActivity activity = Robolectric.buildActivity(HelpPageActivity.class, intent).setup().get();
        LinearLayout content = activity.findViewById(R.id.help_page_content_ll);
        assertEquals(3, content.getChildCount());
        TextView first = (TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.cloud_package_in_use_rules), first.getText().toString());
        assertEquals(0xFF333333, first.getCurrentTextColor());
        ImageView picture = (ImageView) ((LinearLayout) content.getChildAt(1)).getChildAt(0);
        assertNotNull(picture.getDrawable());
        assertEquals(0, ((LinearLayout) content.getChildAt(2)).getChildCount());
        assertEquals(activity.getString(R.string.help), ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
