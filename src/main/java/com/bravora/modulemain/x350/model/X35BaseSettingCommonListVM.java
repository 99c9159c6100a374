/*
 * Keeps the ordered list of setting rows for a settings screen and publishes changes to it.
 * Subclasses build rows with the add methods, each of which appends to the list and returns the
 * row for further setup. They then call publishItems to post the whole list. The insert and remove
 * methods edit the list and post only the changed range through their own single events, so an
 * observer can update rows in place. init empties the list after the base class has loaded the
 * device.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class X35BaseSettingCommonListVM extends X35BaseSettingVM {

    /**
     * The same list instance is posted in every event, so observers also see later edits made to
     * it.
     */
    private List<X35SettingItem> items;
    protected MutableLiveData<ConsumableEvent<List<X35SettingItem>>> itemsLiveData;
    protected SingleLiveEvent<Pair<Integer, X35SettingItem>> itemChangedEvent;
    protected SingleLiveEvent<Pair<Integer, List<X35SettingItem>>> insertedEvent;
    protected SingleLiveEvent<Pair<Integer, List<X35SettingItem>>> removedEvent;

    public X35BaseSettingCommonListVM(@NonNull Application application) {
        super(application);
        items = new ArrayList<>();
        itemsLiveData = new MutableLiveData<>();
        itemChangedEvent = new SingleLiveEvent<>();
        insertedEvent = new SingleLiveEvent<>();
        removedEvent = new SingleLiveEvent<>();
    }

    /**
     * Note rows share type 2 with addNoteDetail and, through it, addSwitchItem; plain, value and
     * detail rows share type 0.
     */
    protected X35SettingItem addNote(String note) {
        X35SettingItem noteItem = new X35SettingItem(2, note);
        items.add(noteItem);
        return noteItem;
    }

    protected X35SettingItem addNoteDetail(String note, String detail) {
        X35SettingItem noteItem = new X35SettingItem(2, note, detail, null);
        items.add(noteItem);
        return noteItem;
    }

    protected X35SettingItem addHeader(String header) {
        X35SettingItem headerItem = new X35SettingItem(4, header);
        items.add(headerItem);
        return headerItem;
    }

    protected X35SettingItem addPlainItem(String title) {
        X35SettingItem settingItem = new X35SettingItem(0, title);
        items.add(settingItem);
        return settingItem;
    }

    protected X35SettingItem addValueItem(String title, String value) {
        X35SettingItem settingItem = new X35SettingItem(0, title, value);
        items.add(settingItem);
        return settingItem;
    }

    protected X35SettingItem addDetailItem(String title, String value, String detail) {
        X35SettingItem settingItem = new X35SettingItem(0, title, value, detail);
        items.add(settingItem);
        return settingItem;

    }

    protected X35SettingItem addTitleItem(String title) {
        // Title rows are made non-clickable, and type 1 is the only type findIndexByTitle matches.
        X35SettingItem settingItem = new X35SettingItem(1, title).withClickable(false);
        items.add(settingItem);

        return settingItem;
    }

    protected X35SettingItem addActionItem(String action) {
        X35SettingItem actionItem = new X35SettingItem(6, action);
        items.add(actionItem);

        return actionItem;
    }

    protected X35SettingItem addSeekItem(String title, int value) {
        X35SettingItem seekItem = new X35SettingItem(9, title, value);
        items.add(seekItem);

        return seekItem;
    }

    protected X35SettingItem addDividerItem(CharSequence text) {
        X35SettingItem dividerItem = new X35SettingItem(5, text);
        items.add(dividerItem);

        return dividerItem;
    }

    protected X35SettingItem addMultiItem(CharSequence title, CharSequence summary, CharSequence content, int position) {
        X35SettingItem multiItem = new X35SettingItem(7, title, summary, content, position);
        items.add(multiItem);

        return multiItem;
    }

    protected X35SettingItem addExistingItem(X35SettingItem settingItem) {
        items.add(settingItem);
        return settingItem;
    }

    // The settings view models also add and look up rows under the names below; each is the
    // method above it stands for.

    protected X35SettingItem addArrowItem(String title) {
        return addPlainItem(title);
    }

    protected X35SettingItem addNormalItem(String title) {
        return addPlainItem(title);
    }

    protected X35SettingItem addGroupTitle(String title) {
        return addTitleItem(title);
    }

    protected X35SettingItem addSwitchItem(String title, String detail) {
        return addNoteDetail(title, detail);
    }

    protected X35SettingItem addTextItem(String title) {
        return addPlainItem(title);
    }

    protected X35SettingItem addTextItem(String title, String value, String detail) {
        return addDetailItem(title, value, detail);
    }

    protected X35SettingItem addNavigationItem(String title, String value, String detail) {
        return addDetailItem(title, value, detail);
    }

    protected X35SettingItem addProgressItem(String title, int value) {
        return addSeekItem(title, value);
    }

    protected X35SettingItem addItem(X35SettingItem settingItem) {
        return addExistingItem(settingItem);
    }

    public X35SettingItem getItemByTag(String tag) {
        return findItemByTag(tag);
    }

    public X35SettingItem findItem(String tag) {
        return findItemByTag(tag);
    }

    protected void notifyItemsChanged() {
        publishItems();
    }

    protected void applyDeviceOptionsPublic() {
        publishItems();
    }

    protected List<X35SettingItem> getItems() {
        return items;
    }

    protected void publishItems() {
        // postValue delivers on the main thread; if it is called again before delivery, observers
        // get only the latest value.
        itemsLiveData.postValue(new ConsumableEvent<>(items));
    }

    public LiveData<ConsumableEvent<List<X35SettingItem>>> getItemsLiveData() {
        return itemsLiveData;
    }

    public SingleLiveEvent<Pair<Integer, X35SettingItem>> getItemChangedEvent() {
        return itemChangedEvent;
    }

    public SingleLiveEvent<Pair<Integer, List<X35SettingItem>>> getInsertedEvent() {
        return insertedEvent;
    }

    public SingleLiveEvent<Pair<Integer, List<X35SettingItem>>> getRemovedEvent() {
        return removedEvent;
    }

    public X35SettingItem getItem(int position) {
        return items.get(position);
    }

    public int indexOfItem(X35SettingItem item) {
        return items.indexOf(item);
    }

    /**
     * Returns the index of the first type 1 row with this title, or -1; rows of other types with
     * the same title are passed over, and a null title throws once a type 1 row is reached.
     */
    public int findIndexByTitle(String title) {
        int size = items.size();
        X35SettingItem item;
        for (int i = 0; i < size; i++) {
            item = items.get(i);

            if (item.getItemType() == 1
                    && title.equals(item.getTitle())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A null tag throws at once; otherwise this returns the first row with an equal tag, or logs
     * and returns null when none matches.
     */
    public X35SettingItem findItemByTag(String tag) {
        Objects.requireNonNull(tag, "Params 'tag' is NULL");

        for (X35SettingItem item : items) {
            if (tag.equals(item.getItemTag())) {
                return item;
            }
        }

        Log.e("TAG_ERROR", "请检查初始化是否设置了tag, tag=" + tag);
        return null;
    }

    public void clearItems() {
        items.clear();
        itemsLiveData.postValue(new ConsumableEvent<>(items));
    }

    /**
     * The index is clamped to the list: with three rows, -2 inserts at 0 and 10 appends at 3, and
     * the event carries the clamped index. Only insertedEvent is posted, not the full list.
     */
    public void insertItems(int index, List<X35SettingItem> addedList) {
        if (index < 0) {
            index = 0;
        } else if (index >= items.size()) {
            index = items.size();
        }

        items.addAll(index, addedList);
        insertedEvent.postValue(new Pair<>(index, addedList));
    }

    public void removeRange(int start, int count) {
        // A range that falls partly outside the list is ignored without an event; a valid start
        // with a count of 0 or less posts an empty removal.
        if (start < 0 || start >= items.size() || start + count > items.size()) {
            return;
        }

        List<X35SettingItem> removedItems = new ArrayList<>();
        for (int i = start; i < start + count; i++) {
            removedItems.add(items.get(i));
        }

        // removeAll drops every row equal to one in the range, so a copy of such a row outside the
        // range is removed too, while the event reports only start and the collected rows.
        items.removeAll(removedItems);
        removedEvent.postValue(new Pair<>(start, removedItems));
    }

    public void removeListAt(int position, List<X35SettingItem> removeItems) {
        // removeItems无越界判断
        if (position < 0 || position >= items.size()) {
            return;
        }

        // Rows are removed wherever they sit in the list; position is only bounds-checked and
        // passed along in the event.
        items.removeAll(removeItems);
        removedEvent.postValue(new Pair<>(position, removeItems));
    }

    public void removeItemList(List<X35SettingItem> removeList) {
        items.removeAll(removeList);
        // Unlike the range methods, this posts the whole list rather than a removal event.
        itemsLiveData.postValue(new ConsumableEvent<>(items));
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Runs after super.init, so each init starts the rows from an empty list.
        items.clear();
    }
}
