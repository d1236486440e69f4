package tank2;

import java.util.StringTokenizer;

import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class StageSettings {
	private final int ratio1;
	private final int ratio2;
	private final int ratio3;
	private final int ratio4;
	private final int ratio5;
	private final int ratio6;
	private final boolean[] flags1;
	private final boolean[] flags2;
	private final boolean[] flags3;
	private final int value1;
	private final int value2;
	private final int value3;
	private final int value4;

	public StageSettings(double r1, double r2, double r3, double r4,
			double r5, double r6, boolean[] f1, boolean[] f2,
			boolean[] f3, int v1, int v2, int v3, int v4) {
		ratio1 = SKMUtil.toInt(r1 * 100.0D);
		ratio2 = SKMUtil.toInt(r2 * 100.0D);
		ratio3 = SKMUtil.toInt(r3 * 100.0D);
		ratio4 = SKMUtil.toInt(r4 * 100.0D);
		ratio5 = SKMUtil.toInt(r5 * 100.0D);
		ratio6 = SKMUtil.toInt(r6 * 100.0D);
		flags1 = new boolean[f1.length];
		for (int i = 0; i < f1.length; i++) {
			flags1[i] = f1[i];
		}
		flags2 = new boolean[f2.length];
		for (int i = 0; i < f2.length; i++) {
			flags2[i] = f2[i];
		}
		flags3 = new boolean[f3.length];
		for (int i = 0; i < f3.length; i++) {
			flags3[i] = f3[i];
		}
		value1 = v1;
		value2 = v2;
		value3 = v3;
		value4 = v4;
	}

	public StageSettings(String str) {
		StringTokenizer tokens = new StringTokenizer(str, ",");
		ratio1 = Integer.valueOf(tokens.nextToken()).intValue();
		ratio2 = Integer.valueOf(tokens.nextToken()).intValue();
		ratio3 = Integer.valueOf(tokens.nextToken()).intValue();
		ratio4 = Integer.valueOf(tokens.nextToken()).intValue();
		ratio5 = Integer.valueOf(tokens.nextToken()).intValue();
		ratio6 = Integer.valueOf(tokens.nextToken()).intValue();
		flags1 = new boolean[7];
		for (int i = 0; i < flags1.length; i++) {
			flags1[i] = tokens.nextToken().equals("1");
		}
		flags2 = new boolean[7];
		for (int i = 0; i < flags2.length; i++) {
			flags2[i] = tokens.nextToken().equals("1");
		}
		flags3 = new boolean[7];
		for (int i = 0; i < flags3.length; i++) {
			flags3[i] = tokens.nextToken().equals("1");
		}
		value1 = Integer.valueOf(tokens.nextToken()).intValue();
		value2 = Integer.valueOf(tokens.nextToken()).intValue();
		value3 = Integer.valueOf(tokens.nextToken()).intValue();
		value4 = Integer.valueOf(tokens.nextToken()).intValue();
	}

	public final double getEnergyRate() {
		return ratio1 / 100.0D;
	}

	public final double getPowerRate() {
		return ratio2 / 100.0D;
	}

	public final double getSpeedRate() {
		return ratio3 / 100.0D;
	}

	public final double getGuardRate() {
		return ratio4 / 100.0D;
	}

	public final double getFireRate() {
		return ratio5 / 100.0D;
	}

	public final double getBrakeRate() {
		return ratio6 / 100.0D;
	}

	public final boolean[] getWeaponEnabled() {
		boolean[] ret = new boolean[flags1.length];
		for (int i = 0; i < flags1.length; i++) {
			ret[i] = flags1[i];
		}
		return ret;
	}

	public final boolean[] getOptionEnabled() {
		boolean[] ret = new boolean[flags2.length];
		for (int i = 0; i < flags2.length; i++) {
			ret[i] = flags2[i];
		}
		return ret;
	}

	public final boolean[] getBodyEnabled() {
		boolean[] ret = new boolean[flags3.length];
		for (int i = 0; i < flags3.length; i++) {
			ret[i] = flags3[i];
		}
		return ret;
	}

	public final int getWeaponIndex() {
		return value1;
	}

	public final int getOptionIndex() {
		return value2;
	}

	public final int getBodyIndex() {
		return value3;
	}

	public final int getBonusEnergy() {
		return value4;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(ratio1);
		sb.append(",");
		sb.append(ratio2);
		sb.append(",");
		sb.append(ratio3);
		sb.append(",");
		sb.append(ratio4);
		sb.append(",");
		sb.append(ratio5);
		sb.append(",");
		sb.append(ratio6);
		sb.append(",");
		for (int i = 0; i < flags1.length; i++) {
			sb.append(flags1[i] ? 1 : 0);
			sb.append(",");
		}
		for (int i = 0; i < flags2.length; i++) {
			sb.append(flags2[i] ? 1 : 0);
			sb.append(",");
		}
		for (int i = 0; i < flags3.length; i++) {
			sb.append(flags3[i] ? 1 : 0);
			sb.append(",");
		}
		sb.append(value1);
		sb.append(",");
		sb.append(value2);
		sb.append(",");
		sb.append(value3);
		sb.append(",");
		sb.append(value4);
		return sb.toString();
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof StageSettings)) {
			return false;
		}
		StageSettings s = (StageSettings) o;
		if ((ratio1 == s.ratio1) && (ratio2 == s.ratio2)
				&& (ratio3 == s.ratio3) && (ratio4 == s.ratio4)
				&& (ratio5 == s.ratio5) && (ratio6 == s.ratio6)
				&& (value1 == s.value1) && (value2 == s.value2)
				&& (value3 == s.value3) && (value4 == s.value4)) {
			for (int i = 0; i < flags1.length; i++) {
				if ((flags1[i] != s.flags1[i])
						|| (flags2[i] != s.flags2[i])
						|| (flags3[i] != s.flags3[i])) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
