/*
 * Bottom-sheet dialog for picking a country or area: it loads the full list from LoginDataCache,
 * shows it through CountryAreaAdapter and narrows it as the user types. createContentView looks up
 * the views, and onCreate then wires the list, the search box and the cancel button, so those
 * lookups must be done before onCreate's setup runs. A tap on a row goes from the adapter to
 * onAreaPicked, then to the caller's OnAreaSelectListener, and the dialog closes.
 */
package com.dalvafen.modulelogin.business.country;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CountryAreaDialog extends X35BottomSheetDialog {

    private JARecyclerView areaList;
    private EditText searchEdit;
    private CheckBox focusCheckBox;
    private TextView cancelView;

    private CountryAreaAdapter adapter;
    /**
     * Read once in the constructor; every search filters this full list, not the previous result.
     */
    private final List<CountryAreaBean> allAreas;
    private final OnAreaSelectListener listener;
    /**
     * Fixed when the dialog is built and used both for the shown labels and for search matching,
     * so what is matched is what is shown.
     */
    private final boolean chineseLocale;

    public CountryAreaDialog(Context context, OnAreaSelectListener listener) {
        super(context);
        this.listener = listener;
        allAreas = LoginDataCache.getCountries();
        chineseLocale = LocaleUtils.isChinese(context);
    }

    private void filterAreas(String keyword) {
        List<CountryAreaBean> filteredAreas = new ArrayList<>();
        for (CountryAreaBean area : allAreas) {
            // Case-sensitive substring match on the label or the name; an empty keyword matches
            // every entry, so clearing the box brings back the full list.
            if (area.getDisplayName(chineseLocale).contains(keyword) || area.getName().contains(keyword)) {
                filteredAreas.add(area);
            }
        }
        adapter.updateAreas(filteredAreas);
    }

    private void initSearch() {
        // 搜索框获取焦点时，显示勾选CheckBox
        searchEdit.setOnFocusChangeListener(this::onSearchFocusChanged);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit and relies on the adapter already existing, which onCreate
                // ensures by calling initList before initSearch.
                filterAreas(searchEdit.getText().toString());
            }
        });
    }

    private void initList() {
        adapter = new CountryAreaAdapter(allAreas, chineseLocale);
        areaList.setLayoutManager(new LinearLayoutManager(getContext()));
        areaList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onAreaPicked);
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        focusCheckBox.setChecked(hasFocus);
    }

    private void onAreaPicked(CountryAreaBean countryAreaBean) {
        listener.onAreaSelected(countryAreaBean);
        dismiss();
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.k, null, false);
        searchEdit = view.findViewById(R.id.l0);
        focusCheckBox = view.findViewById(R.id.J);
        areaList = view.findViewById(R.id.h0);
        cancelView = view.findViewById(R.id.s);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList must come before initSearch because the text watcher calls filterAreas, which
        // uses the adapter.
        initList();
        initSearch();
        cancelView.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public interface OnAreaSelectListener {
        void onAreaSelected(CountryAreaBean area);
    }
}
