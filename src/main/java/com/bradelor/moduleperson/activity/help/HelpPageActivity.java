package com.bradelor.moduleperson.activity.help;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.odm.JAHelp;

import java.util.List;

/**
 * Help page drawn from the JAHelp.HelpsBean given as "INTENT_HELP_INFO": one line per row, each
 * cell either a text (a string resource name, with its colour and size) or a picture (a mipmap
 * resource name).
 */
public class HelpPageActivity extends BaseActivity {

    private LinearLayout mContentLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page);
        mContentLl = findViewById(R.id.help_page_content_ll);
        JAHelp.HelpsBean helpInfo = (JAHelp.HelpsBean) getIntent().getSerializableExtra("INTENT_HELP_INFO");
        if (helpInfo == null || helpInfo.getRows() == null) {
            return;
        }
        setTitleText(resolveText(helpInfo.getName()));
        for (List<JAHelp.HelpsBean.RowsBean> row : helpInfo.getRows()) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (JAHelp.HelpsBean.RowsBean cell : row) {
                if (cell.getType() == 1) {
                    int resId = getResources().getIdentifier(cell.getValue(), "mipmap", getPackageName());
                    if (resId != 0) {
                        ImageView image = new ImageView(this);
                        image.setAdjustViewBounds(true);
                        image.setImageResource(resId);
                        line.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    TextView text = new TextView(this);
                    text.setText(resolveText(cell.getValue()));
                    if (!TextUtils.isEmpty(cell.getTextColor())) {
                        text.setTextColor(Color.parseColor(cell.getTextColor()));
                    }
                    if (!TextUtils.isEmpty(cell.getTextSize())) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(cell.getTextSize()));
                    }
                    line.addView(text);
                }
            }
            mContentLl.addView(line);
        }
    }

    /**
     * The text of the string resource of that name; a name with no resource is shown as it is.
     */
    private String resolveText(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int resId = getResources().getIdentifier(name, "string", getPackageName());
        return resId != 0 ? getString(resId) : name;
    }
}
