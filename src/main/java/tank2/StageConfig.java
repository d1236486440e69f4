package tank2;

import java.util.StringTokenizer;

public final class StageConfig {

    private final int stageId;
    private final boolean[] flags;
    private final boolean fixed;
    private final boolean hidden;
    private final int[] counts;
    private final int[] delays;
    private final int[] intervals;
    private final int[] offsets;
    private final int level;
    private final StageSettings pattern;

    public StageConfig(int stageId, boolean[] flags, boolean isFlag0, boolean isFlag1, int[] counts, int[] delays, int[] intervals, int[] offsets, int width, StageSettings pattern) {
        this.stageId = stageId;
        this.flags = new boolean[flags.length];
        for (int i = 0; i < flags.length; i++) {
            this.flags[i] = flags[i];
        }
        this.fixed = isFlag0;
        this.hidden = isFlag1;
        this.counts = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            this.counts[i] = counts[i];
        }
        this.delays = new int[delays.length];
        for (int i = 0; i < delays.length; i++) {
            this.delays[i] = delays[i];
        }
        this.intervals = new int[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            this.intervals[i] = intervals[i];
        }
        this.offsets = new int[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            this.offsets[i] = offsets[i];
        }
        this.level = width;
        this.pattern = pattern;
    }

    public StageConfig(String s) {
        StringTokenizer outer = new StringTokenizer(s, ";");
        StringTokenizer tmp = new StringTokenizer(outer.nextToken(), ",");
        this.stageId = Integer.valueOf(tmp.nextToken());
        this.flags = new boolean[11];
        for (int i = 0; i < this.flags.length; i++) {
            this.flags[i] = tmp.nextToken().equals("1");
        }
        this.fixed = tmp.nextToken().equals("1");
        this.hidden = tmp.nextToken().equals("1");
        this.counts = new int[11];
        for (int i = 0; i < this.counts.length; i++) {
            this.counts[i] = Integer.valueOf(tmp.nextToken());
        }
        this.delays = new int[11];
        for (int i = 0; i < this.delays.length; i++) {
            this.delays[i] = Integer.valueOf(tmp.nextToken());
        }
        this.intervals = new int[11];
        for (int i = 0; i < this.intervals.length; i++) {
            this.intervals[i] = Integer.valueOf(tmp.nextToken());
        }
        this.offsets = new int[11];
        for (int i = 0; i < this.offsets.length; i++) {
            this.offsets[i] = Integer.valueOf(tmp.nextToken());
        }
        this.level = Integer.valueOf(tmp.nextToken());
        this.pattern = new StageSettings(outer.nextToken());
    }

    public final int getStageId() {
        return this.stageId;
    }

    public final boolean[] getFlags() {
        boolean[] tmp = new boolean[11];
        for (int i = 0; i < this.flags.length; i++) {
            tmp[i] = this.flags[i];
        }
        return tmp;
    }

    public final boolean isFixed() {
        return this.fixed;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final int[] getCounts() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.counts.length; i++) {
            tmp[i] = this.counts[i];
        }
        return tmp;
    }

    public final int[] getDelays() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.delays.length; i++) {
            tmp[i] = this.delays[i];
        }
        return tmp;
    }

    public final int[] getIntervals() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.intervals.length; i++) {
            tmp[i] = this.intervals[i];
        }
        return tmp;
    }

    public final int[] getOffsets() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.offsets.length; i++) {
            tmp[i] = this.offsets[i];
        }
        return tmp;
    }

    public final int getLevel() {
        return this.level;
    }

    public final StageSettings getPattern() {
        return this.pattern;
    }

    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.stageId);
        buf.append(",");
        for (int i = 0; i < this.flags.length; i++) {
            buf.append(this.flags[i] ? 1 : 0);
            buf.append(",");
        }
        buf.append(this.fixed ? 1 : 0);
        buf.append(",");
        buf.append(this.hidden ? 1 : 0);
        buf.append(",");
        for (int i = 0; i < this.counts.length; i++) {
            buf.append(this.counts[i]);
            buf.append(",");
        }
        for (int i = 0; i < this.delays.length; i++) {
            buf.append(this.delays[i]);
            buf.append(",");
        }
        for (int i = 0; i < this.intervals.length; i++) {
            buf.append(this.intervals[i]);
            buf.append(",");
        }
        for (int i = 0; i < this.offsets.length; i++) {
            buf.append(this.offsets[i]);
            buf.append(",");
        }
        buf.append(this.level);
        buf.append(";");
        buf.append(this.pattern.toString());
        return buf.toString();
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof StageConfig)) {
            return false;
        }
        StageConfig s = (StageConfig) obj;
        for (int i = 0; i < this.flags.length; i++) {
            if (this.flags[i] != s.flags[i]
                    || this.counts[i] != s.counts[i]
                    || this.delays[i] != s.delays[i]
                    || this.intervals[i] != s.intervals[i]
                    || this.offsets[i] != s.offsets[i]) {
                return false;
            }
        }
        if (this.stageId != s.stageId
                || this.fixed != s.fixed
                || this.hidden != s.hidden
                || this.level != s.level
                || !this.pattern.equals(s.pattern)) {
            return false;
        }
        return true;
    }
}
