/*
 * Holds one immutable snapshot of game progress: a stage type, five parallel per-stage arrays
 * (cleared flags, enemy counts, kills, hits, energy), an ending flag, a resume flag, a game-over
 * count and a StageSettings object. It can be built from values or parsed from text. toString
 * writes the same layout that the string constructor reads, so a snapshot can be saved as text and
 * restored. The constructor copies every array and each array getter returns a new copy. The
 * StageSettings reference alone is stored and returned as given.
 */
package tank2;

import java.util.StringTokenizer;

public final class StageConfig {

    private final int stageType;
    private final boolean[] stageCleared;
    private final boolean endingSeen;
    private final boolean resumable;
    private final int[] enemyCounts;
    private final int[] kills;
    private final int[] hits;
    private final int[] energy;
    private final int gameoverCount;
    private final StageSettings settings;

    /**
     * Each array is copied element by element, so later changes to the caller's arrays do not
     * reach this object. Lengths are kept as given, while the string constructor always builds 11
     * entries and the getters always return 11.
     */
    public StageConfig(int stageType, boolean[] stageCleared, boolean endingSeen, boolean resumable, int[] enemyCounts, int[] kills, int[] hits, int[] energy, int gameoverCount, StageSettings settings) {
        this.stageType = stageType;
        this.stageCleared = new boolean[stageCleared.length];
        for (int i = 0; i < stageCleared.length; i++) {
            this.stageCleared[i] = stageCleared[i];
        }
        this.endingSeen = endingSeen;
        this.resumable = resumable;
        this.enemyCounts = new int[enemyCounts.length];
        for (int i = 0; i < enemyCounts.length; i++) {
            this.enemyCounts[i] = enemyCounts[i];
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
        this.settings = settings;
    }

    /**
     * Reads the toString layout. The text before the first ';' holds 59 comma-separated tokens:
     * stage type, 11 cleared flags, ending flag, resume flag, then 11 each of enemy counts, kills,
     * hits and energy, then the game-over count. The next ';' segment goes to StageSettings. A
     * flag is true only when its token is exactly "1". StringTokenizer skips empty tokens, too few
     * tokens throw NoSuchElementException, a non-numeric one throws NumberFormatException, and
     * tokens past the 59th are ignored.
     */
    public StageConfig(String s) {
        StringTokenizer outer = new StringTokenizer(s, ";");
        StringTokenizer tmp = new StringTokenizer(outer.nextToken(), ",");
        this.stageType = Integer.valueOf(tmp.nextToken());
        this.stageCleared = new boolean[11];
        for (int i = 0; i < this.stageCleared.length; i++) {
            this.stageCleared[i] = tmp.nextToken().equals("1");
        }
        this.endingSeen = tmp.nextToken().equals("1");
        this.resumable = tmp.nextToken().equals("1");
        this.enemyCounts = new int[11];
        for (int i = 0; i < this.enemyCounts.length; i++) {
            this.enemyCounts[i] = Integer.valueOf(tmp.nextToken());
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
        this.settings = new StageSettings(outer.nextToken());
    }

    public final int getStageType() {
        return this.stageType;
    }

    /**
     * Returns a fresh 11-element copy that the caller may change freely; the int array getters
     * below follow the same pattern.
     */
    public final boolean[] getStageCleared() {
        boolean[] tmp = new boolean[11];
        for (int i = 0; i < this.stageCleared.length; i++) {
            tmp[i] = this.stageCleared[i];
        }
        return tmp;
    }

    public final boolean isEndingSeen() {
        return this.endingSeen;
    }

    public final boolean isResumable() {
        return this.resumable;
    }

    public final int[] getEnemyCounts() {
        int[] tmp = new int[11];
        for (int i = 0; i < this.enemyCounts.length; i++) {
            tmp[i] = this.enemyCounts[i];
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

    /**
     * Returns the stored StageSettings itself, not a copy.
     */
    public final StageSettings getSettings() {
        return this.settings;
    }

    /**
     * Writes flags as 1 or 0 and ends every array element with a comma, so the game-over count
     * follows the last energy value directly. With all values zero the text ends ",0,0;", followed
     * by the settings text.
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.stageType);
        buf.append(",");
        for (int i = 0; i < this.stageCleared.length; i++) {
            buf.append(this.stageCleared[i] ? 1 : 0);
            buf.append(",");
        }
        buf.append(this.endingSeen ? 1 : 0);
        buf.append(",");
        buf.append(this.resumable ? 1 : 0);
        buf.append(",");
        for (int i = 0; i < this.enemyCounts.length; i++) {
            buf.append(this.enemyCounts[i]);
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
        buf.append(this.settings.toString());
        return buf.toString();
    }

    /**
     * Returns false for null or any other type, since instanceof fails for both. The loop walks
     * the five arrays in step, up to the length of this object's stageCleared.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof StageConfig)) {
            return false;
        }
        StageConfig s = (StageConfig) obj;
        for (int i = 0; i < this.stageCleared.length; i++) {
            if (this.stageCleared[i] != s.stageCleared[i]
                    || this.enemyCounts[i] != s.enemyCounts[i]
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
                || !this.settings.equals(s.settings)) {
            return false;
        }
        return true;
    }
}
