package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tank2.MainView;

/** The local save job (application mode): SaveStorage writes ./SaveHeader.data and ./N.data, SaveLoader reads them. */
public class LocalSaveTest {

    /**
     * The header plus one file for each of slots 0 to 3.
     */
    private static final String[] FILES = { "SaveHeader.data", "0.data", "1.data", "2.data", "3.data" };

    private MainView view;

    @Before
    public void setUp() {
        // Runs before the view is made, so no save from an earlier test is loaded.
        deleteFiles();
        view = new MainView();
        view.initGame(true);
    }

    @After
    public void tearDown() {
        deleteFiles();
    }

    /** Two records saved in slots 0 and 2 are read back equal, the other slots stay empty; the last saved slot is the loader's. */
    @Test
    public void twoSavedSlotsReadBackEqual() {
        final HistoryRecord first = save(0, false);
        view.setStageType(2);
        view.markStageCleared(0);
        final HistoryRecord second = save(2, true);

        final SaveLoader loader = load();
        final HistoryRecord[] slots = loader.getSaveSlots();
        // Only filled slots are counted: 2 of the 4.
        assertEquals(2, loader.countSaveSlots());
        assertEquals(first, slots[0]);
        assertEquals(first.toString(), slots[0].toString());
        assertEquals(second, slots[2]);
        assertEquals(second.toString(), slots[2].toString());
        assertEquals(2, slots[2].getData().getStageType());
        assertTrue(slots[2].getData().getStageCleared()[0]);
        assertNull(slots[1]);
        assertNull(slots[3]);
        // Slot 2 was the last one saved.
        assertEquals(2, loader.getLastSlot());
    }

    /** A slot whose file no longer matches the hash in the header is dropped (and its file deleted); the others stay. */
    @Test
    public void slotNotMatchingItsHashIsDropped() throws Exception {
        final HistoryRecord first = save(0, false);
        view.setStageType(0);
        save(1, false);
        // Puts slot 0's record text into slot 1's file. The text is well formed, but it is not
        // what slot 1's hash in the header was made from.
        final PrintWriter writer = new PrintWriter(new FileWriter("./1.data"));
        writer.println(first);
        writer.close();

        final SaveLoader loader = load();
        assertEquals(1, loader.countSaveSlots());
        assertEquals(first.toString(), loader.getSaveSlots()[0].toString());
        assertNull(loader.getSaveSlots()[1]);
        // The loader deletes the file that does not match, as well as dropping the slot.
        assertFalse(new File("./1.data").exists());
    }

    /** Saves the view's data in a slot as SaveEventScene.onDecide does. */
    private HistoryRecord save(final int index, final boolean interrupt) {
        final SaveStorage storage = new SaveStorage(view.getServer(), view.isApplication());
        // HistoryRecord takes the flag as 0 or 1, while createSaveData takes it as a boolean.
        final int interrupted = interrupt ? 1 : 0;
        final HistoryRecord record = new HistoryRecord(view.createSaveData(interrupted == 1), interrupted);
        assertTrue(storage.save(record, index));
        return record;
    }

    /** Loads the slots as SaveEventScene and OpeningEvent do. */
    private SaveLoader load() {
        final SaveLoader loader = new SaveLoader(view.getServer(), view.getRegisterUserUrl(), view.isApplication());
        assertTrue(loader.loadSaves());
        return loader;
    }

    private static void deleteFiles() {
        for (final String name : FILES) {
            new File("./" + name).delete();
        }
    }
}
