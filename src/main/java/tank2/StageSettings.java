/*
 * Holds a player setup for a stage as immutable values: six rates kept as whole percentages, three
 * flag arrays, three indexes and a bonus energy. It can be built from doubles or parsed from the
 * comma-separated text that toString writes. Getters convert percentages back to rates and hand
 * out copies of the arrays. equals compares every field.
 */
package tank2;

import java.util.StringTokenizer;

import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class StageSettings {
	/**
	 * Rates are stored as SKMUtil.toInt(rate * 100), so only whole-percent precision survives, and
	 * equality is decided on these integers.
	 */
	private final int energyPercent;
	private final int powerPercent;
	private final int speedPercent;
	private final int guardPercent;
	private final int firePercent;
	private final int brakePercent;
	private final boolean[] weaponEnabled;
	private final boolean[] optionEnabled;
	private final boolean[] bodyEnabled;
	private final int weaponIndex;
	private final int optionIndex;
	private final int bodyIndex;
	private final int bonusEnergy;

	public StageSettings(double energyRate, double powerRate, double speedRate, double guardRate,
			double fireRate, double brakeRate, boolean[] weaponEnabled, boolean[] optionEnabled,
			boolean[] bodyEnabled, int weaponIndex, int optionIndex, int bodyIndex, int bonusEnergy) {
		energyPercent = SKMUtil.toInt(energyRate * 100.0D);
		powerPercent = SKMUtil.toInt(powerRate * 100.0D);
		speedPercent = SKMUtil.toInt(speedRate * 100.0D);
		guardPercent = SKMUtil.toInt(guardRate * 100.0D);
		firePercent = SKMUtil.toInt(fireRate * 100.0D);
		brakePercent = SKMUtil.toInt(brakeRate * 100.0D);
		// Copied so later changes to the caller's arrays do not reach this object; the lengths
		// follow the arguments.
		this.weaponEnabled = new boolean[weaponEnabled.length];
		for (int i = 0; i < weaponEnabled.length; i++) {
			this.weaponEnabled[i] = weaponEnabled[i];
		}
		this.optionEnabled = new boolean[optionEnabled.length];
		for (int i = 0; i < optionEnabled.length; i++) {
			this.optionEnabled[i] = optionEnabled[i];
		}
		this.bodyEnabled = new boolean[bodyEnabled.length];
		for (int i = 0; i < bodyEnabled.length; i++) {
			this.bodyEnabled[i] = bodyEnabled[i];
		}
		this.weaponIndex = weaponIndex;
		this.optionIndex = optionIndex;
		this.bodyIndex = bodyIndex;
		this.bonusEnergy = bonusEnergy;
	}

	/**
	 * Expects 31 tokens: six percentages, seven flags each for weapon, option and body, then the
	 * three indexes and the bonus energy. Too few tokens make StringTokenizer throw
	 * NoSuchElementException, and a non-integer field throws NumberFormatException.
	 */
	public StageSettings(String str) {
		StringTokenizer tokens = new StringTokenizer(str, ",");
		energyPercent = Integer.valueOf(tokens.nextToken()).intValue();
		powerPercent = Integer.valueOf(tokens.nextToken()).intValue();
		speedPercent = Integer.valueOf(tokens.nextToken()).intValue();
		guardPercent = Integer.valueOf(tokens.nextToken()).intValue();
		firePercent = Integer.valueOf(tokens.nextToken()).intValue();
		brakePercent = Integer.valueOf(tokens.nextToken()).intValue();
		// The parsed form always has seven flags per array, whatever length was used when the text
		// was written.
		weaponEnabled = new boolean[7];
		for (int i = 0; i < weaponEnabled.length; i++) {
			// Only the exact token "1" gives true; any other token gives false.
			weaponEnabled[i] = tokens.nextToken().equals("1");
		}
		optionEnabled = new boolean[7];
		for (int i = 0; i < optionEnabled.length; i++) {
			optionEnabled[i] = tokens.nextToken().equals("1");
		}
		bodyEnabled = new boolean[7];
		for (int i = 0; i < bodyEnabled.length; i++) {
			bodyEnabled[i] = tokens.nextToken().equals("1");
		}
		weaponIndex = Integer.valueOf(tokens.nextToken()).intValue();
		optionIndex = Integer.valueOf(tokens.nextToken()).intValue();
		bodyIndex = Integer.valueOf(tokens.nextToken()).intValue();
		bonusEnergy = Integer.valueOf(tokens.nextToken()).intValue();
	}

	public final double getEnergyRate() {
		// Percent back to rate: 125 becomes 1.25.
		return energyPercent / 100.0D;
	}

	public final double getPowerRate() {
		return powerPercent / 100.0D;
	}

	public final double getSpeedRate() {
		return speedPercent / 100.0D;
	}

	public final double getGuardRate() {
		return guardPercent / 100.0D;
	}

	public final double getFireRate() {
		return firePercent / 100.0D;
	}

	public final double getBrakeRate() {
		return brakePercent / 100.0D;
	}

	public final boolean[] getWeaponEnabled() {
		// Returns a fresh copy, so callers cannot change the stored flags.
		boolean[] ret = new boolean[weaponEnabled.length];
		for (int i = 0; i < weaponEnabled.length; i++) {
			ret[i] = weaponEnabled[i];
		}
		return ret;
	}

	public final boolean[] getOptionEnabled() {
		boolean[] ret = new boolean[optionEnabled.length];
		for (int i = 0; i < optionEnabled.length; i++) {
			ret[i] = optionEnabled[i];
		}
		return ret;
	}

	public final boolean[] getBodyEnabled() {
		boolean[] ret = new boolean[bodyEnabled.length];
		for (int i = 0; i < bodyEnabled.length; i++) {
			ret[i] = bodyEnabled[i];
		}
		return ret;
	}

	public final int getWeaponIndex() {
		return weaponIndex;
	}

	public final int getOptionIndex() {
		return optionIndex;
	}

	public final int getBodyIndex() {
		return bodyIndex;
	}

	public final int getBonusEnergy() {
		return bonusEnergy;
	}

	@Override
	public final String toString() {
		// Field order matches the parsing constructor, flags written as 1 or 0, with no comma
		// after bonusEnergy, so text from seven-flag arrays parses back to an equal object.
		StringBuffer sb = new StringBuffer();
		sb.append(energyPercent);
		sb.append(",");
		sb.append(powerPercent);
		sb.append(",");
		sb.append(speedPercent);
		sb.append(",");
		sb.append(guardPercent);
		sb.append(",");
		sb.append(firePercent);
		sb.append(",");
		sb.append(brakePercent);
		sb.append(",");
		for (int i = 0; i < weaponEnabled.length; i++) {
			sb.append(weaponEnabled[i] ? 1 : 0);
			sb.append(",");
		}
		for (int i = 0; i < optionEnabled.length; i++) {
			sb.append(optionEnabled[i] ? 1 : 0);
			sb.append(",");
		}
		for (int i = 0; i < bodyEnabled.length; i++) {
			sb.append(bodyEnabled[i] ? 1 : 0);
			sb.append(",");
		}
		sb.append(weaponIndex);
		sb.append(",");
		sb.append(optionIndex);
		sb.append(",");
		sb.append(bodyIndex);
		sb.append(",");
		sb.append(bonusEnergy);
		return sb.toString();
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test and gives false.
		if (!(o instanceof StageSettings)) {
			return false;
		}
		StageSettings s = (StageSettings) o;
		if ((energyPercent == s.energyPercent) && (powerPercent == s.powerPercent)
				&& (speedPercent == s.speedPercent) && (guardPercent == s.guardPercent)
				&& (firePercent == s.firePercent) && (brakePercent == s.brakePercent)
				&& (weaponIndex == s.weaponIndex) && (optionIndex == s.optionIndex)
				&& (bodyIndex == s.bodyIndex) && (bonusEnergy == s.bonusEnergy)) {
			// Both objects' arrays are indexed up to weaponEnabled.length, so all six arrays are
			// expected to share that length.
			for (int i = 0; i < weaponEnabled.length; i++) {
				if ((weaponEnabled[i] != s.weaponEnabled[i])
						|| (optionEnabled[i] != s.optionEnabled[i])
						|| (bodyEnabled[i] != s.bodyEnabled[i])) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
}
