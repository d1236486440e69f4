package tank2;

import jp.ne.sk_mine.util.andr_applet.game.Block;

//マップのブロック（1:壁 2:ChainBlock 3:ボスブロック 4:出口の印 5:PlainBlock）
public class BlockBase extends Block {
	public BlockBase(int type, int x, int y, int w, int h) {
		super(type, x, y, w, h);
	}
}
