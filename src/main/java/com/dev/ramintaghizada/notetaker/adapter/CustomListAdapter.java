/*
 * Backs the note list view with one adapter over a list of NoteItem objects, shared across screens
 * through getInstance. Each row shows at most the first 50 characters of a note and carries the
 * note's database id as its view id. The add, remove and update methods change the backing list
 * and then call notifyDataSetChanged so the list view redraws.
 */
package com.dev.ramintaghizada.notetaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dev.ramintaghizada.notetaker.R;
import com.dev.ramintaghizada.notetaker.model.NoteItem;

import java.util.List;

public class CustomListAdapter extends ArrayAdapter {

    private Context context;
    private static CustomListAdapter instance;


    /**
     * This is the same list object handed to the ArrayAdapter superclass, so changes made through
     * either are seen by both until setItems replaces this reference.
     */
    List<NoteItem> items;

    private CustomListAdapter(Context context, List<NoteItem> items){
        super(context, R.layout.content_main, R.id.textView, items);
        this.context = context;
        this.items = items;


    }

    /**
     * Only the first call's context and list are used; every later call gets that same adapter
     * whatever it passes.
     */
    public static synchronized CustomListAdapter getInstance(Context context, List<NoteItem> items) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (instance == null) {
            instance = new CustomListAdapter(context.getApplicationContext(), items);
        }
        return instance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.content_main, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.textView);
        // Example: a 120-character note shows its first 50 characters, and a 12-character note
        // shows all 12.
        int noteLength = items.get(position).getNote().length();
        int maxLength;
        if(noteLength > 50){
            maxLength = 50;
        }else{
            maxLength = noteLength;
        }



        textView.setText(items.get(position).getNote().substring(0,maxLength));


        // Puts the note's database id on the row view itself, separate from the row's list
        // position.
        convertView.setId(items.get(position).getId());

        return convertView;
    }



    // custom methods


    public List<NoteItem> getItems() {
        return items;
    }

    public void setItems(List<NoteItem> items) {
        this.items = items;
    }


    public void addItem(NoteItem item){
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int viewListId){
        // The int argument selects an index, so this removes by position, not by note id.
        items.remove(viewListId);
        notifyDataSetChanged();
    }

    public void updatItem(int viewId, String editedText){
        int arraySize = items.size();

        for(int i=0; i<arraySize; i++){
            NoteItem item = items.get(i);
            // There is no break, so every entry with a matching id is changed, and
            // notifyDataSetChanged runs once after the loop.
            if (items.get(i).getId() == viewId){
                item.setNote(editedText);
                items.set(i, item);

            }
        }
        notifyDataSetChanged();
    }

}
