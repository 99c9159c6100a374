/*
 * Keeps a registry of on-screen function buttons keyed by int. Each key holds one FunctionViewInfo
 * and the recycler adapters currently showing it, so a change to one info refreshes only the
 * adapters that list it. The constructor fills the registry once. Adapters are then linked through
 * bindAdapter, attachAdapter or replaceFunctions, which read each adapter's getFunctionInfos list
 * and record the adapter on every registered key it contains. The insert, remove and setter
 * methods change a shared info or a caller's list and then call notifyChanged, which reaches
 * adapters only through those links, so an adapter that was never linked is never refreshed.
 * setFunctionsEnabled also pushes the enabled state to every ViewDisplay added with addObserver.
 */
package com.bravora.modulemain.helper.display;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DisplayFunctionManager {

    /**
     * Maps each key to its entry. Only keys registered here are acted on by getInfo, attachAdapter
     * and the setters; unknown keys are silently skipped.
     */
    private final SparseArray<FunctionEntry> entries = new SparseArray<>();

    /**
     * Holds every adapter ever passed to attachAdapter, without duplicates. attachAdapter reads it
     * to decide whether a non-silent call is a repeat.
     */
    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();

    /**
     * Created on the first addObserver call, so it stays null until then; setFunctionsEnabled
     * checks for that.
     */
    private List<ViewDisplay> observers;

    /**
     * Records the value last passed to setFunctionsEnabled. It is false until that method is first
     * called, whatever the infos' own enabled flags are.
     */
    private boolean enabled = false;

    /**
     * Both sets go into the same map. Because putInfo overwrites the info of an existing key, a
     * key present in both sets would end up with the default set's info; the two shown sets share
     * no key.
     */
    public DisplayFunctionManager() {
        addCommonFunctions();
        addDefaultFunctions();
    }

    /**
     * Registers infos whose text is hidden, so these keys show an image only. Most of them also
     * set a second, pressed image.
     */
    private void addDefaultFunctions() {
        // An untouchable blank slot: content hidden, touch disabled and no image set.
        FunctionViewInfo placeholder = new FunctionViewInfo(3).setHideContent(true);
        placeholder.setTouchEnable(false);
        putInfo(placeholder);

        putInfo(new FunctionViewInfo(10).setImageResId(R.mipmap.D1).setPressedImageResId(R.mipmap.E1)
                .setSswitch(true).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(13).setImageResId(R.mipmap.Da).setPressedImageResId(R.mipmap.g).setSswitch(false)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(19).setImageResId(R.mipmap.F1).setSswitch(false)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(22).setImageResId(R.mipmap.L1).setPressedImageResId(R.mipmap.L1).setSswitch(false)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(25).setImageResId(R.mipmap.C1).setPressedImageResId(R.mipmap.C1).setSswitch(false)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(28).setImageResId(R.mipmap.k9).setPressedImageResId(R.mipmap.J1).setSswitch(true)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(31).setImageResId(R.mipmap.H1).setPressedImageResId(R.mipmap.I1).setSswitch(true)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(46).setImageResId(R.mipmap.A9).setPressedImageResId(R.mipmap.A9).setHideContent(true)
                .setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(49).setImageResId(R.mipmap.C7).setPressedImageResId(R.mipmap.C7).setHideContent(true)
                .setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(52).setImageResId(R.mipmap.Ca).setPressedImageResId(R.mipmap.Ca).setHideContent(true)
                .setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(58).setImageResId(R.mipmap.g1).setPressedImageResId(R.mipmap.g1).setHideContent(true)
                .setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(61).setImageResId(R.mipmap.Ib).setPressedImageResId(R.mipmap.Ib).setHideContent(true)
                .setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(64).setImageResId(R.mipmap.X3).setPressedImageResId(R.mipmap.Y3).setHideContent(true)
                .setSswitch(false).setSize(0));
        // The only entry in this set with size 1; the others set 0 or leave size unset.
        putInfo(new FunctionViewInfo(34).setImageResId(R.mipmap.e6).setPressedImageResId(R.mipmap.l1).setSswitch(false)
                .setSize(1).setHideContent(true));
        putInfo(new FunctionViewInfo(37).setImageResId(R.mipmap.Xa).setPressedImageResId(R.mipmap.Ya).setSswitch(false)
                .setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(43).setImageResId(R.mipmap.p9).setHideContent(true));
        putInfo(new FunctionViewInfo(70).setImageResId(R.mipmap.i9).setHideContent(true));

        putInfo(new FunctionViewInfo(100).setImageResId(R.mipmap.j1).setPressedImageResId(R.mipmap.q1)
                .setHideContent(true).setSswitch(true));
        putInfo(new FunctionViewInfo(97).setImageResId(R.mipmap.m0).setPressedImageResId(R.mipmap.n0)
                .setHideContent(true).setSswitch(false).setSize(0));
    }

    /**
     * Registers the shared infos, most with a text resource next to the image. Several also pair a
     * pressed image, pressed text or pressed colour with a switch flag.
     */
    private void addCommonFunctions() {
        // An untouchable blank slot, like key 3: content hidden, touch disabled and no image.
        FunctionViewInfo placeholder = new FunctionViewInfo(0).setHideContent(true);
        placeholder.setTouchEnable(false);
        putInfo(placeholder);
        putInfo(new FunctionViewInfo(6).setImageResId(R.mipmap.Y8).setContentResId(ResourceIds.cf));
        putInfo(new FunctionViewInfo(9).setImageResId(R.mipmap.p1).setPressedImageResId(R.mipmap.Da)
                .setContentResId(ResourceIds.r2).setPressedContentResId(ResourceIds.Fv).setSswitch(true).setSize(0));
        putInfo(new FunctionViewInfo(12).setImageResId(R.mipmap.M1).setContentResId(ResourceIds.Fv));
        putInfo(new FunctionViewInfo(15).setImageResId(R.mipmap.y4).setContentResId(ResourceIds.df).setSize(0));

        // isFNKStyle is read once per key, so keys 18 and 21 follow the value it has while the
        // constructor runs. When it is true, key 18 gets size 1; otherwise its size stays unset.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            putInfo(new FunctionViewInfo(18).setImageResId(R.mipmap.Va).setContentResId(ResourceIds.ef).setSize(1));
        } else {
            putInfo(new FunctionViewInfo(18).setImageResId(R.mipmap.Va).setContentResId(ResourceIds.ef));
        }
        // When isFNKStyle is true, key 21 uses a single image and the Pc text. Otherwise it gets a
        // pressed image pair and the ff text. Its size is 1 either way.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            putInfo(new FunctionViewInfo(21).setImageResId(R.mipmap.B7).setContentResId(ResourceIds.Pc)
                    .setSswitch(false).setSize(1));
        } else {
            putInfo(new FunctionViewInfo(21).setImageResId(R.mipmap.Gb).setPressedImageResId(R.mipmap.Hb)
                    .setContentResId(ResourceIds.ff).setSswitch(false).setSize(1));
        }

        putInfo(new FunctionViewInfo(24).setImageResId(R.mipmap.F9).setPressedImageResId(R.mipmap.G9)
                .setContentResId(ResourceIds.Q0).setSswitch(false).setSize(1));
        putInfo(new FunctionViewInfo(27).setImageResId(R.mipmap.yb).setPressedImageResId(R.mipmap.zb)
                .setContentResId(ResourceIds.gf).setSswitch(true).setSize(1));
        putInfo(new FunctionViewInfo(30).setImageResId(R.mipmap.vb).setPressedImageResId(R.mipmap.xb)
                .setContentResId(ResourceIds.R0).setContentColorResId(R.color.E0)
                .setPressedContentColorResId(R.color.D).setSswitch(true).setSize(1));
        putInfo(new FunctionViewInfo(33).setImageResId(R.mipmap.e6).setPressedImageResId(R.mipmap.l1)
                .setContentResId(ResourceIds.uc).setSswitch(false).setSize(1));
        putInfo(new FunctionViewInfo(36).setImageResId(R.mipmap.Xa).setPressedImageResId(R.mipmap.Ya)
                .setContentResId(ResourceIds.vc).setSswitch(false).setSize(0));
        putInfo(new FunctionViewInfo(45).setImageResId(R.drawable.B0).setSize(0));
        putInfo(new FunctionViewInfo(48).setImageResId(R.mipmap.A7).setPressedImageResId(R.mipmap.z7)
                .setMaxLines(2).setContentResId(ResourceIds.Pc).setContentColorResId(R.color.E0)
                .setPressedContentColorResId(R.color.B).setSswitch(true).setSize(0));
        putInfo(new FunctionViewInfo(51).setImageResId(R.drawable.C0).setContentResId(ResourceIds.af).setSize(0));
        putInfo(new FunctionViewInfo(54).setImageResId(R.mipmap.x9).setPressedImageResId(R.mipmap.w9)
                .setMaxLines(2).setContentResId(ResourceIds.Yi).setContentColorResId(R.color.E0)
                .setPressedContentColorResId(R.color.B).setSswitch(true).setSize(0));
        putInfo(new FunctionViewInfo(66).setImageResId(R.mipmap.s9)
                .setContentResId(ResourceIds.a1).setSize(0));
        putInfo(new FunctionViewInfo(63).setImageResId(R.mipmap.c7)
                .setContentResId(ResourceIds.Ca).setSize(0));
        putInfo(new FunctionViewInfo(72).setImageResId(R.mipmap.E6)
                .setContentResId(ResourceIds.u4).setSize(0));
        putInfo(new FunctionViewInfo(39).setImageResId(R.mipmap.n9).setPressedImageResId(R.mipmap.o9)
                .setContentResId(ResourceIds.t2).setSswitch(true));
        putInfo(new FunctionViewInfo(42).setImageResId(R.mipmap.b9).setContentResId(ResourceIds.u2));

        putInfo(new FunctionViewInfo(90).setImageResId(R.mipmap.b0)
                .setContentResId(ResourceIds.Xl).setSize(0));
        putInfo(new FunctionViewInfo(69).setImageResId(R.mipmap.l9).setPressedImageResId(R.mipmap.m9)
                .setContentResId(ResourceIds.T0).setSswitch(false).setSize(1));
        putInfo(new FunctionViewInfo(75).setImageResId(R.mipmap.H9).setPressedImageResId(R.mipmap.E9)
                .setContentResId(ResourceIds.Q0).setContentColorResId(R.color.D0)
                .setPressedContentColorResId(R.color.z0).setSize(0));

        putInfo(new FunctionViewInfo(78).setImageResId(R.mipmap.wb).setPressedImageResId(R.mipmap.ub)
                .setContentResId(ResourceIds.R0).setContentColorResId(R.color.D0)
                .setPressedContentColorResId(R.color.F0).setSswitch(true).setSize(0));
        putInfo(new FunctionViewInfo(81).setImageResId(R.mipmap.T).setPressedImageResId(R.mipmap.Ab)
                .setContentResId(ResourceIds.gf).setSswitch(true).setSize(0).setListenTouch(true));
        // The event page's full-screen key (its live twin is 109); it was missing from every set the
        // display screen uses.
        putInfo(new FunctionViewInfo(84).setImageResId(R.mipmap.X7).setSize(0).setHideContent(true));
        putInfo(new FunctionViewInfo(87).setImageResId(R.mipmap.F0).setPressedImageResId(R.mipmap.D0)
                .setContentResId(ResourceIds.Ri).setContentColorResId(R.color.D0)
                .setPressedContentColorResId(R.color.z0).setSize(0));
        putInfo(new FunctionViewInfo(93).setImageResId(R.mipmap.C0)
                .setContentResId(ResourceIds.vo).setSize(0));
        // Key 106 reuses key 93's image and text but sets the special status flag. The two are
        // separate entries, so changing one does not touch the other.
        putInfo(new FunctionViewInfo(106).setImageResId(R.mipmap.C0).setContentResId(ResourceIds.vo).setSize(0).setSpecialStatus(true));
        putInfo(new FunctionViewInfo(96).setImageResId(R.mipmap.l0)
                .setContentResId(ResourceIds.Zr).setPressedImageResId(R.mipmap.k0)
                .setContentColorResId(R.color.E0).setPressedContentColorResId(R.color.B)
                .setSswitch(true).setSize(0));
        putInfo(new FunctionViewInfo(103).setImageResId(R.mipmap.f)
                .setContentResId(ResourceIds.Wt).setContentColorResId(R.color.E0)
                .setPressedContentColorResId(R.color.B).setSize(0));
        putInfo(new FunctionViewInfo(159).setImageResId(R.mipmap.Ba).setPressedImageResId(R.mipmap.Aa)
                .setContentResId(ResourceIds.DE).setContentColorResId(R.color.E0)
                .setPressedContentColorResId(R.color.B).setSswitch(true).setSize(0));
    }

    /**
     * Undoes the links attachAdapter made for the given list. The adapter is dropped from the
     * entry of each key in that list, and entries of other keys are left untouched. A null list
     * means nothing was linked, so nothing is done.
     */
    private void removeEntryAdapter(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> currentFunctionInfos) {
        if (currentFunctionInfos == null) {
            return;
        }
        for (FunctionViewInfo info : currentFunctionInfos) {
            FunctionEntry entry = entries.get(info.getKey());
            if (entry != null) {
                // An entry that was never linked has no adapter list yet.
                if (entry.adapters == null) {
                    continue;
                }
                entry.adapters.remove(adapter);
            }
        }
    }

    /**
     * Drops from the adapter list of one entry the adapters that no longer show its info, so they
     * are not notified about it until attached again.
     */
    private void clearAdapters(int key) {
        FunctionEntry entry = entries.get(key);
        if (entry != null) {
            if (entry.adapters == null) {
                return;
            }
            // An iterator is used so adapters can be removed while the list is walked; removing
            // inside a for-each loop would throw ConcurrentModificationException.
            Iterator<DisplayFunctionRecyclerAdapter> it = entry.adapters.iterator();
            while (it.hasNext()) {
                List<FunctionViewInfo> infos = it.next().getFunctionInfos();
                // Membership uses contains, so it depends on FunctionViewInfo equality. An adapter
                // whose list is null shows nothing and is dropped as well.
                if (infos == null || !infos.contains(entry.info)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Adds a new entry for an unseen key. For a known key it swaps in the new info but keeps the
     * adapter list, so adapters already linked to that key are still notified about the
     * replacement.
     */
    protected void putInfo(FunctionViewInfo info) {
        FunctionEntry entry = entries.get(info.getKey());
        if (entry == null) {
            entry = new FunctionEntry();
            entry.info = info;
            entries.put(info.getKey(), entry);
        } else {
            entry.info = info;
        }
    }

    /**
     * Always uses the silent path, so the adapter's current list is scanned again even if it was
     * attached before; replaceFunctions relies on that to link new keys.
     */
    public void bindAdapter(DisplayFunctionRecyclerAdapter recyclerAdapter) {
        attachAdapter(recyclerAdapter, true);
    }

    /**
     * With silent false, a second attach of a known adapter returns at once and links nothing new;
     * with silent true, every call rescans getFunctionInfos. Only keys registered in the map get
     * linked, and each entry's adapter list receives the adapter at most once, which notifyChanged
     * relies on when it is given a single info.
     */
    public void attachAdapter(DisplayFunctionRecyclerAdapter recyclerAdapter, boolean silent) {
        if (!silent && adapters.contains(recyclerAdapter)) {
            return;
        }

        if (!adapters.contains(recyclerAdapter)) {
            adapters.add(recyclerAdapter);
        }

        List<FunctionViewInfo> currentFunctionInfos = recyclerAdapter.getFunctionInfos();
        if (currentFunctionInfos == null) {
            return;
        }
        for (FunctionViewInfo info : currentFunctionInfos) {
            FunctionEntry entry = entries.get(info.getKey());
            // Keys absent from the registry have no entry to link and are skipped.
            if (entry == null) {
                continue;
            }

            if (entry.adapters == null) {
                entry.adapters = new ArrayList<>();
            }
            if (!entry.adapters.contains(recyclerAdapter)) {
                entry.adapters.add(recyclerAdapter);
            }
        }
    }

    /**
     * Each observer is kept once and repeats are ignored. Observers are used only by
     * setFunctionsEnabled.
     */
    public void addObserver(ViewDisplay observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }

        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Always non-strict, so a key already in srcList is refused.
     */
    public boolean addFunction(int key, List<FunctionViewInfo> srcList, int pos, boolean replaceMode,
                               DisplayFunctionRecyclerAdapter activeAdapter) {
        return insertFunction(key, srcList, pos, replaceMode, false, activeAdapter);
    }

    /**
     * Insert function into the srcList, and notify the bound DisplayFunctionRecyclerAdapters.
     *
     * <p>If the adapter is not bind to the function (its not existed in the reference adapters),
     * the reference adapters will append it automatically</p>
     *
     * @param strictMode {@code false} will not allow inserted function if it's already existed in the original srcList
     *
     * @return {@code true} if successfully inserted
     *
     * @see #attachAdapter(DisplayFunctionRecyclerAdapter, boolean)
     */
    public boolean insertFunction(int key, List<FunctionViewInfo> srcList, int pos, boolean replaceMode,
                                  boolean strictMode, DisplayFunctionRecyclerAdapter activeAdapter) {
        FunctionViewInfo info = getInfo(key);
        if (info == null || srcList == null || activeAdapter == null) {
            return false;
        }

        // The duplicate check goes by contains, that is by FunctionViewInfo equality. In strict
        // mode the same info may appear in srcList more than once.
        if (!strictMode) {
            if (srcList.contains(info)) {
                return false;
            }
        }

        // Position rules for a list of size 3: insert accepts 0 to 3, with 3 appending, and
        // replace accepts 0 to 2; pos 4 fails in both modes. A negative pos appends, or in replace
        // mode overwrites the last item, which fails on an empty list.
        if (pos >= 0) {
            if (replaceMode) {
                if (pos >= srcList.size()) {
                    return false;
                }
                srcList.set(pos, info);
            } else {
                if (pos > srcList.size()) {
                    return false;
                }
                srcList.add(pos, info);
            }
        } else {
            if (replaceMode) {
                if (srcList.size() == 0) {
                    return false;
                }
                srcList.set(srcList.size() - 1, info);
            } else {
                srcList.add(info);
            }
        }

        // attachAdapter rescans the adapter's own getFunctionInfos list, so the new info is linked
        // only if it appears there. If it does not, notifyChanged below will not reach
        // activeAdapter.
        if (!isBound(activeAdapter, info)) {
            attachAdapter(activeAdapter, true);
        }

        // Refreshes every adapter linked to the info, not only activeAdapter. The method returns
        // true once the list has changed, whether or not any adapter was notified.
        notifyChanged(info);
        return true;
    }

    /**
     * Uses position -1 in insert mode, so it appends at the end and refuses a key already in the
     * list.
     */
    public boolean appendFunction(int key, List<FunctionViewInfo> srcList, DisplayFunctionRecyclerAdapter activeAdapter) {
        return addFunction(key, srcList, -1, false, activeAdapter);
    }

    /**
     * Returns null for an unregistered key, and the key-based setters then do nothing.
     */
    public FunctionViewInfo getInfo(int key) {
        FunctionEntry entry = entries.get(key);
        return entry != null ? entry.info : null;
    }

    /**
     * True only when attachAdapter linked the adapter to the info's key and the link has not been
     * removed since.
     */
    public boolean isBound(DisplayFunctionRecyclerAdapter adapter, FunctionViewInfo info) {
        FunctionEntry entry = entries.get(info.getKey());
        if (entry == null) {
            return false;
        }
        return entry.adapters != null && entry.adapters.contains(adapter);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Notify data changes to specified infos
     */
    public void notifyChanged(FunctionViewInfo... infos) {
        // With several infos, an adapter linked to more than one of them would be notified
        // repeatedly, so adapters are collected and each is notified once. With a single info, the
        // entry's list already holds no duplicates, so the collection is skipped. Unregistered or
        // never-linked keys are ignored, and each notify is a full notifyDataSetChanged rather
        // than a per-item change.
        List<DisplayFunctionRecyclerAdapter> adapterList = infos.length > 1 ? new ArrayList<>() : null;
        for (FunctionViewInfo info : infos) {
            FunctionEntry entry = entries.get(info.getKey());
            if (entry == null) {
                continue;
            }
            if (entry.adapters == null) {
                continue;
            }
            for (DisplayFunctionRecyclerAdapter adapter : entry.adapters) {
                if (adapterList != null) {
                    if (adapterList.contains(adapter)) {
                        continue;
                    }
                    adapterList.add(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * pressed chooses whether the pressed or the normal text resource is replaced. An unknown key
     * changes nothing and notifies nobody.
     */
    public void setContentResource(int key, boolean pressed, int resId) {
        FunctionViewInfo info = getInfo(key);
        if (info == null) {
            return;
        }
        if (pressed) {
            info.setPressedContentResId(resId);
        } else {
            info.setContentResId(resId);
        }
        notifyChanged(info);
    }

    /**
     * Works like setContentResource but takes a literal string; the resource id fields are left as
     * they are.
     */
    public void setContentText(int key, boolean pressed, String text) {
        FunctionViewInfo info = getInfo(key);
        if (info == null) {
            return;
        }
        if (pressed) {
            info.setPressedContentStr(text);
        } else {
            info.setContentStr(text);
        }
        notifyChanged(info);
    }

    public void enableInfo(FunctionViewInfo info) {
        setInfoEnabled(info, true);
    }

    /**
     * Unlike the key-based setters, this takes the info itself without looking it up, and it
     * notifies even when the flag did not change.
     */
    public void setInfoEnabled(FunctionViewInfo info, boolean enabled) {
        info.setEnabled(enabled);
        notifyChanged(info);
    }

    /**
     * Sets every registered info to the given state except the excluded keys. For example,
     * setFunctionsEnabled(false, 9) disables all infos but key 9, and an adapter showing keys 6
     * and 12 is collected once and notified once after the loop. The manager's flag and every
     * observer get the new state even for excluded keys.
     */
    public void setFunctionsEnabled(boolean enabled, int... excludeFunctionIds) {
        List<DisplayFunctionRecyclerAdapter> adapterList = new ArrayList<>();
        this.enabled = enabled;
        for (int i = 0; i < entries.size(); i++) {
            FunctionEntry entry = entries.valueAt(i);
            // Infos already in the target state are skipped, so their adapters are not collected
            // on their account.
            if (entry.info.isEnabled() == enabled) {
                continue;
            }
            boolean exclude = false;
            for (int excludeKey : excludeFunctionIds) {
                if (entry.info.getKey() == excludeKey) {
                    exclude = true;
                    break;
                }
            }
            if (exclude) {
                continue;
            }
            entry.info.setEnabled(enabled);
            if (entry.adapters == null) {
                continue;
            }
            for (DisplayFunctionRecyclerAdapter adapter : entry.adapters) {
                if (adapterList.contains(adapter)) {
                    continue;
                }
                adapterList.add(adapter);
            }
        }

        // Notifying after the loop means each adapter redraws once, however many of its infos
        // changed.
        for (DisplayFunctionRecyclerAdapter adapter : adapterList) {
            adapter.notifyDataSetChanged();
        }

        // Observers are told the state even when no info changed.
        if (observers != null) {
            for (ViewDisplay observer : observers) {
                observer.setEnabledState(enabled);
            }
        }
    }

    /**
     * pressed chooses the pressed or the normal image slot; unknown keys are ignored.
     */
    public void setImageResource(int key, boolean pressed, int resId) {
        FunctionViewInfo info = getInfo(key);
        if (info == null) {
            return;
        }

        if (pressed) {
            info.setPressedImageResId(resId);
        } else {
            info.setImageResId(resId);
        }
        notifyChanged(info);
    }

    /**
     * With addNext, both the key and the next key change; for example, key 30 with addNext true
     * covers 30 and 31. Unregistered keys and infos already in the requested state are skipped
     * without a notify, and every other info is notified on its own.
     */
    public void setPressed(int key, boolean pressed, boolean addNext) {
        for (int i = key; i < key + (addNext ? 2 : 1); i++) {
            FunctionViewInfo info = getInfo(i);
            if (info == null) {
                continue;
            }

            if (info.isPressed() == pressed) {
                continue;
            }

            info.setPressed(pressed);
            notifyChanged(info);
        }
    }

    public void setPressedInfo(FunctionViewInfo info, boolean pressed, boolean addNext) {
        setPressed(info.getKey(), pressed, addNext);
    }

    /**
     * Links of adapters no longer showing the info are cleared even when srcList did not contain it.
     */
    public void removeFunction(int key, List<FunctionViewInfo> srcList) {
        FunctionViewInfo info = getInfo(key);
        if (info == null || srcList == null) {
            return;
        }
        // Removal goes by equality. The notify comes before the links are cleared, so the adapters
        // that just lost the info are still redrawn.
        if (srcList.remove(info)) {
            notifyChanged(info);
        }
        clearAdapters(key);
    }

    /**
     * The old list is read before updateFunctionInfos so its links can be removed afterwards. When
     * the update reports a change, the adapter is unlinked from the old keys, relinked to the new
     * ones and always notified. When it reports no change, the adapter is notified only if notify
     * was passed in as true.
     */
    public void replaceFunctions(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> functionInfos, boolean notify) {
        List<FunctionViewInfo> currentFunctionInfos = adapter.getFunctionInfos();
        if (adapter.updateFunctionInfos(functionInfos)) {
            removeEntryAdapter(adapter, currentFunctionInfos);
            bindAdapter(adapter);
            notify = true;
        }
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * One registry slot, holding the current info for a key and the adapters linked to it.
     * adapters stays null until attachAdapter first links one.
     */
    private static class FunctionEntry {

        public FunctionViewInfo info;

        public List<DisplayFunctionRecyclerAdapter> adapters;

    }

}
