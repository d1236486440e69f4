/*
 * A boss that runs one movement pattern for each mPhase, with a step counter mSubPhase inside some
 * phases. myMove moves it along arcs, spins it around the arena centre (304, 304) or sweeps it
 * along large circles while it fires, and sets finished when a pattern ends so that isFinished can
 * report it. mySetPhase clears the per-phase counters and sets the starting speed, position and
 * shot rate for the new phase. Instances alternate side 0 and side 1, so two bosses built together
 * run mirrored paths. A ten-entry position history feeds an afterimage that myPaint draws rotated
 * one tick behind the sprite.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.Enemy;

public final class OrbitBoss
    extends Enemy
{
    /**
     * This counter is shared by all instances and bumped by each constructor, so the first boss
     * built gets side 0, the second side 1, the third side 0 again.
     */
    private static int mInstanceCount = 0;
    
    private boolean finished = false;
    private int side;//0:左　1:右
    /**
     * The angle is in degrees, and its centre and radius depend on the current phase: (304, 304)
     * in phases 6 to 9, and the off-screen centres in phases 10 and 11.
     */
    private double angle;
    private int spinSpeed;
    /**
     * This counts every myMove call in every phase, and myPaint divides it by spinSpeed to pick
     * the sprite's rotation step.
     */
    private int tickCount;
    private int phaseTimer;//各フェーズで時間を刻むためのカウンタ
    private int targetX;//ターゲットのx座標
    private int targetY;//ターゲットのY座標
    private int lastDrawX;
    private int lastDrawY;

    /**
     * In phases 10 and 11 this counts completed sweeps, not bullets: it goes up once each time the
     * angle passes its limit.
     */
    private int shotCount;

    //下は軌道用
    private int[] pastX;
    /**
     * The oldest position is at index 0 and the newest at the end.
     */
    private int[] pastY;

    public OrbitBoss( int energy, int type )
    {
	super( 20000, 304, 304, 201 );
	mMaxW = 70;
	mMaxH = 70;
	int len = 80;
	mSizeW = len;
	mSizeH = len;
	mDamage = 20;
	mSpeed = 4;

	// Both history arrays are filled with the spawn position, so the afterimage starts on top of
	// the boss.
	int maxCount = 10;
	pastX = new int[ maxCount ];
	pastY = new int[ maxCount ];
	for( int i = 0; i < pastX.length; i++ )
	{
	    pastX[ i ] = mX;
	    pastY[ i ] = mY;
	}
	
	mBulletSpeed = 2.3;
	mBulletType = 22;
	setShotInfo( 30, 15 );
	side = mInstanceCount++ % 2;
	spinSpeed = 3;

	mIsThroughBlock = true;
	setPowerRate( 1.4 );
	mDeadCount = 260;
	mIsNotDieOut = true;
	mIsNotGoOut = false;

	mPowerRate = 1.5;
	mBrakeRate = 20;
	setGuardRate( 10, 0.5 );
	setGuardRate( 15, 0.5 );
	setGuardRate( 2, 2 );
	setGuardRate( 6, 20 );
	setGuardRate( 17, 2.0 );
	mImages = new SKMImage[ 2 ][ 1 ];
	mImages[ 0 ][ 0 ] = new SKMImage( "enemy" + mType + ".png" );	
	mImages[ 1 ] = getDamagedImage( mImages[ 0 ] );
	setAppearCount( 60 );
    }

    protected final void myMove()
    {
	//--- 残像が出るためにもっておく
	for( int k = 1; k < pastX.length; k++ )
	{
	    pastX[ k - 1 ] = pastX[ k ];
	    pastY[ k - 1 ] = pastY[ k ];
	}
	pastX[ pastX.length - 1 ] = mX;
	pastY[ pastX.length - 1 ] = mY;

	tickCount++;
	switch( mPhase ) {
	    case 0:
	    //出現時の場合
		break;
		
	    // Horizontal speed comes from mySetPhase (±3) and speed Y falls by 0.1 each tick. The boss
	    // freezes once side 0 passes x 405 (606 - 201) or side 1 drops below x 202.
	    case 1:
		mSpeedY -= 0.1;
		if( side == 0 && 606 - 201 < mX || 
		      side == 1 && mX < 202 )
		{
		    mSpeedY = 0;
		    mSpeedX = 0;
		    return;
		}
		break;

	    case 2:
		// The boss speeds up in the direction it already moves, and a speed of exactly zero stays
		// zero.
		if( mSpeedX < 0 )
		{
		    mSpeedX -= 0.1;
		} else if( 0 < mSpeedX )
		{
		    mSpeedX += 0.1;
		}
		break;

	    case 3:
	    case 4:
	    case 5:
		//--- 半円を描いて移動する
		if( mSubPhase == 0 )
		{
		    // The boss travels along a half circle of radius 392 around (304, centerY), and deg
		    // grows by mCount²/60, so it speeds up. For example, mCount 60 gives 60°, so side 0 is
		    // at 240°. The 180° sweep ends when mCount²/60 exceeds 180, which first happens at
		    // mCount 104 (10816/60 ≈ 180.3).
		    int centerY = side == 0 ? 456 : 152;
		    double deg = ( side == 0 ? 180 : 0 ) + mCount * mCount / 60.0;
		    // Only side 0 plays this sound, so a mirrored pair makes it once.
		    if( side == 0 && mCount == 60 )
		    {
			SKM.getManager().playSound( "wind" );
		    }
		    if( side == 0 && 360 < deg || side == 1 && 180 < deg )
		    {
			// Phases 3 and 4 end as soon as the arc is done. Phase 5 instead restarts mCount and
			// waits in sub-phase 1 until mCount passes 140.
			if( mPhase != 5 )
			{
			    finished = true;
			    return;
			}
			mCount = 0;
			mSubPhase = 1;
		    } else
		    {
			setXY( 304 + SKMUtil.toInt(
			      392 * Math.cos( Math.PI / 180 * deg ) ),
			      centerY + SKMUtil.toInt(
			      392 * Math.sin( Math.PI / 180 * deg ) ) );
			if( mPhase == 5 )
			{
			    // Phase 5 aims every shot at the arena centre from wherever the boss is on the
			    // arc.
			    shotByRadian( getRad( mX, mY, 304.0, 304.0 ) );
			}
		    }
		} else if( mSubPhase == 1 && 140 < mCount )
		{
		    finished = true;
		    return;
		}
		break;
	    case 6:
	    case 7:
	    case 8:
	    case 9://FALLTHRU
		//--- 中央で回転する
		if( mSubPhase == 0 )
		{
		    // mySetPhase started the boss at a corner moving ±3 horizontally. Crossing x 304 snaps
		    // it to the centre line and picks a start angle: side 0 enters at y 32, gets angle 90,
		    // and so orbits from (304, 576).
		    if( 0 < mSpeedX && 304 < mX || 
		        mSpeedX < 0 && mX < 304 )
		    {
			mSubPhase++;
			setXY( 304.0, mY );
			mSpeedY = 0;
			mSpeedX = 0;
			if( 304 < mY )
			{
			    angle = 270;
			} else
			{
			    angle = 90;
			}
			return;
		    }
		} else if( mSubPhase == 1 )
		{
		    //--- 音を出す
		    if( SKMUtil.toInt( mCount / spinSpeed ) % ( 2* 24 / 4  ) == 0 )
		    {
			SKM.getManager().playSound( "wind" );
		    }
		    {
			// The step grows as phaseTimer²/800, capped at 4, plus 1. phaseTimer 40 gives a 3°
			// step, and from phaseTimer 57 on (3249/800 > 4) the step is 5°.
			double add = phaseTimer * phaseTimer / 800.0;
			if( 4 < add )
			{
			    add = 4;
			}
			angle += add + 1;
		    }

		    // One subtraction is enough because a single step is never more than 5°.
		    if( 360 < angle )
		    {
			angle -= 360;
		    }
		    // The radius stays 272 until phaseTimer 510, then grows by (phaseTimer - 510)²/80 in
		    // integer division. At phaseTimer 620 that is 12100/80 = 151, so dx is 423. At 621 it
		    // is 12321/80 = 154, so dx is 426, which passes 424 and ends the spin.
		    int dx = 272;
		    if( 510 < phaseTimer ) 
		    {
			dx += ( 510 - phaseTimer ) * ( 510 - phaseTimer ) / 80;
		    }
		    //--- 位置セット
		    setXY( 304 + SKMUtil.toInt(
			  dx * Math.cos( Math.PI / 180 * angle ) ),
			  304 + SKMUtil.toInt(
			  dx * Math.sin( Math.PI / 180 * angle ) ) );

		    //--- 弾いち決めて時期を決めてだしてやんだよ
		    if( 150 < phaseTimer &&  phaseTimer < 530 )
		    {
			if( mPhase == 6 )
			{
			    if( 124 + 21 < angle && angle < 360 - 45 )
			    {
				shotByDegree( 90 - 40 );
			    }
			} else if( mPhase == 7 )
			{
			    if( angle < 45 || 124 + 111 < angle )
			    {
				shotByDegree( 90 + 50 );
			    }
			} else if( mPhase == 8 )
			{
			    if( angle < 135 || 325 < angle )
			    {
				shotByDegree( 230 );
			    }
			} else if( mPhase == 9 )
			{
			    if( 55 < angle && angle < 225 )
			    {
				shotByDegree( 320 );
			    }

			}
		    }
		    if( 424 < dx )
		    {
			mSubPhase++;
			mCount = 0;
		    }

		    phaseTimer++;
		} else
		{
		    // mCount was reset when the spin ended, so this wait is about 120 ticks.
		    if( 120 < mCount )
		    {
			finished = true;
		    }
		}
		break;
	    case 10:
		// The boss sweeps a circle of radius 704 around (-50, centerY), with centerY -512 for side
		// 0 and 1120 for side 1. Side 0 runs the angle down from 90 until it drops below -30. Side
		// 1 runs it up from 270 until it passes 390.
		if( mSubPhase == 0 )
		{
		    int centerY;
		    if( side == 0 )
		    {
			if( angle < -30 )
			{
			    // Zeroing phaseTimer makes the check below reset the angle, which starts the next
			    // sweep. mCount is not reset, so each sweep is faster than the one before.
			    phaseTimer = 0;
			    SKM.getManager().playSound( "wind" );
			    //--- ここに来た段階で、まるっとするとよいき
			    if( 18 < shotCount++ )
			    {
				mSubPhase = 1;
				angle = 90;
				phaseTimer = 0;
				mCount = 0;
				mShotFreq = SKM.getRandom().nextInt( 4, 7 );
				return;
			    }
			}
			if( phaseTimer == 0 )
			{
			    angle = 90;
			}
			centerY = -512;
		    } else
		    {
			if( 360 + 30 < angle )
			{
			    phaseTimer = 0;
			    //--- ここに来た段階で、まるっとするとよいき
			    if( 18 < shotCount++ )
			    {
				mSubPhase = 1;
				angle = 270;
				phaseTimer = 0;
				mCount = 0;
				mShotFreq = SKM.getRandom().nextInt( 4, 7 );
				return;
			    }
			}
			if( phaseTimer == 0 )
			{
			    angle = 270;
			}
			
			centerY = 1120;
		    }
		    // The step grows as mCount²/30000 and hits the 9° cap from mCount 520 on (270400/30000
		    // ≈ 9.01).
		    double add = mCount * mCount / 30000.0;
		    if( 9 < add )
		    {
			add = 9;
		    }

		    //--- 回転
		    if( side == 0 )
		    {
			add = -add;
		    }
		    angle += add;
			
		    //--- 位置セット
		    setXY( -50 + SKMUtil.toInt(
			  704 * Math.cos( Math.PI / 180 * (angle) ) ),
			  centerY + SKMUtil.toInt(
			  704 * Math.sin( Math.PI / 180 * (angle) ) ) );

		    if( 1 < shotCount )
		    {
			gapShot( 10 );
		    }

		    if( 2 < shotCount && side == 0 )
		    {
			// This pushes the player in direction 0 with a strength of shotCount/4, so the push
			// grows with each sweep. Only side 0 does it, so a pair does not apply it twice.
			SKM.getManager().getMine().setAddSpeedByRadian( 0, shotCount / 4.0 );
		    }

		    phaseTimer++;
		} else if( mSubPhase == 1 )
		{
		    int offset;
		    if( side == 0 )
		    {
			offset = 96;
		    } else
		    {
			offset = 512;
		    }
		    double add = 5 - phaseTimer * phaseTimer / 600.0;
		    if( add < 1 )
		    {
			add = 1;
		    }
		    if( side == 0 )
		    {
			add = -add;
		    }
		    angle += add;
		    // Clamping puts the angle exactly on 0 or 360, so the equality test below can end this
		    // sub-phase.
		    if( side == 0 && angle < 0 ) 
		    {
			angle = 0;
		    } else if( side == 1 && 360 < angle ) 
		    {
			angle = 360;
		    }

		    setXY( -448 + SKMUtil.toInt(
			  608 * Math.cos( Math.PI / 180 * (angle) ) ),
			  offset + SKMUtil.toInt(
			  608 * Math.sin( Math.PI / 180 * (angle) ) ) );

		    if( angle == 0 || angle == 360 )
		    {
			mSubPhase++;
			phaseTimer = 0;
		    }
		    gapShot( 10 );
		    phaseTimer++;
		} else if( mSubPhase == 2 )
		{
		    // phaseTimer is already 1 on entry, so the pre-value first passes 60 after 60 ticks.
		    // The player's position is then captured once.
		    if( 60 < phaseTimer++ )
		    {
			targetX = SKM.getManager().getMine().getX();
			targetY = SKM.getManager().getMine().getY();
		        phaseTimer = 0;
			mSubPhase++;
		    }
		} else if( mSubPhase == 3 )
		{
		    // The boss fires at the captured point, not the player's live position, until
		    // phaseTimer passes 180.
		    double rad = getRad( mX, mY, targetX, targetY );
		    gapShot( mX, mY,
		          rad,
		          26 );
		    if( 180 < phaseTimer++ )
		    {
			mSubPhase++;
			phaseTimer = 0;
		    }
		} else if( mSubPhase == 4 )
		{
		    int offset;
		    if( side == 0 )
		    {
			offset = 96;
		    } else
		    {
			offset = 512;
		    }
		    // The step grows as phaseTimer²/400 with no cap, so the boss speeds off this circle.
		    // It moves on once the angle passes -50 or 410.
		    double add = phaseTimer * phaseTimer / 400.0;
		    if( side == 0 )
		    {
			add = -add;
		    }
		    angle += add;
		    if( ( side == 0 && angle < -50 ) ||
		        ( side == 1 && 360 + 50 < angle ) )
		    {
			mSubPhase++;
			mCount = 0;
		    }

		    setXY( -448 + SKMUtil.toInt(
			  608 * Math.cos( Math.PI / 180 * ( angle ) ) ),
			  offset + SKMUtil.toInt(
			  608 * Math.sin( Math.PI / 180 * ( angle ) ) ) );

		    phaseTimer++;
		} else if( mSubPhase == 5 )
		{
		    if( 120 < mCount )
		    {
			finished = true;
			return;
		    }
		}
		
		break;
	    case 11:
		if( mSubPhase == 0 )
		{
		    int centerY;
		    // The mirror of phase 10 on the right side. Because add is negated for side 0 and then
		    // subtracted, side 0 runs the angle up from 90 past 210, and side 1 runs it down from
		    // 270 below 150.
		    if( side == 0 )
		    {
			if( 180 + 30 < angle )
			{
			    phaseTimer = 0;
			    SKM.getManager().playSound( "wind" );
			    //--- ここに来た段階で、まるっとするとよいき
			    if( 18 < shotCount++ )
			    {
				mSubPhase = 1;
				angle = 270 - 180;
				phaseTimer = 0;
				mCount = 0;
				mShotFreq = SKM.getRandom().nextInt( 4, 7 );
				return;
			    }
			}
			if( phaseTimer == 0 )
			{
			    angle = 90;
			}
			centerY = -512;
		    } else
		    {
			if( angle < 150 )
			{
			    phaseTimer = 0;
			    //--- ここに来た段階で、まるっとするとよいき
			    if( 18 < shotCount++ )
			    {
				mSubPhase = 1;
				angle = 270;
				phaseTimer = 0;
				mCount = 0;
				mShotFreq = SKM.getRandom().nextInt( 4, 7 );
				return;
			    }
			}
			if( phaseTimer == 0 )
			{
			    angle = 270;
			}
			centerY = 1120;
		    }
		    double add = mCount * mCount / 30000.0;
		    if( 9 < add )
		    {
			add = 9;
		    }

		    //--- 回転
		    if( side == 0 )
		    {
			add = -add;
		    }
		    angle -= add;
			
		    //--- 位置セット
		    setXY( 658 + SKMUtil.toInt(
			  704 * Math.cos( Math.PI / 180 * (angle) ) ),
			  centerY + SKMUtil.toInt(
			  704 * Math.sin( Math.PI / 180 * (angle) ) ) );

		    // Unlike phase 10, gap shots start only from the fourth sweep (shotCount > 2).
		    if( 2 < shotCount )
		    {
			gapShot( 10 );
		    }

		    if( 2 < shotCount && side == 0 )
		    {
			// The push has the opposite sign to phase 10's.
			SKM.getManager().getMine().setAddSpeedByRadian( 0, -shotCount / 4.0 );
		    }

		    phaseTimer++;
		} else if( mSubPhase == 1 )
		{
		    int offset;
		    if( side == 0 )
		    {
			offset = 96;
		    } else
		    {
			offset = 512;
		    }
		    double add = 5 - phaseTimer * phaseTimer / 600.0;
		    if( add < 1 )
		    {
			add = 1;
		    }
		    if( side == 0 )
		    {
			add = -add;
		    }
		    angle -= add;
		    // Both sides are clamped at 180 so that the exact check below can fire.
		    if( side == 0 && 180 < angle )
		    {
			angle = 180;
		    } else if( side == 1 && angle < 180 )
		    {
			angle = 180;
		    }

		    setXY( 1056 + SKMUtil.toInt(
			  608 * Math.cos( Math.PI / 180 * (angle) ) ),
			  offset + SKMUtil.toInt(
			  608 * Math.sin( Math.PI / 180 * (angle) ) ) );

		    if( angle == 180 )
		    {
			mSubPhase++;
			phaseTimer = 0;
		    }
		    phaseTimer++;
		} else if( mSubPhase == 2 )
		{
		    if( 60 < phaseTimer++ )
		    {
			targetX = SKM.getManager().getMine().getX();
			targetY = SKM.getManager().getMine().getY();
			phaseTimer = 0;
			mSubPhase++;
		    }
		} else if( mSubPhase == 3 )
		{
		    
		    double rad = getRad( mX, mY, targetX, targetY );
		    gapShot( mX, mY,
		          rad,
		          26 );
		    if( 180 < phaseTimer++ )
		    {
			mSubPhase++;
			phaseTimer = 0;
		    }

		} else if( mSubPhase == 4 )
		{
		    int offset;
		    if( side == 0 )
		    {
			offset = 96;
		    } else
		    {
			offset = 512;
		    }
		    double add = phaseTimer * phaseTimer / 400.0;
		    if( side == 0 )
		    {
			add = -add;
		    }
		    angle -= add;
		    // The boss leaves once the angle passes 230 for side 0 or drops below 130 for side 1.
		    if( ( side == 0 && 180 + 50 < angle ) ||
		        ( side == 1 && angle < 180 - 50 ) )
		    {
			mSubPhase++;
			mCount = 0;
		    }

		    setXY( 1056 + SKMUtil.toInt(
			  608 * Math.cos( Math.PI / 180 * (angle) ) ),
			  offset + SKMUtil.toInt(
			  608 * Math.sin( Math.PI / 180 * (angle) ) ) );

		    phaseTimer++;
		} else if( mSubPhase == 5 )
		{
		    if( 120 < mCount )
		    {
			finished = true;
			return;
		    }
		}
		
		break;

	    
	}
    }

    protected final void mySetPhase( int phase )
    {
	// These resets happen for every phase, so a pattern always starts with zero sweeps and
	// finished set to false.
	phaseTimer  = 0;

	shotCount = 0;
	finished = false;
	//--- クリアするぜ
	switch( phase )
	{
	    case 0:
		break;

	    case 1:
		if( side == 0 )
		{
		    mSpeedX = 3;
		} else
		{
		    mSpeedX = -3;
		}
		break;

	    case 2:
		if( side == 0 )
		{
		    mSpeedX = 0.8;
		} else
		{
		    mSpeedX = -0.8;
		}
		mSpeedY = -0.3;//まあこいつはどっちがわでもよいき
		break;

	    // Phases 4 and 5 set nothing here and keep phase 3's bullet speed and shot rate.
	    case 3:
		mBulletSpeed = 3.3;
		mShotFreq = SKM.getRandom().nextInt( 13, 18 );
		break;

	    case 6:
	    case 7:
	    case 8:
	    case 9: //fall tru
		mBulletSpeed = 1;
		mShotFreq = SKM.getRandom().nextInt( 6, 11 );
		// Side 0 starts top-left moving right, and side 1 starts bottom-right moving left,
		// matching the snap to x 304 in myMove.
		if( side == 0 )
		{
		    setXY( -50.0, 32.0 );
		    mSpeedX = 3;
		    mSpeedY = 0;
		} else
		{
		    setXY( 658.0, 576.0 );
		    mSpeedX = -3;
		    mSpeedY = 0;
		}
		break;
		
		case 10:
		case 11:
		mBulletSpeed = 2;
		mShotFreq = SKM.getRandom().nextInt( 25, 36 );
		shotCount = 0;
		break;
	}
    }

    public final boolean isFinished()
    {
	return finished;
    }

    public final void setDamageCount( int count )
    {
	mDamageCount = count;
    }

    public final boolean isOut()
    {
	// This always returns false. Outside the box from -160 to 768 the boss is only stopped.
	if( mX < -160 || 768 < mX ||
	      mY < -160 || 768 < mY )
	{
	    mSpeedY = 0;
	    mSpeedX = 0;
	}
	return false;
    }

    public final void damaged( int damage, GameCharacter chara )
    {
	//--- 本体にあたったよ
	super.damaged( damage, chara );
	// mDamageCount is cleared after the base class has handled the hit.
	mDamageCount = 0;
    }
    
    public final void setEnergy( int en )
    {
	mEnergy = en;
    }

    protected final void updateDrawPosition()
    {
	mDrawX = mX;
	mDrawY = mY;
	// The afterimage follows the oldest history entry until burst drawing starts, and then stays
	// where it was.
	if( ! mIsBurstDrawStarted )
	{
	    lastDrawX = pastX[ 0 ];
	    lastDrawY = pastY[ 0 ];
	}

    }
    protected final void myPaint( SKMGraphics g )
    {
	// Nothing is drawn in phase -1 or in the first 10 ticks of phase 0. After that, phase 0 fades
	// in with alpha equal to mCount, and the alpha is set back to 255 after drawing.
	if( mPhase == -1 || 
	    ( mPhase == 0 && mCount < 10 ) ) return;
	SKMImage img = mImages[ isDamaging() ? 1 : 0 ][ 0 ];
	boolean reset = false;
	if( mPhase == 0 && mCount < 255 )
	{
	    img.setAlpha( mCount );
	    reset = true;
	}
	//--- 残像を出すよ
	if( 2 < mPhase && ( mDrawX != lastDrawX || mDrawY != lastDrawY ) && 0 < mEnergy )
	{
	    g.saveTransform();
	    int theta = ( ( tickCount - 1 ) / spinSpeed % 12 ) * 2;
	    g.rotate( theta * Math.PI / 12.0, lastDrawX, lastDrawY );
	    g.drawImage( mImages[ isDamaging() ? 1 : 0 ][ 0 ], 
		     lastDrawX - mSizeW / 2, lastDrawY - mSizeH / 2 );
	    g.restoreTransform();
	}

	g.saveTransform();
	// theta takes even values from 0 to 22, so the angle moves in 30° steps (22 × 15° = 330°).
	// With spinSpeed 3 the sprite turns fully once every 36 ticks.
	int theta = ( ( tickCount / spinSpeed ) % 12 ) * 2;
	g.rotate( theta * Math.PI / 12.0, mDrawX, mDrawY );

	g.drawImage( img, mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 );
	g.restoreTransform();

	if( reset )
	{
	    img.setAlpha( 255 );
	}
    }

    protected final void burst( SKMGraphics g )
    {
	// The music stops only on the first burst frame.
	if( mCount == 0 )
	{
	    SKM.getBgmPlayer().stop();
	}
	
	paintDead( g );
    }
	
    public final void cleanUp()
    {
	if( mImages != null )
	{
	    for( int i = 0; i < mImages.length; i++ )
	    {
		for( int k = 0; k < mImages[ i ].length; k++ )
		{
		    if( mImages[ i ][ k ] != null )
		    {
			mImages[ i ][ k ].release();
		    }
		}
	    }
	    // Setting the array to null makes a second call do nothing.
	    mImages = null;
	}
    }
}
