/*
 * A plain holder for one note, filled by setters and read by getters. The id ties it to its
 * database row, and listId ties it to its index in the shared list. The date can be set but is
 * never read here.
 */
package com.dev.ramintaghizada.notetaker.model;

/**
 * One note: its database id, its position in the shared list, its text and its date.
 */
public class NoteItem {

    private int id;
    private int listId;
    private String note;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
