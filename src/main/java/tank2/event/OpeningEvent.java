/*
 * Runs the game's opening screen as a frame-driven state machine: a credit line, a
 * letter-by-letter logo reveal with a sliding title image, then menus for a new game at a chosen
 * difficulty or for continuing from one of four save slots. myRun advances the timed phases using
 * mCount and moves every flowStrings entry each frame. myPaint draws whatever the current phase
 * needs, and the input handlers move cursors or call setPhase. mPhase is assigned only inside
 * setPhase, which also clears and rebuilds the title strings, resets mCount and turns the load
 * phase 6 into 3, 5 or 7. A confirmed choice ends in startGame, which finishes this event and
 * moves the manager to its phase 1.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.MainView;
import tank2.PlayerShip;
import tank2.StageSettings;

/**
 * Phases used here: 0 credit line, 1 logo reveal, 2 short pause, 3 start/continue menu, 4
 * difficulty, 5 save-slot choice, 7 no save data, 8 load failed; 6 is only passed to setPhase and
 * never stored.
 */
public final class OpeningEvent extends InputEvent {

    // 表示文字列のスロット番号
    private final int SLOT_0 = 0;
    /**
     * Slots 0 to 2 hold the shadow, body and subtitle built by buildTitle, while slot 0 also
     * carries the credit line in phase 0; slots 3 to 10 hold the single logo letters of phase 1.
     */
    private final int SLOT_1 = 1;
    private final int SLOT_2 = 2;
    private final int SLOT_3 = 3;
    private final int SLOT_4 = 4;
    private final int SLOT_5 = 5;
    private final int SLOT_6 = 6;
    private final int SLOT_7 = 7;
    private final int SLOT_8 = 8;

    private final int LEVEL_0 = 0;
    private final int LEVEL_1 = 1;

    /**
     * 隠しコマンド
     */
    private final String CHEAT_CODE = "BBFFHHTTG";

    // -----------------------------------------------------------------------
    // タイミング定数（フレーム数）
    // -----------------------------------------------------------------------

    /** フェーズ 1 へ進むまでのフレーム数 */
    private final int TITLE_END_COUNT = 350;

    /** メニューの行間 */
    private final int MENU_MARGIN = 8;

    /** 文字列の色変化ステップ */
    private final int FLOW_LIMIT = 12;

    /** ロゴの 1 文字ずつのフェードインステップ数 */
    private final int LOGO_FRAME_STEP = 8;

    /** タイトル画像のスライドイン開始フレーム */
    private final int LOGO_START_COUNT = 164;

    // -----------------------------------------------------------------------
    // マジックナンバー定数
    // -----------------------------------------------------------------------

    /** メニュー項目間の Y 間隔（ピクセル） */
    private final int MENU_SPACING = 60;

    // -----------------------------------------------------------------------
    // よく使用されるオブジェクト
    // -----------------------------------------------------------------------

    /** タイトル画像の X 座標 */
    private final int logoCenterX = SKM.getManager().getDrawWidth() / 2 - 20;

    /** メニューの開始 X 座標 */
    private final int MENU_X = 70;

    /** 画面中央の Y 座標 */
    private final int centerY = SKM.getManager().getDrawHeight() / 2;

    /** フォント："Mine presents" */
    private final SKMFont fontSubtitle = new SKMFont( SKMFont.SERIF, SKMFont.BOLD, 28 );

    /** フォント：ロゴ（太字イタリック） */
    private final SKMFont fontLogoBold = new SKMFont( SKMFont.SERIF, SKMFont.BOLD | SKMFont.ITALIC,
            62 );

    /** フォント：ロゴ（イタリック） */
    private final SKMFont fontLogoItalic = new SKMFont( SKMFont.SERIF, SKMFont.ITALIC, 62 );

    /** フォント：サブタイトル */
    private final SKMFont fontLabelBold = new SKMFont( SKMFont.SERIF, SKMFont.BOLD | SKMFont.ITALIC,
            24 );

    /** フォント：メニュー */
    private final SKMFont fontMenu = new SKMFont( SKMFont.SERIF, SKMFont.BOLD, 24 );

    /** フォント：小 */
    private final SKMFont fontSmall = new SKMFont( SKMFont.SERIF, SKMFont.PLAIN, 18 );

    /** フォント：極小 */
    private final SKMFont fontTiny = new SKMFont( SKMFont.SERIF, SKMFont.PLAIN, 14 );

    /** フォント：最小 */
    private final SKMFont fontMicro = new SKMFont( SKMFont.SERIF, SKMFont.PLAIN, 12 );

    /** ハイライト背景色 */
    private final SKMColor highlightColor = new SKMColor( 140, 60, 0 );

    /** タイトル画像 */
    private SKMImage titleImage;

    /** 装備アイコン画像（カラー） */
    private SKMImage[][] equipImages;

    /** 装備アイコン画像（暗色） */
    private SKMImage[][] equipDimImages;

    /** タイトル画像のスライドイン X 座標 */
    private int logoSlideX;

    /** タイトル画像のアルファ値 */
    private int logoAlpha;

    /** 決定済みフラグ（多重決定防止） */
    private boolean decided;

    /** セーブスロット配列（4 枠） */
    private HistoryRecord[] slots;

    /** メインメニューのカーソル位置 */
    private int menuIndex;

    /** 難易度選択のカーソル位置 */
    private int difficultyIndex;

    /** スペシャルモードを選択できるか */
    private boolean specialEnabled;

    /** メインメニューパネル（開始 / 継続） */
    private SlotCursor menuPanel;

    /** 難易度選択パネル */
    private SlotCursor difficultyPanel;

    /** ロード枠選択パネル */
    private SlotCursor loadPanel;

    /** 各種表示用テキスト */
    private String startText;
    /**
     * Filled once in the constructor from the i18n keys, in the fixed order of the keys array.
     */
    private String continueText;
    private String easyText;
    private String normalText;
    private String hardText;
    private String specialText;
    private String noDataText;
    private String saveText;
    private String interruptText;
    private String dataText;
    private String cannotLoadText;
    private String modeText;
    private String distributorText;

    /** 隠しコマンド入力バッファ */
    private final StringBuffer keyBuffer = new StringBuffer();

    /**
     * 表示文字列配列
     * インデックス: 0〜2 タイトル / 3〜10 ロゴ文字
     */
    private final SKMFlowString[] flowStrings = new SKMFlowString[15];

    /**
     * コンストラクタ。
     * セーブスロット配列の初期化と、各種 i18n 文字列の事前取得を行う。
     */
    public OpeningEvent() {
        // Four entries, matching the four rows drawn in phase 5; setPhase later replaces this
        // array with the loader's result.
        slots = new HistoryRecord[4];
        // 各種i18n文字列の初期化
        String[] keys = { "OpeningEvent.easy", "OpeningEvent.normal", "OpeningEvent.hard",
                "OpeningEvent.special", "OpeningEvent.start", "OpeningEvent.continue",
                "LoadProc.noData", "SaveEvent.save", "SaveEvent.interrupt", "SaveEvent.data",
                "LoadProc.cannotLoad", "OpeningEvent.mode", "distributor" };
        // Each key's text lands at the same index, so the assignments below depend on this key
        // order; inserting or reordering a key without updating them shifts every text.
        String[] texts = new String[keys.length];
        SKMI18N i18n = SKM.getI18N();
        for ( int i = 0; i < keys.length; i++ ) {
            texts[i] = i18n.getString( keys[i] );
        }
        easyText = texts[0];
        normalText = texts[1];
        hardText = texts[2];
        specialText = texts[3];
        startText = texts[4];
        continueText = texts[5];
        noDataText = texts[6];
        saveText = texts[7];
        interruptText = texts[8];
        dataText = texts[9];
        cannotLoadText = texts[10];
        modeText = texts[11];
        distributorText = texts[12];

        // Runs only after every text field is set.
        init();
    }

    // -----------------------------------------------------------------------
// 初期化
// -----------------------------------------------------------------------

    /**
     * フェーズ 0 を開始し、タイトル画像を読み込む。
     * 現在の難易度を難易度選択の初期カーソル位置とする。
     */
    protected final void myInit() {
        // Starts at phase 0, which also resets mCount and clears every flowStrings slot.
        setPhase( 0 );
        // The current stage type becomes the difficulty cursor, so phase 4 opens on the last
        // difficulty that was set.
        difficultyIndex = ( (MainView)SKM.getManager() ).getStageType();
        titleImage = new SKMImage( "title.png" );
    }

    // -----------------------------------------------------------------------
// フェーズ設定
// -----------------------------------------------------------------------

    /**
    * 指定フェーズへ遷移し、必要な初期化処理を行う。
    * フェーズ 6（ロード）の場合はセーブデータの問い合わせを行い、
    * 成功時はフェーズ 5（ロード枠選択）へ、失敗時はフェーズ 3 へ戻す。
    *
    * @param mPhase 遷移先フェーズ番号
    */
    public final void setPhase( int mPhase ) {
        // Repeats only when phase 6 has to be resolved: a failed load becomes 3, zero saves
        // becomes 7, and otherwise the loop ends at 5. Any other phase leaves on the first pass.
        for ( ;; ) {
            // 表示文字列は一旦リセットする
            for ( int i = 0; i < flowStrings.length; i++ ) {
                flowStrings[i] = null;
            }
            // From phase 2 on, the title is rebuilt at its final colours right after the reset, so
            // skipping or returning to a menu never shows the fade-in again.
            if ( 2 <= mPhase ) {
                buildTitle( true );
            }
            MainView mainView = (MainView)SKM.getManager();
            if ( mPhase == 2 ) {
                // BGM の再生
                SKM.getBgmPlayer().play( "opening", false );
            }
            else if ( mPhase == 3 ) {
                // new game or continue
                menuPanel = new SlotCursor( 2, MENU_X - 35, centerY, MENU_SPACING );
                // Restores the cursor from menuIndex, which onDirection keeps up to date while
                // phase 3 is active.
                menuPanel.setIndex( menuIndex );
                // コンティニューできない場合は難易度選択へ進む
                if ( !mainView.isAppMode() ) {
                    // Without app mode there is no continue option, so phase 3 turns into 4.
                    // Because the check below is a separate if rather than an else-if, the
                    // difficulty panel is still built on this same pass.
                    mPhase = 4;
                }
            }
            else if ( mPhase == 7 ) {
                // セーブデータなし
                mainView.playSound( "beep" );
            }
            else if ( mPhase == 8 ) {
                // ロード失敗
                mainView.playSound( "beep" );
            }
            if ( mPhase == 4 ) {
                // Special mode is offered only once the ending flag is set, which the phase 0 key
                // sequence in onCharTyped can also do. That gives 4 rows instead of 3.
                specialEnabled = mainView.isEnding();
                difficultyPanel = new SlotCursor( specialEnabled ? 4 : 3, MENU_X - 35, centerY, MENU_SPACING );
                difficultyPanel.setIndex( difficultyIndex );
            }

            // Any phase except 6 is stored here with mCount reset to 0, so every timed phase
            // counts its frames from the moment it is entered.
            if ( mPhase != 6 ) {
                mCount = 0;
                this.mPhase = mPhase;
                break;
            }
            // セーブデータ取得
            SaveLoader loader = new SaveLoader( mainView.getServer(), mainView.getRegisterUserUrl(),
                    mainView.isApplication() );
            if ( !loader.loadSaves() ) {
                // On a failed query the main menu opens with its cursor back on the first item.
                menuIndex = 0;
                mPhase = 3;
                continue;
            }
            if ( loader.countSaveSlots() == 0 ) {
                // セーブデータなし
                mPhase = 7;
                continue;
            }
            // セーブデータあり(中断データ、中断データなし)
            loadPanel = new SlotCursor( 4, MENU_X - 35, centerY, MENU_SPACING );
            slots = loader.getSaveSlots();
            for ( int i = 0; i < slots.length; i++ ) {
                // Only slots holding a record can be selected; empty ones stay visible in myPaint
                // but are disabled here.
                loadPanel.setEnabled( i, ( slots[i] != null ) );
            }
            // 読み込み結果が示す枠を初期カーソル位置とする
            int initIndex = loader.getLastSlot();
            // A negative last slot, or one that now holds nothing, falls back to the first filled
            // slot. For example, with slots [null, A, null, B] and a last slot of -1, the cursor
            // starts at 1.
            if ( initIndex < 0 || slots[initIndex] == null ) {
                // その枠が無効な場合は先頭の有効な枠を初期位置とする
                for ( int i = 0; i < slots.length; i++ ) {
                    if ( slots[i] != null ) {
                        initIndex = i;
                        break;
                    }
                }
            }
            loadPanel.setIndex( initIndex );
            // The icon sheets are cut into 45 by 45 pixel cells only on the first visit to the
            // load screen and are then reused. Each dim copy is made from the matching colour
            // array with a 0.6 rate on every channel.
            if ( equipImages == null ) {
                equipImages = SKMImageLoader.getInstance()
                        .loadImages( "equip.png", 0, 0, 45, 45 );
                equipDimImages = new SKMImage[equipImages.length][];
                SKMRateFilter filter = new SKMRateFilter( 0.6, 0.6, 0.6 );
                for ( int i = 0; i < equipImages.length; i++ ) {
                    equipDimImages[i] = SKMImageFuncs.getFilteredImage( equipImages[i], filter );
                }
            }
            // Loops once more so that phase 5 passes through the normal storing branch above.
            mPhase = 5;
        }
    }

    // -----------------------------------------------------------------------
// 毎フレーム処理
// -----------------------------------------------------------------------

    /**
     * フェーズに応じてタイムライン制御と文字列の移動を行う。
     * <pre>
     * フェーズ 0: "Mine presents" を表示して消し、TITLE_END_COUNT でフェーズ 1 へ進む。
     * フェーズ 1: ロゴの 1 文字ずつの表示とタイトル画像のスライドイン演出
     * フェーズ 2: 30 フレーム後にフェーズ 3 へ進む
     * フェーズ 7/8: 80 フレーム後にメインメニューに戻る
     * </pre>
     * 全フェーズで flowStrings[] を move() する。
     */
    protected final void myRun() {
        // In every phase, mCount is the number of frames since setPhase last reset it.
        switch ( mPhase ) {
        case 0:
            // At frame 50 the credit line is created centred on the screen and begins fading from
            // black to white in steps of LOGO_FRAME_STEP.
            if ( mCount == 50 ) {
                // "Mine presents"の作成
                flowStrings[SLOT_0] = new SKMFlowString( fontSubtitle, "Mine presents", true,
                        SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2 );
                flowStrings[SLOT_0].setRGBs( 0, 0, 0, 255, 255, 255, LOGO_FRAME_STEP,
                        LOGO_FRAME_STEP, LOGO_FRAME_STEP );
            }
            // Taking toInt(31.0) as 31, this is frame 350 - 31 - 50 = 269. The line's colour limit
            // drops to black, so it fades out before the switch to phase 1 at frame 350.
            if ( mCount == TITLE_END_COUNT - SKMUtil.toInt( 31.0 ) - 50 ) {
                // 消去
                flowStrings[SLOT_0].setRGBLim( 0, 0, 0 );
            }
            if ( TITLE_END_COUNT <= mCount ) {
                setPhase( 1 );
            }
            break;
        case 1:
            // Frame 1 rather than 0 is used, so the strings are built once the phase has been
            // entered through setPhase.
            if ( mCount == 1 ) {
                // タイトルロゴの作成
                buildTitle( false );

                // タイトル文字の作成
                int slotIndex = SLOT_3;
                SKMGraphics g = SKM.getGraphics();
                g.setFont( fontLogoItalic );
                // The letters start where the whole "The Tank2" string would start if centred in
                // the italic logo font.
                int curX = ( SKM.getManager().getDrawWidth() - g.stringWidth( "The Tank2" ) ) / 2;
                int curY = SKM.getManager().getDrawHeight() / 3;
                for ( int i = 0; i < 9; i++ ) {
                    // The space gets no slot but still advances curX, so the 8 letters go into
                    // slots 3 to 10 at their places in the full string.
                    if ( "The Tank2".charAt( i ) != ' ' ) {
                        flowStrings[slotIndex] = new SKMFlowString( fontLogoItalic,
                                "" + "The Tank2".charAt( i ), false, curX, curY );
                        flowStrings[slotIndex].gradOK( false );

                        slotIndex++;
                    }
                    curX += g.stringWidth( "" + "The Tank2".charAt( i ) );
                }
            }
            // タイトルロゴ文字を 1 文字ずつフェードイン表示する
            if ( 50 <= mCount && mCount < 50 + LOGO_FRAME_STEP * ( "The Tank2".length() - 1 ) ) {
                int t = mCount - 50;
                // Letter k (0 to 7) goes to full white at frame 50 + 8k, since 8 + 247 = 255, and
                // it lives in slot k + 3. Six frames later, at t % 8 == 6, it starts fading back
                // to black in steps of FLOW_LIMIT, so the letters flash one after another.
                if ( t % LOGO_FRAME_STEP == 0 ) {
                    flowStrings[SKMUtil.toInt( t / LOGO_FRAME_STEP ) + SLOT_3].setRGB(
                            LOGO_FRAME_STEP + 247, LOGO_FRAME_STEP + 247, LOGO_FRAME_STEP + 247 );
                }
                if ( t % LOGO_FRAME_STEP == LOGO_FRAME_STEP - 2 ) {
                    flowStrings[SKMUtil.toInt( t / LOGO_FRAME_STEP ) + SLOT_3].setRGBs( 255, 255,
                            255, 0, 0, 0, FLOW_LIMIT, FLOW_LIMIT, FLOW_LIMIT );
                }
            }
            if ( LOGO_START_COUNT == mCount ) {
                // The image starts 318 pixels left of its resting X. Since it also moves 10 on
                // this same frame, it is first drawn 308 pixels to the left.
                logoSlideX = logoCenterX - 318;
            }
            if ( LOGO_START_COUNT <= mCount ) {
                // After n frames past 164, X is logoCenterX - 318 + 10(n + 1), which passes the
                // centre at n = 31 (frame 195) and is clamped there.
                logoSlideX += 10;
                if ( logoCenterX < logoSlideX ) {
                    logoSlideX = logoCenterX;
                }
                // Alpha goes up 8 per frame from its starting value. From 0 it reaches 256 at
                // frame 195, is clamped to 255, and ends together with the slide.
                logoAlpha += LOGO_FRAME_STEP;
                if ( 255 < logoAlpha ) {
                    logoAlpha = 255;
                }
            }
            // Frame 195, when both the slide and the fade are complete: the letters in slots 3 to
            // 10 are dropped and slots 0 to 2 switch on their gradient.
            if ( mCount == LOGO_START_COUNT + SKMUtil.toInt( 31.0 ) ) {
                // ロゴ文字を消し、タイトル文字列のグラデーションを有効にする
                for ( int i = 0; i < 11; i++ ) {
                    if ( SLOT_3 <= i ) {
                        flowStrings[i] = null;
                    }
                    else {
                        flowStrings[i].gradOK( true );
                    }
                }
            }
            // Twenty-one frames after that, at frame 216, the reveal hands over to phase 2.
            if ( mCount == LOGO_START_COUNT + SKMUtil.toInt( 31.0 ) + SKMUtil.toInt( 21.0 ) ) {
                setPhase( 2 );
            }
            break;
        case 2:
            // After 30 frames in phase 2 this goes to the main menu, which setPhase may turn
            // straight into difficulty selection.
            if ( mCount >= 30 ) {
                setPhase( 3 );
            }
            break;

        case 7:
        case 8:
            // The message stays up until frame 81 of the phase. Then the menu reopens with its
            // cursor on the first item.
            if ( 80 < mCount ) {
                menuIndex = 0;
                setPhase( 3 );
            }
            break;
        }

        // Every non-null string is stepped once per frame, whatever the phase, which drives all
        // colour fades and gradients.
        for ( int i = 0; i < flowStrings.length; i++ ) {
            if ( flowStrings[i] != null ) {
                flowStrings[i].move();
            }
        }
    }

    // -----------------------------------------------------------------------
// ヘルパーメソッド
// -----------------------------------------------------------------------

    /**
     * タイトルロゴと補助文字列を flowStrings[] に設定する。
     * fontLogoBold で影・本体・サブ文字列の 3 スロットを構築する。
     *
     * @param gradientOK true なら最終色で表示し、グラデーションを有効にする。
     */
    private final void buildTitle( boolean gradientOK ) {
        SKMGraphics g = SKM.getGraphics();
        // "The Tank2" の開始 X 座標を中央揃えで計算する
        g.setFont( fontLogoBold );
        // Centred with the bold logo font, the same font the three strings are drawn in.
        int titleX = ( SKM.getManager().getDrawWidth() - g.stringWidth( "The Tank2" ) ) / 2;
        int titleY = SKM.getManager().getDrawHeight() / 3 - 20;

        // ドロップシャドウ（赤い影）
        flowStrings[SLOT_0] = new SKMFlowString( fontLogoBold, "The Tank2", false, titleX + 4,
                titleY + 4 );
        // The shadow sits 4 pixels right of and below the body, so its reddish colour shows as an
        // offset outline.
        flowStrings[SLOT_0].setRGBs( 0, 0, 0, 240, 120, 100, FLOW_LIMIT, FLOW_LIMIT, FLOW_LIMIT );
        if ( gradientOK ) {
            // With gradientOK the colour is set to the fade target at once, so the title appears
            // fully lit without the black-to-colour fade.
            flowStrings[SLOT_0].setRGB( 240, 120, 100 );
        }
        flowStrings[SLOT_0].gradOK( gradientOK );

        // タイトル本体（白）
        flowStrings[SLOT_1] = new SKMFlowString( fontLogoBold, "The Tank2", false, titleX, titleY );
        flowStrings[SLOT_1].setRGBs( 0, 0, 0, 255, 255, 255, FLOW_LIMIT, FLOW_LIMIT, FLOW_LIMIT );
        if ( gradientOK ) {
            flowStrings[SLOT_1].setRGB( 255, 255, 255 );
        }
        flowStrings[SLOT_1].gradOK( gradientOK );

        // サブタイトル（白）
        flowStrings[SLOT_2] = new SKMFlowString( fontLabelBold, "- The Another Fight -", true,
                SKM.getManager().getDrawWidth() / 2, titleY + 38 );
        flowStrings[SLOT_2].setRGBs( 0, 0, 0, 255, 255, 255, FLOW_LIMIT, FLOW_LIMIT, FLOW_LIMIT );
        if ( gradientOK ) {
            flowStrings[SLOT_2].setRGB( 255, 255, 255 );
        }
        flowStrings[SLOT_2].gradOK( gradientOK );
    }

    /**
     * BGM を停止し、「決定」効果音を再生してゲームを開始する。
     * 1 秒待機後に Opening を終了し、マネージャをフェーズ 1 へ進める。
     */
    private final void startGame() {
        // The music stops before the decide sound plays. The one-second sleep blocks the calling
        // thread, so the sound is heard before finish() and the manager's phase change.
        SKM.getBgmPlayer().stop();
        SKM.getManager().playSoundImmediately( "decide" );
        SKMUtil.sleep( 1000L );
        finish();
        SKM.getManager().setPhase( 1 );
    }

    // -----------------------------------------------------------------------
// 入力処理
// -----------------------------------------------------------------------

    /**
     * 決定キーが押されたときの処理。
     *
     * <ul>
     *   <li>フェーズ 0/1 : 演出をスキップしてフェーズ 2 へ</li>
     *   <li>フェーズ 3   : カーソル位置のメニュー項目を選択</li>
     *   <li>フェーズ 4   : 難易度を確定し startGame() へ</li>
     *   <li>フェーズ 5   : ロード枠を確定し startGame() へ</li>
     * </ul>
     */
    protected final void onDecide() {
        MainView mainView = (MainView)SKM.getManager();
        switch ( mPhase ) {
        case 0:
        case 1:
            // 演出をスキップしてフェーズ 2 へ
            setPhase( 2 );
            break;

        case 3:
            if ( menuPanel.getIndex() == 0 ) {
                // Item 0 leads to difficulty selection. Item 1 goes through phase 6, whose load
                // result decides between 3, 5 and 7.
                setPhase( 4 );
            }
            else if ( menuPanel.getIndex() == 1 ) {
                // コンティニュー: セーブデータを読み込む
                setPhase( 6 );
            }
            // The select sound plays for either item, after the phase change has been made.
            SKM.getManager().playSound( "select" );
            break;
        case 4:
            // 難易度選択: 多重決定を防止してゲーム開始
            if ( decided ) {
                break;
            }
            // The flag is set before the slower work, so further decide presses during startGame's
            // one-second wait are ignored.
            decided = true;
            mainView.setStageType( difficultyPanel.getIndex() );
            // 自機に難易度を適用する
            ( (PlayerShip)mainView.getMine() ).applyItem( mainView.getStageType() );
            startGame();
            break;
        case 5:
            // セーブロード: 選択枠のセーブデータを読み込んでゲーム開始
            if ( decided ) {
                break;
            }
            // Here too the flag is raised before the slot is checked. A null record leaves it set,
            // and the input is then ignored for the rest of this phase.
            decided = true;
            HistoryRecord slotRecord = slots[loadPanel.getIndex()];
            if ( slotRecord == null ) {
                break;
            }
            // For a type 1 record, the slot is overwritten with null before the data is loaded. If
            // that write fails, the game does not start and phase 8 reports the failure.
            if ( slotRecord.getSaveType() == 1 ) {
                // 中断データの場合は枠を空にしてから読み込む。失敗時はフェーズ 8 へ
                SaveStorage saveStorage = new SaveStorage( mainView.getServer(),
                        mainView.isApplication() );
                if ( !saveStorage.save( null, loadPanel.getIndex() ) ) {
                    setPhase( 8 );
                    // Clearing the flag lets the player pick a slot again once phase 8 returns to
                    // the menu.
                    decided = false;
                    break;
                }
            }
            // The record's data is loaded into the main view before startGame ends the opening.
            mainView.loadSaveData( slotRecord.getData() );
            startGame();
            break;
        }
    }

    /**
     * キャンセルキーが押されたときの処理。
     * フェーズ 4（難易度選択）・フェーズ 5（ロード枠選択）からメインメニューへ戻る。
     */
    protected final void onCancel() {
        // Phases 4 and 5 both return to phase 3. Without app mode, setPhase turns that back into
        // 4, so cancelling there simply rebuilds difficulty selection.
        if ( mPhase == 4 ) {
            setPhase( 3 );
        }
        else if ( mPhase == 5 ) {
            setPhase( 3 );
        }
    }

    /**
     * 十字キーが押されたときの処理。
     * カーソルパネル（フェーズ 3〜5）のカーソルを上下に移動する。
     *
     * @param direction 方向定数（6=上 / 2=下）
     */
    protected final void onDirection( int direction ) {
        // Phases without a cursor panel leave panel null, so direction keys do nothing during the
        // reveal or the message phases.
        SlotCursor panel = null;
        if ( mPhase == 3 ) {
            panel = menuPanel;
        }
        else if ( mPhase == 4 ) {
            panel = difficultyPanel;
        }
        else if ( mPhase == 5 ) {
            panel = loadPanel;
        }
        if ( panel != null ) {
            // Code 6 moves the cursor up and code 2 moves it down. Each move plays the select
            // sound, and any other code is ignored.
            if ( direction == 6 ) {
                // 上
                panel.movePrevious();
                SKM.getManager().playSound( "select" );
            }
            else if ( direction == 2 ) {
                // 下
                panel.moveNext();
                SKM.getManager().playSound( "select" );
            }
            if ( mPhase == 3 ) {
                // The main menu cursor is copied back to menuIndex so setPhase(3) can restore it
                // later.
                menuIndex = panel.getIndex();
            }
        }
    }

    /**
     * 文字入力時の処理。
     * 隠しコマンド "BBFFHHTTG" をフェーズ 0 中に入力すると MainView の隠し設定を有効化する。
     *
     * @param key 入力されたキーコード
     */
    protected final void onCharTyped( int key ) {
        // Keys count only during phase 0, the credit line.
        if ( mPhase == 0 ) {
            keyBuffer.append( (char)key );
            // The sequence may appear anywhere in the buffer, so keys typed before it do not
            // matter. The buffer is cleared after a match, so the sound plays once per full entry.
            if ( keyBuffer.toString().indexOf( CHEAT_CODE ) != -1 ) {
                ( (MainView)SKM.getManager() ).setEnding( true );
                SKM.getManager().playSound( "item" );
                keyBuffer.setLength( 0 );
            }
        }
    }

    /**
     * オープニング画面全体を描画する。
     * 描画順:
     * <ol>
     *   <li>黒背景塗りつぶし</li>
     *   <li>title.png</li>
     *   <li>flowStrings[]（ロゴの影・本体・サブタイトル文字）</li>
     *   <li>メインメニュー / 難易度選択 / ロード枠選択（フェーズによって切替）</li>
     *   <li>フェーズ 7/8 のみ: 「セーブデータなし」などの中央メッセージ</li>
     *   <li>フェーズ 3/4: 配布元の表示</li>
     * </ol>
     */
    protected final void myPaint( SKMGraphics g ) {
        int width = SKM.getManager().getDrawWidth();
        int height = SKM.getManager().getDrawHeight();

        // 背景を黒で塗りつぶす
        g.setColor( SKMColor.BLACK );
        // The whole screen is cleared every frame, so nothing from an earlier phase stays visible.
        g.fillRect( 0, 0, width, height );

        // Phase 0 shows only the credit line, so the title image is skipped there.
        if ( mPhase != 0 ) {
            // タイトルロゴ画像
            int titleImgY = height / 2 + 60;
            if ( mPhase == 1 ) {
                // フェーズ 1: スライドイン演出
                if ( LOGO_START_COUNT <= mCount ) {
                    g.drawImage( titleImage, logoSlideX, titleImgY );
                    // アルファが 255 未満の間はオーバーレイで隠す
                    if ( logoAlpha < 255 ) {
                        // The black cover uses 255 minus logoAlpha as its alpha, so it thins as
                        // logoAlpha rises. For example, at logoAlpha 64 it covers the image at
                        // alpha 191, and it is no longer drawn once logoAlpha reaches 255.
                        g.setColor( new SKMColor( 0, 0, 0, 255 - logoAlpha ) );
                        g.fillRect( logoSlideX, titleImgY, 300, 120 );
                    }
                }
            }
            else {
                // フェーズ 2 以降: 中央固定で表示
                g.drawImage( titleImage, logoCenterX, titleImgY );
                // フェーズ 5/8: 半透明黒でタイトル画像を暗くする
                if ( mPhase == 5 || mPhase == 8 ) {
                    // In the load and load-failed phases the image is dimmed at alpha 180 so the
                    // slot list in front of it stands out.
                    g.setColor( new SKMColor( 0, 0, 0, 180 ) );
                    g.fillRect( logoCenterX, titleImgY, titleImage.getWidth(),
                            titleImage.getHeight() );
                }
            }
        }

        // flowStrings[] を描画する
        for ( int i = 0; i < flowStrings.length; i++ ) {
            if ( flowStrings[i] != null ) {
                flowStrings[i].paint( g );
            }
        }

        // baselineY leaves fontMenu set on g, so the stringHeight and stringWidth calls below
        // measure menu text.
        int menuY = baselineY( g, fontMenu, centerY );
        // 文字列の高さ取得
        int h = g.stringHeight();
        if ( mPhase == 3 || mPhase == 7 ) {
            // フェーズ 3: メインメニュー / フェーズ 7: セーブなし表示
            // アクティブ背景
            int offY = centerY - h / 2 + menuPanel.getIndex() * MENU_SPACING;
            // The bar is as wide as the longer of the two items plus 12 pixels. It starts 6 pixels
            // left of the text, so there are 6 pixels of padding on each side.
            int w = Math.max( g.stringWidth( continueText ), g.stringWidth( startText ) ) + 12;
            g.setColor( highlightColor );
            g.fillRect( MENU_X - 6, offY, w, h );

            // 各メニュー項目
            g.setFont( fontMenu );
            g.setColor( SKMColor.WHITE );
            g.drawString( startText, MENU_X, menuY );
            g.drawString( continueText, MENU_X, menuY + MENU_SPACING );
            // カーソル矢印
            menuPanel.drawArrow( g, mCount );

            if ( mPhase == 7 ) {
                // In phase 7 the menu stays visible behind the message until myRun returns to
                // phase 3.
                drawGlowText( g, noDataText, fontMenu, width / 2, height / 2 );
            }
        }
        else if ( mPhase == 4 ) {
            // フェーズ 4: 難易度選択
            // アクティブ背景
            int offY = centerY - h / 2 + difficultyPanel.getIndex() * MENU_SPACING;
            // The special label plus the mode suffix sets the bar width even when that row is
            // hidden.
            int w = g.stringWidth( specialText + modeText ) + 12;
            g.setColor( highlightColor );
            g.fillRect( MENU_X - 6, offY, w, h );

            // 難易度文字列
            g.setFont( fontMenu );
            g.setColor( SKMColor.WHITE );
            g.drawString( easyText + modeText, MENU_X, menuY );
            g.drawString( normalText + modeText, MENU_X, menuY + MENU_SPACING );
            g.drawString( hardText + modeText, MENU_X, menuY + MENU_SPACING * 2 );
            // スペシャルモードは選択可能な場合のみ表示する
            if ( specialEnabled ) {
                g.drawString( specialText + modeText, MENU_X, menuY + MENU_SPACING * 3 );
            }

            // カーソル矢印
            difficultyPanel.drawArrow( g, mCount );
        }
        else if ( mPhase == 5 || mPhase == 8 ) {
            // フェーズ 5: ロード枠選択 / フェーズ 8: ロード失敗表示

            // カーソル矢印
            loadPanel.drawArrow( g, mCount );

            // 各セーブ枠の表示プレフィックスを計算する
            int w = g.stringWidth( dataText + "0" ) + 12;
            for ( int i = 0; i < 4; i++ ) {
                // Here offY is the row's centre, so the bar and label are both placed around it.
                // Phases 3 and 4 use offY as the top of the bar instead.
                int offY = centerY + i * MENU_SPACING;
                if ( loadPanel.getIndex() == i ) {
                    // アクティブ背景
                    g.setColor( highlightColor );
                    g.fillRect( MENU_X - 6, offY - h / 2, w, h );
                }
                // セーブ枠名ラベル
                g.setFont( fontMenu );
                // Only the selected row's label is white; the others are gray.
                g.setColor( loadPanel.getIndex() == i ? SKMColor.WHITE : SKMColor.GRAY );
                g.drawString( dataText + ( i + 1 ), MENU_X, baselineY( g, fontMenu, offY ) );

                if ( slots[i] == null ) {
                    // セーブデータなし（表示なし）
                    continue;
                }

                // セーブデータの詳細（セーブ種別・難易度・装備・日時）
                g.setFont( fontSmall );
                int x = MENU_X + w + 6;
                int y = baselineY( g, fontSmall, centerY + i * MENU_SPACING );
                // 保存種別（セーブ / 中断セーブ）の文字列取得
                String saveTypeText = ( slots[i].getSaveType() == 0 ) ? saveText : interruptText;
                g.drawString( saveTypeText, x, y );
                // Moving by the wider of the two labels keeps the next column aligned in every
                // row.
                x += Math.max( g.stringWidth( saveText ), g.stringWidth( interruptText ) ) + 12;

                // 難易度（Easy / Normal / Hard / Special）テキストの取得
                g.setFont( fontMicro );
                String diffText = specialText;
                // Stage types 0, 1 and 2 map to easy, normal and hard. Any other value keeps the
                // special text.
                switch ( slots[i].getData().getStageType() ) {
                case 0:
                    diffText = easyText;
                    break;
                case 1:
                    diffText = normalText;
                    break;
                case 2:
                    diffText = hardText;
                    break;
                }
                g.drawString( diffText, x, y );
                // The special label's width in fontMicro is the fixed column width for the
                // difficulty text.
                x += g.stringWidth( specialText ) + 12;

                // 装備アイコン画像（装備枠 0/1/2 × 3 種類）
                int equipY = offY - 22;
                StageSettings settings = slots[i].getData().getSettings();
                // The selected slot shows colour icons and the others the dim copies made in
                // setPhase.
                SKMImage[][] images = ( loadPanel.getIndex() == i ) ? equipImages : equipDimImages;
                // Rows 0, 1 and 2 of the icon sheet hold weapon, option and body icons, each
                // picked by the index stored in the slot's settings.
                g.drawImage( images[0][settings.getWeaponIndex()], x, equipY );
                g.drawImage( images[1][settings.getOptionIndex()], x + 45, equipY );
                g.drawImage( images[2][settings.getBodyIndex()], x + 90, equipY );
                // Three 45-pixel icons plus a 12-pixel gap put the date 147 pixels further right.
                x += 45 + 45 + 45 + 12;

                // 保存日時
                g.setFont( fontTiny );
                g.drawString( slots[i].getDateText(), x, baselineY( g, fontTiny, offY ) );
            }
            if ( mPhase == 8 ) {
                // The failure message is drawn over the slot list, which stays visible behind it.
                drawGlowText( g, cannotLoadText, fontMenu, width / 2, height / 2 );
            }
        }
        if ( mPhase == 3 || mPhase == 4 ) {
            // 配布元の表示（アプリ版・配布サイト内以外）
            MainView mainView = (MainView)SKM.getManager();
            // The distributor text and web site are shown only on the main and difficulty menus,
            // and only when the game is neither the application build nor running on its web site.
            if ( !mainView.isApplication() && !mainView.isInWebSite() ) {
                g.setColor( SKMColor.WHITE );
                g.setFont( new SKMFont( SKMFont.SERIF, SKMFont.PLAIN, 16 ) );
                g.drawCenteringString( distributorText, width / 2, height - 60 );
                g.drawCenteringString( mainView.getWebSite(), width / 2, height - 40 );
            }
        }
    }

    /**
     * 中央に緑色のグラデーション帯を描き、その上にテキストを描画する。
     * 「セーブデータなし」「ロード失敗」の表示に使う。
     *
     * @param g  グラフィックスコンテキスト
     * @param s  描画文字列
     * @param f  描画フォント
     * @param cx 帯の中心 X
     * @param cy 文字列の中心 Y
     */
    private final void drawGlowText( SKMGraphics g, String s, SKMFont f, int cx, int cy ) {
        g.setFont( f );
        int w = g.stringWidth( s );
        int h = g.stringHeight();
        int textX = cx - w / 2;
        int textY = baselineY( g, f, cy );
        // The band is 18 pixels wider and taller than the text. Its left edge is 9 pixels left of
        // the text, so the text sits 9 pixels in from each side.
        int boxW = w + 12 + 6;
        int boxH = h + 12 + 6;
        int boxX = textX - 6 - 3;
        // The band's top is computed from the draw height, not from cy. Both callers pass height /
        // 2, so band and text line up at the screen centre.
        int boxY = ( SKM.getManager().getDrawHeight() - h ) / 2 - 6 - 3;
        // Stripes are 3 pixels tall and 6 pixels in from each side. Green starts at 100 and drops
        // by the stripe offset, clamped at 0. For example, h = 30 gives boxH = 48 and 12 stripes
        // with green values 100, 97 and so on down to 67.
        for ( int i = 0; i < boxH - 12; i += 3 ) {
            int color = 100 - i;
            if ( color < 0 ) {
                color = 0;
            }
            g.setColor( new SKMColor( 0, color, 0 ) );
            g.fillRect( boxX + 12 / 2, boxY + 12 / 2 + i, boxW - 12, 3 );
        }
        g.drawFrame( boxX, boxY, boxW, boxH, 12 / 2, true, true, false );
        // The text is drawn last so it lies on top of the stripes and the frame.
        g.setColor( SKMColor.WHITE );
        g.drawString( s, textX, textY );
    }

    /**
     * テキスト中心 Y からベースライン Y を算出する。
     *
     * @param g  グラフィックスコンテキスト
     * @param f  適用するフォント
     * @param cy 中心 Y
     * @return 描画ベースライン Y
     */
    private static int baselineY( SKMGraphics g, SKMFont f, int cy ) {
        // The font stays set on g after the call, and myPaint relies on this when it measures text
        // right after.
        g.setFont( f );
        // Moves up half the line height, then down by the ascent. For example, cy 100, height 30
        // and ascent 24 give a baseline of 109.
        return cy - g.stringHeight() / 2 + g.getAscent();
    }

    // -----------------------------------------------------------------------
// 終了処理
// -----------------------------------------------------------------------

    /**
     * 画像リソースを解放する。
     */
    public final void cleanUp() {
        // Each image is released only if it was created. The icon arrays exist only after the load
        // screen has been opened once.
        if ( titleImage != null ) {
            titleImage.release();
        }
        if ( equipImages != null ) {
            for ( int i = 0; i < equipImages.length; i++ ) {
                // Every colour icon and its dim copy at the same indices are released together.
                for ( int j = 0; j < equipImages[i].length; j++ ) {
                    equipImages[i][j].release();
                    equipDimImages[i][j].release();
                }
            }
        }
    }
}
