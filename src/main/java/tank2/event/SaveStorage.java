/*
 * Writes one save record to a slot, either to local files or to a server, chosen by the local flag
 * at construction. Locally, the header file is updated with the record's hash first and the record
 * is then written to its own numbered file. For the server, one encoded form is posted and its
 * numeric reply is checked. On failure lastError holds a message and save returns false.
 */
package tank2.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

final class SaveStorage {

  private final String serverUrl;

  private final boolean local;

  private String lastError;

  public SaveStorage(final String serverUrl, final boolean local) {
    this.serverUrl = serverUrl;
    this.local = local;
  }

  public final boolean save(final HistoryRecord save, final int index) {
    if (local) {
      return saveLocal(save, index);
    }
    return saveToServer(save, index);
  }

  private static boolean saveLocal(final HistoryRecord save, final int index) {
    SaveHeader header;
    // If the header file is missing or unreadable, saving starts from an empty header, discarding
    // any earlier slot hashes.
    try (final BufferedReader reader = new BufferedReader(new FileReader("./SaveHeader.data"))) {
      header = new SaveHeader(reader.readLine());
    } catch (final Exception e) {
      header = new SaveHeader();
    }
    // A null record clears the slot and deletes its data file. A real record stores its hash and
    // marks this slot as the last one saved.
    if (save == null) {
      header.setSlot(index, "");
    } else {
      header.setSlot(index, SaveHeader.toSha1Hex(save));
      header.setLastSlot(index);
    }
    try {
      PrintWriter writer = new PrintWriter(new FileWriter("./SaveHeader.data"));
      writer.println(header);
      writer.close();
      // PrintWriter does not throw on write errors, so checkError after close is the only way a
      // failed write is detected.
      if (writer.checkError()) {
        return false;
      }
      if (save == null) {
        final File file = new File("./" + index + ".data");
        if (file.exists()) {
          file.delete();
        }
      } else {
        // Because the header is written before the record, a failure here leaves the header
        // pointing at a hash whose data file was not written.
        writer = new PrintWriter(new FileWriter("./" + index + ".data"));
        writer.println(save);
        writer.close();
        if (writer.checkError()) {
          return false;
        }
      }
    } catch (final Exception e) {
      return false;
    }
    return true;
  }

  private final boolean saveToServer(final HistoryRecord save, final int index) {
    final StringBuffer buffer = new StringBuffer();
    buffer.append(index);
    // The payload is the index, then four fields each preceded by "%2B" (an encoded '+'). Only the
    // target slot carries the record and the others are '-'. For index 1 this gives
    // "1%2B-%2B<record>%2B-%2B-".
    for (int i = 0; i < 4; i++) {
      buffer.append("%2B");
      if (i == index && save != null) {
        buffer.append(save);
      } else {
        buffer.append('-');
      }
    }
    final String body =
        "arg=" + CertHelper.getUserId() + '\t' + CertHelper.getPassword() + '\t' +
            buffer.toString();
    final String result =
        CertHelper.postForm(serverUrl, "/soft/game/tank2/save_data.cgi", body);
    // A missing or non-numeric reply is reported with code -7's message. Every failure path also
    // clears the stored user id and password.
    if (result == null) {
      lastError = CertHelper.getResultMessage(-7);
      CertHelper.setUserId(null);
      CertHelper.setPassword(null);
      return false;
    }
    final int code;
    try {
      code = Integer.parseInt(result);
    } catch (final Exception e) {
      lastError = CertHelper.getResultMessage(-7);
      CertHelper.setUserId(null);
      CertHelper.setPassword(null);
      return false;
    }
    // Only -99 counts as success. Any other code is turned into its message.
    if (code != -99) {
      lastError = CertHelper.getResultMessage(code);
      CertHelper.setUserId(null);
      CertHelper.setPassword(null);
      return false;
    }
    return true;
  }

  public final String getLastError() {
    return lastError;
  }

}
