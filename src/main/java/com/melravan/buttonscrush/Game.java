/*
 * Runs one level of a tile-matching board on an AndEngine scene. The constructor builds the
 * layered scene, the HUD and the energy gauge once, and init and initLevel load a level into
 * parallel per-cell arrays of types, sprites and marks. Each frame, update steps a state machine
 * through the reveal, the match check, the clear, the shift-and-refill and the settle test, and it
 * also runs the level clock. Touch handlers pick two neighbouring pieces to swap, or spend the
 * energy gauge on an area clear. While an animation runs, gameState is set to -1 and a modifier,
 * animation or timer callback sets the next state. Collecting every coin leads to the win tally
 * and stars; running out of time clears the board and shows the lose scene.
 */
package com.melravan.buttonscrush;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;

import com.melravan.buttonscrush.util.BlockSprite;
import com.melravan.buttonscrush.util.BombSprite;
import com.melravan.buttonscrush.util.CBSprite;
import com.melravan.buttonscrush.util.CoinSprite;
import com.melravan.buttonscrush.util.Constant;
import com.melravan.buttonscrush.util.EnergyLine;
import com.melravan.buttonscrush.util.EnergySprite;
import com.melravan.buttonscrush.util.MarkBomb;
import com.melravan.buttonscrush.util.MarkSprite;
import com.melravan.buttonscrush.util.StarSprite;
import com.melravan.buttonscrush.util.TimeBonus;
import com.ralvator.util.ButtonSprite;
import com.ralvator.util.TextSpriteVShow;
import com.ralvator.util.TimeBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseStrongIn;

/**
 * Reads ROWS, COLUMNS and the LAYER_, STATE_ and piece-type constants unqualified through the
 * Constant interface.
 */
public class Game implements Constant{
	private final ButtonsCrushActivity gameActivity;
	public Scene gameScene;

	/**
	 * Layout from gameActivity.getLevel, which replaces the array made in init. A 0 means no cell,
	 * a 1 asks initLevel for a random piece, and any other value is placed as that fixed type.
	 */
	private int[][] blocks;
	/**
	 * Background tile per cell, null where blocks is 0. logicReady fades these in by row and
	 * clearScreen fades them out by column.
	 */
	private BlockSprite[][] blockSprites;
	/**
	 * Top-left point of each cell's piece, 2 px in from the cell corner. Block and mark sprites
	 * sit at this point minus 2.
	 */
	private Point[][] points;
	
	/**
	 * Type per cell: -1 for no cell, 0 for a cleared cell that logicBubble must move and refill,
	 * and a positive value for a piece. cbSprites mirrors it and is null at -1 and 0.
	 */
	private int[][] grids;
	private CBSprite[][] cbSprites;
	
	/**
	 * Mark per cell, 0 for none. processMarks lowers 2 to 1 and 4 to 3, and removes 1 and 3.
	 * Marked cells can't be selected or dragged into a swap, and marks move with their piece in
	 * bubbleToRight.
	 */
	private int[][] markgrids;
	private MarkSprite[][] markSprites;
	
	/**
	 * On-screen score, which update counts up toward score instead of jumping to it.
	 */
	private TextSpriteVShow scoreString;
	/**
	 * Stored best for the current level, read in initLevel and compared against in logicWinLevel.
	 */
	private int bestScore;
	/**
	 * Number of coins placed in the level. checkWin compares findCoinString against it, so these
	 * HUD numbers are also the win counters.
	 */
	private TextSpriteVShow totalCoinString;
	private TextSpriteVShow findCoinString;
	
	
	/**
	 * Holds the energy amount (getEnergyNum) as well as drawing the gauge chord that
	 * updateEnergySpot sizes.
	 */
	public EnergyLine energyLine;
	
	/**
	 * False until the first update call, which starts the ready reveal.
	 */
	private boolean loadComplete = false;

	/**
	 * Current state for update's switch. Both -1 and STATE_TOUCH match no case, so update runs no
	 * state logic in them; touch handlers or pending callbacks choose what comes next.
	 */
	public int gameState = -1;
	/**
	 * Next row that logicReady will reveal, and the timer that paces the reveal. readyTime starts
	 * at readyInterval, so row 0 appears on the first ready frame.
	 */
	private int readyRow = 0;
	private float readyInterval = 0.1f;
	private float readyTime = readyInterval;

	/**
	 * True while the pause scene is shown. update then skips both the state machine and the clock.
	 */
	public boolean gamePaused;
	/**
	 * Level length in seconds. Each collected clock adds 30 through addTimeBonus, and the time bar
	 * grows with it because its width is measured against this value.
	 */
	private float totalTime;
	/**
	 * Seconds used so far, clamped to totalTime when the level is lost.
	 */
	public float time;
	/**
	 * Seconds left at a win. logicWinLevel turns them into score, 2 s per frame.
	 */
	private float timeRemain;
	private TimeBar timebar;
	/**
	 * Full time-bar width, kept so setBarWidth can scale it by the fraction of time left.
	 */
	private float barWidth;
	
	/**
	 * The selected piece and its swap partner. swapCBGrid exchanges these references, so firstCB
	 * keeps naming whichever sprite sits in the first cell.
	 */
	private CBSprite firstCB;
	private CBSprite secondCB;
	
	/**
	 * Press position read by touchMoveXY; this class reads these fields but never assigns them.
	 */
	public int downX;
	public int downY;
	private Sprite selectedSprite;
	
	/**
	 * Index into gameActivity.cbBombSounds for the next clear. It rises with each cascade step and
	 * resets when the board settles or a swap goes back.
	 */
	public int cbSoundIndex = 0;
	
	/**
	 * Random pieces get a type from cbMinType + 1 to cbMinType + cbMaxType. That is 1 to 5 up to
	 * level 152 and 2 to 6 after it.
	 */
	private int cbMaxType;
	/**
	 * reArrangeCBS redraws only pieces below this type. rayRowColumn treats any type above it as
	 * special and picks a random plain type instead.
	 */
	private int cbTopType;
	private int cbMinType;
	
	/**
	 * Column that clearScreen handles next, paced at one column per 0.1 s like the ready reveal.
	 */
	private int levelCompleteColumn = 0;
	private float levelCompleteInterval = 0.1f;
	private float levelCompleteTime = levelCompleteInterval;
	
	
	/**
	 * Score earned this level; scoreString lags behind it.
	 */
	private int score;
	
	/**
	 * Cells to clear in this step, keyed by getKey, so a piece that is in both a horizontal and a
	 * vertical run is cleared once.
	 */
	private HashMap<String, CBSprite> cbClears;
	/**
	 * Scratch results of checkHorizontal and checkVertical. Each call empties its list, so callers
	 * must read the list before the next check.
	 */
	private ArrayList<CBSprite> horiList;
	private ArrayList<CBSprite> vertList;
	
	/**
	 * HUD coin that collected coin pieces fly to.
	 */
	private CoinSprite coinSprite;
	/**
	 * Coin piece still flying to coinSprite. logicWinLevel waits while this is non-null.
	 */
	private CBSprite coinCB;
	
	/**
	 * Centre and radius of the circular energy gauge, in scene pixels.
	 */
	private int centerX = 68;
	private int centerY = 96;
	private int energyRadius = 46;
	
	/**
	 * Tap target of the gauge. Its energy level, 0 to 4, picks the power that processEnergy fires.
	 */
	private EnergySprite energyBomb;
	/**
	 * Feedback animation played over the gauge when energy is taken.
	 */
	private AnimatedSprite touchSprite;
	
	/**
	 * Fade templates. Each use registers a deepCopy, because a modifier keeps its own elapsed
	 * time.
	 */
	private AlphaModifier animateIn;
	private AlphaModifier animateOut;
	
	private Random rand;
	/**
	 * Set by touching a charged gauge. The next board tap then fires the power instead of
	 * selecting a piece.
	 */
	private boolean takeEnergy;

	/**
	 * Stars earned at the end of the win tally, from 1 to 3.
	 */
	private int star_num = 0;
	
	/**
	 * Builds everything that lasts across levels. init must run afterwards to load the first
	 * level.
	 */
	public Game(Scene mainScene, ButtonsCrushActivity cntx){
		gameScene = mainScene;
		gameActivity = cntx;
		
		// Adds LAYER_COUNT empty entities in index order, so getChildByIndex(LAYER_…) reaches a
		// layer and higher layers draw over lower ones.
		for(int i = 0; i < LAYER_COUNT; i++){
			gameScene.attachChild(new Entity());
		}
		gameScene.setBackgroundEnabled(false);
		// The background overhangs the camera by 3 px on each side so no edge shows.
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(new Sprite(-3, -3, ButtonsCrushActivity.CAMERA_WIDTH+6, ButtonsCrushActivity.CAMERA_HEIGHT+6, gameActivity.bgRegion, gameActivity.getVertexBufferObjectManager()));
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(new Sprite(0, 0, gameActivity.topRegion, gameActivity.getVertexBufferObjectManager()));
		
		Sprite sprite = new Sprite(0, 0, gameActivity.timebgRegion, gameActivity.getVertexBufferObjectManager());
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(sprite);
		// Pins the time-bar panel to the bottom of a 720 px tall scene.
		sprite.setPosition(0, 720 - sprite.getHeightScaled());
		
		// timebar
		timebar = new TimeBar(0,0, gameActivity.timebarRegion, gameActivity.getVertexBufferObjectManager());
		// The bar sits 64 px in from the left and 10 px below the panel's top.
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(timebar);
		timebar.setPosition(64, (sprite.getY() + 10));
		
		// timebar hold
		sprite = new Sprite(timebar.getX() + timebar.getWidthScaled() / 3 - 24,timebar.getY(),gameActivity.timeHoldRegion.deepCopy(), gameActivity.getVertexBufferObjectManager());
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(sprite);
		// Two markers sit at one third and two thirds of the bar width, shifted 24 px left.
		sprite = new Sprite(timebar.getX() + timebar.getWidthScaled() * 2 / 3 - 24,timebar.getY(),gameActivity.timeHoldRegion.deepCopy(), gameActivity.getVertexBufferObjectManager());
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(sprite);
		
		// Read after placement and before any setBarWidth call, so this holds the full width.
		barWidth = timebar.getWidthScaled();
		
		addButtonsAndStrings();
		
		
		animateIn = new AlphaModifier(0.8f, 0.0f, 1.0f);
		animateOut = new AlphaModifier(0.8f, 1.0f, 0.0f);
		
		rand = new Random();
		
		// Pulses the selection box between 0.96 and 1.2 scale, 0.4 s each way, forever.
		LoopEntityModifier selectBoxAnimate = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.4f, 0.96f, 1.2f)
				, new ScaleModifier(0.4f, 1.2f, 0.96f))
			);
		
		// selection box
		selectedSprite = new Sprite(0,0, gameActivity.selectedRegion, gameActivity.getVertexBufferObjectManager());
		gameScene.getChildByIndex(LAYER_MARK).attachChild(selectedSprite);
		// A deep copy is registered, so the local template itself stays unused.
		selectedSprite.registerEntityModifier(selectBoxAnimate.deepCopy());
		
		//coin
		coinSprite = new CoinSprite(0, 0, BUTTON_SIZE, BUTTON_SIZE, gameActivity.coinRegion, gameActivity.getVertexBufferObjectManager());
		// Target of collected coins; cbClearBombs animates it when each coin's flight ends.
		coinSprite.setRotation(90f);
		coinSprite.setPosition(160, 70);
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(coinSprite);
		
		// These scratch collections are made once and reused by every check.
		cbClears = new HashMap<String, CBSprite>();
		horiList=new ArrayList<CBSprite>();
		vertList=new ArrayList<CBSprite>();
		
	}
	
	/**
	 * Adds the menu button and the three HUD numbers. Their layers and touch area are set here,
	 * and their values are set in initLevel.
	 */
	private void addButtonsAndStrings(){
		// Menu button
		ButtonSprite menuButton = new ButtonSprite(0,0, gameActivity.menuRegion, gameActivity.getVertexBufferObjectManager()){
			@Override
			public void buttonAction(){
				// Ignored while any child scene (pause, win or lose) is up, so the menu can't
				// stack scenes.
				if(gameScene.hasChildScene() == false){
					if(ButtonsCrushActivity.effectState){
						MainActivity.buttonSound.play();
					}
					// Pausing first freezes update at once; the pause scene only appears after the
					// 150 ms button animation.
					gamePaused = true;
					if(MainActivity.musicState && MainActivity.backMusic != null){
						MainActivity.backMusic.pause();
					}
					// Plays frames 0, 1, 0 at 50 ms each, and the listener opens pauseScene when
					// they finish.
					animate(new long[] {50, 50, 50}, new int[] {0, 1, 0}, 0, new AnimatedSprite.IAnimationListener(){
						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
									gameScene.setChildScene(gameActivity.pauseScene);
						}
						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {
						}
						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {
						}
						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
						}
					});
					// Runs right away, not after the animation.
					gameActivity.showIMAd();
				}
			}
		};
		// Right-aligned, with a 4 px overhang past the camera edge.
		menuButton.setPosition(ButtonsCrushActivity.CAMERA_WIDTH - menuButton.getWidthScaled() + 4,28);
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(menuButton);
		gameScene.registerTouchArea(menuButton);
		
		// Score
		scoreString = new TextSpriteVShow(6, 22, 102, true, gameActivity.fontRegions[1], gameScene, gameActivity);
		// TextSpriteVShow attaches itself to the named layer of gameScene.
		scoreString.attach(LAYER_BACKGROUND);
		scoreString.setPosition(300, 46);
		
		//Coin
		totalCoinString = new TextSpriteVShow(1, 22, 17, true, gameActivity.fontRegions[0], gameScene, gameActivity);
		totalCoinString.attach(LAYER_BACKGROUND);
		totalCoinString.setPosition(224, 104);
		
		//Coin found
		findCoinString = new TextSpriteVShow(1, 22, 17, true, gameActivity.fontRegions[0], gameScene, gameActivity);
		findCoinString.attach(LAYER_BACKGROUND);
		findCoinString.setPosition(224, 68);
	}

	
	/**
	 * Allocates the per-cell arrays and cell points, then builds the gauge and loads
	 * gameActivity.currLevel. Call it once after the constructor; gotoLevel handles later levels.
	 */
	public void init(){
		blocks = new int[ROWS][COLUMNS];
		blockSprites = new BlockSprite[ROWS][COLUMNS];
		points = new Point[ROWS][COLUMNS];
		grids = new int[ROWS][COLUMNS];
		cbSprites = new CBSprite[ROWS][COLUMNS];
		markgrids = new int[ROWS][COLUMNS];
		markSprites = new MarkSprite[ROWS][COLUMNS];
		
		for(int i = 0; i < points.length; i++){
			for(int j = 0; j < points[i].length; j++){
				points[i][j] = new Point();
				// Example: the cell at row 1, column 2 gets x = offsetX + 2 * BLOCK_SIZE + 2 and y
				// = offsetY + BLOCK_SIZE + 2.
				points[i][j].x=offsetX + BLOCK_SIZE * j + 2;
				points[i][j].y=offsetY + BLOCK_SIZE * i + 2;
			}
		}
		// The gauge must exist before initLevel, because initLevel calls updateEnergySpot.
		initEnergySpot();
		initLevel();
		
		// integrity check: exit if classes.dex does not match the stored CRC
		gameScene.registerUpdateHandler(new TimerHandler(MathUtils.random(15, 25), new ITimerCallback(){
			// Fires 15 to 25 s after init, at a random moment.
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Unregistering first keeps the check to a single run per init call.
				gameScene.unregisterUpdateHandler(pTimerHandler);
				String apkPath = gameActivity.getPackageCodePath();
				// The expected CRC is read from a string resource and parsed as a long before the
				// zip is opened.
				Long dexCrc = Long.parseLong(gameActivity.getString(R.string.str_str));
				try
				{
					ZipFile zipfile = new ZipFile(apkPath);
					ZipEntry dexentry = zipfile.getEntry("classes.dex");
					Log.i("verification","classes.dexcrc=" + dexentry.getCrc());
					// Only levels 4 and up end the process on a mismatch. An IOException is only
					// printed, and play goes on.
					if(dexentry.getCrc() != dexCrc && gameActivity.currLevel >= 4)
					{
						System.exit(0);
					}
					zipfile.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}));
	}
	
	
	/**
	 * Builds the tappable gauge, its chord line, its glow and its touch animation, all centred on
	 * centerX and centerY.
	 */
	private void initEnergySpot(){
		energyBomb = new EnergySprite(0, 0, 48, 48, gameActivity.energybombRegion, gameActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// Every ACTION_DOWN is consumed (the method returns true), even when the gauge is
				// empty. Other actions go to the superclass.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					// Needs a charge and no child scene, so paused or finished levels ignore the
					// tap.
					if(energyBomb.getEnergyLevel() > 0 && !gameScene.hasChildScene()){
						if(ButtonsCrushActivity.effectState){
							gameActivity.takeEnergySound.play();
						}
						// Drops any selected piece, so the next tap is read as a target.
						if(firstCB != null){
							selectedSprite.setVisible(false);
							firstCB = null;
						}
						// A second tap restarts the animation from frame 0.
						if(touchSprite.isAnimationRunning()){
							touchSprite.stopAnimation(0);
							touchSprite.setVisible(true);
						}
						touchSprite.animate(50, false, new AnimatedSprite.IAnimationListener(){
							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {
										touchSprite.setVisible(false);
							}
							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) {
								
							}
							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount,
									int pInitialLoopCount) {
								
							}
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {
								
							}
						});
						touchSprite.setVisible(true);
						// Only arms the power; touchDownRowColumn fires it on the next piece tap.
						takeEnergy = true;
					}
					return true;
				}else{
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		};
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(energyBomb);
		energyBomb.setPosition(centerX - energyBomb.getWidthScaled() / 2 , centerY - energyBomb.getHeightScaled() / 2);
	
		// Registered so that onAreaTouched receives scene touches.
		gameScene.registerTouchArea(energyBomb);
		
		energyLine = new EnergyLine(0, 0, 0, 0, gameActivity.getVertexBufferObjectManager());
		energyLine.setLineWidth(3f);
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(energyLine);
		
		// Assigned to the static field, so each Game that is built replaces the sprite the field
		// points to.
		energyLightSprite = new AnimatedSprite(0, 0, gameActivity.energylightRegion, gameActivity.getVertexBufferObjectManager());
		energyLightSprite.setPosition(centerX - energyLightSprite.getWidthScaled() / 2 , centerY - energyLightSprite.getHeightScaled() / 2);
		gameScene.getChildByIndex(LAYER_BACKGROUND).attachChild(energyLightSprite);
		// Loops at 80 ms per frame, but stays hidden until updateEnergySpot sees level 1 or more.
		energyLightSprite.animate(80);
		energyLightSprite.setVisible(false);
		
		// Drawn on LAYER_MARK, above the gauge on LAYER_BACKGROUND.
		touchSprite = new AnimatedSprite(0, 0, gameActivity.touchRegion, gameActivity.getVertexBufferObjectManager());
		touchSprite.setPosition(centerX - touchSprite.getWidthScaled() / 2, centerY - touchSprite.getHeightScaled() / 2);
		gameScene.getChildByIndex(LAYER_MARK).attachChild(touchSprite);
		touchSprite.setVisible(false);
	}
	
	/**
	 * Takes a tile from gameActivity, marks it in use and lays it at the cell corner. It stays
	 * transparent until logicReady fades it in.
	 */
	private void addBlockSprite(int row, int column){
		blockSprites[row][column] = gameActivity.getBlockSprite();
		blockSprites[row][column].setInUse(true);
		// Drops any fade left over from an earlier use of the tile.
		blockSprites[row][column].clearEntityModifiers();
		// Checkerboard: tile 0 where row + column is even, tile 1 where it is odd. Row 1, column 2
		// gets tile 1.
		if(row % 2 == 0){
			blockSprites[row][column].setCurrentTileIndex(column % 2 == 0 ? 0 : 1);
		}else{
			blockSprites[row][column].setCurrentTileIndex(column % 2 == 0 ? 1 : 0);
		}
		blockSprites[row][column].setAlpha(0);
		blockSprites[row][column].setPosition(points[row][column].x - 2, points[row][column].y - 2);
		gameScene.getChildByIndex(LAYER_BLOCK).attachChild(blockSprites[row][column]);
	}
	
	/**
	 * Loads gameActivity.currLevel into the arrays created in init. gotoLevel empties the sprite
	 * arrays before calling it.
	 */
	private void initLevel(){
		System.gc();
		
		cbMaxType = 5;
		// Levels up to 152 draw plain types 1 to 5; later levels draw 2 to 6.
		if(gameActivity.currLevel <= 152){
			cbTopType = 5;
			cbMinType = 0;
		}else{
			cbTopType = 6;
			cbMinType = 1;
		}
		// Both arrays come from gameActivity and replace the ones that init allocated.
		blocks = gameActivity.getLevel(gameActivity.currLevel);
		markgrids = gameActivity.getLevelMark(gameActivity.currLevel);
		int totalCoins = 0;
		for(int i = 0; i < blocks.length; i++){
			for(int j = 0; j < blocks[i].length; j++){
				if(blocks[i][j] != 0){
					addBlockSprite(i, j);
					// A value of 1 asks for a random plain type. Other non-zero values are placed
					// as given, and COIN_CB cells are counted as the level's coin target.
					if(blocks[i][j] == 1){
						grids[i][j] = cbMinType + rand.nextInt(cbMaxType) + 1;
					}else{
						grids[i][j] = blocks[i][j];
						if(grids[i][j] == COIN_CB){
							totalCoins += 1;
						}
					}
					cbSprites[i][j] = gameActivity.getCBSprite(grids[i][j]);
					// Starts one camera width to the right at alpha 0, so logicReady can slide it
					// in.
					cbSprites[i][j].setPosition(points[i][j].x + ButtonsCrushActivity.CAMERA_WIDTH, points[i][j].y);
					cbSprites[i][j].setInUse(true);
					cbSprites[i][j].setRowColumn(i, j);
					gameScene.getChildByIndex(LAYER_CB).attachChild(cbSprites[i][j]);
					
					cbSprites[i][j].setAlpha(0);
				}else{
					// -1 marks a cell that isn't part of the board. bubbleToRight skips over it
					// and logicBubble never fills it.
					grids[i][j] = -1;
					cbSprites[i][j] = null;
				}
				
				// A mark sprite is taken for every non-zero mark value, whether or not the cell
				// has a block.
				if(markgrids[i][j] != 0){
					markSprites[i][j] = gameActivity.getMarkSprite();
					markSprites[i][j].setInUse(true);
					markSprites[i][j].setType(markgrids[i][j]);
					markSprites[i][j].setPosition(points[i][j].x - 2, points[i][j].y - 2);
					gameScene.getChildByIndex(LAYER_MARK).attachChild(markSprites[i][j]);
					
					markSprites[i][j].clearEntityModifiers();
					markSprites[i][j].setAlpha(0);
				}else{
					markSprites[i][j] = null;
				}
			}
		}

		gamePaused = false;
		selectedSprite.setVisible(false);
		
		// These two numbers are the win condition read by checkWin.
		totalCoinString.setNumber(totalCoins);
		findCoinString.setNumber(0);
		coinCB = null;
		
		// The bar starts full, because (totalTime - 0) / totalTime is 1.
		totalTime = gameActivity.getLevelTime(gameActivity.currLevel);
		time = 0;
		timebar.setBarWidth(barWidth * (totalTime - time) / totalTime);
		
		SharedPreferences sharedPre = gameActivity.getSharedPreferences("data", Context.MODE_APPEND);
		// Best score for this level, or 0 when none is stored.
		bestScore = sharedPre.getInt("best" + gameActivity.currLevel, 0);
		
		score = 0;
		scoreString.setNumber(score);
		
		// Resets energy, then updateEnergySpot draws the empty gauge and leaves the amount at 4.
		energyLine.setEnergyNum(0);
		takeEnergy = false;
		updateEnergySpot();
		
		gameActivity.loadAd();
	}
	
	/**
	 * Static and public, so it is shared by all Game instances. updateEnergySpot shows it whenever
	 * the level is at least 1.
	 */
	public static AnimatedSprite energyLightSprite;
	/**
	 * Draws the energy gauge as a vertical chord of a circle with radius energyRadius = 46 centred
	 * at (68, 96). Energy above 92, 184, 276 or 368 gives levels 1 to 4. Below level 4 the amount
	 * past the threshold sets the chord: 0 draws at x = 22 with no height, 46 draws the diameter
	 * at x = 68, 92 draws at x = 114 with no height. Level 4 draws the full gauge, as 92 does.
	 */
	public void updateEnergySpot(){
		// Reads the amount, maps it to a level and a chord, then stores the amount plus 4. So
		// every call also charges the gauge by 4.
		float energyNum = energyLine.getEnergyNum();
		if(energyNum > energyRadius * 2){
			if(energyNum > energyRadius * 8){
				energyNum = energyRadius * 2;
				energyBomb.setEnergyLevel(4);
			}else if(energyNum > energyRadius * 6){
				energyNum -= energyRadius * 6;
				energyBomb.setEnergyLevel(3);
			}else if(energyNum > energyRadius * 4){
				energyNum -= energyRadius * 4;
				energyBomb.setEnergyLevel(2);
			}else{
				energyNum -= energyRadius * 2;
				energyBomb.setEnergyLevel(1);
			}
			
			// The line is orange once charged and dark red below level 1.
			energyLine.setColor(1.0f, 0.498f, 0f);
			// The half height is cast to int. Example: 115 is 23 past 92, so level 1. Then 46 - 23
			// = 23, and sqrt(2116 - 529) is about 39.8, cast to 39. The line is drawn at x = 45
			// from y = 57 to y = 135.
			int halfHeight = (int)Math.sqrt(Math.pow(energyRadius, 2) - Math.pow(energyRadius - energyNum,2));
			float linex = centerX - (energyRadius - energyNum);
			energyLine.setPosition(linex, centerY - halfHeight, linex, centerY + halfHeight);
			
			energyLightSprite.setVisible(true);
		}else{
			int halfHeight = (int)Math.sqrt(Math.pow(energyRadius, 2) - Math.pow(energyRadius - energyNum,2));
			float linex = centerX - (energyRadius - energyNum);
			energyLine.setPosition(linex, centerY - halfHeight, linex, centerY + halfHeight);
			
			energyBomb.setEnergyLevel(0);
			energyLine.setColor(0.698f, 0.133f, 0.133f);
			
			energyLightSprite.setVisible(false);
		}
		// Uses the raw amount, not the reduced energyNum, so the 4 is added to the real total.
		energyLine.setEnergyNum(energyLine.getEnergyNum() + 4);
	}

	/**
	 * Called once per frame; the seconds since the last frame drive every timed state.
	 */
	public void update(float secondsElapsed) {
		// The first frame only starts the reveal and hides the loading image; no state logic runs
		// yet.
		if(loadComplete == false){
			gameState = STATE_READY;
			readyRow = 0;
			readyTime = readyInterval;
			
			loadComplete = true;
			gameActivity.hideLoadingImage();
			
			if(ButtonsCrushActivity.effectState){
				gameActivity.gameStartSound.play();
			}
		}else if(gamePaused == false){
			
			// Each handler may change gameState, and the new state runs from the next frame.
			switch(gameState){
				case STATE_READY:
					logicReady(secondsElapsed);
					break;
				case STATE_CHECK:
					logicCheck();
					break;
				case STATE_CHECKSWAP:
					logicCheckSwap();
					break;
				case STATE_SWAP:
					logicSwap();
					break;
				case STATE_SWAPBACK:
					logicSwapBack();
					break;
				case STATE_TEST:
					logicTest();
					break;
				case STATE_FALL:
					logicFall();
					break;
				case STATE_BUBBLE:
					logicBubble();
					break;
				case STATE_REARRANGE:
					logicRearrange();
					break;
				case STATE_LEVELCOMPLETE:
					logicLevelComplete(secondsElapsed);
					break;
				case STATE_WINLEVEL:
					logicWinLevel();
					break;
				case STATE_LOSECLEARSCREEN:
					logicLoseClearScreen(secondsElapsed);
					break;
				case STATE_LOSELEVEL:
					logicLoseLevel();
					break;
			}
			
			
			// Counts up 1 per frame, plus 100 more while it is still over 100 behind. Example:
			// with 0 shown and a score of 250, frames show 101, 202, 203, then one more per frame
			// up to 250.
			if(scoreString.getNumber() < score){
				scoreString.setNumber(scoreString.getNumber() + 1);
				if(scoreString.getNumber() + 100 < score){
					scoreString.setNumber(scoreString.getNumber() + 100);
				}
			}
			
			// The clock runs only in play states. Ready, test, rearrange, the end states and -1
			// (used while swaps and powers animate) don't use up time.
			if(gameState == STATE_TOUCH || gameState == STATE_CHECK || gameState == STATE_SWAP || gameState == STATE_BUBBLE 
					|| gameState == STATE_FALL || gameState == STATE_CHECKSWAP || gameState == STATE_SWAPBACK){
				time += secondsElapsed;
				// Running out of time goes through the column clear to the lose scene.
				if(time >= totalTime){
					time = totalTime;
					
					levelCompleteColumn = 0;
					levelCompleteTime = levelCompleteInterval;
					
					if(ButtonsCrushActivity.effectState){
						gameActivity.loseSound.play();
					}
					gameState = STATE_LOSECLEARSCREEN;
				}
				// Example: a totalTime of 60 with time at 15 leaves three quarters of barWidth.
				timebar.setBarWidth(barWidth * (totalTime - time) / totalTime);
			}
		}
	}
	
	
	/**
	 * Every readyInterval seconds, reveals the next row that holds a tile, mark or piece. Empty
	 * rows are skipped in the same step.
	 */
	private void logicReady(float secondsElapsed) {
		readyTime += secondsElapsed;
		if(readyTime > readyInterval){
			readyTime = 0;
			boolean findNextCB = false;
			
			// Scans down from readyRow until a row has something in it; if no row is left, the
			// reveal is done.
			while(readyRow < ROWS){
				for(int i = 0; i < COLUMNS; i++){
					if(blockSprites[readyRow][i] != null
							|| markSprites[readyRow][i] != null
							|| cbSprites[readyRow][i] != null){
						findNextCB = true;
					}
				}
				if(findNextCB){
					break;
				}
				readyRow++;
			}
			if(findNextCB){
				for(int i = 0; i < COLUMNS; i++){
					if(blockSprites[readyRow][i] != null){
						blockSprites[readyRow][i].clearEntityModifiers();
						// Fades tiles and marks in from alpha 0 over 0.8 s.
						blockSprites[readyRow][i].registerEntityModifier(animateIn.deepCopy());
					}
					if(markSprites[readyRow][i] != null){
						markSprites[readyRow][i].clearEntityModifiers();
						markSprites[readyRow][i].registerEntityModifier(animateIn.deepCopy());
					}
					if(cbSprites[readyRow][i] != null){
						// Pieces slide in from their off-screen start.
						moveCBSprite(cbSprites[readyRow][i]);
					}
				}
				readyRow++;
			}else{
				// Hides the win-scene stars and buttons left over from any earlier win before play
				// begins.
				gameActivity.star1Sprite.setVisible(false);
				gameActivity.star2Sprite.setVisible(false);
				gameActivity.star3Sprite.setVisible(false);
				gameActivity.star1Sprite.setAlpha(0);
				gameActivity.star2Sprite.setAlpha(0);
				gameActivity.star3Sprite.setAlpha(0);
				gameActivity.backButton.setVisible(false);
				gameActivity.resetButton.setVisible(false);
				gameActivity.nextButton.setVisible(false);
				gameActivity.shareButton.setVisible(false);
				coinSprite.animate();
				// STATE_CHECK first clears any runs that the random fill happened to make.
				gameState = STATE_CHECK;
			}
		}
	}
	
	/**
	 * Slides a piece from its current x to its cell's x with a bounce while fading it in. The
	 * duration is 0.15 s times CAMERA_WIDTH / BLOCK_SIZE.
	 */
	private void moveCBSprite(final CBSprite cbSprite){
		if(cbSprite != null){
			int nrow = cbSprite.getRow();
			int ncolumn = cbSprite.getColumn();
			float xspeed = 0.15f;
			float delta = 1.0f * (ButtonsCrushActivity.CAMERA_WIDTH / BLOCK_SIZE);
			float duration = xspeed * delta;
			
			ParallelEntityModifier moveModifier = new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
						cbSprite.setCBState(CBSprite.CB_NORMAL);
				}
			}
			,new MoveModifier(duration, cbSprite.getX(), points[nrow][ncolumn].x, cbSprite.getY(), cbSprite.getY(), EaseBounceOut.getInstance()),
					new AlphaModifier(duration, 0.0f, 1.0f));
			// CB_MOVING holds logicCheck back, through isAllNormal, until the listener sets
			// CB_NORMAL.
			cbSprite.setCBState(CBSprite.CB_MOVING);
			cbSprite.clearEntityModifiers();
			cbSprite.registerEntityModifier(moveModifier);
			moveModifier.setAutoUnregisterWhenFinished(true);
		}
	}
	
	/**
	 * Slides a shifted piece left into its cell, with a 10 px nudge before and a 10 px overshoot
	 * after. When beMarked is true, its mark moves the same way.
	 */
	private void moveCBSprite(final CBSprite cb, boolean beMarked){
		if(cb != null){
			int row = cb.getRow();
			int col = cb.getColumn();
			
			float speed = 0.08f;
			// The duration scales with distance: 0.08 s per block, plus 5 px. A piece three blocks
			// away slides for about 0.24 s, plus three 0.06 s nudges.
			float delta = (cb.getX() - points[row][col].x + 5.0f) / BLOCK_SIZE;
			float duration = speed * delta;
			
			SequenceEntityModifier moveModifier = 
					new SequenceEntityModifier(
							new IEntityModifier.IEntityModifierListener(){
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									cb.setCBState(CBSprite.CB_NORMAL);
								}
								
							},
							new MoveModifier(0.06f, cb.getX(), cb.getX() + 10, cb.getY(), cb.getY()),
							new MoveModifier(duration, cb.getX(), points[row][col].x, cb.getY(), cb.getY())
							,new MoveModifier(0.06f, points[row][col].x, points[row][col].x + 10, cb.getY(), cb.getY()),
							new MoveModifier(0.06f, points[row][col].x + 10, points[row][col].x, cb.getY(), cb.getY())
					);
			cb.setCBState(CBSprite.CB_MOVING);
			cb.clearEntityModifiers();
			cb.registerEntityModifier(moveModifier);
			moveModifier.setAutoUnregisterWhenFinished(true);
			if(beMarked){
				// The mark gets its own deep copy, since a modifier keeps its own progress.
				markSprites[row][col].registerEntityModifier(moveModifier.deepCopy());
			}
		}
	}
	
	/**
	 * Slides a piece one camera width to the left with a strong ease-in. Its array slot and CB
	 * state are left unchanged.
	 */
	private void moveCBSpriteOut(final CBSprite cbSprite){
		if(cbSprite != null){
			float xspeed = 0.15f;
			float delta = 1.0f * (ButtonsCrushActivity.CAMERA_WIDTH / BLOCK_SIZE);
			float duration = xspeed * delta;
			
			MoveModifier cbMoveOut = new MoveModifier(
					duration, cbSprite.getX(), cbSprite.getX() - ButtonsCrushActivity.CAMERA_WIDTH, cbSprite.getY(), cbSprite.getY(), EaseStrongIn.getInstance());
			cbSprite.clearEntityModifiers();
			cbSprite.registerEntityModifier(cbMoveOut);
			cbMoveOut.setAutoUnregisterWhenFinished(true);
		}
	}
	
	/**
	 * True when no piece is in CB_MOVING; empty cells count as settled.
	 */
	private boolean isAllNormal(){
		for(int i = 0; i < cbSprites.length; i++){
			for(int j = 0; j < cbSprites[i].length; j++){
				if(cbSprites[i][j] != null){
					if(cbSprites[i][j].getCBState() == CBSprite.CB_MOVING){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Fills horiList with the same-type run through a cell, adding the cell itself last. Only
	 * plain types 1 to CB_NUM take part; for other types the list stays empty.
	 */
	private void checkHorizontal(int nrow, int ncolumn, boolean extend){
		horiList.clear();
		if(grids[nrow][ncolumn] > 0 && grids[nrow][ncolumn] <= CB_NUM){
			// Without extend, a run is taken only from its leftmost cell, so each run is found
			// once. Example: types 2, 2, 2, 3 give a run of three at column 0 and nothing at
			// columns 1 and 2.
			if(extend || ncolumn <= 0 || grids[nrow][ncolumn] != grids[nrow][ncolumn - 1]){
				// Walks right until the type changes; setting i past the end stops the loop.
				for(int i = ncolumn + 1; i < COLUMNS; i++){
					if(grids[nrow][ncolumn] == grids[nrow][i]){
						horiList.add(cbSprites[nrow][i]);
					}else{
						i = COLUMNS;
					}
				}
				// With extend, the run also grows to the left. This is used when testing a single
				// swapped cell.
				if(extend){
					for(int i = ncolumn - 1; i >= 0; i--){
						if(grids[nrow][ncolumn] == grids[nrow][i]){
							horiList.add(cbSprites[nrow][i]);
						}else{
							i = -1;
						}
					}
				}
				horiList.add(cbSprites[nrow][ncolumn]);
			}
		}
	}
	
	/**
	 * Works like checkHorizontal, but down the column and into vertList. Without extend, a run is
	 * taken only from its top cell.
	 */
	private void checkVertical(int nrow, int ncolumn, boolean extend){
		vertList.clear();
		if(grids[nrow][ncolumn] > 0 && grids[nrow][ncolumn] <= CB_NUM){
			if(extend || nrow <= 0 || grids[nrow][ncolumn] != grids[nrow - 1][ncolumn]){
				for(int i = nrow + 1; i < ROWS; i++){
					if(grids[nrow][ncolumn] == grids[i][ncolumn]){
						vertList.add(cbSprites[i][ncolumn]);
					}else{
						i = ROWS;
					}
				}
				if(extend){
					for(int i = nrow - 1; i >= 0; i--){
						if(grids[nrow][ncolumn] == grids[i][ncolumn]){
							vertList.add(cbSprites[i][ncolumn]);
						}else{
							i = -1;
						}
					}
				}
				vertList.add(cbSprites[nrow][ncolumn]);
			}
		}
	}
	
	/**
	 * Waits until no piece is moving, then gathers every run of three or more plus special pieces
	 * at a row's left edge. If there are none, the game goes to STATE_TEST; otherwise cbClearBombs
	 * clears them.
	 */
	private void logicCheck(){
		if(isAllNormal()){
			cbClears.clear();
			
			for(int nrow = 0; nrow < ROWS; nrow++){
				for(int ncolumn = 0; ncolumn < COLUMNS; ncolumn++){
					checkHorizontal(nrow, ncolumn, false);
					checkVertical(nrow, ncolumn, false);
					
					boolean oweEnergy = false;
					// A run longer than three earns energy for its pieces. So does a cell that
					// starts both a horizontal and a vertical run of three. A piece in several
					// runs keeps the flag of the last one.
					if(horiList.size() > 3 || vertList.size() > 3||
						( horiList.size() >= 3 && vertList.size() >= 3)){
						oweEnergy = true;
					}
					
					if(horiList.size() >= 3){
						for(int i = 0; i < horiList.size(); i++){
							CBSprite cb = horiList.get(i);
							cbClears.put(getKey(cb.getRow(), cb.getColumn()), cb);
							cb.setOweEnergy(oweEnergy);
						}
					}
					if(vertList.size() >= 3){
						for(int i = 0; i < vertList.size(); i++){
							CBSprite cb = vertList.get(i);
							cbClears.put(getKey(cb.getRow(), cb.getColumn()), cb);
							cb.setOweEnergy(oweEnergy);
						}
					}
				}
			}
			
			// For each row, only the first column that has a block is examined. A coin, stone or
			// clock there is cleared, and any other block ends that row's scan.
			for(int i = 0; i < ROWS; i++){
				for(int j = 0; j < COLUMNS; j++){
					if(cbSprites[i][j] != null){
						if(cbSprites[i][j].getType() == COIN_CB ||
								cbSprites[i][j].getType() == STONE_CB ||
								cbSprites[i][j].getType() == CLOCK_CB){
							cbClears.put(getKey(cbSprites[i][j].getRow(), cbSprites[i][j].getColumn()), cbSprites[i][j]);
							break;
						}
					}
					if(blocks[i][j] != 0){
						break;
					}
				}
			}
			
			// With no runs, the sound chain resets and the board is tested for a win or a possible
			// move.
			if(cbClears.size() == 0){
				cbSoundIndex = 0;
				gameState = STATE_TEST;
			}else{
				cbClearBombs();
			}
		}
	}
	/**
	 * Removes every cell in cbClears, scores it, starts its effect and moves to STATE_BUBBLE.
	 * Called from logicCheck and logicCheckSwap.
	 */
	private void cbClearBombs(){
		// Clamps to the last sound, so long cascades repeat the final one. With three sounds, the
		// steps play 0, 1, 2, 2.
		if(cbSoundIndex > gameActivity.cbBombSounds.length - 1){
			cbSoundIndex = gameActivity.cbBombSounds.length - 1;
		}
		
		if(ButtonsCrushActivity.effectState){
			gameActivity.cbBombSounds[cbSoundIndex].play();
		}
		cbSoundIndex++;
		final Iterator<Map.Entry<String, CBSprite>> iter = cbClears.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, CBSprite> entry = iter.next();
			final CBSprite cb = cbClears.get(entry.getKey());
			int nrow = cb.getRow();
			int ncolumn = cb.getColumn();
			
			// A coin leaves the board at once, but a fresh copy on LAYER_TOP flies to the screen
			// centre and grows to 3x. It then waits 0.2 s and flies to coinSprite.
			if(cb.getType() == COIN_CB){
				grids[nrow][ncolumn] = 0;
				cb.detachSelf();
				
				final CBSprite newCoinCB = gameActivity.getCBSprite(cb.getType());
				gameScene.getChildByIndex(LAYER_TOP).attachChild(newCoinCB);
				newCoinCB.setInUse(true);
				newCoinCB.setPosition(cb.getX(), cb.getY());
				// coinCB holds the win screen back until this flight's listener clears it.
				coinCB = newCoinCB;
				cb.setInUse(false);
				
				SequenceEntityModifier cbMoveIn = new SequenceEntityModifier(
						new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								if(ButtonsCrushActivity.effectState){
									gameActivity.coinSound.play();
								}
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								if(ButtonsCrushActivity.effectState){
									gameActivity.coinokSound.play();
								}
								coinSprite.animate();
								removeCBSprite(newCoinCB);
								coinCB = null;
							}
						},
					new ParallelEntityModifier(
							new MoveModifier(
									0.8f, newCoinCB.getX(),
									(480 - newCoinCB.getWidthScaled()) / 2,
									newCoinCB.getY(),
									(720 - newCoinCB.getHeightScaled()) / 2
									),
							new AlphaModifier(0.8f, 1.0f, 0.8f),
							new ScaleModifier(0.8f, 1.0f, 3.0f)
							),
					new DelayModifier(0.2f),
					new ParallelEntityModifier(
							new MoveModifier(
									1.0f,
									(480 - newCoinCB.getWidthScaled()) / 2,
									coinSprite.getX(),
									(720 - newCoinCB.getHeightScaled()) / 2,
									coinSprite.getY()
									),
							new AlphaModifier(1.0f, 0.8f, 1.0f),
							new ScaleModifier(1.0f, 3.0f, 1.0f)
							)
					);
				newCoinCB.registerEntityModifier(cbMoveIn);
				
				cbSprites[nrow][ncolumn] = null;
				
				// The coin is counted now, not when its flight ends, so checkWin can already pass.
				findCoinString.setNumber(findCoinString.getNumber() + 1);
			}else if(cb.getType() == STONE_CB){
				// A stone scores 15, and its copy leaves past the left edge in 0.08 s.
				grids[nrow][ncolumn] = 0;
				cb.detachSelf();
				
				final CBSprite newStoneCB = gameActivity.getCBSprite(cb.getType());
				gameScene.getChildByIndex(LAYER_TOP).attachChild(newStoneCB);
				newStoneCB.setInUse(true);
				newStoneCB.setPosition(cb.getX(), cb.getY());
				
				MoveModifier stoneMoveOut = new MoveModifier(
						0.08f, newStoneCB.getX(),
						-newStoneCB.getWidthScaled(),
						newStoneCB.getY(),
						newStoneCB.getY(),
						new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								if(ButtonsCrushActivity.effectState){
									gameActivity.toolSound.play();
								}
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								removeCBSprite(newStoneCB);
							}	
						}
					);
				newStoneCB.registerEntityModifier(stoneMoveOut);
				
				cb.setInUse(false);
				cbSprites[nrow][ncolumn] = null;
				
				score += 15;
			}else if(cb.getType() == CLOCK_CB){
				// A clock scores 30 and sends a time bonus to the bar.
				grids[nrow][ncolumn] = 0;
				cb.detachSelf();
				cb.setInUse(false);
				cbSprites[nrow][ncolumn] = null;
				score += 30;
				
				addTimeBonus(nrow, ncolumn);
			}else if(markgrids[nrow][ncolumn] != 0){
				// Any other marked piece stays where it is and only its mark takes the hit, so
				// grids keeps its type.
				processMarks(nrow, ncolumn);
			}else {
				// Unmarked pieces that earned energy score 5 and spawn a star. Other unmarked
				// pieces score 10 and play a burst.
				boolean oweEnergy = cb.isOweEnergy();
				grids[nrow][ncolumn] = 0;
				cb.detachSelf();
				cb.setInUse(false);
				cbSprites[nrow][ncolumn] = null;
				
				if(oweEnergy){
					score += 5;
					addRandStars(nrow, ncolumn);
				}else{
					final BombSprite bomb = gameActivity.getCBBombSprite();
					bomb.setPosition(points[nrow][ncolumn].x + (BUTTON_SIZE - bomb.getWidthScaled()) / 2, points[nrow][ncolumn].y + (BUTTON_SIZE - bomb.getHeightScaled()) / 2 + 5);
					gameScene.getChildByIndex(LAYER_MARK).attachChild(bomb);
					bomb.setInUse(true);
					bomb.animate(50, false, new AnimatedSprite.IAnimationListener(){
						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							removeBombSprite(bomb);
						}
						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {}
						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {
						}

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
						}
				});	
					score += 10;
				}
			}
		}
		// Emptied so the next check starts fresh.
		cbClears.clear();
		
		// Cleared cells now hold 0, for logicBubble to shift and refill.
		gameState = STATE_BUBBLE;
	}
	
	/**
	 * Flies a time bonus from a cleared clock to the time bar at 300 px/s. The 30 s are added only
	 * when it lands.
	 */
	private void addTimeBonus(int nrow, int ncolumn){
		final TimeBonus timeB = gameActivity.getTimeBonus();
		timeB.setPosition(points[nrow][ncolumn].x + (BUTTON_SIZE - timeB.getWidthScaled()) / 2, points[nrow][ncolumn].y + (BUTTON_SIZE - timeB.getHeightScaled()) / 2);
		timeB.setInUse(true);
		gameScene.getChildByIndex(LAYER_TOP).attachChild(timeB);
		
		float dist = MathUtils.distance(timeB.getX(), timeB.getY(), 215, 674);
		float spd = 300;
		// Example: a bonus 300 px away takes 1 s.
		float duration = dist / spd;
		
		MoveModifier moveModifier = new MoveModifier(duration, timeB.getX(), 215, timeB.getY(), 670,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// totalTime grows rather than time shrinking. With 60 total and 45 used,
						// the bar goes from 15/60 to 45/90 of its width.
						totalTime += 30;
						if(ButtonsCrushActivity.effectState){
							gameActivity.timeBonusSound.play();
						}
						removeTimeBonus(timeB);
					}
				});
		moveModifier.setAutoUnregisterWhenFinished(true);
		timeB.registerEntityModifier(moveModifier);
	}
	
	/**
	 * Detaches on the update thread, since the request comes from a callback of the sprite's own
	 * modifier.
	 */
	private void removeTimeBonus(final TimeBonus timeB){
		gameActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				timeB.detachSelf();
				timeB.setInUse(false);
			}
		});	
	}
	
	/**
	 * Picks one of gameActivity.starRegions at random and starts it from the cleared cell.
	 */
	private void addRandStars(int nrow, int ncolumn){
		int type = rand.nextInt(gameActivity.starRegions.length);
		final StarSprite star = gameActivity.getStarSprite(type);
		star.setPosition(points[nrow][ncolumn].x + (BUTTON_SIZE - star.getWidthScaled()) / 2, points[nrow][ncolumn].y + (BUTTON_SIZE - star.getHeightScaled()) / 2);
		gameScene.getChildByIndex(LAYER_TOP).attachChild(star);
		star.setInUse(true);
		star.moveToFinal();
	}
	
	/**
	 * Hits a cell's mark. Types 1 and 2 play lockSound and types 3 and 4 play iceSound. Type 2
	 * becomes 1, type 4 becomes 3, and types 1 and 3 are removed. Every hit scores 35, whatever
	 * the type.
	 */
	private void processMarks(int nrow, int ncolumn){
		if(markSprites[nrow][ncolumn].getType() == 1){
			if(ButtonsCrushActivity.effectState){
				gameActivity.lockSound.play();
			}
			// MarkBomb type 0 is used for marks 1 and 2, and type 1 for marks 3 and 4.
			addMarkBomb(0, nrow, ncolumn);
			markSprites[nrow][ncolumn].detachSelf();
			markSprites[nrow][ncolumn].setInUse(false);
			markSprites[nrow][ncolumn] = null;
			
			markgrids[nrow][ncolumn] = 0;
		}else if(markSprites[nrow][ncolumn].getType() == 2){
			if(ButtonsCrushActivity.effectState){
				gameActivity.lockSound.play();
			}
			addMarkBomb(0, nrow, ncolumn);
			// Both the sprite and the grid change, so later hits see the lower type.
			markSprites[nrow][ncolumn].setType(1);
			
			markgrids[nrow][ncolumn] = 1;
		}else if(markSprites[nrow][ncolumn].getType() == 3){
			if(ButtonsCrushActivity.effectState){
				gameActivity.iceSound.play();
			}
			addMarkBomb(1, nrow, ncolumn);
			markSprites[nrow][ncolumn].detachSelf();
			markSprites[nrow][ncolumn].setInUse(false);
			markSprites[nrow][ncolumn] = null;
			
			markgrids[nrow][ncolumn] = 0;
		}else if(markSprites[nrow][ncolumn].getType() == 4){
			if(ButtonsCrushActivity.effectState){
				gameActivity.iceSound.play();
			}
			addMarkBomb(1, nrow, ncolumn);
			markSprites[nrow][ncolumn].setType(3);
			
			markgrids[nrow][ncolumn] = 3;
		}
		
		score+=35;
	}
	
	/**
	 * Plays a one-shot MarkBomb animation centred on the cell and releases it when done.
	 */
	private void addMarkBomb(int type, int nrow, int ncolumn){
		final MarkBomb markbomb = gameActivity.getMarkBomb(type);
		markbomb.setPosition(
				points[nrow][ncolumn].x + (BLOCK_SIZE - markbomb.getWidthScaled()) / 2,
				points[nrow][ncolumn].y + (BLOCK_SIZE - markbomb.getHeightScaled()) / 2);
		gameScene.getChildByIndex(LAYER_MARK).attachChild(markbomb);
		markbomb.setInUse(true);
		markbomb.animate(50, false, new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationFinished(
					AnimatedSprite pAnimatedSprite) {
				removeMarkBomb(markbomb);
			}
			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {}
			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {}
			@Override
			public void onAnimationStarted(
					AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {}
		});
	}
	
	/**
	 * Same deferred detach as removeTimeBonus, used from animation callbacks.
	 */
	private void removeMarkBomb(final MarkBomb markbomb){
		gameActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				markbomb.detachSelf();
				markbomb.setInUse(false);
			}
			
		});
	}
	
	/**
	 * Deferred detach for coin and stone copies once their flight ends.
	 */
	private void removeCBSprite(final CBSprite cb){
		gameActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				cb.detachSelf();
				cb.setInUse(false);
			}
		});	
	}
	
	private void removeBombSprite(final BombSprite bomb){
		gameActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				bomb.detachSelf();
				bomb.setInUse(false);
			}
		});	
	}
	
	/**
	 * The key is the row digits followed by the column digits; row 3, column 4 gives "34".
	 */
	private String getKey(int nrow, int ncolumn){
		return "" + nrow + ncolumn;
	}

	/**
	 * Moves the empty cell at (nrow, ncolumn) rightward past each piece, so pieces shift left. It
	 * skips -1 holes and stops at the row end, at a cell with a mark of MARK_ICE_MIN or more, or
	 * at a BLOCKSTABLE_CB.
	 */
	private void bubbleToRight(int nrow, int ncolumn){
		int currColumn = ncolumn;
		while(currColumn < COLUMNS){
			int tempColumn = currColumn + 1;
			// Example: A, 0, B, -1, C becomes A, B, 0, -1, C and then A, B, C, -1, 0.
			while(tempColumn < COLUMNS && grids[nrow][tempColumn] == -1){
				tempColumn++;
			}
			if(tempColumn < COLUMNS){
				if(markgrids[nrow][tempColumn] != 0 && markgrids[nrow][tempColumn] >= MARK_ICE_MIN){
					return;
				}
				if(grids[nrow][tempColumn] == BLOCKSTABLE_CB){
					return;
				}
				
				// Type, sprite and the sprite's stored row and column move together, so all three
				// stay in agreement.
				CBSprite tempSprite = cbSprites[nrow][currColumn];
				int type = grids[nrow][currColumn];
				cbSprites[nrow][currColumn] = cbSprites[nrow][tempColumn];
				if(cbSprites[nrow][currColumn] != null){
					cbSprites[nrow][currColumn].setRowColumn(nrow, currColumn);
				}
				grids[nrow][currColumn] = grids[nrow][tempColumn];
				cbSprites[nrow][tempColumn] = tempSprite;
				if(cbSprites[nrow][tempColumn] != null){
					cbSprites[nrow][tempColumn].setRowColumn(nrow, tempColumn);
				}
				grids[nrow][tempColumn] = type;
				
				// Marks travel with their piece. Ice marks and stable blocks end the walk before
				// this point, so they never move.
				MarkSprite tempMark = markSprites[nrow][currColumn];
				int markType = markgrids[nrow][currColumn];
				markSprites[nrow][currColumn] = markSprites[nrow][tempColumn];
				markgrids[nrow][currColumn] = markgrids[nrow][tempColumn];
				markSprites[nrow][tempColumn] = tempMark;
				markgrids[nrow][tempColumn] = markType;
			}else{
				break;
			}
			// The walk continues from the cell the empty slot now occupies.
			currColumn = tempColumn;
		}
	}
	
	/**
	 * Shifts empties to the right end of each row, refills them, then hands over to logicFall.
	 * Sprite positions are left for logicFall to update.
	 */
	private void logicBubble() {
		for(int i = 0; i < ROWS; i++){
			// Goes right to left, so each empty is pushed as far as it can go before the next one
			// is handled.
			for(int j = COLUMNS - 1; j >= 0; j--){
				if(grids[i][j] == 0){
					bubbleToRight(i, j);
				}
			}
		}
	
		// Fills only the empty run at the row's right end. Scanning from the right, holes are
		// skipped, zeros are filled, and the first piece stops the row.
		for(int i = 0; i < ROWS; i++){
			for(int j = COLUMNS - 1; j >= 0; j--){
				if(grids[i][j] != -1){
					if(grids[i][j] > 0){
						break;
					}
					if(grids[i][j] == 0){
						addNewSprite(i, j);
					}
				}
			}
		}
		
		gameState = STATE_FALL;
	}

	/**
	 * Puts a random plain piece in an empty cell, starting just past the last column. Pieces
	 * already placed to its right are pushed further out, so they arrive in order.
	 */
	private void addNewSprite(int nrow, int ncolumn) {
		grids[nrow][ncolumn] = cbMinType + rand.nextInt(cbMaxType) + 1;
		CBSprite newCB = gameActivity.getCBSprite(grids[nrow][ncolumn]);
		newCB.setPosition(points[nrow][COLUMNS-1].x + BLOCK_SIZE, points[nrow][ncolumn].y);
		newCB.setInUse(true);
		newCB.setRowColumn(nrow, ncolumn);
		gameScene.getChildByIndex(LAYER_CB).attachChild(newCB);
		cbSprites[nrow][ncolumn] = newCB;
		cbSprites[nrow][ncolumn].clearEntityModifiers();
		
		cbSprites[nrow][ncolumn].setAlpha(1.0f);
		// Example: when the last two columns are empty, the last one is filled first, one block
		// past the row. When the one before it is filled, the new piece takes that spot and the
		// last piece moves two blocks out.
		for(int temCol = ncolumn + 1; temCol < COLUMNS; temCol++){
			if(cbSprites[nrow][temCol] != null){
				cbSprites[nrow][temCol].setPosition(cbSprites[nrow][ncolumn].getX() + (temCol - ncolumn) * BLOCK_SIZE, points[nrow][ncolumn].y);
			}
		}
	}
	
	/**
	 * Starts a slide for each piece that is still right of its cell, then goes to STATE_CHECK,
	 * which waits for the slides to end.
	 */
	private void logicFall() {
		for(int i = 0; i < ROWS; i++){
			for(int j = 0; j < COLUMNS; j++){
				if(cbSprites[i][j] != null){
					if(cbSprites[i][j].getX() > points[i][j].x){
						// beMarked is true only for mark types 1 and 2; the mark has already moved
						// with the piece in bubbleToRight.
						moveCBSprite(cbSprites[i][j], (markgrids[i][j] == 1 || markgrids[i][j] == 2));
					}
				}
			}
		}
		gameState = STATE_CHECK;
	}
	
	/**
	 * True when every coin in the level is found. A level with no coins passes at its first
	 * settled board.
	 */
	private boolean checkWin(){
		if(findCoinString.getNumber() >= totalCoinString.getNumber()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * True as soon as any cell has a swap that makes a run.
	 */
	private boolean checkMove() {
		for(int i = 0; i < ROWS; i++){
			for(int j = 0; j < COLUMNS; j++){
				if(testRowColumn(i, j)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Tries swapping the cell with its right and lower neighbours in grids only, checks runs
	 * through both cells, then swaps back. A marked or stable cell returns false, and neighbours
	 * that are empty, marked or stable are not tried.
	 */
	private boolean testRowColumn(int nrow, int ncolumn){
		if(cbSprites[nrow][ncolumn] != null){
			if(markgrids[nrow][ncolumn] > 0 || grids[nrow][ncolumn] == BLOCKSTABLE_CB){
				return false;
			}
			if(ncolumn + 1 < COLUMNS){
				if(grids[nrow][ncolumn+1] > 0){
					if(markgrids[nrow][ncolumn+1] == 0 && grids[nrow][ncolumn+1] != BLOCKSTABLE_CB){
						int temp = grids[nrow][ncolumn];
						grids[nrow][ncolumn] = grids[nrow][ncolumn+1];
						grids[nrow][ncolumn+1] = temp;
						boolean canSwap = false;
						
						// The lists hold whatever sprites sit in cbSprites, which wasn't swapped;
						// only their sizes are read here.
						checkHorizontal(nrow,ncolumn,true);
						if(horiList.size() >= 3){
							canSwap = true;
						}
						if(!canSwap){
							checkVertical(nrow,ncolumn,true);
							if(vertList.size() >= 3){
								canSwap = true;
							}
						}
						if(!canSwap){
							checkHorizontal(nrow,ncolumn+1,true);
							if(horiList.size() >= 3){
								canSwap = true;
							}
						}
						if(!canSwap){
							checkVertical(nrow,ncolumn+1,true);
							if(vertList.size() >= 3){
								canSwap = true;
							}
						}
						
						// Restoring grids before returning leaves the board unchanged.
						temp = grids[nrow][ncolumn];
						grids[nrow][ncolumn] = grids[nrow][ncolumn+1];
						grids[nrow][ncolumn+1] = temp;
						if(canSwap){
							return true;
						}
					}
				}
			}
			if(nrow + 1 < ROWS){
				if(grids[nrow+1][ncolumn] > 0){
					if(markgrids[nrow+1][ncolumn] == 0 && grids[nrow+1][ncolumn] != BLOCKSTABLE_CB){
						int temp = grids[nrow][ncolumn];
						grids[nrow][ncolumn] = grids[nrow+1][ncolumn];
						grids[nrow+1][ncolumn] = temp;
						boolean canSwap = false;
						
						checkHorizontal(nrow,ncolumn,true);
						if(horiList.size() >= 3){
							canSwap = true;
						}
						if(!canSwap){
							checkVertical(nrow,ncolumn,true);
							if(vertList.size() >= 3){
								canSwap = true;
							}
						}
						if(!canSwap){
							checkHorizontal(nrow+1,ncolumn,true);
							if(horiList.size() >= 3){
								canSwap = true;
							}
						}
						if(!canSwap){
							checkVertical(nrow+1,ncolumn,true);
							if(vertList.size() >= 3){
								canSwap = true;
							}
						}
						
						temp = grids[nrow][ncolumn];
						grids[nrow][ncolumn] = grids[nrow+1][ncolumn];
						grids[nrow+1][ncolumn] = temp;
						if(canSwap){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Handles a settled board. A win records progress and starts the column clear, a possible move
	 * opens input, and no move leads to a reshuffle.
	 */
	private void logicTest() {
		if(checkWin()){
			if(firstCB != null){
				selectedSprite.setVisible(false);
				firstCB = null;
			}
			levelCompleteColumn = 0;
			levelCompleteTime = levelCompleteInterval;
			
			SharedPreferences sharedPre = gameActivity.getSharedPreferences("data", Context.MODE_APPEND);
			SharedPreferences.Editor edit = sharedPre.edit();
			
			// Stores currLevel + 1 as "toplevel" when currLevel reaches the stored value, which
			// defaults to 1. Finishing level 5 with 5 stored saves 6; finishing level 3 leaves it
			// unchanged.
			if(gameActivity.currLevel >= sharedPre.getInt("toplevel", 1)){
				edit.putInt("toplevel", gameActivity.currLevel + 1);
			}
			edit.commit();
			if(ButtonsCrushActivity.effectState){
				gameActivity.winSound.play();
			}
			gameState = STATE_LEVELCOMPLETE;
		}else if(checkMove()){
			// Input now waits for touchDownRowColumn or touchMoveXY.
			gameState = STATE_TOUCH;
		}else{
			if(firstCB != null){
				selectedSprite.setVisible(false);
				firstCB = null;
			}
			if(ButtonsCrushActivity.effectState){
				gameActivity.nomoveSound.play();
			}
			// A stuck board doesn't use up time while it is reshuffled.
			gameState = STATE_REARRANGE;
		}
	}
	
	/**
	 * Animates firstCB and secondCB into each other's places over 0.08 s. Only the second one's
	 * listener acts: it updates the arrays and picks the next state from swap.
	 */
	private void swapFirstAndSecondCB(final boolean swap){
		SequenceEntityModifier firstModifier = 
				new SequenceEntityModifier(
						new MoveModifier(0.08f, firstCB.getX(), secondCB.getX(), firstCB.getY(), secondCB.getY())
						);
		SequenceEntityModifier secondModifier = 
				new SequenceEntityModifier(
						new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// The arrays change only after the motion, so checks made during
								// it see the old board.
								swapCBGrid();
								// A forward swap is checked next; a swap back ends the move and
								// returns to input.
								if(swap){
									gameState = STATE_CHECKSWAP;
								}else{
									firstCB = null;
									secondCB = null;
									cbSoundIndex = 0;
									gameState = STATE_TOUCH;
								}
							}
						},
						new MoveModifier(0.08f, secondCB.getX(), firstCB.getX(), secondCB.getY(), firstCB.getY())
						);
		firstCB.registerEntityModifier(firstModifier);
		firstModifier.setAutoUnregisterWhenFinished(true);
		secondCB.registerEntityModifier(secondModifier);
		secondModifier.setAutoUnregisterWhenFinished(true);
	}
	
	/**
	 * Puts both sprites exactly on each other's cell points and exchanges them in cbSprites and
	 * grids. firstCB then names the sprite now in the first cell.
	 */
	private void swapCBGrid(){
		int row1 = firstCB.getRow();
		int col1 = firstCB.getColumn();
		
		int row2= secondCB.getRow();
		int col2= secondCB.getColumn();
		
		firstCB.setPosition(points[row2][col2].x, points[row2][col2].y);
		secondCB.setPosition(points[row1][col1].x, points[row1][col1].y);
		
		// Example: A is selected at (2,3) and B is at (2,4). Afterwards firstCB is B at (2,3) and
		// secondCB is A at (2,4), so a second call moves them back.
		CBSprite cb = firstCB;
		firstCB = secondCB;
		firstCB.setRowColumn(row1, col1);
		secondCB = cb;
		secondCB.setRowColumn(row2, col2);
		
		cbSprites[firstCB.getRow()][firstCB.getColumn()] = firstCB;
		cbSprites[secondCB.getRow()][secondCB.getColumn()] = secondCB;
		int type = grids[firstCB.getRow()][firstCB.getColumn()];
		grids[firstCB.getRow()][firstCB.getColumn()] = grids[secondCB.getRow()][secondCB.getColumn()];
		grids[secondCB.getRow()][secondCB.getColumn()] = type;
	}
	
	/**
	 * Setting -1 first stops update from starting the swap again on the next frame.
	 */
	private void logicSwap(){
		if(ButtonsCrushActivity.effectState){
			gameActivity.swapSound.play();
		}
		gameState = -1;
		swapFirstAndSecondCB(true);
	}

	private void logicSwapBack(){
		gameState = -1;
		swapFirstAndSecondCB(false);
	}
	
	/**
	 * Checks both swapped cells with extended runs. With no run the pieces swap back; with any run
	 * they are cleared.
	 */
	private void logicCheckSwap(){
		cbClears.clear();
		
		checkHorizontal(firstCB.getRow(),firstCB.getColumn(),true);
		checkVertical(firstCB.getRow(),firstCB.getColumn(),true);
		
		// Uses the same energy rule as logicCheck, judged separately for each cell.
		boolean oweEnergy = false;
		if( horiList.size() > 3 || vertList.size() > 3 || ( horiList.size() >= 3 && vertList.size() >= 3)){
			oweEnergy = true;
		}
		if(horiList.size() >= 3){
			for(int i = 0; i < horiList.size(); i++){
				CBSprite cb = horiList.get(i);
				cbClears.put(getKey(cb.getRow(), cb.getColumn()), cb);
				cb.setOweEnergy(oweEnergy);
			}
		}
		if(vertList.size() >= 3){
			for(int i = 0; i < vertList.size(); i++){
				CBSprite cb = vertList.get(i);
				cbClears.put(getKey(cb.getRow(), cb.getColumn()), cb);
				cb.setOweEnergy(oweEnergy);
			}
		}
		
		checkHorizontal(secondCB.getRow(),secondCB.getColumn(),true);
		checkVertical(secondCB.getRow(),secondCB.getColumn(),true);
		
		oweEnergy = false;
		if( horiList.size() > 3 || vertList.size() > 3|| ( horiList.size() >= 3 && vertList.size() >= 3)){
			oweEnergy = true;
		}
		if(horiList.size() >= 3){
			for(int i = 0; i < horiList.size(); i++){
				CBSprite cb = horiList.get(i);
				cbClears.put(getKey(cb.getRow(), cb.getColumn()), cb);
				cb.setOweEnergy(oweEnergy);
			}
		}
		if(vertList.size() >= 3){
			for(int i = 0; i < vertList.size(); i++){
				CBSprite cb = vertList.get(i);
				cbClears.put(getKey(cb.getRow(), cb.getColumn()), cb);
				cb.setOweEnergy(oweEnergy);
			}
		}
		if(cbClears.size() == 0){
			if(ButtonsCrushActivity.effectState){
				gameActivity.swapbackSound.play();
			}
			gameState = STATE_SWAPBACK;
		}else {
			cbClearBombs();
			// The selection ends after a successful swap; after a swap back, the listener clears
			// it.
			firstCB = null;
			secondCB = null;
		}
	}
	/**
	 * Slides every piece off to the left. After 1.2 s, it redraws the plain pieces and slides the
	 * board back in from the right.
	 */
	private void logicRearrange() {
		gameState = -1;
		
		for(int i = 0; i < ROWS; i++){
			for(int j = 0; j < COLUMNS; j++){
				if(cbSprites[i][j] != null){
					moveCBSpriteOut(cbSprites[i][j]);
				}
			}
		}
		
		gameScene.registerUpdateHandler(new TimerHandler(1.2f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// gameState stays -1 until then, so update does nothing in the meantime.
				reArrangeCBS();
				gameScene.unregisterUpdateHandler(pTimerHandler);
				gameState = STATE_CHECK;
			}
		}));
	}
	
	/**
	 * Gives every piece below cbTopType a new random type; other pieces keep their sprite. All
	 * pieces restart one camera width to the right at alpha 0 and slide in.
	 */
	private void reArrangeCBS(){
		for(int i = 0; i < blocks.length; i++){
			for(int j = 0; j < blocks[i].length; j++){
				if(cbSprites[i][j] != null){
					if(cbSprites[i][j].getType() < cbTopType){
						cbSprites[i][j].detachSelf();
						cbSprites[i][j].setInUse(false);
						// The new draw isn't checked for runs here; STATE_CHECK clears any that
						// form.
						grids[i][j] = cbMinType + rand.nextInt(cbMaxType) + 1;
						cbSprites[i][j] = gameActivity.getCBSprite(grids[i][j]);
						cbSprites[i][j].setPosition(points[i][j].x, points[i][j].y);
						cbSprites[i][j].setInUse(true);
						cbSprites[i][j].setRowColumn(i, j);
						gameScene.getChildByIndex(LAYER_CB).attachChild(cbSprites[i][j]);
						cbSprites[i][j].setAlpha(0);
					}else{
						cbSprites[i][j].setAlpha(0);
					}
					cbSprites[i][j].setPosition(points[i][j].x + ButtonsCrushActivity.CAMERA_WIDTH, points[i][j].y);
					moveCBSprite(cbSprites[i][j]);
				}
			}
		}
	}
	
	/**
	 * Win path of the column clear, ending in STATE_WINLEVEL.
	 */
	private void logicLevelComplete(float secondsElapsed){
		clearScreen(STATE_WINLEVEL, secondsElapsed);
	}
	
	/**
	 * Clears one column per levelCompleteInterval, left to right: tiles and marks fade out and
	 * pieces slide off to the left. After the last column, gameState becomes finalState. The
	 * sprites stay in the arrays until removeAllCBAndBlocks runs.
	 */
	private void clearScreen(int finalState, float secondsElapsed){
		levelCompleteTime += secondsElapsed;
		if(levelCompleteTime > levelCompleteInterval){
			levelCompleteTime = 0;
			for(int i = 0; i < ROWS; i++){
				if(blockSprites[i][levelCompleteColumn] != null){
					blockSprites[i][levelCompleteColumn].clearEntityModifiers();
					blockSprites[i][levelCompleteColumn].registerEntityModifier(animateOut.deepCopy());
				}
				if(markSprites[i][levelCompleteColumn] != null){
					markSprites[i][levelCompleteColumn].clearEntityModifiers();
					markSprites[i][levelCompleteColumn].registerEntityModifier(animateOut.deepCopy());
				}
				if(cbSprites[i][levelCompleteColumn] != null){
					moveCBSpriteOut(cbSprites[i][levelCompleteColumn]);
				}
			}
			levelCompleteColumn++;
			
			if(levelCompleteColumn >= COLUMNS){
				gameState = finalState;
			}
		}
	}
	
	/**
	 * Closes the pause scene, restarts the music if it is on, and lets update run again.
	 */
	public void resumeGame(){
		gameScene.clearChildScene();
		
		if(MainActivity.musicState && MainActivity.backMusic != null){
			MainActivity.backMusic.play();
		}
		gamePaused = false;
		gameActivity.loadAd();
	}
	
	/**
	 * Runs each frame in STATE_WINLEVEL once coinCB is gone. It first opens winScene, then adds
	 * the time left to the score, then reveals the stars and goes to -1.
	 */
	private void logicWinLevel(){
		if(coinCB == null){
			if(gameScene.hasChildScene()){
				if(timeRemain > 0){
					float timeTemp = timeRemain;
					timeRemain -= 2f;
					if(timeRemain <= 0){
						timeRemain = 0;
					}
					
					if(ButtonsCrushActivity.effectState){
						gameActivity.countSound.play();
					}
					
					// Each frame moves up to 2 s into the score, at 100 points per second.
					// Example: 5 s left adds 200, then 200, then 100.
					gameActivity.currScore.setNumber(gameActivity.currScore.getNumber() + (int)((timeTemp - timeRemain) * 100));
					timebar.setBarWidth(barWidth * timeRemain / totalTime);
					
					// At zero, the best score is saved if beaten, and star_num is set from
					// STAR_TWO_SCORE and STAR_THREE_SCORE.
					if(timeRemain == 0){
						SharedPreferences sharedPre = gameActivity.getSharedPreferences("data", Context.MODE_APPEND);
						SharedPreferences.Editor edit = sharedPre.edit();
						if(gameActivity.currScore.getNumber() > bestScore){
							edit.putInt("best" + gameActivity.currLevel, gameActivity.currScore.getNumber());
						}
						edit.commit();
						if(gameActivity.currScore.getNumber() >= STAR_THREE_SCORE){
							star_num=3;
						}else if(gameActivity.currScore.getNumber() >= STAR_TWO_SCORE){
							star_num=2;
						}else{
							star_num=1;
						}
					}
				}else{
					// Each star drops from 10x scale and fades in over 0.6 s; the stars start 0,
					// 0.6 and 1.2 s after this frame. The last star earned shows the buttons and
					// calls showIMAd.
					if(star_num - 1 >= 0){
						gameActivity.star1Sprite.clearEntityModifiers();
						gameActivity.star1Sprite.setVisible(true);
						gameActivity.star1Sprite.registerEntityModifier(
							new ParallelEntityModifier(
								new IEntityModifier.IEntityModifierListener() {
								
								@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									// These steps run only when this is the last earned star.
									if(star_num - 1 == 0){
										gameActivity.backButton.setVisible(true);
										gameActivity.resetButton.setVisible(true);
										gameActivity.nextButton.setVisible(true);
										gameActivity.shareButton.setVisible(true);
										gameActivity.showIMAd();
									}
									if(ButtonsCrushActivity.effectState){
										gameActivity.starOkSounds[0].play();
									}
									gameActivity.mCamera.shake(0.4f, 4f);
								}
							},
							new ScaleModifier(0.6f, 10.0f, 1.0f),
							new AlphaModifier(0.6f, 0.0f, 1.0f)
						));
					}
					if(star_num - 2 >= 0){
						gameActivity.star2Sprite.clearEntityModifiers();
						gameActivity.star2Sprite.setVisible(true);
						gameActivity.star2Sprite.registerEntityModifier(new SequenceEntityModifier(
							new IEntityModifier.IEntityModifierListener() {
								
								@Override
									public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
								}
								
								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									if(star_num - 2 == 0){
										gameActivity.backButton.setVisible(true);
										gameActivity.resetButton.setVisible(true);
										gameActivity.nextButton.setVisible(true);
										gameActivity.shareButton.setVisible(true);
										gameActivity.showIMAd();
									}
									if(ButtonsCrushActivity.effectState){
										gameActivity.starOkSounds[1].play();
									}
									gameActivity.mCamera.shake(0.5f, 4f);
								}
							},
							new DelayModifier(0.6f),
							new ParallelEntityModifier(
								new ScaleModifier(0.6f, 10.0f, 1.0f),
								new AlphaModifier(0.6f, 0.0f, 1.0f)
							)
						));
					}
					if(star_num - 3 >= 0){
						gameActivity.star3Sprite.clearEntityModifiers();
						gameActivity.star3Sprite.setVisible(true);
						gameActivity.star3Sprite.registerEntityModifier(
								new SequenceEntityModifier(
									new IEntityModifier.IEntityModifierListener() {
										
										@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}
										
										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											if(star_num - 3 == 0){
												gameActivity.backButton.setVisible(true);
												gameActivity.resetButton.setVisible(true);
												gameActivity.nextButton.setVisible(true);
												gameActivity.shareButton.setVisible(true);
												gameActivity.showIMAd();
											}
											if(ButtonsCrushActivity.effectState){
												gameActivity.starOkSounds[2].play();
											}
											gameActivity.mCamera.shake(0.5f, 4f);
										}
									},
									new DelayModifier(1.2f),
									new ParallelEntityModifier(
										new ScaleModifier(0.6f, 10.0f, 1.0f),
										new AlphaModifier(0.6f, 0.0f, 1.0f)
									)
								));
					}
					gameState = -1;
				}
			}else{
				// First frame on the win path: show winScene and load the scores. The tally starts
				// on the next frame.
				selectedSprite.setVisible(false);
				gameScene.setChildScene(gameActivity.winScene);
				gameActivity.bestScore.setNumber(bestScore);
				gameActivity.currScore.setNumber(scoreString.getNumber());
				// The game is lost as soon as time reaches totalTime, so this value is 0 or more.
				timeRemain = totalTime - time;
			}
		}
	}
	
	private void logicLoseClearScreen(float secondsElapsed){
		clearScreen(STATE_LOSELEVEL, secondsElapsed);
	}
	
	/**
	 * Shown once the lose clear ends. The -1 state leaves the board idle until gotoLevel runs.
	 */
	private void logicLoseLevel(){
		selectedSprite.setVisible(false);
		gameScene.setChildScene(gameActivity.loseScene);
		gameActivity.showIMAd();
		gameState = -1;
	}
	
	/**
	 * Restarts or changes the level: removes all board sprites, reloads gameActivity.currLevel and
	 * begins the reveal. loadComplete stays true, so update doesn't repeat its first-frame work.
	 */
	public void gotoLevel(){
		if(ButtonsCrushActivity.effectState){
			gameActivity.gameStartSound.play();
		}
		
		gameScene.clearChildScene();
		
		removeAllCBAndBlocks();
		
		initLevel();
		
		readyRow = 0;
		readyTime = readyInterval;
		gameState = STATE_READY;
	}
	
	/**
	 * Detaches and releases every tile, piece and mark and nulls their slots, leaving the arrays
	 * empty for initLevel.
	 */
	private void removeAllCBAndBlocks() {
		for(int i = 0; i < ROWS; i++){
			for(int j = 0; j < COLUMNS; j++){
				if(blockSprites[i][j] != null){
					blockSprites[i][j].detachSelf();
					blockSprites[i][j].setInUse(false);
					blockSprites[i][j] = null;
				}
				if(cbSprites[i][j] != null){
					cbSprites[i][j].detachSelf();
					cbSprites[i][j].setInUse(false);
					cbSprites[i][j] = null;
				}
				if(markSprites[i][j] != null){
					markSprites[i][j].detachSelf();
					markSprites[i][j].setInUse(false);
					markSprites[i][j] = null;
				}
			}
		}
	}
	
	/**
	 * Handles a tap on a cell. Stable blocks are ignored, an armed gauge fires at the cell, and
	 * marked cells can't be chosen. The first tap selects a piece, and a second tap next to it
	 * starts a swap.
	 */
	public void touchDownRowColumn(int nrow, int ncolumn){
		if(cbSprites[nrow][ncolumn] != null){
			if(cbSprites[nrow][ncolumn].getType() == BLOCKSTABLE_CB){
				return;
			}
			if(takeEnergy){
				processEnergy(nrow, ncolumn);
			}else{
				if(markgrids[nrow][ncolumn] == 0){
					if(firstCB == null){
						firstCB = cbSprites[nrow][ncolumn];
						selectedSprite.setVisible(true);
						selectedSprite.setScale(1.0f);
						selectedSprite.setPosition(
								firstCB.getX() + (firstCB.getWidthScaled() - selectedSprite.getWidthScaled()) / 2,
								firstCB.getY() + (firstCB.getHeightScaled() - selectedSprite.getHeightScaled()) / 2);
					}else{
						secondCB = cbSprites[nrow][ncolumn];
						int row1 = firstCB.getRow();
						int col1 = firstCB.getColumn();
						
						int row2= secondCB.getRow();
						int col2= secondCB.getColumn();
						selectedSprite.setVisible(false);
						// Adjacent means the same row and one column apart, or the same column and
						// one row apart. A diagonal or distant tap, or a second tap on the same
						// cell, moves the selection instead.
						if(row1 == row2 && ( col1 == col2 + 1 || col1 == col2 - 1)){
							gameState = STATE_SWAP;
						}else if(col1 == col2 && (row1 == row2 + 1 || row1 == row2 - 1)){
							gameState = STATE_SWAP;
						}else{
							firstCB = cbSprites[nrow][ncolumn];
							selectedSprite.setVisible(true);
							selectedSprite.setScale(1.0f);
							selectedSprite.setPosition(
									firstCB.getX() + (firstCB.getWidthScaled() - selectedSprite.getWidthScaled()) / 2,
									firstCB.getY() + (firstCB.getHeightScaled() - selectedSprite.getHeightScaled()) / 2);
							secondCB = null;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Handles a drag from the selected piece. Once movement passes 10 px on either axis, the
	 * larger axis picks a neighbour to swap with, if that neighbour is a piece, unmarked and not
	 * stable.
	 */
	public void touchMoveXY(float x, float y){
		if(firstCB != null){
			// Only counts if the press began inside the selected piece.
			if(firstCB.contains(downX, downY)){
				int dx = (int)Math.abs(x - downX);
				int dy = (int)Math.abs(y - downY);
				if(dx > 10 || dy > 10){
					int row = firstCB.getRow();
					int column = firstCB.getColumn();
					// Example: moving 15 px left and 8 px down picks the left neighbour.
					if(dx > dy){
						if(x < downX){
							if(column > 0){
								if(grids[row][column - 1] > 0 && markgrids[row][column - 1] == 0){
									secondCB = cbSprites[row][column - 1];
									if(secondCB.getType() != BLOCKSTABLE_CB){
										selectedSprite.setVisible(false);
										gameState = STATE_SWAP;
									}
								}
							}
						}else{
							if(column < COLUMNS - 1){
								if(grids[row][column+1] > 0 && markgrids[row][column + 1] == 0){
									secondCB = cbSprites[row][column+1];
									if(secondCB.getType() != BLOCKSTABLE_CB){
										selectedSprite.setVisible(false);
										gameState = STATE_SWAP;
									}
								}
							}
						}
					}else{
						if(y < downY){
							if(row > 0){
								if(grids[row-1][column] > 0 && markgrids[row - 1][column] == 0){
									secondCB = cbSprites[row-1][column];
									if(secondCB.getType() != BLOCKSTABLE_CB){
										selectedSprite.setVisible(false);
										gameState = STATE_SWAP;
									}
								}
							}
						}else{
							if(row < ROWS - 1){
								if(grids[row+1][column] > 0 && markgrids[row+1][column] == 0){
									secondCB = cbSprites[row+1][column];
									if(secondCB.getType() != BLOCKSTABLE_CB){
										selectedSprite.setVisible(false);
										gameState = STATE_SWAP;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets -1 so update idles, then, on the update thread, fires the power for the current gauge
	 * level, empties and redraws the gauge, and moves to STATE_BUBBLE after 0.4 s.
	 */
	private void processEnergy(final int nrow, final int ncolumn) {
		gameState = -1;
		gameActivity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				if(energyBomb.getEnergyLevel() == 1){
					if(ButtonsCrushActivity.effectState){
						gameActivity.hammerSound.play();
					}
					gameActivity.mCamera.shake(0.5f, 2f);
					hammerRowColumn(nrow, ncolumn);
					energyLine.setEnergyNum(0);
				}else if(energyBomb.getEnergyLevel() == 2){
					if(ButtonsCrushActivity.effectState){
						gameActivity.raySound.play();
					}
					gameActivity.mCamera.shake(0.6f, 3f);
					rayRowColumn(nrow,ncolumn);
					energyLine.setEnergyNum(0);
				}else if(energyBomb.getEnergyLevel() == 3){
					if(ButtonsCrushActivity.effectState){
						gameActivity.bombSound.play();
					}
					gameActivity.mCamera.shake(0.7f, 4f);
					bombRowColumn(nrow, ncolumn);
					energyLine.setEnergyNum(0);
				}else if(energyBomb.getEnergyLevel() == 4){
					if(ButtonsCrushActivity.effectState){
						gameActivity.forkSound.play();
					}
					gameActivity.mCamera.shake(0.7f, 4f);
					forkRowColumn(nrow, ncolumn);
					energyLine.setEnergyNum(0);
				}
				takeEnergy = false;
				// Redrawn after the reset; the gauge then holds 4.
				updateEnergySpot();
				
				switchGameStateToBubble();
			}
		});
		// These lines run now, before the queued Runnable.
		firstCB = null;
		secondCB = null;
	}
	
	private void hammerRowColumn(int nrow, int ncolumn){
		bombSingle(nrow, ncolumn);
	}
	
	/**
	 * Clears every piece of the tapped type. For a special piece above cbTopType, a random plain
	 * type is picked instead.
	 */
	private void rayRowColumn(int nrow, int ncolumn){
		int type = cbSprites[nrow][ncolumn].getType();
		if(type > cbTopType){
			type = cbMinType + rand.nextInt(cbMaxType) + 1;
		}
		for(int i = 0; i < ROWS; i++){
			for(int j = 0; j < COLUMNS; j++){
				if(cbSprites[i][j] != null){
					if(cbSprites[i][j].getType() == type){
						bombSingle(i, j);
					}
				}
			}
		}
	}
	
	/**
	 * Hits the 3x3 square around the cell; bombSingle ignores cells off the board.
	 */
	private void bombRowColumn(int nrow, int ncolumn){
		bombSingle(nrow - 1, ncolumn - 1);
		bombSingle(nrow - 1, ncolumn);
		bombSingle(nrow - 1, ncolumn + 1);
		
		bombSingle(nrow, ncolumn - 1);
		bombSingle(nrow, ncolumn);
		bombSingle(nrow, ncolumn + 1);
		
		bombSingle(nrow + 1, ncolumn - 1);
		bombSingle(nrow + 1, ncolumn);
		bombSingle(nrow + 1, ncolumn + 1);
		
		// One blast sprite plays over the centre cell.
		addBomb(nrow, ncolumn);
	}
	
	private void addBomb(int nrow, int ncolumn){
		final BombSprite bomb = gameActivity.getBombSprite();
		bomb.setPosition(points[nrow][ncolumn].x + (BUTTON_SIZE - bomb.getWidthScaled()) / 2, points[nrow][ncolumn].y + (BUTTON_SIZE - bomb.getHeightScaled()) / 2);
		gameScene.getChildByIndex(LAYER_TOP).attachChild(bomb);
		bomb.setInUse(true);
		bomb.animate(40, false, new AnimatedSprite.IAnimationListener(){
				@Override
			public void onAnimationFinished(
					AnimatedSprite pAnimatedSprite) {
				removeBombSprite(bomb);
			}
				@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {}
				@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}

				@Override
			public void onAnimationStarted(
					AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}
		});	
	}
	
	/**
	 * Hits the whole row and column. The loops skip the centre, so it is hit only once and a mark
	 * there takes a single hit.
	 */
	private void forkRowColumn(int nrow, int ncolumn){
		bombSingle(nrow, ncolumn);
		
		for(int tempC = 0; tempC < COLUMNS; tempC++){
			if(tempC != ncolumn){
				bombSingle(nrow, tempC);
			}
		}
		for(int tempR = 0; tempR < ROWS; tempR++){
			if(tempR != nrow){
				bombSingle(tempR, ncolumn);
			}
		}
		// Flame sprites run along the row and down the column.
		addFireH(nrow);
		addFireV(ncolumn);
	}
	
	private void addFireV(int ncolumn){
		final BombSprite fireV = gameActivity.getFireV();
		// The flame starts at offsetY, the top of the column.
		fireV.setPosition(points[0][ncolumn].x + (BUTTON_SIZE - fireV.getWidthScaled()) / 2, offsetY);
		gameScene.getChildByIndex(LAYER_TOP).attachChild(fireV);
		fireV.setInUse(true);
		fireV.animate(100, false, new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationFinished(
					AnimatedSprite pAnimatedSprite) {
				removeBombSprite(fireV);
			}
			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {}
			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}
			@Override
			public void onAnimationStarted(
					AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}
		});	
	}
	
	private void addFireH(int nrow){
		final BombSprite fireH = gameActivity.getFireH();
		fireH.setPosition(offsetX, points[nrow][0].y + (BUTTON_SIZE - fireH.getHeightScaled()) / 2);
		gameScene.getChildByIndex(LAYER_TOP).attachChild(fireH);
		fireH.setInUse(true);
		fireH.animate(100, false, new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationFinished(
					AnimatedSprite pAnimatedSprite) {
				removeBombSprite(fireH);
			}
			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {}
			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}
			@Override
			public void onAnimationStarted(
					AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}
		});	
	}
	
	/**
	 * One hit on a cell. A mark takes the hit and shields the piece, and a plain piece (1 to
	 * CB_NUM) is removed for 20 points. Special pieces and empty cells are left as they are.
	 */
	private void bombSingle(int nrow, int ncolumn){
		if(nrow < 0 || nrow >= ROWS || ncolumn < 0 || ncolumn >= COLUMNS){
			return;
		}
		
		if(markgrids[nrow][ncolumn] != 0){
			processMarks(nrow, ncolumn);
			return;
		}
		
		if(grids[nrow][ncolumn] > 0 && grids[nrow][ncolumn] <= CB_NUM){
			cbSprites[nrow][ncolumn].detachSelf();
			cbSprites[nrow][ncolumn].setInUse(false);
			grids[nrow][ncolumn] = 0;
			cbSprites[nrow][ncolumn] = null;
			
			final BombSprite bomb = gameActivity.getBombRay();
			bomb.setPosition(points[nrow][ncolumn].x + (BUTTON_SIZE - bomb.getWidthScaled()) / 2, points[nrow][ncolumn].y + (BUTTON_SIZE - bomb.getHeightScaled()) / 2);
			gameScene.getChildByIndex(LAYER_MARK).attachChild(bomb);
			bomb.setInUse(true);
			bomb.animate(40, false, new AnimatedSprite.IAnimationListener(){
				@Override
				public void onAnimationFinished(
						AnimatedSprite pAnimatedSprite) {
					removeBombSprite(bomb);
				}
				@Override
				public void onAnimationFrameChanged(
						AnimatedSprite pAnimatedSprite,
						int pOldFrameIndex, int pNewFrameIndex) {}
				@Override
				public void onAnimationLoopFinished(
						AnimatedSprite pAnimatedSprite,
						int pRemainingLoopCount, int pInitialLoopCount) {
				}
				@Override
				public void onAnimationStarted(
						AnimatedSprite pAnimatedSprite,
						int pInitialLoopCount) {
				}
			});	
			score += 20;
		}
	}
	
	/**
	 * Idles for 0.4 s so the power effects can play before the board shifts and refills.
	 */
	private void switchGameStateToBubble(){
		gameState = -1;
		
		gameScene.registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				gameState = STATE_BUBBLE;
				gameScene.unregisterUpdateHandler(pTimerHandler);
			}
		}));
	}
}
