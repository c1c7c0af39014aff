/*
 * Edits an existing note or creates a new one in a text field, then saves it through
 * DatabaseHelper and mirrors the change in the shared CustomListAdapter. A TextWatcher copies the
 * field's text into editTextChanged. The save action then uses the intent extras to decide whether
 * to update the row with viewId or insert a new row. Blank text is never written; save returns
 * RESULT_OK with the text, while cancel just finishes.
 */
package com.dev.ramintaghizada.notetaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ramintaghizada.notetaker.adapter.CustomListAdapter;
import com.dev.ramintaghizada.notetaker.db.DatabaseHelper;
import com.dev.ramintaghizada.notetaker.model.NoteItem;

public class ItemUpdateActivity extends AppCompatActivity {

    private DatabaseHelper databaseHelper = new DatabaseHelper(ItemUpdateActivity.this);
    private CustomListAdapter customListAdapter = CustomListAdapter.getInstance(ItemUpdateActivity.this, null);

    /**
     * Stays empty until the user types, because the initial text is set before the watcher is
     * attached; saving without an edit therefore writes nothing.
     */
    private String editTextChanged = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_update_main);

        Bundle extras = getIntent().getExtras();
        // Placeholder text used when the screen is started without extras, as when creating a new
        // note.
        String viewNote = " ";
        if(extras != null){
            viewNote = extras.getString("note");
        }


        EditText editText = findViewById(R.id.item_updateText);

        editText.setText(viewNote, TextView.BufferType.EDITABLE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Holds the old text only briefly, because afterTextChanged overwrites it with the
                // new text during the same edit.
                editTextChanged = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextChanged = s.toString();
            }
        });
    }

    @Override
    protected void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_item, menu);


        MenuItem saveItem = menu.findItem(R.id.action_save);
        MenuItem cancelItem = menu.findItem(R.id.action_cancel);



        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle extras = getIntent().getExtras();

                int viewId;
                if(extras != null){
                    // getInt yields 0 for a missing key, so the insert branch is chosen, through
                    // -1, only when the whole extras bundle is missing.
                    viewId = extras.getInt("viewId");
                }else{
                    viewId = -1;
                }

                if(viewId != -1){
                    // The trim check rejects whitespace-only text: for example, "   " trims to ""
                    // and nothing is saved, although the isEmpty check alone would let it through.
                    if(!(editTextChanged.isEmpty()) && !(editTextChanged.trim().isEmpty()) ) {
                        databaseHelper.updateNote(viewId, editTextChanged);
                        // Updates every adapter entry with this id, so the list shows the new text
                        // without reloading from the database.
                        customListAdapter.updatItem(viewId, editTextChanged);
                    }

                }else if(!(editTextChanged.isEmpty()) && !(editTextChanged.trim().isEmpty())){
                    // addNote returns the item carrying its new row id, and the adapter then
                    // displays that item.
                    NoteItem addItem = databaseHelper.addNote(editTextChanged);
                    System.out.println("adding new note db");
                    customListAdapter.addItem(addItem);
                }

                Intent intent = new Intent(getApplicationContext(), ItemActivity.class);
                // ItemActivity does not read this extra; it reloads the text from the database in
                // onResume.
                intent.putExtra("note", editTextChanged);
                setResult(Activity.RESULT_OK, intent);
                finish();

                return true;
            }
        });


        cancelItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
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
        if (id == R.id.action_save) {
            return true;
        }

        if (id == R.id.action_cancel) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
