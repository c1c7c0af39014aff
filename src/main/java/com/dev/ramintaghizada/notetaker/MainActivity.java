/*
 * Shows every stored note in a ListView backed by the shared adapter, which is built from the
 * database when the screen is created, and sends taps and the add action on to other screens. A
 * tapped row starts ItemActivity with three extras: "viewId" (the row view's id), "viewListId"
 * (the list position) and "note" (the text). The add action starts ItemUpdateActivity with no
 * extras at all. The database helper lives as long as this activity and is closed in onDestroy.
 */
package com.dev.ramintaghizada.notetaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dev.ramintaghizada.notetaker.adapter.CustomListAdapter;
import com.dev.ramintaghizada.notetaker.db.DatabaseHelper;

/**
 * The launcher: lists every stored note, opens a tapped note and offers an add action.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built when the activity object is constructed, before onCreate runs, and closed in
     * onDestroy.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelper(MainActivity.this);
    private CustomListAdapter customListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first getInstance call fixes the list, so it is made here, once the activity has a
        // context; the other screens then share this list.
        customListAdapter = CustomListAdapter.getInstance(MainActivity.this, databaseHelper.getAllNotes());

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(customListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row view's id is the note's database id.
                Intent intent = new Intent(MainActivity.this, ItemActivity.class);
                intent.putExtra("viewId", view.getId());
                // The position is the index into the adapter's list, so later screens can find the
                // same item in the shared list.
                intent.putExtra("viewListId", position);
                // The text comes from the in-memory list at the tapped position, not from a fresh
                // database read, so it carries whatever edits that list already holds.
                intent.putExtra("note", customListAdapter.getItems().get(position).getNote());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper is closed before the superclass tears the activity down.
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem addItem = menu.findItem(R.id.action_add);

        addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // No extras: the update screen treats this as a new note.
                startActivity(new Intent(MainActivity.this, ItemUpdateActivity.class));
                return true;
            }
        });

        // Returning true lets the inflated menu be shown.
        return true;
    }
}
