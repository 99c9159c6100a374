/*
 * Builds a searchable, single-choice list of time zones for a device setting and sends the chosen
 * zone's offset to the device. On init, loadTimeZoneItems reads a zone XML resource, turns each
 * zone's raw offset into an hours*100+minutes code and shows it beside the localized name, keeping
 * that code as the item tag. selectItem keeps one entry checked, and filterItems rebuilds the
 * shown rows from the full timeZoneItems list. commitTimeZoneChange then compares the checked code
 * with the device's offset and commits only on a difference, reporting the device's answer later
 * through resultLiveData.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bradelor.moduleperson.utils.LocalizedNames;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class X35DevSettingTimeZoneVM extends X35BaseSettingCommonListVM {

    /**
     * Receives true when the device callback reports errorType 0, else false; postValue lets that
     * callback run on any thread.
     */
    private final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
    /**
     * Full list of zone rows, kept apart from the shown rows so filtering can restore them and
     * checked state survives a search.
     */
    private final List<X35SettingItem> timeZoneItems = new ArrayList<>();

    public X35DevSettingTimeZoneVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        loadTimeZoneItems();
    }

    private void loadTimeZoneItems() {
        addTitleItem(getString2(ResourceIds.timeZoneTitle));

        XmlResourceParser xrp = getApplication().getResources().getXml(R.xml.timezones);
        String key;
        try {
            // A parse error ends the loop in the catch block, but the rows read so far are still
            // published.
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xrp.getName().equals("timezone")) {
                        key = xrp.getAttributeValue(0);
                        // Only the part before the last dash is looked up; TimeZone.getTimeZone
                        // falls back to GMT for an unknown ID, which yields offset 0.
                        if (key.contains("-")) {
                            key = key.substring(0, key.lastIndexOf("-"));
                        }
                        int offset = TimeZone.getTimeZone(key).getRawOffset();
                        // offset in hours, truncated to two decimals
                        float v = offset / 36000 * 1.f / 100;
                        // encoded as hours * 100 + minutes, e.g. 545 for +5:45
                        int offsetV = (int) v * 100 + (int) ((v - (int) v) * 60);

                        // The localized-name key is the full attribute, dash suffix kept, with
                        // every slash and dash turned into an underscore.
                        String englishName = xrp.getAttributeValue(0).replaceAll("/", "_");
                        if (englishName.contains("-")) {
                            englishName = englishName.replaceAll("-", "_");
                        }
                        key = LocalizedNames.getLocalizedName(getApplication(), englishName);
                        String offsetText = formatGmtOffset(offsetV);
                        String text = key + "  " + offsetText;
                        SpannableString span = new SpannableString(text);
                        TextAppearanceSpan span1 = new TextAppearanceSpan(null, Typeface.NORMAL,
                                (int) DensityUtils.toPx(getApplication(), 14.f), ColorStateList.valueOf(Color.parseColor("#7F2A363E")), null);
                        // Only the GMT part of the text gets the smaller grey span, so the name
                        // keeps the default style.
                        int firstStart = text.indexOf(offsetText);
                        span.setSpan(span1, firstStart, firstStart + offsetText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        timeZoneItems.add(addDividerItem(span).withItemTag(String.valueOf(offsetV)));
                    }
                }
                xrp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        publishItems();
    }


    public boolean commitTimeZoneChange() {
        String timeZone = "";
        // current uses the same hours*100+minutes code, so it can be formatted and compared with
        // the item tags.
        int current = option.getTimeZoneOffset(false);
        boolean isTimeZoneChanged = false;

        String text = formatGmtOffset(current);
        int selectedValue = 0;
        // Only the first checked item counts; with none checked nothing is committed and false is
        // returned.
        for (X35SettingItem item : timeZoneItems) {
            if (item.isChecked()) {
                timeZone = item.getItemTag();
                selectedValue = Integer.parseInt(timeZone);
                // A change needs both a different displayed GMT text and a different code.
                if (!text.equals(item.getRightText().toString())
                        && current != selectedValue) {
                    isTimeZoneChanged = true;
                }
                break;
            }
        }

        // The editor is forced, prepared and reset before the offset is set, so only the time zone
        // is sent.
        if (isTimeZoneChanged) {
            DeviceOptionEditor editor = option.newEditor();
            editor.setForce(true);
            editor.prepare();
            editor.reset();
            editor.setTimeZoneOffset(selectedValue);
            editor.setCallback((device, errorType, arg, data) -> onTimeZoneSetResult(device, errorType, arg, data));
            editor.commit();
        }

        // True means a commit was sent, not that it worked; the outcome arrives through
        // resultLiveData.
        return isTimeZoneChanged;
    }

    private String formatGmtOffset(int offset) {
        String offsetText = "GMT ";
        // Zero is handled apart because "0" is too short to split into hours and two minute
        // digits.
        if (offset == 0) {
            offsetText += "+0:00";
        } else {
            String text = String.valueOf(offset);
            // The last two digits become minutes, so 545 gives "5:45" and -330 gives "-3:30"; the
            // minus sign comes from the number itself.
            text = text.substring(0, text.length() - 2) + ":" + text.substring(text.length() - 2);
            if (offset > 0) {
                offsetText += "+";
            }
            offsetText += text;
        }
        return offsetText;
    }

    private void onTimeZoneSetResult(DeviceInstance deviceInstance, int errorType, int arg1, int arg2) {
        resultLiveData.postValue(errorType == 0);
    }

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    public void selectItem(int position, @NonNull X35SettingItem item) {
        // Type 0 rows, such as the title and the no-result placeholder, cannot be selected.
        if (item.getItemType() == 0) {
            return;
        }

        // Clearing every stored row, not only the shown ones, keeps a single checked zone even
        // when the list is filtered.
        for (X35SettingItem item1 : timeZoneItems) {
            item1.setChecked(false);
        }

        item.setChecked(true);
    }

    public void filterItems(@NonNull String text) {
        // keep the title item at position 0
        if (getItems().size() - 1 > 0)
            removeRange(1, getItems().size() - 1);
        List<X35SettingItem> items = new ArrayList<>();
        if ("".equals(text)) {
            items.addAll(timeZoneItems);
        } else {
            for (X35SettingItem item : timeZoneItems) {
                // The match is case-sensitive and looks for the text anywhere in the name or the
                // GMT text.
                if (item.getTitle().toString().contains(text)
                        || item.getRightText().toString().contains(text)) {
                    items.add(item);
                }
            }

            if (items.isEmpty()) {
                // The placeholder has type 0, so selectItem ignores taps on it.
                X35SettingItem item = new X35SettingItem(0,
                        getString2(ResourceIds.noResult), "");
                item.setShowNext(false);
                items.add(item);
            }
        }

        insertItems(1, items);
    }
}
