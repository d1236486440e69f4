/*
 * Loads up to four save slots of HistoryRecord data, either from local files checked against a
 * header or from a server using the player's credentials. loadSaves picks the source and fills
 * saveSlots and lastSlot, leaving empty slots null for the accessors to report. In file mode any
 * unreadable or mismatching file is deleted. In server mode a failed load either asks again
 * through a login dialog or clears the stored credentials.
 */
package tank2.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;

final class SaveLoader {

    private final boolean fromFile;
    private final String serverUrl;
    private final String registerUrl;
    private HistoryRecord[] saveSlots;
    private int lastSlot;

    public SaveLoader(String serverUrl, String registerUrl, boolean fromFile) {
        this.serverUrl = serverUrl;
        this.registerUrl = registerUrl;
        this.fromFile = fromFile;

        // Four slots, indexed 0 to 3 in both the file names and the server reply.
        saveSlots = new HistoryRecord[4];
    }

    public final boolean loadSaves() {
        if (fromFile) {
            BufferedReader br = null;
            SaveHeader header;
            int usedSlots = 0;
            try {
                br = new BufferedReader(new FileReader("./SaveHeader.data"));
                // The header is a single line; if it cannot be read or parsed, it is deleted and
                // the load still counts as successful with no slots.
                header = new SaveHeader(br.readLine());
                br.close();
            } catch (Exception ex) {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception closeEx) {
                        // ignore
                    }
                }
                deleteSaveFile("SaveHeader.data");
                return true;
            }

            // Only slots the header lists are read, from files named by index, such as 2.data for
            // slot 2.
            for (int i = 0; i < 4; i++) {
                if (!header.hasSlot(i)) {
                    continue;
                }

                String name = i + ".data";
                BufferedReader brSlot = null;
                try {
                    brSlot = new BufferedReader(new FileReader("./" + name));
                    HistoryRecord slot = new HistoryRecord(brSlot.readLine());
                    brSlot.close();
                    // A slot is kept only when the header's stored hash equals the hash of the
                    // parsed record; otherwise, or when reading fails, its file is deleted.
                    if (!header.getSlot(i).equals(SaveHeader.toSha1Hex(slot))) {
                        deleteSaveFile(name);
                    } else {
                        saveSlots[i] = slot;
                        usedSlots++;
                    }
                } catch (Exception ex) {
                    if (brSlot != null) {
                        try {
                            brSlot.close();
                        } catch (Exception closeEx) {
                            // ignore
                        }
                    }
                    deleteSaveFile(name);
                }
            }

            // lastSlot keeps its previous value, 0 at first, unless at least one slot survived.
            if (usedSlots > 0) {
                lastSlot = header.getLastSlot();
            }
            return true;
        } else {
            return loadFromServer();
        }
    }

    private final boolean loadFromServer() {
        String userId = CertHelper.getUserId();
        String password = CertHelper.getPassword();

        String[] error = new String[1];
        SKMI18N i18n = SKM.getI18N();
        // Without stored credentials a login dialog is polled every 20 ms until it is done; a
        // failed attempt shows the error and re-enables the dialog for another try.
        if (userId == null || password == null) {
            JFrame frame = new JFrame();
            LoginDialog dialog = new LoginDialog(frame, registerUrl);
            dialog.setVisible(true);
            try {
                while (true) {
                    Thread.sleep(20);
                    if (dialog.isDone()) {
                        // A finished dialog ends the attempt with false and nothing loaded.
                        if (dialog.isFinished()) {
                            return false;
                        }
                        String userName = dialog.getUserName();
                        String pwd = dialog.getPassword();
                        error[0] = null;
                        if (requestLoad(userName, pwd, error)) {
                            // A successful load can still carry a message, shown as a warning; the
                            // credentials are stored only after success.
                            if (error[0] != null) {
                                JOptionPane.showMessageDialog(dialog, error[0], i18n.getString("LoadProc.load"),
                                        JOptionPane.WARNING_MESSAGE);
                            }
                            dialog.dispose();
                            CertHelper.setUserId(userName);
                            CertHelper.setPassword(pwd);
                            return true;
                        } else {
                            if (error[0] != null) {
                                JOptionPane.showMessageDialog(dialog, error[0], i18n.getString("LoadProc.loadError"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                            dialog.setControlsEnabled(true);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception in the wait loop ends it with true, and finally disposes the frame
                // on every exit.
                return true;
            } finally {
                frame.dispose();
            }
        } else {
            if (!requestLoad(userId, password, error)) {
                if (error[0] != null) {
                    JOptionPane.showMessageDialog(SKM.getManager(), error[0], i18n.getString("LoadProc.loadError"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // Stored credentials that fail are cleared, so the next call opens the login
                // dialog.
                CertHelper.setUserId(null);
                CertHelper.setPassword(null);
                return false;
            }
            if (error[0] != null) {
                JOptionPane.showMessageDialog(SKM.getManager(), error[0], i18n.getString("LoadProc.load"),
                        JOptionPane.WARNING_MESSAGE);
            }
            return true;
        }
    }

    private static void deleteSaveFile(String name) {
        File file = new File("./" + name);
        if (file.exists()) {
            file.delete();
        }
    }

    private boolean requestLoad(String userId, String password, String[] error) {
        // The request body is "arg=" followed by the user id and password separated by a tab.
        String postData = "arg=" + userId + '\t' + password;
        String responseText = CertHelper.postForm(serverUrl, "/soft/game/tank2/load_data.cgi", postData);
        
        // Result code -7 gives the message used for no reply and for any malformed reply.
        if (responseText == null) {
            error[0] = CertHelper.getResultMessage(-7);
            return false;
        }
        // A reply without '+' is a bare result code; -8 counts as success with no slots and no
        // message.
        if (responseText.indexOf('+') == -1) {
            try {
                int code = Integer.parseInt(responseText);
                if (code == -8) {
                    return true;
                }
                error[0] = CertHelper.getResultMessage(code);
            } catch (Exception ex) {
                error[0] = CertHelper.getResultMessage(-7);
            }
            return false;
        }
        try {
            // A full reply has five '+'-separated fields: the last slot index, then slots 0 to 3,
            // each "-" when empty; any other field count is rejected.
            String[] slots = responseText.split("\\+");
            if (slots.length != 5) {
                error[0] = CertHelper.getResultMessage(-7);
                return false;
            }
            for (int i = 1; i < slots.length; i++) {
                if (!slots[i].equals("-")) {
                    saveSlots[i - 1] = new HistoryRecord(slots[i]);
                }
            }
            lastSlot = Integer.parseInt(slots[0]);
            return true;
        } catch (Exception ex) {
            // Slots are filled before the last-slot index is parsed, so on failure they are all
            // cleared rather than keeping a partial load.
            for (int i = 0; i < saveSlots.length; i++) {
                saveSlots[i] = null;
            }
            error[0] = CertHelper.getResultMessage(-7);
            return false;
        }
    }

    public final HistoryRecord[] getSaveSlots() {
        // Returns the array itself, so changes made by the caller are seen by this loader.
        return saveSlots;
    }

    public final int countSaveSlots() {
        int n = 0;
        for (int i = 0; i < saveSlots.length; i++) {
            if (saveSlots[i] != null) {
                n++;
            }
        }
        return n;
    }

    public final int getLastSlot() {
        return lastSlot;
    }
}
