/*
 * Shows one saved note, loaded from the database by the id in the launching intent, and offers
 * back, edit and delete actions from the options menu. Both onCreate and onResume load the row
 * through DatabaseHelper. noteItem holds the id, the list position and the latest text, which the
 * edit action passes on to ItemUpdateActivity. Deleting removes the row by id and removes the
 * entry from the shared CustomListAdapter at the list position, then closes the screen.
 */
package com.dev.ramintaghizada.notetaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dev.ramintaghizada.notetaker.adapter.CustomListAdapter;
import com.dev.ramintaghizada.notetaker.db.DatabaseHelper;
import com.dev.ramintaghizada.notetaker.model.NoteItem;

public class ItemActivity extends AppCompatActivity {

    private DatabaseHelper databaseHelper = new DatabaseHelper(ItemActivity.this);
    private NoteItem noteItem = new NoteItem();
    /**
     * getInstance ignores its list argument when an adapter already exists, so this null only
     * matters if none has been created yet.
     */
    private CustomListAdapter customListAdapter = CustomListAdapter.getInstance(ItemActivity.this, null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_main);

        Bundle extras = getIntent().getExtras();
        TextView itemTextView = findViewById(R.id.itemTextView);
        // Bundle.getInt returns 0 when a key is missing, so an intent without viewId looks up row
        // 0.
        int viewId = extras.getInt("viewId");
        int viewListId = extras.getInt("viewListId");
        String viewNote = extras.getString("note");

        // The text shown comes from the database row. noteItem keeps the extras so they can be
        // handed on to the edit screen; onResume replaces its note with the saved text.
        NoteItem selectedNote = databaseHelper.findNoteById(viewId);

        // The list position kept here is used only by the delete action.
        noteItem.setId(viewId);
        noteItem.setListId(viewListId);
        noteItem.setNote(viewNote);

        // If no row matches, findNoteById returns an item with no fields set, so what is shown
        // then depends on NoteItem's defaults.
        itemTextView.setText(selectedNote.getNote());
    }

    /**
     * Re-reads the row on every resume, so text saved in the edit screen appears on return and
     * the next edit starts from it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        int viewId = extras.getInt("viewId");
        TextView itemTextView = findViewById(R.id.itemTextView);
        NoteItem selectedNote = databaseHelper.findNoteById(viewId);
        itemTextView.setText(selectedNote.getNote());
        noteItem.setNote(selectedNote.getNote());

    }

    @Override
    protected void onDestroy() {
        // Each activity builds its own helper, so it closes that helper here to release the
        // database connection.
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        MenuItem editItem = menu.findItem(R.id.action_edit);
        MenuItem backItem = menu.findItem(R.id.action_back);

        backItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent();

                // Returns RESULT_OK with an empty intent to whichever screen started this one.
                setResult(Activity.RESULT_OK,intent);

                finish();
                return false;
            }
        });



        editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(ItemActivity.this,ItemUpdateActivity.class);
                intent.putExtra("viewId", noteItem.getId());
                intent.putExtra("viewListId", noteItem.getListId());
                intent.putExtra("note", noteItem.getNote());

                // This class has no onActivityResult, so the edited text is not read from the
                // result; onResume picks it up by re-reading the database.
                startActivityForResult(intent, 0);



                return false;
            }
        });

        deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The row is removed by database id and the adapter entry by list position from
                // the intent, so both must refer to the same note for the list and the table to
                // stay in step.
                databaseHelper.removeNoteById(noteItem.getId());
                customListAdapter.removeItem(noteItem.getListId());
                finish();

                // Returning false leaves the click unconsumed, so onOptionsItemSelected below is
                // still called for it.
                return false;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete) {
            // The listeners above do the work; returning true here for the three actions only
            // stops the click going on to the superclass.
            return true;
        }

        if (id == R.id.action_edit) {
            return true;
        }

        if (id == R.id.action_back) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
