package tank2;

import static org.junit.Assert.assertEquals;
import static tank2.PlayJobsTest.press;
import static tank2.PlayJobsTest.run;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tank2.event.OpeningEvent;
import tank2.event.ParameterSettingScreen;
import tank2.event.SaveEventScene;
import tank2.event.StageSelectEvent;

/** The start jobs through MainView's frames and keys: title to stage select, the parameter screen, the save screen. */
public class StartJobsTest {

    private static final String[] SAVE_FILES = { "SaveHeader.data", "0.data", "1.data", "2.data", "3.data" };

    /**
     * Runs both before and after each test, so a save left by an earlier run can't be listed under
     * Continue, and the save test leaves no files behind. The files sit in the working directory.
     */
    @Before
    @After
    public void deleteSaveFiles() {
        for (String name : SAVE_FILES) {
            new File("./" + name).delete();
        }
    }

    /** From "Mine presents": decide skips to the menu, Start, Normal, and the stage select comes on top. */
    @Test
    public void titleSkipStartAndDifficultyLeadToTheStageSelect() {
        // A view started as an application saves to local files, the ones deleted above.
        MainView view = launch();
        assertEquals(OpeningEvent.class, view.getEventManager().getEvent().getClass());
        run(view, 60);
        press(view, KeyEvent.VK_Z); // skip to the title
        run(view, 40);
        press(view, KeyEvent.VK_Z); // Start
        // Start and Normal are pressed with no frames run between them, so the difficulty choice
        // takes input at once.
        press(view, KeyEvent.VK_Z); // Normal
        assertEquals(StageSelectEvent.class, view.getEventManager().getEvent().getClass());
        // Picking Normal leaves stage type 1.
        assertEquals(1, view.getStageType());
    }

    /** X on the stage select opens the parameter screen; a bonus point spent on Power raises it; X X goes back. */
    @Test
    public void bonusPointSpentOnTheParameterScreenRaisesItsParameter() {
        MainView view = launchAtStageSelect();
        PlayerShip mine = (PlayerShip) view.getMine();
        mine.setBonusEnergy(1);
        press(view, KeyEvent.VK_X);
        assertEquals(ParameterSettingScreen.class, view.getEventManager().getEvent().getClass());
        run(view, 40);
        press(view, KeyEvent.VK_Z); // into the parameters
        press(view, KeyEvent.VK_DOWN); // Power
        press(view, KeyEvent.VK_RIGHT); // +1
        // One point takes the power rate to 1.01. The 1e-9 tolerance covers the rounding of
        // doubles.
        assertEquals(1.01, mine.getPowerRate(), 1e-9);
        assertEquals(0, mine.getBonusEnergy());
        // The first X leaves the parameter list and the second leaves the screen. The frames run
        // after it let the stage select come back.
        press(view, KeyEvent.VK_X);
        press(view, KeyEvent.VK_X);
        run(view, 40);
        assertEquals(StageSelectEvent.class, view.getEventManager().getEvent().getClass());
    }

    /** C on the stage select opens the save screen; a save made there is listed by Continue after a restart and loads. */
    @Test
    public void saveMadeOnTheSaveScreenIsListedAndLoadedByContinue() {
        MainView view = launchAtStageSelect();
        ((PlayerShip) view.getMine()).setBonusEnergy(7);
        press(view, KeyEvent.VK_C);
        assertEquals(SaveEventScene.class, view.getEventManager().getEvent().getClass());
        run(view, 40);
        press(view, KeyEvent.VK_Z); // slot 1
        press(view, KeyEvent.VK_Z); // Save
        press(view, KeyEvent.VK_X);
        run(view, 40);
        assertEquals(StageSelectEvent.class, view.getEventManager().getEvent().getClass());

        // A new view reads the files from disk, as a restart would.
        view = launch();
        press(view, KeyEvent.VK_Z); // skip to the title
        run(view, 40);
        // Moves the cursor from Start to Continue.
        press(view, KeyEvent.VK_DOWN);
        press(view, KeyEvent.VK_Z); // Continue: the slots
        // The files were deleted before the test, so the slot saved above is the only one listed.
        press(view, KeyEvent.VK_Z); // the first listed slot
        assertEquals(StageSelectEvent.class, view.getEventManager().getEvent().getClass());
        assertEquals(7, ((PlayerShip) view.getMine()).getBonusEnergy());
    }

    private static MainView launch() {
        MainView view = new MainView();
        view.initGame(true);
        return view;
    }

    /** A new game at the stage select, as OpeningEvent's start leaves it (the title's own way is the first test). */
    private static MainView launchAtStageSelect() {
        MainView view = launch();
        // Drops the opening event and sets phase 1, which reaches the stage select without going
        // through the title menus. The 40 frames let it come up.
        view.getEventManager().clear();
        view.setPhase(1);
        run(view, 40);
        return view;
    }
}
