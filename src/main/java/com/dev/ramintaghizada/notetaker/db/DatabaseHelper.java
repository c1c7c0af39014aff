/*
 * Stores notes in a single SQLite table, notes, holding an auto-increment id, the text and a
 * creation timestamp. Each method opens the database as it needs it. Every write runs in its own
 * transaction, which is committed only when the statement succeeds; failures are logged and
 * swallowed rather than thrown. Reads build NoteItem objects from the id, note and date columns,
 * and callers get an empty list or an empty item instead of an error.
 */
package com.dev.ramintaghizada.notetaker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dev.ramintaghizada.notetaker.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set only by getInstance; activities that call the public constructor get their own helper
     * instead.
     */
    private static DatabaseHelper Instance;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notes.db";

    public static synchronized DatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (Instance == null) {
            Instance = new DatabaseHelper(context.getApplicationContext());
        }
        return Instance;
    }
    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade on an existing database when this version number is
        // raised above the stored one.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
            // date defaults to the insert time. With the UNIQUE clause and ON CONFLICT REPLACE,
            // inserting the same text within the same second as an existing row replaces that row
            // instead of adding a second one.
            String CREATE_TABLE = "CREATE TABLE notes" +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "note TEXT," +
                    "date DATETIME DEFAULT CURRENT_TIMESTAMP," +
                        "UNIQUE(note,date) ON CONFLICT REPLACE)";


        db.execSQL(CREATE_TABLE);
        Log.d("DB HELPER onCreate: ", "success creating db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_TABLE = "DROP TABLE IF EXISTS notes";


        // Drops all stored notes before recreating the table; no data is carried over.
        db.execSQL(DROP_TABLE);
        onCreate(db);
        Log.d("DB HELPER onUpgrade: ", "success upgrading db");


    }


    public NoteItem addNote(String newNote){
        SQLiteDatabase db = this.getWritableDatabase();
        NoteItem item = new NoteItem();
        item.setNote(newNote);

        db.beginTransaction();

        try{
            ContentValues values = new ContentValues();
            values.put("note", item.getNote());


            // insertOrThrow throws on failure, which skips setTransactionSuccessful so that
            // endTransaction rolls the insert back; the returned item then keeps its text but gets
            // no id from the database.
            long id = db.insertOrThrow("notes", null, values);

            // Row ids are longs; the cast keeps only the low 32 bits.
            item.setId((int)id);
            db.setTransactionSuccessful();
            Log.d("DB HELPER: ", "success insertingorThrow note " + String.valueOf(id));

        }catch(Exception e){
            Log.d("ADD NOTE: ","Error adding note into database");
        }finally{
            db.endTransaction();
        }

        // SQLite fills the date column and this method does not copy it, so the returned item has
        // no date.
        return item;
    }

    public List<NoteItem> getAllNotes(){

        List<NoteItem> notes = new ArrayList<NoteItem>();
        String notesQuery = String.format("SELECT * FROM %s", "notes");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(notesQuery, null);
        try{
            // moveToFirst returns false for an empty table, so an empty list is returned.
            if(cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    NoteItem newItem = new NoteItem();

                    newItem.setNote(cursor.getString(cursor.getColumnIndex("note")));

                    newItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    newItem.setDate(cursor.getString(cursor.getColumnIndex("date")));

                    notes.add(newItem);
                    cursor.moveToNext();

                }
            }

        }catch(Exception e){
            // Rows read before an error stay in the list, so the result may be partial.
            Log.d("GETALLNOTES:", "Error getting all notes from database");
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }



        return notes;
    }

    public void removeNoteById(int id){

        // id is an int formatted with %d, so only digits and a possible minus sign reach the SQL
        // text.
        String removeQuery = String.format("DELETE FROM %s WHERE id=%d", "notes", id);
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        try{
            // Deleting an id that has no row changes nothing and raises no error.
            db.execSQL(removeQuery);
            db.setTransactionSuccessful();

        }catch (Exception e){

            Log.d("REMOVEBYID: ", "Error remove note by id" + String.valueOf(id));
        }finally {
            db.endTransaction();
        }

    }


    public NoteItem findNoteById(int id){

        String findQuery = String.format("SELECT * FROM %s WHERE id=%d", "notes", id);

        SQLiteDatabase db = this.getReadableDatabase();
        // This item is returned even when nothing matches, and in that case this method sets none
        // of its fields.
        NoteItem item = new NoteItem();
        Cursor cursor = db.rawQuery(findQuery, null);

        try{
            if(cursor.moveToFirst()){
                // id is the primary key, so at most one row matches and the loop body runs once or
                // not at all.
                do{
                    item.setNote(cursor.getString(cursor.getColumnIndex("note")));

                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setDate(cursor.getString(cursor.getColumnIndex("date")));

                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            Log.d("FindNoteById: ", "Error finding note by id " + String.valueOf(id));
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }

        }

        return item;


    }

    public void updateNote(int id, String editedText){
        SQLiteDatabase db = this.getWritableDatabase();
        // the note text is bound as a parameter, not pasted into the SQL
        String updateQuery = String.format("UPDATE %s SET %s = ? WHERE %s = %d",
                "notes",
                "note",
                "id",
                id);

        db.beginTransaction();
        try{
            // The transaction commits only when execSQL succeeds; otherwise endTransaction rolls
            // it back. An id with no row updates nothing.
            db.execSQL(updateQuery, new Object[]{editedText});
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.d("updateNote : ", "Error updateing Note");
        }finally {
            db.endTransaction();
        }
    }

}
