/*
 * Builds and draws one screen of a stage map at a time, and decides which enemies appear there.
 * loadStage picks a grid of two-character area codes and a start area. rebuildImage and
 * buildBlocks then turn the current area's code into blocks through GlyphData, paint the
 * background and block tiles into a 608×608 image, and keep the old image as previousImage so both
 * can be shown during a transition. buildBlocks, selectRecord and spawnEnemies share the records
 * table: each area's enemy ids are saved there and aged on every move, so a recently left area
 * gets its saved enemies back. isBlockAt, the marker and block painters and cleanUp all work on
 * the block list that buildBlocks leaves in mBlocks, so they only make sense after an area has
 * been built.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameMapBase;

/**
 * The inherited mBlocks list holds the Block objects of the area on screen, and every painter and
 * isBlockAt reads it. A cursor (mapX, mapY) into layout says which area that is, and records
 * remembers enemy ids for up to three areas.
 */
public final class StageMap extends GameMapBase {

    /** @param level  stage index 0..10 */
    public final void loadStage(int level) {
        // Three slots, each laid out as [area x, area y, age, enemy id × 3]. Filling them with -1
        // marks every slot unused: selectRecord prefers unused slots, and buildBlocks never ages
        // them.
        records = new int[3][6];// enemies memory
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                records[i][j] = -1;
            }
        }
        // The start area is a column/row pair into layout. A level outside 0..10 falls back to (0,
        // 0).
        int[] pos;// 開始区画の座標x,y
        switch (level) {
            case 0:
                pos = new int[] { 2, 2 };
                break;
            case 1:
                pos = new int[] { 2, 5 };
                break;
            case 2:
                pos = new int[] { 0, 3 };
                break;
            case 3:
                pos = new int[] { 2, 3 };
                break;
            case 4:
                pos = new int[] { 3, 7 };
                break;
            case 5:
                pos = new int[] { 2, 4 };
                break;
            case 6:
                pos = new int[] { 2, 6 };
                break;
            case 7:
                pos = new int[] { 0, 4 };
                break;
            case 8:
                pos = new int[] { 4, 4 };
                break;
            case 9:
                pos = new int[] { 2, 4 };
                break;
            case 10:
                pos = new int[] { 0, 7 };
                break;
            default:
                pos = new int[2];
                break;
        }
        // mapX selects a column and mapY a row, so the current area's code is layout[mapY][mapX];
        // for example, level 1 starts at row 5, column 2.
        mapX = pos[0];
        mapY = pos[1];
        // buildBlocks reads both characters of each area code. The first always selects a base
        // glyph. The second adds terrain keyed by area position when it is 'F', adds nothing when
        // it is '0', and otherwise adds a symbol glyph.
        switch (level) {
            case 0:
                layout = new String[][] { { "C9", "B0", "22", "C0", "DF", "30" },//
                        { "55", "70", "0F", "60", "58", "00" },//
                        { "70", "E6", "AF", "E0", "6A", "00" } };
                break;
            case 1:
                layout = new String[][] { { "00", "00", "22", "00", "00" },//
                        { "C8", "E0", "0F", "E0", "B9" },//
                        { "50", "00", "10", "00", "5F" },//
                        { "57", "00", "00", "00", "5F" },//
                        { "5A", "00", "00", "00", "55" },//
                        { "76", "E0", "E6", "E0", "66" } };
                break;
            case 2:
                layout = new String[][] { { "C7", "DF", "E7", "E6", "B7" },//
                        { "5B", "10", "22", "20", "59" },//
                        { "7C", "DF", "8F", "5F", "5B" },//
                        { "47", "AF", "AF", "AF", "68" } };
                break;
            case 3:
                layout = new String[][] { { "CF", "EB", "EC", "B6" },//
                        { "11", "00", "00", "50" },//
                        { "00", "00", "C7", "69" },//
                        { "00", "00", "5F", "00" },//
                        { "00", "00", "10", "00" } };
                break;
            case 4:
                layout = new String[][] { { "00", "00", "00", "22", "00", "00", "00" },//
                        { "00", "00", "00", "5F", "00", "00", "00" },//
                        { "00", "00", "00", "50", "00", "00", "00" },//
                        { "00", "00", "00", "56", "00", "00", "00" },//
                        { "20", "00", "00", "59", "00", "00", "20" },//
                        { "7F", "E5", "E0", "0C", "E5", "EF", "6F" },//
                        { "00", "00", "00", "5D", "00", "00", "00" },//
                        { "00", "00", "00", "16", "00", "00", "00" } };
                break;
            case 5:
                layout = new String[][] { { "44", "DF", "B6" },//
                        { "20", "10", "50" },//
                        { "9F", "DC", "89" },//
                        { "5A", "7B", "8F" },//
                        { "78", "EB", "6F" } };
                break;
            case 6:
                layout = new String[][] { { "00", "00", "2D", "00", "00" },//
                        { "00", "C6", "0D", "B6", "00" },//
                        { "4D", "A0", "0F", "AF", "33" },//
                        { "00", "00", "5D", "00", "00" },//
                        { "00", "00", "56", "00", "00" },//
                        { "00", "00", "5D", "00", "00" },//
                        { "00", "00", "16", "00", "00" } };
                break;
            case 7:
                layout = new String[][] { { "20", "00", "00", "00", "20" },//
                        { "9A", "E0", "DB", "E0", "8A" },//
                        { "5C", "00", "17", "00", "5C" },//
                        { "9F", "EF", "EF", "EF", "8F" },//
                        { "10", "00", "00", "00", "11" } };
                break;
            case 8:
                layout = new String[][] { { "46", "E0", "BB", "00", "22" },//
                        { "00", "00", "50", "00", "5F" },//
                        { "C5", "E0", "0C", "E0", "8F" },//
                        { "50", "00", "50", "00", "5F" },//
                        { "16", "00", "7B", "E0", "6F" } };
                break;
            case 9:
                layout = new String[][] { { "C8", "E5", "D7", "E5", "B8" },//
                        { "9F", "DF", "A0", "B0", "55" },//
                        { "5C", "50", "22", "7F", "8F" },//
                        { "55", "70", "AF", "BF", "55" },//
                        { "78", "E5", "E7", "AF", "68" } };
                break;
            case 10:
                layout = new String[][] { { "22", "00" },//
                        { "9F", "BF" },//
                        { "5F", "5A" },//
                        { "56", "50" },//
                        { "5F", "57" },//
                        { "55", "50" },//
                        { "5F", "5C" },//
                        { "7F", "6F" } };
                break;
            default:
                layout = new String[][] {};
                break;
        }
        // Direction -1 builds the start area without moving the cursor. releaseOldImage then frees
        // whatever rebuildImage moved into previousImage, because a fresh load has no transition
        // to draw.
        rebuildImage(-1);
        releaseOldImage();
    }

    /**
     * Rebuilds the map image after a move of one area in direction dir. Any image still held as
     * previousImage is released first, and the current image becomes the previous one so the
     * caller can draw both during a transition. A new 608×608 image (19 cells of 32 px) then
     * receives the new area. The caller frees the previous image with releaseOldImage once the
     * transition is over.
     */
    public final void rebuildImage(int dir) {
        if (previousImage != null) {
            previousImage.release();
        }
        previousImage = currentImage;
        currentImage = SKM.getManager().createSKMImage(608, 608);// (19*32)
        buildBlocks(dir, currentImage);
    }

    /**
     * Moves the cursor, replaces the block list with the new area's blocks while painting them
     * onto targetImg, and then ages the enemy records. The order matters: blocks must be placed
     * before drawing, because the tile choice depends on the full occupancy grid.
     */
    private void buildBlocks(int dir, SKMImage targetImg) {
        // ---
        if (dir == 6) {
            mapY--;// 上へ
        } else if (dir == 2) {
            mapY++;// 下へ
        } else if (dir == 4) {
            mapX--;// 左へ
        } else if (dir == 0) {
            mapX++;// 右へ
        }
        // ---
        if (mBlocks != null) {
            // Each old block's cleanUp runs before the list is cleared; the list object is then
            // dropped in favour of the new one built below.
            for (int i = mBlocks.size() - 1; i >= 0; i--) {
                Block b = (Block) mBlocks.get(i);
                if (b != null) {
                    b.cleanUp();
                }
            }
            mBlocks.clear();
        }
        SKMArray blocks = new SKMArray();
        // These hold occupancy and the owning block for each cell of the 19×19 grid. neighbourMask
        // reads blockMap and the drawing loop reads blockRef, so a cell covered by two rectangles
        // keeps the one placed later.
        boolean[][] blockMap = new boolean[19][19];
        BlockBase[][] blockRef = new BlockBase[19][19];
        // The first code character always contributes a base glyph, given as an array of block
        // rectangles.
        int[][] block = GlyphData.glyphFor(layout[mapY][mapX].charAt(0));
        placeBlocks(block, blocks, blockMap, blockRef);
        // Art, marker sprites and enemy tables follow the manager's current stage, not the level
        // that was passed to loadStage.
        int stage = SKM.getManager().getStage();
        // With 'F', GlyphData supplies terrain keyed by stage and area position. Any other
        // character except '0' adds that symbol's rectangles on top of the base glyph.
        if (layout[mapY][mapX].charAt(1) == 'F') {
            // 自分の座標をもとに地形をきめる
            block = GlyphData.layoutFor(stage, mapX, mapY);
            placeBlocks(block, blocks, blockMap, blockRef);
        } else if (layout[mapY][mapX].charAt(1) != '0') {
            block = GlyphData.symbolFor(layout[mapY][mapX].charAt(1));
            placeBlocks(block, blocks, blockMap, blockRef);
        }
        SKMGraphics g = SKM.getManager().getDummyGraphics(targetImg);
        // 背景画像
        drawBackground(g, stage);
        SKMImageLoader imgLoader = SKMImageLoader.getInstance();
        // Row 0 of block<stage>.png is cut into 32×32 tiles. The drawing loop indexes this array
        // with neighbourMask, so the row needs at least 16 tiles (indices 0..15).
        SKMImage[] bImg = imgLoader.loadImages("block" + stage + ".png", 0, 0, 32, 32)[0];
        // == Filtering
        if (stage == 3) {
            // ブロック画像をすこし薄くする
            SKMImage[] filtered = SKMImageFuncs.getFilteredImage(bImg, new SKMAlphaFilter(-1, 60), SKM.getManager());
            for (int i = bImg.length - 1; i >= 0; i--) {
                bImg[i].release();
            }
            bImg = filtered;
        }
        // ボスブロック画像
        SKMImage sImg = null;
        // Cells are visited from bottom-right to top-left. Only occupied cells are handled, and
        // each is drawn at pixel (x * 32, y * 32).
        for (int y = 18; y >= 0; y--) {
            for (int x = 18; x >= 0; x--) {
                if (blockMap[y][x]) {
                    SKMImage img;
                    // Every type 3 cell uses one boss_block.png image, loaded the first time it is
                    // needed. Its block is also taken out of the list that becomes mBlocks, so
                    // isBlockAt, paintBlocks and drawMarker never see it.
                    if (blockRef[y][x].getBlockType() == 3) {
                        if (sImg == null) {
                            sImg = new SKMImage("boss_block.png");
                        }
                        img = sImg;
                        blocks.remove(blockRef[y][x]);
                    } else {
                        // Types 2 and 5 store a picture chosen by their neighbour mask on the
                        // block itself and are not drawn into the map image here. drawEnemyBlocks
                        // or paintBlocks draw them later.
                        if (blockRef[y][x].getBlockType() == 2) {
                            ((ChainBlock) blockRef[y][x]).loadBlockImage(stage, neighbourMask(blockMap, x, y));
                            continue;
                        } else if (blockRef[y][x].getBlockType() == 5) {
                            ((PlainBlock) blockRef[y][x]).loadBlockImage(stage, neighbourMask(blockMap, x, y));
                            continue;
                        } else if (blockRef[y][x].getBlockType() == 4) {
                            // drawMarker, called from paintFading, draws the picture for the first
                            // type 4 block it finds.
                            continue;// 絵はあとで書く
                        }
                        // The only type left here is 1, since placeBlocks marks only types 1 to 5.
                        // It uses the shared tile whose index encodes which of its four neighbours
                        // are filled.
                        img = bImg[neighbourMask(blockMap, x, y)];
                    }
                    // A shift by 5 multiplies by 32, turning a cell index into a pixel offset;
                    // cell 18 lands at 576, the last full cell inside 608.
                    g.drawImage(img, x << 5/* x*32 */, y << 5);
                }
            }
        }
        // The graphics is handed back to targetImg first. Then every tile and the boss image
        // loaded above are released, so only targetImg keeps the drawing.
        SKM.getManager().releaseDummyGraphics(g, targetImg);
        for (int i = bImg.length - 1; i >= 0; i--) {
            bImg[i].release();
        }
        if (sImg != null) {
            sImg.release();
        }
        // The new list becomes mBlocks only after drawing, with type 3 blocks already removed and
        // types 2 and 5 already registered as enemies by placeBlocks.
        mBlocks = blocks;
        // ===
        for (int i = records.length - 1; i >= 0; i--) {
            if (records[i][0] == mapX && records[i][1] == mapY) {
                records[i][2] = 0;
            } else if (records[i][2] != -1) {// -1 は未使用
                records[i][2]++;
            }
        }
    }

    /**
     * Returns a tile index from 0 to 15 based on which of the four orthogonal neighbours are
     * filled; cells outside the 19×19 grid count as empty. The index comes from a fixed table
     * rather than a sum of bits: none gives 0, right only 1, down only 2, left only 3, up only 4,
     * and all four 15.
     */
    private static int neighbourMask(boolean[][] blockMap, int x, int y) {
        // 周囲をチェック
        boolean b1, b2, b3, b4;
        b1 = false;
        b2 = false;
        b3 = false;
        b4 = false;
        if (y != 0) {// 上
            if (blockMap[y - 1][x]) {
                b1 = true;
            }
        }
        if (y != 18) {// 下
            if (blockMap[y + 1][x]) {
                b2 = true;
            }
        }
        if (x != 0) {// 左
            if (blockMap[y][x - 1]) {
                b3 = true;
            }
        }
        if (x != 18) {// 右
            if (blockMap[y][x + 1]) {
                b4 = true;
            }
        }
        // The rest of the table: up+down+left 14, up+down+right 12, up+down 10, up+left+right 13,
        // up+left 7, up+right 8, down+left+right 11, down+left 9, down+right 5, left+right 6.
        int index;
        if (b1) {
            if (b2) {
                if (b3) {
                    if (b4) {
                        index = 15;
                    } else {
                        index = 14;
                    }
                } else if (b4) {
                    index = 12;
                } else {
                    index = 10;
                }
            } else if (b3) {
                if (b4) {
                    index = 13;
                } else {
                    index = 7;
                }
            } else if (b4) {
                index = 8;
            } else {
                index = 4;
            }
        } else if (b2) {
            if (b3) {
                if (b4) {
                    index = 11;
                } else {
                    index = 9;
                }
            } else if (b4) {
                index = 5;
            } else {
                index = 2;
            }
        } else if (b3) {
            if (b4) {
                index = 6;
            } else {
                index = 3;
            }
        } else if (b4) {
            index = 1;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Turns each row {type, x1, y1, x2, y2} of cell coordinates into a block, adds it to blocks,
     * and marks every cell it covers in blockMap and blockRef. The corners may come in either
     * order. Cell coordinates must lie in 0..18, or the grid writes go out of range.
     */
    private static void placeBlocks(int[][] block, SKMArray blocks, boolean[][] blockMap, BlockBase[][] blockRef) {
        MainView mv = (MainView) SKM.getManager();
        for (int i = 0; i < block.length; i++) {
            int type = block[i][0];
            int x1 = block[i][1];
            int y1 = block[i][2];
            int x2 = block[i][3];
            int y2 = block[i][4];
            // The swaps make x1 <= x2 and y1 <= y2, so the sizes are positive and the marking
            // loops below run at least once.
            if (x2 < x1) {
                int temp = x1;
                x1 = x2;
                x2 = temp;
            }
            if (y2 < y1) {
                int temp = y1;
                y1 = y2;
                y2 = temp;
            }
            // These are the pixel center and size of the rectangle. Cells 2..4 give a center of (3
            // + 0.5) * 32 = 112 and a width of 3 * 32 = 96, spanning pixels 64 to 160. A single
            // cell 0 gives center 16 and width 32.
            int posX = SKMUtil.toInt(((x1 + x2) / 2.0 + 0.5) * 32);
            int posY = SKMUtil.toInt(((y1 + y2) / 2.0 + 0.5) * 32);
            int sizeW = 32 * (x2 - x1 + 1);
            int sizeH = 32 * (y2 - y1 + 1);
            BlockBase b;
            switch (type) {
                // Types 1, 3 and 4 become plain BlockBase objects that are only kept in the list.
                case 1:
                case 3:
                case 4:
                {
                    b = new BlockBase(type, posX, posY, sizeW, sizeH);
                    blocks.add(b);
                }
                    break;
                case 2:
                case 5:
                {
                    // Types 2 and 5 become ChainBlock or PlainBlock objects, which are also
                    // registered with MainView as enemies. A row is skipped entirely, including
                    // its cells, when getMine's position is within 32 px of one side and the
                    // block's center is within 32 px of the opposite side; for example, x 10 with
                    // posX 592 is skipped.
                    int tx = mv.getMine().getX();
                    int ty = mv.getMine().getY();
                    if (tx < 32 && 576 < posX || 576 < tx && posX < 32 || ty < 32 && 576 < posY || 576 < ty && posY < 32) {
                        continue;// 自機と反対側の端には置かない
                    }
                    if (type == 2) {
                        b = new ChainBlock(type, posX, posY, sizeW, sizeH);
                    } else {
                        b = new PlainBlock(type, posX, posY, sizeW, sizeH);
                    }
                    blocks.add(b);
                    mv.addEnemy(b);
                }
                    break;
                // Unknown types create no block and leave their cells empty.
                default:
                    continue;
            }
            // Marking happens after the switch, so skipped rows never occupy cells. A later row
            // overwrites blockRef in any cell it shares with an earlier one.
            for (int y = y1; y <= y2; y++) {
                for (int x = x1; x <= x2; x++) {
                    blockMap[y][x] = true;
                    blockRef[y][x] = b;
                }
            }
        }
    }

    /**
     * Scanning from the end, this removes only the first entry that is the same object. The
     * block's own cleanUp is not called here.
     */
    public final void removeBlock(BlockBase b) {
        for (int i = mBlocks.size() - 1; i >= 0; i--) {
            if (mBlocks.get(i) == b) {
                mBlocks.removeAt(i);
                break;
            }
        }
    }

    // 区画の座標と敵の記録を書き込む
    private static void initRecord(int[] records, int[] dest, int x, int y) {
        // Copies enemy ids from records into dest[3..], which is three ids for a six-wide slot. It
        // then stamps the slot with the area and age 0. records must hold at least dest.length - 3
        // entries.
        for (int i = 3; i < dest.length; i++) {
            dest[i] = records[i - 3];
        }
        dest[0] = x;
        dest[1] = y;
        dest[2] = 0;
    }

    /**
     * Saves the given enemy ids for the current area. A slot that already holds this area is
     * overwritten. Failing that, the lowest-index unused slot is taken; failing that, the slot
     * with the greatest age, where ties go to the higher index because of the strict comparison
     * and the downward scan.
     */
    public final void selectRecord(int[] records) {
        int maxPoint = -1;
        int maxRecord = -1;
        int ind = -1;
        for (int i = this.records.length - 1; i >= 0; i--) {
            if (this.records[i][0] == mapX && this.records[i][1] == mapY) {
                initRecord(records, this.records[i], mapX, mapY);
                return;
            } else if (maxPoint < this.records[i][2]) {
                maxRecord = i;
                maxPoint = this.records[i][2];
            } else if (this.records[i][2] == -1) {
                ind = i;
            }
        }
        if (ind >= 0) {
            initRecord(records, this.records[ind], mapX, mapY);
            return;
        }
        initRecord(records, this.records[maxRecord], mapX, mapY);
    }

    /**
     * Creates the enemies for the current area at startPoint and adds them to MainView. Ids saved
     * in a record for this area are reused as they are. Otherwise the ids come from a fixed
     * per-stage table for special areas or are drawn at random, and only in that case is the enemy
     * count raised.
     */
    public final void spawnEnemies(SKMPoint startPoint) {
        int[] enemies = null;
        for (int i = records.length - 1; i >= 0; i--) {
            if (records[i][0] == mapX && records[i][1] == mapY) {
                enemies = new int[records[i].length - 3];
                for (int j = 0; j < enemies.length; j++) {
                    enemies[j] = records[i][j + 3];
                }
                break;
            }
        }
        MainView mv = (MainView) SKM.getManager();
        // A revisited area with a saved record skips this block, so its enemies are not added to
        // the count again.
        if (enemies == null) {
            // 決められた場所に出す
            int point;
            {
                int[] id = null;
                int stage = SKM.getManager().getStage();
                // Fixed enemy groups are keyed by stage and area position. An area not listed
                // here, or a stage outside 0..10, leaves id null.
                switch (stage) {
                    case 0:
                        if (mapX == 2 && mapY == 1) {
                            id = new int[] { 104, 104, 104 };
                        } else if (mapX == 1 && mapY == 0) {
                            id = new int[] { 300 };
                        } else if (mapX == 5 && mapY == 0) {
                            id = new int[] { 301 };
                        } else if (mapX == 2 && mapY == 0) {
                            id = new int[] { 400 };
                        }
                        break;
                    case 1:
                        if (mapX == 2 && mapY == 1) {
                            id = new int[] { 112, 112, 112 };
                        } else if (mapX == 4 && mapY == 3) {
                            id = new int[] { 308 };
                        } else if (mapX == 2 && mapY == 2) {
                            id = new int[] { 305 };
                        } else if (mapX == 2 && mapY == 0) {
                            id = new int[] { 402 };
                        }
                        break;
                    case 2:
                        if (mapX == 2 && mapY == 2) {
                            id = new int[] { 106, 106, 106 };
                        } else if (mapX == 1 && mapY == 1) {
                            id = new int[] { 302 };
                        } else if (mapX == 3 && mapY == 1) {
                            id = new int[] { 303 };
                        } else if (mapX == 2 && mapY == 1) {
                            id = new int[] { 401 };
                        }
                        break;

                    case 3:
                        if (mapX == 0 && mapY == 0) {
                            id = new int[] { 115, 116, 117 };
                        } else if (mapX == 3 && mapY == 1) {
                            id = new int[] { 306 };
                        } else if (mapX == 2 && mapY == 4) {
                            id = new int[] { 307 };
                        } else if (mapX == 0 && mapY == 1) {
                            id = new int[] { 403 };
                        }
                        break;

                    case 4:
                        if (mapX == 3 && mapY == 1) {
                            id = new int[] { 118, 118, 118 };
                        } else if (mapX == 3 && mapY == 3) {
                            id = new int[] { 119, 119, 119 };
                        } else if (mapX == 5 && mapY == 5) {
                            id = new int[] { 118, 119, 119 };
                        } else if (mapX == 0 && mapY == 4) {
                            id = new int[] { 304 };
                        } else if (mapX == 6 && mapY == 4) {
                            id = new int[] { 309 };
                        } else if (mapX == 3 && mapY == 0) {
                            id = new int[] { 404 };
                        }
                        break;

                    case 5:
                        if (mapX == 1 && mapY == 0) {
                            id = new int[] { 120, 120, 121 };
                        } else if (mapX == 1 && mapY == 1) {
                            id = new int[] { 310 };
                        } else if (mapX == 0 && mapY == 1) {
                            id = new int[] { 311 };
                        } else if (mapX == 0 && mapY == 0) {
                            id = new int[] { 405 };
                        }
                        break;

                    case 6:
                        if (mapX == 0 && mapY == 2) {
                            id = new int[] { 124, 125 };
                        } else if (mapX == 2 && mapY == 0) {
                            id = new int[] { 126, 127, 127 };
                        } else if (mapX == 3 && mapY == 2) {
                            id = new int[] { 124, 125, 127 };
                        } else if (mapX == 4 && mapY == 2) {
                            id = new int[] { 406 };
                        }
                        break;

                    case 7:
                        if (mapX == 0 && mapY == 0) {
                            id = new int[] { 103, 103, 128 };
                        } else if (mapX == 4 && mapY == 0) {
                            id = new int[] { 103, 103, 118 };
                        } else if (mapX == 2 && mapY == 2) {
                            id = new int[] { 103, 118, 128 };
                        } else if (mapX == 4 && mapY == 3) {
                            id = new int[] { 128, 128, 128 };
                        } else if (mapX == 4 && mapY == 4) {
                            id = new int[] { 407 };
                        }
                        break;

                    case 8:
                        if (mapX == 4 && mapY == 0) {
                            id = new int[] { 408 };
                        }
                        break;

                    case 9:
                        if (mapX == 4 && mapY == 2) {
                            id = new int[] { 132, 133, 134 };
                        } else if (mapX == 3 && mapY == 4) {
                            id = new int[] { 131, 132, 134 };
                        } else if (mapX == 2 && mapY == 3) {
                            id = new int[] { 131, 132, 133 };
                        } else if (mapX == 2 && mapY == 2) {
                            id = new int[] { 409 };
                        }
                        break;

                    case 10:
                        if (mapX == 0 && mapY == 6) {
                            id = new int[] { 112, 112, 112 };
                        } else if (mapX == 0 && mapY == 4) {
                            id = new int[] { 118, 118, 118 };
                        } else if (mapX == 0 && mapY == 2) {
                            id = new int[] { 121, 121, 121 };
                        } else if (mapX == 0 && mapY == 0) {
                            id = new int[] { 410 };
                        }
                        break;
                }
                if (id != null) {
                    enemies = id;
                } else {
                    // ほかの領域
                    SKMRandomTool rand = SKM.getRandom();
                    // Other areas get 1 to 3 enemies. Every slot starts at -1 and is then filled
                    // independently with a roll from 0 to 99 against the stage's weighted table; a
                    // stage outside 0..10 leaves the slots at -1.
                    enemies = new int[rand.nextInt(3) + 1];
                    for (int i = enemies.length - 1; i >= 0; i--) {
                        enemies[i] = -1;
                    }
                    for (int i = enemies.length - 1; i >= 0; i--) {
                        int enemy = -1;
                        int rand_val = rand.nextInt(100);
                        switch (stage) {
                            case 0:
                                enemy = pickWeighted(new int[] { 100, 101, 102, 103, 104 }, new int[] { 27, 27, 19, 18, 9 }, rand_val);
                                break;
                            case 1:
                                enemy = pickWeighted(new int[] { 106, 110, 112, 111, 113 }, new int[] { 20, 28, 18, 10, 24 }, rand_val);
                                break;
                            case 2:
                                enemy = pickWeighted(new int[] { 109, 105, 106, 107, 108 }, new int[] { 27, 27, 11, 20, 15 }, rand_val);
                                break;
                            case 3:
                                enemy = pickWeighted(new int[] { 105, 114, 115, 116, 117 }, new int[] { 16, 20, 22, 24, 18 }, rand_val);
                                break;
                            case 4:
                                enemy = pickWeighted(new int[] { 100, 108, 110, 118, 119 }, new int[] { 12, 23, 24, 16, 25 }, rand_val);
                                break;
                            case 5:
                                enemy = pickWeighted(new int[] { 109, 120, 121, 122, 123 }, new int[] { 12, 28, 14, 22, 24 }, rand_val);
                                break;
                            case 6:
                                enemy = pickWeighted(new int[] { 113, 124, 125, 126, 127 }, new int[] { 10, 15, 15, 30, 30 }, rand_val);
                                break;
                            case 7:
                                enemy = pickWeighted(new int[] { 103, 112, 118, 122, 128 }, new int[] { 20, 20, 22, 12, 26 }, rand_val);
                                break;
                            case 8:
                                enemy = pickWeighted(new int[] { 104, 107, 120, 129, 130 }, new int[] { 26, 12, 12, 18, 32 }, rand_val);
                                break;
                            case 9:
                                enemy = pickWeighted(new int[] { 123, 119, 131, 132, 133, 134 },
                                        new int[] { 12, 12, 22, 20, 18, 16 }, rand_val);
                                break;
                            case 10:
                                enemy = pickWeighted(new int[] { 103, 106, 112, 116, 123 }, new int[] { 20, 20, 20, 20, 20 }, rand_val);
                                break;
                        }
                        enemies[i] = enemy;
                    }
                }
                // Counts ids from 100 to 199 except 120, and ids from 300 to 399. For example,
                // {104, 104, 104} adds 3, {400} adds 0, and {120, 120, 121} adds 1.
                point = 0;
                for (int i = 0; i < enemies.length; i++) {
                    if ((100 <= enemies[i] && enemies[i] < 200 && enemies[i] != 120)
                        || (300 <= enemies[i] && enemies[i] < 400)
                    ) {
                        point++;
                    }
                }
            }
            // score
            mv.addEnemyCount(point);
        }
        {
            // Runs for both saved and newly chosen ids. Enemy.createEnemies receives the id array
            // together with startPoint, and each object it returns is added to MainView.
            Enemy[] created = Enemy.createEnemies(enemies, startPoint);
            for (int i = created.length - 1; i >= 0; i--) {
                mv.addEnemy(created[i]);
            }
        }
    }

    /**
     * Reports whether any listed block covers pixel (x, y), counting the edges on both sides. A
     * block centered at 112 with width 96 covers x from 64 to 160, so 160 returns true.
     */
    public final boolean isBlockAt(int x, int y) {
        // 場所が残っているか
        for (int i = mBlocks.size() - 1; i >= 0; i--) {
            Block b = (Block) mBlocks.get(i);
            if (b != null) {
                int x1 = b.getX() - b.getSizeW() / 2;
                int y1 = b.getY() - b.getSizeH() / 2;
                int x2 = x1 + b.getSizeW();
                int y2 = y1 + b.getSizeH();
                if (x1 <= x && x <= x2 && y1 <= y && y <= y2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds up the weights in order and returns the first entry whose running sum exceeds rand_val.
     * The last weight is never added; any roll past the others returns the final entry. Stage 0
     * example: the sums are 27, 54, 73 and 91, so rolls 0..26 give 100, 27..53 give 101, 54..72
     * give 102, 73..90 give 103 and 91..99 give 104.
     */
    private static int pickWeighted(int[] table, int[] rate, int rand_val) {
        int sum = 0;
        for (int i = 0; i < table.length && i < rate.length - 1; i++) {
            sum += rate[i];
            if (rand_val < sum) {
                return table[i];
            }
        }
        return table[table.length - 1];
    }

    /**
     * The image of the area built last, or null after cleanUp.
     */
    public final SKMImage getCurrentImage() {
        return currentImage;
    }

    /**
     * Set by rebuildImage to the image of the area just left. It is null again after
     * releaseOldImage or cleanUp.
     */
    public final SKMImage getPreviousImage() {
        return previousImage;
    }

    /**
     * Draws the prebuilt area image at the origin; base is ignored, and nothing is drawn before
     * the first build.
     */
    @Override
    public final void paint(SKMGraphics g, int base) {
        if (currentImage != null) {
            g.drawImage(currentImage, 0, 0);
        }
    }

    /**
     * Fills the whole 608×608 area for a stage. Patterns that use randomness seed SKMRandomTool
     * from mapX and mapY, so an area looks the same every time it is rebuilt while neighbouring
     * areas differ. A stage outside 0..10 draws nothing, leaving the new image as created.
     */
    private final void drawBackground(SKMGraphics g, int stage) {
        SKMColor color;
        switch (stage) {
            case 0:
                // Stage 0: a flat fill, then 320 pairs of anti-diagonal lines. Their red and green
                // fall from 120 and 180 to 101 and 161, one step every 16 lines.
                g.setColor(new SKMColor(100, 160, 255));
                g.fillRect(0, 0, 608, 608);
                for (int i = 0; i < 320; i++) {
                    g.setColor(new SKMColor(120 - i / 16, 180 - i / 16, 255));
                    g.drawLine(i + 608, 8, 8, i + 608);
                    g.drawLine(608 - i, 8, 8, 608 - i);
                }
                break;
            case 1:
                g.setColor(new SKMColor(255, 235, 160));
                g.fillRect(0, 0, 608, 608);
                g.setColor(new SKMColor(230, 210, 150));
                /** rand */
                {
                    // Stage 1: dots every 16 px. Rows at multiples of 32 keep the exact x, the
                    // other rows shift by 8 plus random jitter, and every dot gets vertical
                    // jitter.
                    SKMRandomTool rand = new SKMRandomTool(mapX + mapY + 2);
                    for (int x = 0; x < 608; x += 16) {
                        for (int y = 0; y < 608; y += 16) {
                            int xx;
                            if (y % 32 == 0) {
                                xx = x;
                            } else {
                                xx = x + 8 + rand.nextSignInt(8);
                            }
                            int yy = y + rand.nextSignInt(6);
                            g.fillRect(xx, yy, 2, 2);
                        }
                    }
                }
                break;
            case 2:
                g.setColor(new SKMColor(115, 110, 90));
                g.fillRect(0, 0, 608, 608);
                /** rand */
                {
                    // Stage 2: two crops taken from Character.images are scattered over a jittered
                    // 40 by 50 px grid. The cropped copies are released once the loop is done.
                    SKMRandomTool rand = new SKMRandomTool(mapX * 100 + mapY);
                    SKMImage[] water = new SKMImage[2];
                    water[0] = Character.images[5][Character.images[4].length - 1];
                    water[1] = Character.images[5][Character.images[4].length - 2];
                    water[0] = SKMImageFuncs.cropImage(water[0], 90, 90, 40, 40);
                    water[1] = SKMImageFuncs.cropImage(water[1], 40, 40, 34, 34);
                    for (int x = 0; x < 608; x += 40) {
                        for (int y = 0; y < 608; y += 50) {
                            int xx = rand.nextSignInt(16);
                            int yy = rand.nextSignInt(16);
                            g.drawImage(water[rand.nextInt(2)], x + xx - 3, y + yy + 15);
                        }
                    }
                    water[0].release();
                    water[1].release();
                }
                break;
            case 3:
                g.setColor(new SKMColor(40, 40, 60));
                g.fillRect(0, 0, 608, 608);
                /** rand */
                {
                    // Stage 3: three batches of 200 one-pixel dots in light gray, yellow and pale
                    // blue, at seeded random positions.
                    SKMRandomTool rand = new SKMRandomTool(mapX * 100 + mapY);
                    // 200個ずつ点を打つ
                    g.setColor(SKMColor.LIGHT_GRAY);
                    for (int i = 0; i < 200; i++) {
                        int x = rand.nextSignInt(608);
                        int y = rand.nextSignInt(608);
                        g.drawLine(x, y, x, y);
                    }
                    g.setColor(SKMColor.YELLOW);
                    for (int i = 0; i < 200; i++) {
                        int x = rand.nextSignInt(608);
                        int y = rand.nextSignInt(608);
                        g.drawLine(x, y, x, y);
                    }
                    g.setColor(new SKMColor(150, 150, 255));
                    for (int i = 0; i < 200; i++) {
                        int x = rand.nextSignInt(608);
                        int y = rand.nextSignInt(608);
                        g.drawLine(x, y, x, y);
                    }
                }
                break;
            case 4:
            {
                // Stage 4: stone.png is tiled every 32 px, then a lattice of paired strokes at 45
                // degrees is drawn. tX and tY give the long stroke, sX and sY offset the crossing
                // stroke, and the lattice steps by size across and rightSize down, starting one
                // step outside the image so the edges are covered.
                SKMImage stone = new SKMImage("stone.png");
                for (int x = 0; x < 608; x += 32) {
                    for (int y = 0; y < 608; y += 32) {
                        g.drawImage(stone, x, y);
                    }
                }
                stone.release();
                g.setColor(new SKMColor(80, 80, 80));
                // == grating
                int gap = SKMUtil.toInt(21.0);
                int sX, sY, tX, tY, size;
                tX = SKMUtil.toInt((gap + 39) * Math.cos(Math.PI / 4));
                tY = SKMUtil.toInt((gap + 39) * Math.sin(Math.PI / 4));
                sX = SKMUtil.toInt(39 * Math.cos(Math.PI / 4));
                sY = SKMUtil.toInt(39 * Math.sin(Math.PI / 4));
                size = SKMUtil.toInt(gap * Math.sqrt(2));
                {
                    int rightSize = SKMUtil.toInt(39 * Math.sqrt(2));
                    for (int x = -size; x < size + 608; x += size) {
                        for (int y = -rightSize; y < rightSize + 608; y += rightSize) {
                            g.drawLine(x, y, x + tX, y + tY);
                            g.drawLine(x + sX, y - sY, x + sX - tX, y - sY + tY);
                        }
                    }
                }
            }
                break;
            case 5:
                // Stage 5: two overlapping rounded rectangles on every 40 by 30 px cell form a
                // brick-like pattern.
                g.setColor(new SKMColor(120, 120, 160));
                g.fillRect(0, 0, 608, 608);
                for (int x = 0; x < 608; x += 40) {
                    for (int y = 0; y < 608; y += 30) {
                        g.setColor(new SKMColor(100, 100, 140));
                        g.fillRoundRect(x, y, 20, 15, 3, 3);
                        g.setColor(new SKMColor(110, 110, 150));
                        g.fillRoundRect(x + 2, y + 5, 18, 10, 3, 3);
                    }
                }
                break;
            case 6:
                g.setColor(new SKMColor(255, 190, 190));
                g.fillRect(0, 0, 608, 608);
                {
                    // Stage 6: a checkerboard of 152 px squares. Even rows start one square in, so
                    // row 0 fills x 152 and 456 and row 1 fills x 0 and 304; squares at x 608 and
                    // beyond fall outside the image.
                    int cellW = SKMUtil.toInt(152.0);
                    int cellH = SKMUtil.toInt(152.0);
                    g.setColor(new SKMColor(255, 255, 190));
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 4; j++) {
                            int shift = j % 2 != 0 ? 0 : cellW;
                            g.fillRect((i << 1) * cellW + shift, j * cellH, cellW, cellH);
                        }
                    }
                }
                break;
            case 7:
                /** rand */
                {
                    // Stage 7: a 304 px tile shaded with diagonal lines is tiled at offsets -152,
                    // 152 and 456, so the seams cross at 152 and 456. The seams get a double line,
                    // and each crossing gets four dark studs with lighter caps.
                    SKMRandomTool rand = new SKMRandomTool(mapX + 1000 + mapY);
                    SKMImage trigonalMesh = SKM.getManager().createSKMImage(304, 304);
                    SKMGraphics gg = SKM.getManager().getDummyGraphics(trigonalMesh);
                    for (int i = 0; i < 304; i++) {
                        int shade = 210 - SKMUtil.toInt(i / 4);
                        int r = shade + rand.nextSignInt(12), gr = shade + rand.nextSignInt(12), b = shade + rand.nextSignInt(12);
                        // Each channel is clamped to the range 170 to 255. At i 303 the base shade
                        // is 210 - 303 / 4 = 135, so the lower bound sets the color unless the
                        // noise adds more than 35.
                        if (r < 170) {
                            r = 170;
                        }
                        if (gr < 170) {
                            gr = 170;
                        }
                        if (b < 170) {
                            b = 170;
                        }
                        if (255 < r) {
                            r = 255;
                        }
                        if (255 < gr) {
                            gr = 255;
                        }
                        if (255 < b) {
                            b = 255;
                        }
                        gg.setColor(new SKMColor(r, gr, b));
                        gg.drawLine(i, 0, 304, 304 - i);
                        gg.drawLine(0, i, 304 - i, 304);
                    }
                    SKM.getManager().releaseDummyGraphics(gg, trigonalMesh);
                    for (int x = -152; x < 608; x += 304) {
                        for (int y = -152; y < 608; y += 304) {
                            g.drawImage(trigonalMesh, x, y);
                        }
                    }
                    trigonalMesh.release();
                    // 光を
                    g.setColor(new SKMColor(145, 145, 145));
                    for (int x = -152; x < 608; x += 304) {
                        g.drawLine(x + 1, 0, x + 1, 608);
                    }
                    for (int y = -152; y < 608; y += 304) {
                        g.drawLine(0, y + 1, 608, y + 1);
                    }
                    g.setColor(new SKMColor(170, 170, 170));
                    for (int x = -152; x < 608; x += 304) {
                        g.drawLine(x, 0, x, 608);
                    }
                    for (int y = -152; y < 608; y += 304) {
                        g.drawLine(0, y, 608, y);
                    }
                    // 影を
                    g.setColor(new SKMColor(140, 135, 135));
                    for (int x = -152; x < 608; x += 304) {
                        for (int y = -152; y < 608; y += 304) {
                            g.fillOval(x - 5 - 7, y - 5 + 7, 10, 10);
                            g.fillOval(x - 5 - 7, y - 5 - 7, 10, 10);
                            g.fillOval(x - 5 + 7, y - 5 - 7, 10, 10);
                            g.fillOval(x - 5 + 7, y - 5 + 7, 10, 10);
                        }
                    }
                    // 白丸を
                    g.setColor(new SKMColor(205, 200, 200));
                    for (int x = -152; x < 608; x += 304) {
                        for (int y = -152; y < 608; y += 304) {
                            g.fillOval(x - 5 - 7, y - 5 + 7, 8, 8);
                            g.fillOval(x - 5 - 7, y - 5 - 7, 8, 8);
                            g.fillOval(x - 5 + 7, y - 5 - 7, 8, 8);
                            g.fillOval(x - 5 + 7, y - 5 + 7, 8, 8);
                        }
                    }
                }
                break;
            case 8:
                /** rand */
                {
                    // Stage 8: an 87 px tile gets a yellow fill and 4000 noise dots. resize scales
                    // it to 348 px, and it is drawn at 0 and 348 in each direction, which covers
                    // 608.
                    SKMRandomTool rand = new SKMRandomTool(mapX + 1000 + mapY);
                    final int h = 87;
                    final int w = 87;
                    SKMImage tile = SKM.getManager().createSKMImage(w, h);
                    {
                        SKMGraphics gg = SKM.getManager().getDummyGraphics(tile);
                        gg.setColor(new SKMColor(240, 240, 100));
                        gg.fillRect(0, 0, w, h);
                        gg.setColor(new SKMColor(238, 238, 80));
                        for (int i = 0; i < 2000; i++) {
                            int x = rand.nextSignInt(w);
                            int y = rand.nextSignInt(h);
                            gg.drawLine(x, y, x, y);
                        }
                        gg.setColor(new SKMColor(235, 235, 90));
                        for (int i = 0; i < 2000; i++) {
                            int x = rand.nextSignInt(w);
                            int y = rand.nextSignInt(h);
                            gg.drawLine(x, y, x, y);
                        }
                        SKM.getManager().releaseDummyGraphics(gg, tile);
                    }
                    // ==
                    tile.resize(w * 4, h * 4);
                    for (int x = 0; x < 608; x += w * 4) {
                        for (int y = 0; y < 608; y += w * 4) {
                            g.drawImage(tile, x, y);
                        }
                    }
                    tile.release();
                }
                break;
            case 9:
                /** rand */
                {
                    // Stage 9: an emblem centered at (304, 304) made of six circles of size 60 on
                    // a 264 px ring, two outline rings, a circle of 120 random letters, a
                    // hexagram, six small holes and two mirrored R letters. Every saveStroke and
                    // saveTransform call is paired with a restore, so later drawing is unaffected.
                    SKMRandomTool rand = new SKMRandomTool(mapX * 1000 + mapY);
                    g.setColor(new SKMColor(100, 80, 120));
                    g.fillRect(0, 0, 608, 608);
                    // 影絵
                    final int size = 60/* 球の大きさ */;
                    int x = 304;
                    int y = 304;
                    g.saveStroke();
                    g.setStroke(10.0F);
                    g.setColor(new SKMColor(120, 110, 110));
                    for (int i = 0; i < 6; i++) {
                        double radian = (90 + i * 360 / 6) * (Math.PI / 180);
                        int offsetX = SKMUtil.toInt(264.0 * Math.cos(radian));
                        int offsetY = SKMUtil.toInt(264.0 * Math.sin(radian));
                        g.drawOval(x + offsetX - size / 2, y + offsetY - size / 2, size, size);
                    }
                    g.drawOval(x - 214, y - 214, 428, 428);
                    g.drawOval(x - 174, y - 174, 348, 348);
                    // 詩
                    int fontSize = 20;
                    g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, fontSize));
                    g.saveTransform();
                    // Each of the 120 steps rotates by pi/60 (3 degrees) about the center, so the
                    // letters go exactly once around.
                    for (int i = 0; i < 120; i++) {
                        char c = (char) ('a' + rand.nextInt(26));
                        g.drawString(c + "", x, y - 190);
                        g.rotate(Math.PI / 60, x, y);
                    }
                    g.restoreTransform();
                    // 三角
                    g.setColor(new SKMColor(110, 100, 80));
                    int x1, x2, y1, y2;
                    int triangleSize = 164/* 大きさ */;
                    x1 = y1 = 0;
                    x2 = y2 = 0;
                    // The loop draws two triangles. i = 0..3 walks 90, 210, 330 and 450 degrees,
                    // drawing an edge from the previous vertex from i = 1 on, so each triangle
                    // closes. The second triangle uses the opposite point (angle + pi), which
                    // forms a hexagram.
                    for (int i = 0; i <= 3; i++) {
                        double radian = (90 + i * 120) * (Math.PI / 180);
                        double radian2 = radian + Math.PI;
                        int x3 = x + SKMUtil.toInt(triangleSize * Math.cos(radian));
                        int y3 = y + SKMUtil.toInt(triangleSize * Math.sin(radian));
                        int x4 = x + SKMUtil.toInt(triangleSize * Math.cos(radian2));
                        int y4 = y + SKMUtil.toInt(triangleSize * Math.sin(radian2));
                        if (i > 0) {
                            g.drawLine(x3, y3, x1, y1);
                            g.drawLine(x4, y4, x2, y2);
                        }
                        x1 = x3;
                        y1 = y3;
                        x2 = x4;
                        y2 = y4;
                    }
                    // 穴
                    for (int i = 0; i < 6; i++) {
                        double radian = i * 60 * (Math.PI / 180);
                        int offsetX = SKMUtil.toInt((triangleSize - 20) * Math.cos(radian));
                        int offsetY = SKMUtil.toInt((triangleSize - 20) * Math.sin(radian));
                        g.drawOval(x + offsetX - 10, y + offsetY - 10, 20, 20);
                    }
                    // 文字R
                    g.saveTransform();
                    // The second R is drawn after a half-turn about the center, so it appears
                    // upside down opposite the first.
                    fontSize = 100;
                    g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, fontSize));
                    g.drawString("R", x - 18, y);
                    g.rotate(Math.PI, x, y);
                    g.drawString("R", x - 18, y);
                    g.restoreTransform();
                    // ==
                    g.restoreStroke();
                }
                break;
            case 10:
                // Stage 10: a flat gray fill and three concentric gears. The largest is drawn
                // first, so the smaller ones paint over its middle.
                color = new SKMColor(100, 100, 100);
                g.setColor(color);
                g.fillRect(0, 0, 608, 608);
                drawGear(g, 0, color);
                drawGear(g, 1, color);
                drawGear(g, 2, color);
                break;
        }
    }

    // 歯車を描く
    private static void drawGear(SKMGraphics g, int type, SKMColor col) {
        // Gear type 0, 1 or 2 sets the outer radius r, the rim width r2, the tooth count and the
        // tooth width. A darker disc of radius r is covered by a disc of radius r - r2 in col,
        // which leaves a rim. Type 2 example: r 80, r3 55, and six teeth 10 px wide.
        final int r = type == 0 ? 300 : (type == 1 ? 180 : 80);
        final int r2 = type == 0 ? 100 : (type == 1 ? 80 : 25);
        final int tooth_num = type == 0 ? 16 : (type == 1 ? 12 : 6);
        final int tooth_size = type == 0 ? 30 : (type == 1 ? 20 : 10);
        final int r3 = r - r2;
        g.setColor(new SKMColor(90, 90, 90));
        g.fillOval(304 - r, 304 - r, r << 1, r << 1);
        g.setColor(col);
        g.fillOval(304 - r3, 304 - r3, r3 << 1, r3 << 1);
        // 歯を描く
        for (int i = tooth_num - 1; i >= 0; i--) {
            // Each tooth starts as a rectangle along the x axis, running from radius r + 3 to r -
            // r2 / 4 with half-width tooth_size / 2. For type 2 that is radius 83 down to 74.
            int[][] points = new int[][] { { r + 3, r + 3, r - r2 / 4, r - r2 / 4 }, { -tooth_size / 2, tooth_size / 2, tooth_size / 2, -tooth_size / 2 } };
            // 歯の一つ
            double rad = i * (360.0 / tooth_num) * (Math.PI / 180);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);
            for (int j = points[0].length - 1; j >= 0; j--) {
                int tempX = points[0][j];
                int tempY = points[1][j];
                // The y term enters with its sign flipped, which is a rotation of the mirrored
                // corner. Each tooth is symmetric about its axis, so this only reverses the corner
                // order.
                points[0][j] = SKMUtil.toInt(304 + tempX * cos + tempY * sin);
                points[1][j] = SKMUtil.toInt(304 + tempX * sin - tempY * cos);
            }
            g.fillPolygon(points[0], points[1]);
        }
    }

    /**
     * Draws the current pictures of every type 2 and 5 block into currentImage. They stay part of
     * the map image until the next rebuild.
     */
    public final void drawEnemyBlocks() {
        SKMGraphics gg = SKM.getManager().getDummyGraphics(currentImage);
        for (int i = mBlocks.size() - 1; i >= 0; i--) {
            Block b = (Block) mBlocks.get(i);
            if (b != null && b.getBlockType() == 2) {
                b.paint(gg);
            } else if (b != null && b.getBlockType() == 5) {
                b.paint(gg);
            }
        }
        SKM.getManager().releaseDummyGraphics(gg, currentImage);
    }

    /**
     * Draws type 2 and 5 blocks straight onto g through their own paintAt with offset mx and my,
     * leaving the map image untouched.
     */
    public final void paintBlocks(SKMGraphics g, int mx, int my) {
        if (mBlocks != null) {
            for (int i = mBlocks.size() - 1; i >= 0; i--) {
                Block b = (Block) mBlocks.get(i);
                if (b.getBlockType() == 2) {
                    ((ChainBlock) b).paintAt(g, mx, my);
                } else if (b.getBlockType() == 5) {
                    ((PlainBlock) b).paintAt(g, mx, my);
                }
            }
        }
    }

    /**
     * Shows the marker for a type 4 block at strength alpha = base * 3. For base 0 or less nothing
     * is drawn. From alpha 96 (base 32) on, the marker is also drawn into currentImage and true is
     * returned, which tells the caller it is now part of the map.
     */
    public final boolean paintFading(SKMGraphics g, int base) {
        int alpha = SKMUtil.toInt(base * 3.0);
        if (alpha <= 0) {
            return false;
        }
        SKMGraphics gg = null;
        boolean mapPainted = false;
        if (96 <= alpha) {
            mapPainted = true;
            gg = SKM.getManager().getDummyGraphics(currentImage);
        }
        drawMarker(g, alpha);
        if (mapPainted) {
            drawMarker(gg, alpha);
            SKM.getManager().releaseDummyGraphics(gg, currentImage);
        }
        return mapPainted;
    }

    /**
     * Draws the sprite of the first type 4 block found, scanning from the end of the list, as
     * three copies that slide out from 64 px before the block center as alpha grows. With alpha
     * 96, a vertical marker's copies sit at y - 48, y - 16 and y + 16. The sprite is loaded and
     * released on every call, and stage 3 gets the same alpha of 60 used for its tiles.
     */
    private final void drawMarker(SKMGraphics g, int alpha) {
        SKMImageLoader imageLoader = SKMImageLoader.getInstance();
        int stage = SKM.getManager().getStage();
        for (int i = mBlocks.size() - 1; i >= 0; i--) {
            Block b = (Block) mBlocks.get(i);
            if (b.getBlockType() == 4) {
                int x = b.getX();
                int y = b.getY();
                // A block whose center lies within 32 px of the left or right edge takes the
                // sprite at x 320 of the sheet and moves along y. Every other block takes the one
                // at x 192 and moves along x.
                if (x < 32 || 576 < x) {
                    // 左右の端にある場合は縦に動くマーカー
                    SKMImage[] mark = imageLoader.loadImages("block" + stage + ".png", 320, 0, 32, 32, 1, 1, null)[0];
                    if (stage == 3) {
                        mark[0].setAlpha(60);
                    }
                    for (int j = 1; j <= 3; j++) {
                        g.drawImage(mark[0], x - 16, y - 64 - 16 + j * alpha / 3);
                    }
                    mark[0].release();
                } else {
                    // 横に動くマーカー
                    SKMImage[] mark = imageLoader.loadImages("block" + stage + ".png", 192, 0, 32, 32, 1, 1, null)[0];
                    if (stage == 3) {
                        mark[0].setAlpha(60);
                    }
                    for (int j = 1; j <= 3; j++) {
                        g.drawImage(mark[0], x - 64 - 16 + j * alpha / 3, y - 16);
                    }
                    mark[0].release();
                }
                // Only one type 4 block is drawn per call.
                break;
            }
        }
    }

    /** 一つ前の画像を解放 */
    public final void releaseOldImage() {
        // Clearing the field afterwards means a second call does nothing, and it lets rebuildImage
        // skip its own release.
        if (previousImage != null) {
            previousImage.release();
            previousImage = null;
        }
    }

    /**
     * Frees both images and every block, leaving mBlocks empty, so isBlockAt then returns false.
     * layout, the cursor and records are kept.
     */
    public final void cleanUp() {
        if (currentImage != null) {
            currentImage.release();
            currentImage = null;
        }
        if (previousImage != null) {
            previousImage.release();
            previousImage = null;
        }
        if (mBlocks != null) {
            for (int i = mBlocks.size() - 1; i >= 0; i--) {
                Block b = (Block) mBlocks.get(i);
                if (b != null) {
                    b.cleanUp();
                }
            }
            mBlocks.clear();
        }
    }

    /**
     * currentImage is what paint draws. previousImage is held only between rebuildImage and
     * releaseOldImage, so a transition can draw both images.
     */
    private SKMImage currentImage, previousImage;
    /**
     * Rows are indexed by mapY and columns by mapX; each entry is a two-character area code read
     * by buildBlocks.
     */
    private String[][] layout;
    /**
     * These change only in loadStage and through a move in buildBlocks.
     */
    private int mapX, mapY;// 現在の区画の座標
    // 各行: [区画x, 区画y, 経過数(-1は未使用), 敵ID...]
    private int[][] records;
}
