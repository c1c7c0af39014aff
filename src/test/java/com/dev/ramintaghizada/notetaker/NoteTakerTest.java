/*
 * Robolectric tests drive the app from its launch intent. Each test first seeds notes straight
 * through DatabaseHelper and then starts MainActivity. It clicks action bar items by id, and it
 * follows each started intent into ItemActivity or ItemUpdateActivity through next. Every outcome
 * is checked in up to three places: the database, the shared adapter's list, and the screen's
 * views or result. setUp must run first, because the first getInstance call fixes the list.
 */
package com.dev.ramintaghizada.notetaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.ramintaghizada.notetaker.adapter.CustomListAdapter;
import com.dev.ramintaghizada.notetaker.db.DatabaseHelper;
import com.dev.ramintaghizada.notetaker.model.NoteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app's jobs from its launcher, through the real screens and their action bar menus.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTakerTest {

    private Context context;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // The adapter is a process-wide singleton; each test starts the app afresh.
        Field instance = CustomListAdapter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The test's helper and the app's own helper are built on the same application, so notes
        // added here are the ones the launcher lists.
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(context);
    }

    private MainActivity startApp() {
        // The intent is resolved from the package manager, so each start also checks that
        // MainActivity is the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through creation to a resumed, visible state, so the list is
        // built and the options menu exists.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static void clickMenu(Activity activity, int id) {
        // This toolbar holds the menu the activity inflated. performIdentifierAction runs the
        // item's click listener just as a tap would.
        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.listView);
    }

    private static NoteItem listed(MainActivity main, int position) {
        // The cast holds because the adapter's items are NoteItem objects.
        return (NoteItem) list(main).getAdapter().getItem(position);
    }

    /** Starts the screen that the activity asked for last, and checks that it is that screen. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue. That is why tests call
        // peekNextStartedActivity first whenever they must inspect extras before following the
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps the row at the position on the list screen and opens the note. */
    private ActivityController<ItemActivity> open(MainActivity main, int position) {
        ListView list = list(main);
        // A fresh row view is built so the click listener receives a view whose id is the note's
        // id. The item id passed next is just the position, and the listener never reads it.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return next(main, ItemActivity.class);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEachStoredNoteCutTo50Characters() {
        // The long note is 120 characters, so its row should show only the first 50: "0123456789"
        // five times.
        NoteItem longNote = db.addNote("0123456789".repeat(12));
        NoteItem shortNote = db.addNote("short note");

        ListView list = list(startApp());

        // Each row's view id is its note's database id.
        Map<Integer, String> rows = new HashMap<>();
        // Rows are keyed by view id, so the check does not depend on the order in which notes are
        // listed.
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = list.getAdapter().getView(position, null, list);
            rows.put(row.getId(), ((TextView) row.findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(Map.of(longNote.getId(), longNote.getNote().substring(0, 50),
                shortNote.getId(), "short note"), rows);
    }

    @Test
    public void addActionSavesTypedNoteIntoDatabaseAndList() {
        MainActivity main = startApp();
        // An empty database gives an empty list.
        assertEquals(0, list(main).getAdapter().getCount());

        clickMenu(main, R.id.action_add);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // Peeking leaves the intent queued for next. Null extras is how a new note is signalled.
        assertNull(intent.getExtras());
        ItemUpdateActivity update = next(main, ItemUpdateActivity.class).get();
        ((EditText) update.findViewById(R.id.item_updateText)).setText("Buy milk");
        clickMenu(update, R.id.action_save);

        assertTrue(update.isFinishing());
        assertEquals("Buy milk", shadowOf(update).getResultIntent().getStringExtra("note"));
        List<NoteItem> stored = db.getAllNotes();
        assertEquals(1, stored.size());
        assertEquals("Buy milk", stored.get(0).getNote());
        // The count rises without restarting MainActivity, so the save must have added to the very
        // list its ListView shows.
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(stored.get(0).getId(), listed(main, 0).getId());
    }

    @Test
    public void tappingRowOpensNoteWithItsExtras() {
        db.addNote("first");
        db.addNote("second");
        MainActivity main = startApp();
        // The expected values come from the list rather than from the seeding order.
        NoteItem tapped = listed(main, 1);

        ItemActivity item = open(main, 1).get();

        Intent intent = item.getIntent();
        assertEquals(tapped.getId(), intent.getIntExtra("viewId", -1));
        assertEquals(1, intent.getIntExtra("viewListId", -1));
        assertEquals(tapped.getNote(), intent.getStringExtra("note"));
        assertEquals(tapped.getNote(), shown(item, R.id.itemTextView));
    }

    @Test
    public void editSavesNewTextToRowAndListAndShowsItOnReturn() {
        NoteItem note = db.addNote("old text");
        MainActivity main = startApp();
        // The controller is kept so the note screen can be paused and resumed after the edit.
        ActivityController<ItemActivity> item = open(main, 0);

        clickMenu(item.get(), R.id.action_edit);
        Intent intent = shadowOf(item.get()).peekNextStartedActivity();
        assertEquals(note.getId(), intent.getIntExtra("viewId", -1));
        assertEquals(0, intent.getIntExtra("viewListId", -1));
        ItemUpdateActivity update = next(item.get(), ItemUpdateActivity.class).get();
        EditText field = update.findViewById(R.id.item_updateText);
        assertEquals("old text", field.getText().toString());
        field.setText("new text");
        clickMenu(update, R.id.action_save);
        // Pausing and resuming stands in for returning to the note screen. On resume it must show
        // the text saved to the shared list.
        item.pause().resume();

        assertEquals("new text", db.findNoteById(note.getId()).getNote());
        assertEquals("new text", listed(main, 0).getNote());
        assertEquals("new text", shown(item.get(), R.id.itemTextView));
        // A second edit starts from the saved text, not the text the screen was opened with.
        clickMenu(item.get(), R.id.action_edit);
        assertEquals("new text", shadowOf(item.get()).peekNextStartedActivity().getStringExtra("note"));
    }

    @Test
    public void blankTextSavesNothing() {
        db.addNote("kept");
        MainActivity main = startApp();

        clickMenu(main, R.id.action_add);
        ItemUpdateActivity add = next(main, ItemUpdateActivity.class).get();
        ((EditText) add.findViewById(R.id.item_updateText)).setText("   ");
        clickMenu(add, R.id.action_save);

        ItemActivity item = open(main, 0).get();
        clickMenu(item, R.id.action_edit);
        ItemUpdateActivity edit = next(item, ItemUpdateActivity.class).get();
        ((EditText) edit.findViewById(R.id.item_updateText)).setText("");
        clickMenu(edit, R.id.action_save);

        assertTrue(add.isFinishing() && edit.isFinishing());
        List<NoteItem> stored = db.getAllNotes();
        assertEquals(1, stored.size());
        assertEquals("kept", stored.get(0).getNote());
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("kept", listed(main, 0).getNote());
    }

    @Test
    public void cancelClosesEditWithoutWriting() {
        NoteItem note = db.addNote("unchanged");
        MainActivity main = startApp();
        ItemActivity item = open(main, 0).get();
        clickMenu(item, R.id.action_edit);
        ItemUpdateActivity update = next(item, ItemUpdateActivity.class).get();

        ((EditText) update.findViewById(R.id.item_updateText)).setText("discarded");
        // Cancel discards the changed text and writes nothing.
        clickMenu(update, R.id.action_cancel);

        assertTrue(update.isFinishing());
        assertEquals("unchanged", db.findNoteById(note.getId()).getNote());
        assertEquals("unchanged", listed(main, 0).getNote());
    }

    @Test
    public void deleteRemovesRowAndListItemAtItsPosition() {
        db.addNote("first");
        db.addNote("second");
        MainActivity main = startApp();
        // Both items are read before the delete. Removing position 1 must leave the note at
        // position 0 in place.
        NoteItem kept = listed(main, 0);
        NoteItem deleted = listed(main, 1);
        ItemActivity item = open(main, 1).get();

        clickMenu(item, R.id.action_delete);

        assertTrue(item.isFinishing());
        // For a deleted id, findNoteById returns an item whose text is null, not null itself.
        assertNull(db.findNoteById(deleted.getId()).getNote());
        assertEquals(1, db.getAllNotes().size());
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(kept.getId(), listed(main, 0).getId());
    }

    @Test
    public void backClosesNoteWithResultOk() {
        db.addNote("a note");
        ItemActivity item = open(startApp(), 0).get();

        // Back must finish the screen with RESULT_OK.
        clickMenu(item, R.id.action_back);

        assertTrue(item.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
    }
}
