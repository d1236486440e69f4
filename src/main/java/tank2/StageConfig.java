package tank2;

import java.util.StringTokenizer;

public final class StageConfig {

    private final int stageType;
    private final boolean[] flags;
    private final boolean endingSeen;
    private final boolean resumable;
    private final int[] counts;
    private final int[] kills;
    private final int[] hits;
    private final int[] energy;
    private final int gameoverCount;
    private final StageSettings pattern;

    public StageConfig(int stageType, boolean[] flags, boolean endingSeen, boolean resumable, int[] counts, int[] kills, int[] hits, int[] energy, int gameoverCount, StageSettings pattern) {
        this.stageType = stageType;
        this.flags = new boolean[flags.length];
        for (int i = 0; i < flags.length; i++) {
            this.flags[i] = flags[i];
        }
        this.endingSeen = endingSeen;
        this.resumable = resumable;
        this.counts = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            this.counts[i] = counts[i];
        }
        this.kills = new int[kills.length];
        for (int i = 0; i < kills.length; i++) {
            this.kills[i] = kills[i];
        }
        this.hits = new int[hits.length];
        for (int i = 0; i < hits.length; i++) {
            this.hits[i] = hits[i];
        }
        this.energy = new int[energy.length];
        for (int i = 0; i < energy.length; i++) {
            this.energy[i] = energy[i];
        }
        this.gameoverCount = gameoverCount;
        this.pattern = pattern;
    }

    public StageConfig(String s) {
        StringTokenizer outer = new StringTokenizer(s, ";");
        StringTokenizer tmp = new StringTokenizer(outer.nextToken(), ",");
        this.stageType = Integer.valueOf(tmp.nextToken());
        this.flags = new boolean[11];
        for (int i = 0; i < this.flags.length; i++) {
            this.flags[i] = tmp.nextToken().equals("1");
        }
        this.endingSeen = tmp.nextToken().equals("1");
        this.resumable = tmp.nextToken().equals("1");
        this.counts = new int[11];
        for (int i = 0; i < this.counts.length; i++) {
            this.counts[i] = Integer.valueOf(tmp.nextToken());
        }
        this.kills = new int[11];
        for (int i = 0; i < this.kills.length; i++) {
            this.kills[i] = Integer.valueOf(tmp.nextToken());
        }
        this.hits = new int[11];
        for (int i = 0; i < this.hits.length; i++) {
            this.hits[i] = Integer.valueOf(tmp.nextToken());
        }
        this.energy = new int[11];
        for (int i = 0; i < this.energy.length; i++) {
            this.energy[i] = Integer.valueOf(tmp.nextToken());
        }
        this.gameoverCount = Integer.valueOf(tmp.nextToken());
        this.pattern = new StageSettings(outer.nextToken());
    }

    public final int getStageType() {
        return this.stageType;
    }

    public final boolean[] getFlags() {
        boolean[] tmp = new boolean[11];
        for (int i = 0; i < this.flags.length; i++) {
            tmp[i] = this.flags[i];
        }
        return tmp;
    }

    public final boolean isEndingSeen() {
        return this.endingSeen;
    }

    public final boolean isResumable() {
        return this.resumable;
    }

    public final int[] getCounts() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.counts.length; i++) {
            tmp[i] = this.counts[i];
        }
        return tmp;
    }

    public final int[] getKills() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.kills.length; i++) {
            tmp[i] = this.kills[i];
        }
        return tmp;
    }

    public final int[] getHits() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.hits.length; i++) {
            tmp[i] = this.hits[i];
        }
        return tmp;
    }

    public final int[] getEnergy() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.energy.length; i++) {
            tmp[i] = this.energy[i];
        }
        return tmp;
    }

    public final int getGameoverCount() {
        return this.gameoverCount;
    }

    public final StageSettings getPattern() {
        return this.pattern;
    }

    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.stageType);
        buf.append(",");
        for (int i = 0; i < this.flags.length; i++) {
            buf.append(this.flags[i] ? 1 : 0);
            buf.append(",");
        }
        buf.append(this.endingSeen ? 1 : 0);
        buf.append(",");
        buf.append(this.resumable ? 1 : 0);
        buf.append(",");
        for (int i = 0; i < this.counts.length; i++) {
            buf.append(this.counts[i]);
            buf.append(",");
        }
        for (int i = 0; i < this.kills.length; i++) {
            buf.append(this.kills[i]);
            buf.append(",");
        }
        for (int i = 0; i < this.hits.length; i++) {
            buf.append(this.hits[i]);
            buf.append(",");
        }
        for (int i = 0; i < this.energy.length; i++) {
            buf.append(this.energy[i]);
            buf.append(",");
        }
        buf.append(this.gameoverCount);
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
                    || this.kills[i] != s.kills[i]
                    || this.hits[i] != s.hits[i]
                    || this.energy[i] != s.energy[i]) {
                return false;
            }
        }
        if (this.stageType != s.stageType
                || this.endingSeen != s.endingSeen
                || this.resumable != s.resumable
                || this.gameoverCount != s.gameoverCount
                || !this.pattern.equals(s.pattern)) {
            return false;
        }
        return true;
    }
}
