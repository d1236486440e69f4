package tank2;

import jp.ne.sk_mine.util.andr_applet.SKMImage;

/**
 * 効果画像 (爆発と同じ表. CharacterImages.load() で読み込む).
 */
public final class Effects {
	public static SKMImage[][] images;
}
