package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Tank2Server;
import tank2.MainView;

/** Saving and loading on the server (the view not started as an application), against the stand-in server. */
public class ServerSaveTest {

    private HttpServer server;
    private String oldServer;
    private MainView view;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound.
        server = Tank2Server.start(0);
        // Kept so tearDown can restore the property or clear it, leaving SERVER as other tests
        // expect.
        oldServer = System.getProperty("SERVER");
        System.setProperty("SERVER", "http://127.0.0.1:" + server.getAddress().getPort());
        // The view is built only after SERVER points at the local server.
        view = new MainView();
        // Not an application, so saves and loads go to the server rather than to local files.
        view.initGame(false);
        // as a successful LoginDialog leaves them
        CertHelper.setUserId("tester");
        CertHelper.setPassword("secret");
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
        if (oldServer == null) {
            System.clearProperty("SERVER");
        } else {
            System.setProperty("SERVER", oldServer);
        }
        CertHelper.setUserId(null);
        CertHelper.setPassword(null);
    }

    /** Two slots saved on the server load back equal, with the cursor on the last saved slot. */
    @Test
    public void savedSlotsLoadBack() {
        final HistoryRecord first = save(0, false);
        view.setStageType(2);
        view.markStageCleared(3);
        final HistoryRecord second = save(3, true);

        final SaveLoader loader = new SaveLoader(view.getServer(), view.getRegisterUserUrl(), view.isApplication());
        assertTrue(loader.loadSaves());
        final HistoryRecord[] slots = loader.getSaveSlots();
        assertEquals(2, loader.countSaveSlots());
        assertEquals(first.toString(), slots[0].toString());
        assertEquals(second.toString(), slots[3].toString());
        // Equality is checked as well as the text.
        assertEquals(second, slots[3]);
        assertNull(slots[1]);
        assertNull(slots[2]);
        // Slot 3 was the last one saved.
        assertEquals(3, loader.getLastSlot());
    }

    /** A save with the wrong password is refused with -4's message, drops the cached credentials, and stores nothing. */
    @Test
    public void wrongPasswordIsRefused() {
        save(0, false);
        CertHelper.setPassword("wrong");
        final SaveStorage storage = new SaveStorage(view.getServer(), view.isApplication());
        assertFalse(storage.save(new HistoryRecord(view.createSaveData(false), 0), 1));
        // A wrong password gives result code -4, and its message is kept as the last error.
        assertEquals(CertHelper.getResultMessage(-4), storage.getLastError());
        assertNull(CertHelper.getUserId());
        assertNull(CertHelper.getPassword());

        // The refused save cleared the credentials, so they are set again before loading.
        CertHelper.setUserId("tester");
        CertHelper.setPassword("secret");
        final SaveLoader loader = new SaveLoader(view.getServer(), view.getRegisterUserUrl(), view.isApplication());
        assertTrue(loader.loadSaves());
        assertEquals(1, loader.countSaveSlots());
        // Slot 1, where the refused save was aimed, stays empty.
        assertNull(loader.getSaveSlots()[1]);
    }

    /** Saves the view's data in a slot as SaveEventScene.onDecide does. */
    private HistoryRecord save(final int index, final boolean interrupt) {
        final SaveStorage storage = new SaveStorage(view.getServer(), view.isApplication());
        final int interrupted = interrupt ? 1 : 0;
        final HistoryRecord record = new HistoryRecord(view.createSaveData(interrupted == 1), interrupted);
        // Uses the last error as the message, so a failed save reports its reason.
        assertTrue(storage.getLastError(), storage.save(record, index));
        return record;
    }
}
