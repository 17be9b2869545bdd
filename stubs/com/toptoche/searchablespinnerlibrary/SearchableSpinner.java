/*
 * Stand-in for the SearchableSpinner library, which no registry here serves; written from its one
 * caller, WorldActivity. A click opens a dialog with the title given to setTitle, a search field
 * that filters the adapter's items and a button with the text given to setPositiveButton that
 * closes it. Choosing an item selects it, so the OnItemSelectedListener runs.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {
    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean performClick() {
        List<String> shownItems = new ArrayList<>();
        List<Integer> shownPositions = new ArrayList<>();
        ArrayAdapter<String> shownAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shownItems);
        EditText searchField = new EditText(getContext());
        ListView listView = new ListView(getContext());
        listView.setAdapter(shownAdapter);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchField);
        layout.addView(listView);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, null)
                .create();

        Runnable filter = () -> {
            String query = searchField.getText().toString().toLowerCase();
            shownItems.clear();
            shownPositions.clear();
            for (int i = 0; i < getAdapter().getCount(); i++) {
                String item = String.valueOf(getAdapter().getItem(i));
                if (item.toLowerCase().contains(query)) {
                    shownItems.add(item);
                    shownPositions.add(i);
                }
            }
            shownAdapter.notifyDataSetChanged();
        };
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shownPositions.get(position));
            dialog.dismiss();
        });
        filter.run();
        dialog.show();
        return true;
    }
}
