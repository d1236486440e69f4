/*
 * Runs the end-of-stage sequence. Setup credits a first-clear point bonus and may unlock a weapon.
 * myRun then steps a three-phase timer on the inherited mPhase and mCount, and myPaint draws to
 * match: a shrinking, rotating square wipe over the map, then a results screen with the bonus, the
 * unlock and the stage statistics, then a fade to black. When the fade ends, the manager is
 * switched to phase 4 after stage 10 or to phase 1 otherwise, and finish adds the bonus to the
 * ship's energy.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMPolygon;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.MainView;
import tank2.PlayerShip;

public final class StageEndScene extends InputEvent {
   /**
    * Distance from the screen centre (304,304) to each corner of the wipe square; myRun shrinks it
    * and myPaint uses it as the clip.
    */
   private double wipeRadius;
   /**
    * The labelWidth field caches the widest stats label plus padding, and zero means it has not
    * been measured yet; fadeCount drives the final fade.
    */
   private int fadeCount,pointBonus,labelWidth;
   private boolean hasBulletBonus,showStats;
   private SKMFlowString flowText;
   private final SKMFont titleFont=new SKMFont(SKMFont.SERIF,SKMFont.PLAIN,28)
     ,labelFont=new SKMFont(SKMFont.SERIF,SKMFont.PLAIN,22)
     ,scoreFont=new SKMFont(SKMFont.SERIF,SKMFont.ITALIC,36);
   private String titleText,bonusLabel,finalTitle,upgradedSuffix,defeatedLabel
     ,damagedLabel,usedPointLabel,timesSuffix,trophyHeading,scoreHeading;
   
   public StageEndScene() {
      flowText=new SKMFlowString();
      flowText.rainbowOK(true);
      flowText.setRGBGrad(4,4,4);
      // Load localized strings
      String[] keys={"StageEndEvent.title","StageEndEvent.bonus"
          ,"StageEndEvent.clear","StageEndEvent.upgraded","StageEndEvent.defaeted"
          ,"StageEndEvent.damaged","StageEndEvent.usedPoint","StageEndEvent.times"
          ,"StageEndEvent.trophy","StageEndEvent.score"};
      String[] texts=new String[keys.length];
      SKMI18N i18n=SKM.getI18N();
      for (int i=0;i < keys.length;i++){
         texts[i]=i18n.getString(keys[i]);
      }
      // These indices follow the order of keys above, so reordering one array means reordering the
      // other.
      titleText=texts[0];
      bonusLabel=texts[1];
      finalTitle=texts[2];
      upgradedSuffix=texts[3];
      defeatedLabel=texts[4];
      damagedLabel=texts[5];
      usedPointLabel=texts[6];
      timesSuffix=texts[7];
      trophyHeading=texts[8];
      scoreHeading=texts[9];
      init();
   }

   protected final void myInit(){
      setPhase(0);
      MainView mainView=(MainView)SKM.getManager();
      int currentStage=SKM.getManager().getStage();
      // The bonus, unlock and stats happen only on a stage's first clear; on a repeat clear these
      // fields keep their current values, which are 0 and false on a new scene.
      if(!mainView.isStageCleared(currentStage)){
         showStats=true;
         // A stage type outside 0 to 3 leaves pointBonus unchanged.
         switch(mainView.getStageType()){
         case 0:
            pointBonus=50;
            break;
         case 1:
            pointBonus=30;
            break;
         case 2:
            pointBonus=10;
            break;
         case 3:
            pointBonus=50;
            break;
         }
         // Stages 0 to 5 try to unlock weapon stage+1, and the flag records whether it worked;
         // stages 6 to 9 double the bonus instead, so type 1 gives 60; stage 10 gets neither.
         if(currentStage < 6){
            hasBulletBonus=((PlayerShip)mainView.getMine()).unlockWeapon(currentStage + 1);
         }else if(currentStage < 10)pointBonus <<= 1;
         mainView.markStageCleared(currentStage);
      }
   }

   @Override
   protected final void myRun(){
      if(mPhase == 0){
         if(mCount == 1) SKM.getBgmPlayer().play("clear",false);
         // Integer division: at mCount 100 this gives 456-175=281, and it first reaches 0 at
         // mCount 261 (7*261/4=456), which ends the wipe.
         wipeRadius=SKMUtil.toInt(456.0) - SKMUtil.toInt(7 * mCount / 4);
         if(wipeRadius <= 0) setPhase(1);
      } else if(mPhase == 1){
         // The results screen holds until mCount passes 500; mPhase is then set directly, and
         // fadeCount starts at mCount-500.
         if(500 < mCount){
            fadeCount=mCount - 500;
            mPhase=2;
         }
      } else if(mPhase == 2){
         fadeCount++ ;
         if(200 < fadeCount){
            // Stage 10 is the last stage, so it leads to manager phase 4 instead of phase 1.
            if(SKM.getManager().getStage() == 10)SKM.getManager().setPhase(4);
            else SKM.getManager().setPhase(1);
            finish();
         }
      }
   }

   protected final void myPaint(SKMGraphics g){
      MainView mainView=(MainView)SKM.getManager();
      int stage=mainView.getStage();
      String title=stage == 10 ? finalTitle : titleText;
      if(mPhase == 0){
         // The first frame shows the map and ship unmasked, before the wipe begins.
         if(mCount <= 1){
            mainView.getMap().paint(g,mCount);
            mainView.getMine().paint(g);
            return;
         } else{
            g.setColor(SKMColor.BLACK);
            g.fillRect(0,0,608,608);
            int[] xPoints=new int[4],yPoints=new int[4];
            for(int i=0;i < 4;i++){
               // The corners sit 90 degrees apart from a 45-degree start, so the polygon is a
               // square, and the +mCount degrees turns it by one degree per frame.
               double angle=Math.PI / 4 + i * Math.PI / 2 + mCount * (Math.PI / 180);
               xPoints[i]=SKMUtil.toInt(wipeRadius * Math.cos(angle)) + 304;
               yPoints[i]=SKMUtil.toInt(wipeRadius * Math.sin(angle)) + 304;
            }
            g.clip(new SKMPolygon(xPoints,yPoints));
            mainView.getMap().paint(g,mCount);
            mainView.getMine().paint(g);
            g.clearClip();
            if(100 < mCount){
               // The title font grows by one point per frame after frame 100 and stops at 58 at
               // frame 150.
               int fontSize=8 + (mCount - 100);
               if(58 < fontSize) fontSize=58;
               g.setFont(new SKMFont(SKMFont.SERIF,SKMFont.ITALIC,fontSize));
               g.drawCenteringRoundedString(title,304,304,SKMColor.YELLOW,SKMColor.BLUE);
            }
         }
      } else if(mPhase == 1 || mPhase == 2){
         // The title slides up by 4px per frame until it is 202px up, at y=102; the text alpha
         // rises by 2 per frame to 255.
         int slideOffset=(mCount << 2) < 202 ? mCount << 2 : 202;
         int alpha=(mCount << 1) < 255 ? mCount << 1 : 255;
         g.setColor(SKMColor.BLACK);
         g.fillRect(0,0,608,608);
         SKMColor textColor=new SKMColor(255,255,255,alpha);
         SKMColor shadowColor=new SKMColor(150,150,150,alpha);
         if(stage < 10){
            String bonusLine=bonusLabel+":  ";
            g.setFont(labelFont);
            // This local shadows the cached field and only measures the bonus label here.
            int labelWidth=g.stringWidth(bonusLine);
            String bonusValue=String.valueOf(pointBonus);
            g.setFont(scoreFont);
            int valueWidth=g.stringWidth(bonusValue);
            g.setFont(titleFont);
            int startX=90,startY=200;
            g.drawShadowString(trophyHeading,startX,startY,textColor,shadowColor,2);
            int headingWidth=g.stringWidth(trophyHeading);
            g.setColor(shadowColor);
            g.drawLine(startX,startY+3,startX+headingWidth,startY+3);
            int textX=startX+50,textY=200+44;
            g.setFont(labelFont);
            g.setColor(textColor);
            g.drawString(bonusLine,textX,textY);
            g.setFont(scoreFont);
            SKMColor gradColor=flowText.getColor();
            // The bonus value takes flowText's cycling colour but keeps the shared fade-in alpha.
            g.setColor(new SKMColor(gradColor.getRed(),gradColor.getGreen(),gradColor.getBlue(),alpha));
            g.drawString(bonusValue,textX + labelWidth,textY);
            g.setFont(labelFont);
            g.setColor(textColor);
            g.drawString(" pt",textX + labelWidth + valueWidth + 5,textY);
         }
         if(hasBulletBonus){
            g.setFont(labelFont);
            // Bullet names are keyed by twice the unlocked index; for example stage 2 unlocks
            // index 3 and reads "bullet6".
            String bulletName=SKM.getI18N().getString("bullet" + ((stage + 1) << 1));
            String unlockMsg="\"" + bulletName + "\" " + upgradedSuffix;
            g.drawImage(PlayerShip.equipImages[0][stage + 1],140,248);
            // drawImage has no alpha here, so a black box that fades out makes the 45x45 icon fade
            // in with the text.
            if(alpha < 255){
               g.setColor(new SKMColor(0,0,0,255 - alpha));
               g.fillRect(140,248,45,45);
            }
            g.setColor(textColor);
            g.drawString(unlockMsg,195,288);
         }
         // The stats start at y=372, or at y=220 on stage 10, where there is no trophy section to
         // leave room for.
         int statsStartY=332 + (stage == 10 ? -132 : 20) + 20;
         if(showStats){
            int startX=90,startY=statsStartY;
            g.setFont(titleFont);
            g.drawShadowString(scoreHeading,startX,startY,textColor,shadowColor,2);
            int headingWidth=g.stringWidth(scoreHeading);
            g.setColor(shadowColor);
            g.drawLine(startX,startY+3,startX+headingWidth,startY+3);
            int textX=startX+50,textY=statsStartY;
            g.setFont(labelFont);
            // Cache the widest stat label width once
            if(labelWidth == 0){
               labelWidth=g.stringWidth(defeatedLabel);
               int damagedWidth=g.stringWidth(damagedLabel);
               int usedWidth=g.stringWidth(usedPointLabel);
               if(labelWidth < damagedWidth) labelWidth=damagedWidth;
               if(labelWidth < usedWidth) labelWidth=usedWidth;
               // The 8px padding keeps the colon clear of the longest label.
               labelWidth+=8;
            }
            g.setColor(textColor);
            textY+=44;
            drawStatRow(g,usedPointLabel,
                mainView.getSavedEnergy(stage)+"%",
                textX,textY);
            textY+=44;
            int kills=mainView.getKills(stage),
                scoreMax=mainView.getEnemyCount(stage),
                pct=SKMUtil.toInt((double)(kills*100)/scoreMax);
            drawStatRow(g,defeatedLabel,kills+" / "+scoreMax+"  ("+pct+"%)",
                textX,textY);
            textY+=44;
            drawStatRow(g,damagedLabel,mainView.getHits(stage)+" "+timesSuffix,
                textX,textY);
         }
         g.setFont(new SKMFont(SKMFont.SERIF,SKMFont.ITALIC,58));
         g.drawCenteringRoundedString(title,304,304 - slideOffset,SKMColor.YELLOW,SKMColor.BLUE);
         if(mPhase == 2){
            // The fade is fully black once fadeCount reaches 128, well before myRun exits after
            // 200.
            int fadeAlpha=(fadeCount << 1) < 255 ? fadeCount << 1 : 255;
            g.setColor(new SKMColor(0,0,0,fadeAlpha));
            g.fillRect(0,0,608,608);
         }
      }
      // flowText advances once per paint, so the bonus colour cycles with the frame rate.
      flowText.move();
   }

   /**
    * The colon goes at the cached labelWidth and the value 30px after it, so all three rows line
    * up.
    */
   private final void drawStatRow(SKMGraphics g,String label,String value,int x,int y){
      g.drawString(label,x,y);
      g.drawString(": ",x+labelWidth,y);
      g.drawString(value,x+labelWidth+30,y);
   }
   
   @Override
   public final void finish(){
      // The mIsFinished guard credits the bonus only once, even if finish is called again; the
      // super call and the music stop still run each time.
      if(!mIsFinished){
         PlayerShip mine=(PlayerShip)SKM.getManager().getMine();
         mine.setBonusEnergy(mine.getBonusEnergy() + pointBonus);
      }
      super.finish();
      SKM.getBgmPlayer().stop();
   }

}
