/*
 * Holds one saved stage configuration with its save kind and creation time, and turns it into one
 * text line of the form version,saveType,timeMillis;stageText and back, so records can be stored
 * and read again.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKMTimer;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

final class HistoryRecord {
    private final long timeMillis;
    private final int saveType;
    private final tank2.StageConfig data;
    private int version;

    public HistoryRecord(tank2.StageConfig pData, int pSaveType) {
        this.version = 2;
        this.saveType = pSaveType;
        this.data = pData;
        this.timeMillis = SKMTimer.getTime();
    }

    /**
     * Parses text written by toString, and the three header fields must be numeric. Only the
     * second and third ';' pieces are rejoined as stage text, so the stage text is expected to
     * hold exactly one ';'.
     */
    public HistoryRecord(String s) {
        String[] parts = s.split(";");
        String[] header = parts[0].split(",");
        this.version = Integer.parseInt(header[0]);
        this.saveType = Integer.parseInt(header[1]);
        this.timeMillis = Long.parseLong(header[2]);
        StringBuffer buf = new StringBuffer(parts[1]);
        buf.append(";");
        buf.append(parts[2]);
        this.data = new tank2.StageConfig(buf.toString());
    }

    public final int getSaveType() {
        return this.saveType;
    }

    public final String getDateText() {
        return SKMUtil.formatDate("yyyy/MM/dd HH:mm", this.timeMillis);
    }

    public final tank2.StageConfig getData() {
        return this.data;
    }

    @Override
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.version);
        buf.append(",");
        buf.append(this.saveType);
        buf.append(",");
        buf.append(this.timeMillis);
        buf.append(";");
        buf.append(this.data.toString());
        return buf.toString();
    }

    @Override
    public final int hashCode() {
        int h = this.data.toString().hashCode();
        if (h < 0) {
            h = -h;
        }
        return h;
    }

    /**
     * Equality and hashCode depend only on the stage data, so two saves of the same stage count as
     * equal even with different times or save types.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof HistoryRecord)) {
            return false;
        }

        return ((HistoryRecord)o).data.equals(this.data);
    }
}
