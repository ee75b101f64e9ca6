/*
 * Runs one level of the match game inside an AndEngine activity. onCreateResources builds the
 * texture atlases, sounds and per-level layout strings, and onCreateScene then gives a new Game
 * the scene and passes it each frame and each board touch. Game reads board layouts through
 * getLevel, getLevelMark and getLevelTime, which decode the stored strings into shared grids, and
 * takes sprites from the get* pools, which reuse any sprite whose in-use flag is clear and
 * otherwise create one. The pause, win and lose menus are MenuScenes built once; after a short
 * press animation their buttons replay the level, advance it, share the score or close the
 * activity. A handler on the main thread shows or loads an interstitial ad, and onCreate adds a
 * banner for one screen size.
 */
package com.melravan.buttonscrush;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melravan.buttonscrush.util.BlockSprite;
import com.melravan.buttonscrush.util.BombSprite;
import com.melravan.buttonscrush.util.CBSprite;
import com.melravan.buttonscrush.util.Constant;
import com.melravan.buttonscrush.util.MarkBomb;
import com.melravan.buttonscrush.util.MarkSprite;
import com.melravan.buttonscrush.util.StarSprite;
import com.melravan.buttonscrush.util.TimeBonus;
import com.ralvator.util.ShakeCamera;
import com.ralvator.util.TextSpriteVShow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class ButtonsCrushActivity extends LayoutGameActivity implements IOnSceneTouchListener{
	/**
	 * Static, so other classes can read it without a reference to this activity; loadSounds sets
	 * it from the "effect" preference.
	 */
	public static boolean effectState;
	/**
	 * Default sizes only; onCreateEngineOptions overwrites both with MainActivity's dimensions,
	 * swapped, before the camera is built.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 720;
	public ShakeCamera mCamera;
	private BuildableBitmapTextureAtlas mBuildableTexture;
	private BuildableBitmapTextureAtlas mBuildableTextureMinor;

	public boolean musicState;
	public Game game;
	public int currLevel;


	public TiledTextureRegion coinRegion;
	public TiledTextureRegion bombRegion;
	public TiledTextureRegion touchRegion;
	public TiledTextureRegion markRegion;
	public TextureRegion bgRegion;
	public TextureRegion topRegion;
	public TextureRegion timebgRegion;
	public TextureRegion timebarRegion;
	public TextureRegion bottomRegion;
	public TiledTextureRegion menuRegion;
	public TiledTextureRegion cbsRegion;
	public TextureRegion selectedRegion;
	public TiledTextureRegion cbbombRegion;
	public TiledTextureRegion exitRegion;
	public TiledTextureRegion resumeRegion;
	public TiledTextureRegion blockRegion;
	private Random rand;
	public TextureRegion pauseRegion;
	public TextureRegion winbgRegion;
	public TiledTextureRegion resetRegion;
	public TiledTextureRegion nextRegion;
	public TiledTextureRegion backRegion;
	public TiledTextureRegion shareRegion;
	public TiledTextureRegion energybombRegion;
	public TiledTextureRegion energylightRegion;
	public TextureRegion starRegion;
	public TiledTextureRegion bombrayRegion;
	/**
	 * Two regions, indexed by the type passed to getMarkBomb, so valid types are 0 and 1.
	 */
	public TiledTextureRegion[] markbombRegions;
	public TiledTextureRegion fireVRegion;
	public TiledTextureRegion fireHRegion;
	public TextureRegion timeHoldRegion;
	public TiledTextureRegion timebonusRegion;
	public TextureRegion losebgRegion;
	public TextureRegion nomoveRegion;

	/**
	 * Two digit fonts, each ten tiles in one column; the win scores use index 1.
	 */
	public TiledTextureRegion[] fontRegions;
	public MenuScene pauseScene;
	public MenuScene winScene;
	public MenuScene loseScene;

	public TextSpriteVShow currScore;
	public TextSpriteVShow bestScore;

	/**
	 * Object pools: each list only grows, and the matching get* method hands back a member whose
	 * in-use flag is clear.
	 */
	private ArrayList<BlockSprite> blocks;
	private ArrayList<CBSprite> cbSprites;
	private ArrayList<BombSprite> cbBombs;
	private ArrayList<StarSprite> stars;
	private ArrayList<BombSprite> bombRays;
	private ArrayList<BombSprite> bombs;

	private ArrayList<MarkSprite> marks;
	private ArrayList<MarkBomb> markbombs;
	private ArrayList<BombSprite> fireVs;
	private ArrayList<BombSprite> fireHs;
	public AnimatedSprite resetButton;
	public AnimatedSprite nextButton;
	public AnimatedSprite backButton;
	private LevelLoader levelLoader;
	/**
	 * Raw per-level layout strings keyed by level number, filled while level.db is parsed and
	 * decoded on demand by getLevel and getLevelMark.
	 */
	private SparseArray<String> diamondArray;
	private SparseArray<String> nullArray;
	private SparseArray<String> clockArray;
	/**
	 * Time limit per level; a level without an entry reads as 0.
	 */
	private SparseIntArray timeArray;
	private SparseArray<String> stoneArray;
	private SparseArray<String> lockArray;
	private SparseArray<String> iceArray;
	private SparseArray<String> wallArray;


	/**
	 * Reused for every call to getLevel, so earlier results are overwritten.
	 */
	private int[][] levelArray;
	/**
	 * Reused for every call to getLevelMark in the same way.
	 */
	private int[][] markGrid;
	public AnimatedSprite shareButton;
	public Sound coinSound;
	public Sound coinokSound;
	public Sound lockSound;
	public Sound nomoveSound;
	public Sound toolSound;
	public Sound toolOkSound;
	public Sound timeBonusSound;
	public Sound[] cbBombSounds;
	public Sound bombSound;
	public Sound raySound;
	public Sound forkSound;
	public Sound hammerSound;
	public Sound gameStartSound;
	public Sound swapSound;
	public Sound swapbackSound;
	public Sprite star1Sprite;
	public Sprite star2Sprite;
	public Sprite star3Sprite;
	public TextureRegion[] starRegions;
	public Sound[] starOkSounds;
	public Sound countSound;
	public Sound iceSound;
	public Sound winSound;
	public Sound loseSound;
	private ArrayList<TimeBonus> timeBonus;
	public Sound takeEnergySound;
	public static Sound energyFullSound;
	/**
	 * Ad calls are sent through this handler so they run on the thread that created it, which is
	 * the main thread for an activity field.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			// Message 0, sent by showIMAd, shows the interstitial only if an ad has finished
			// loading, and is otherwise ignored. Every other message, in practice 1 from loadAd,
			// starts a load with the request built in onCreate.
			if(msg.what == 0){
				if(interstitial.isLoaded()){
					interstitial.show();
				}
			}else
			{
				interstitial.loadAd(interAdRequest);	
			}
		}			
	};
	private AdView adView;
	private InterstitialAd interstitial; 
	private AdRequest interAdRequest;
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Width and height are swapped from MainActivity's values, so a landscape size recorded
		// there becomes this portrait camera.
		CAMERA_WIDTH =  MainActivity.CAMERA_HEIGHT;
		CAMERA_HEIGHT =  MainActivity.CAMERA_WIDTH;

		mCamera = new ShakeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The Z range must cover the Z values that entities use, or they would be clipped out of
		// the view.
		mCamera.setZClippingPlanes(-100, 100);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback callback)
			throws Exception {
		// Must run before loadTextures, which calls rand to pick the background.
		rand = new Random();
		levelArray = new int[Constant.ROWS][Constant.COLUMNS];
		markGrid = new int[Constant.ROWS][Constant.COLUMNS];
		blocks = new ArrayList<BlockSprite>();
		cbSprites = new ArrayList<CBSprite>();
		cbBombs = new ArrayList<BombSprite>();
		stars = new ArrayList<StarSprite>();
		bombRays = new ArrayList<BombSprite>();

		marks = new ArrayList<MarkSprite>();
		markbombs = new ArrayList<MarkBomb>();
		fireVs = new ArrayList<BombSprite>();
		fireHs = new ArrayList<BombSprite>();
		bombs = new ArrayList<BombSprite>();
		timeBonus = new ArrayList<TimeBonus>();

		// Textures load before the level data because loadLevels only parses strings; the scene
		// and pools that need the regions come later in onCreateScene.
		loadTextures();
		loadSounds();
		loadLevels();
		callback.onCreateResourcesFinished();
	}




	private void loadSounds() {
		// Settings are shared with the rest of the app under the "data" name; both flags default
		// to true when never saved.
		SharedPreferences sharedPre = this.getSharedPreferences("data",
				MODE_APPEND);
		effectState = sharedPre.getBoolean("effect", true);
		musicState = sharedPre.getBoolean("music", true);
		// All sounds load in one try block, so an exception from one asset leaves that sound and
		// every later field in the block null.
		try {
			SoundFactory.setAssetBasePath("audio/");
			// Loads cb0.ogg to cb6.ogg; the array index matches the file number.
			cbBombSounds = new Sound[7];
			for (int i = 0; i < cbBombSounds.length; i++) {
				cbBombSounds[i] = SoundFactory.createSoundFromAsset(
						this.getSoundManager(), this, "cb" + i + ".ogg");
			}
			starOkSounds = new Sound[3];
			for (int i = 0; i < starOkSounds.length; i++) {
				starOkSounds[i] = SoundFactory.createSoundFromAsset(
						this.getSoundManager(), this, "starok" + i + ".ogg");
			}

			iceSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "ice.ogg");
			winSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "win.ogg");
			loseSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "lose.ogg");
			coinSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "coin.ogg");
			coinokSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "coinok.ogg");
			takeEnergySound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "takeenergy.ogg");
			energyFullSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "energyfull.ogg");
			toolOkSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "toolok.ogg");
			toolSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "tool.ogg");
			lockSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "lock.ogg");
			countSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "count.ogg");
			nomoveSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "nomove.ogg");
			
			hammerSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "hammer.ogg");
			raySound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "ray.ogg");
			bombSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "bomb.ogg");
			forkSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "fork.ogg");
			gameStartSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "gamestart.ogg");
			timeBonusSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "timebonus.ogg");
			swapSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "swap.ogg");
			swapbackSound= SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "swapback.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void loadTextures() {
		// Every asset path below is relative to gfx/ in the assets folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mBuildableTexture = new BuildableBitmapTextureAtlas(mEngine
				.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
		mBuildableTextureMinor = new BuildableBitmapTextureAtlas(mEngine
				.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		// rand.nextInt(4) + 1 gives 1 to 4, so each run uses one of gamebg1 to gamebg4 at random.
		bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBuildableTextureMinor, this, "gamebg" + (rand.nextInt(4) + 1)
						+ ".tex");
		topRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBuildableTextureMinor, this, "game/top.tex");

		timebgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBuildableTextureMinor, this, "game/timebg.tex");
		timebarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBuildableTextureMinor, this, "game/timebar.tex");		
		bottomRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBuildableTextureMinor, this, "game/bottom.tex");

		
		// createTiledFromAsset takes columns then rows, so this region has 2 tiles side by side;
		// coin.tex below, for example, gives 8 x 6 = 48 frames.
		blockRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/block.tex", 2, 1);
		menuRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/menu.tex", 1, 2);
		cbsRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this, "game/cbs.tex",
						1, 10);

		selectedRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this,
						"game/selected.tex");
		timeHoldRegion= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this,
						"game/timehold.tex");

		coinRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this, "game/coin.tex",
						8, 6);
		cbbombRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/cbbomb.tex", 10, 1);
		markRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this, "game/mark.tex",
						4, 1);
		pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBuildableTexture, this, "game/pause.tex");
		resumeRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/resume.tex", 1, 2);
		exitRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/exit.tex", 1, 2);
		winbgRegion= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this,
						"game/winbg.tex");
		resetRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/reset.tex", 1, 2);
		nextRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/next.tex", 1, 2);
		starRegion= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this,
						"game/star.tex");
		backRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/back.tex", 1, 2);
		shareRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/share.tex", 1, 2);
		losebgRegion= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this,
						"game/losebg.tex");

		energybombRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/energybomb.tex",1,5);
		touchRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/touch.tex",5,2);
		energylightRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/energylight.tex",5,2);
		
		bombrayRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/bombray.tex",3,4);
		
		bombRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/bomb.tex",5,4);
		fireVRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/firev.tex",4,1);
		fireHRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/fireh.tex",1,4);
		timebonusRegion= BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this,
						"game/timebonus.tex",10,1);
		// Regions are font0.tex and font1.tex, each a single column of ten digit tiles.
		fontRegions = new TiledTextureRegion[2];
		for (int i = 0; i < fontRegions.length; i++) {
			fontRegions[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mBuildableTexture, this,
							"game/font" + i + ".tex", 1, 10);
		}
		
		// Star types 0 to 4 map to star0.tex to star4.tex; getStarSprite indexes this array by
		// type.
		starRegions = new TextureRegion[5];
		for (int i = 0; i < starRegions.length; i++) {
			starRegions[i] = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mBuildableTexture, this,
							"game/star" + i + ".tex");
		}
		markbombRegions = new TiledTextureRegion[2];
		for (int i = 0; i < markbombRegions.length; i++) {
			markbombRegions[i] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mBuildableTexture, this,
							"game/markbomb" + i + ".tex", 4, 4);
		}
		// Packs every region queued above into its atlas, leaving one pixel of spacing and padding
		// so neighbouring images do not bleed under bilinear filtering. Building must come before
		// load(); if building throws, the error is printed and load() still runs.
		try {
			mBuildableTexture
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 1));
			mBuildableTextureMinor
			.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
					0, 1, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		mBuildableTexture.load();
		mBuildableTextureMinor.load();

	}

	private void loadLevels() {

		// The level to play comes from the starting intent and defaults to 1 when the extra is
		// absent.
		currLevel = this.getIntent().getIntExtra("level", 1);
		levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");	
		// The root level tag carries no data; its loader only lets the parser accept the element.
		levelLoader.registerEntityLoader(Constant.TAG_LEVEL,
				new IEntityLoader() {

					public IEntity onLoadEntity(final String pEntityName,
							final Attributes pAttributes) {					
						return null;
					}
				});
		levelLoader.registerEntityLoader(Constant.TAG_ENTITY,
				new IEntityLoader() {

					public IEntity onLoadEntity(final String pEntityName,
							final Attributes pAttributes) {
						// Level number and time are required and throw if missing, while each
						// layout attribute defaults to an empty string, which the parse methods
						// treat as "no cells".
						final int level = SAXUtils.getIntAttributeOrThrow(pAttributes, Constant.TAG_LEVEL);
						final String diamondString = SAXUtils.getAttribute(pAttributes, Constant.TAG_DIAMOND,"");
						final String nullString = SAXUtils.getAttribute(pAttributes, Constant.TAG_NULL,"");
						final String clockString = SAXUtils.getAttribute(pAttributes, Constant.TAG_CLOCK,"");
						
						final String stoneString = SAXUtils.getAttribute(pAttributes, Constant.TAG_STONE,"");
						final String lockString = SAXUtils.getAttribute(pAttributes, Constant.TAG_LOCK,"");
						final String iceString = SAXUtils.getAttribute(pAttributes, Constant.TAG_ICE,"");
						
						final String wallString = SAXUtils.getAttribute(pAttributes, Constant.TAG_WALL,"");
						
						final int timeInt = SAXUtils.getIntAttributeOrThrow(pAttributes, Constant.TAG_TIME);
						// put replaces any earlier value, so if a level number repeats in the file
						// the last entry wins.
						diamondArray.put(level, diamondString);
						nullArray.put(level, nullString);
						clockArray.put(level, clockString);
						
						
						stoneArray.put(level, stoneString);
						lockArray.put(level, lockString);
					    iceArray.put(level, iceString);
					    
					    wallArray.put(level, wallString);
						timeArray.put(level, timeInt);
						return null;
					}
				});
		// These arrays are created after the loaders are registered but before parsing starts,
		// which is enough because the callbacks only run inside loadLevelFromAsset.
		diamondArray = new SparseArray<String>();
		nullArray = new SparseArray<String>();
		clockArray = new SparseArray<String>();
		
	
		stoneArray = new SparseArray<String>();
		lockArray = new SparseArray<String>();
		iceArray = new SparseArray<String>();
		
		wallArray = new SparseArray<String>();
		timeArray = new SparseIntArray();
		try {
			// Parses level/level.db synchronously; on an IOException the trace is printed and the
			// arrays stay empty.
			levelLoader.loadLevelFromAsset(this.getAssets(), "level.db");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}





	public void onCreateScene(final OnCreateSceneCallback callback)
			throws Exception {

		final Scene scene = new Scene();

		// Game builds the board on the scene and keeps a reference to this activity for textures,
		// pools and level data.
		game = new Game(scene, this);	
		game.init();

		// Game has no timer of its own: each engine frame passes its elapsed seconds to
		// game.update.
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {

				game.update(pSecondsElapsed);
			}

			@Override
			public void reset() {

			}
		});


		// The menu scenes are built after Game so that each one exists before it can be shown.
		initWinScene();
		initLoseScene();
		initPauseScene();
		scene.setOnSceneTouchListener(this);
		// A button that gets ACTION_DOWN keeps getting the later events of that gesture, even when
		// the finger slides off it.
		scene.setTouchAreaBindingOnActionDownEnabled(true);

		callback.onCreateSceneFinished(scene);
	}

	private void initPauseScene() {
		// Shown as a child scene on top of the game scene by onKeyDown; the game scene is then
		// blocked from board input.
		pauseScene = new MenuScene(mCamera);
		pauseScene.setBackgroundEnabled(false);	

		// A full-screen black rectangle at 80% opacity dims the board behind the menu; the blend
		// function is what makes the alpha take effect.
		Rectangle pauseBg = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				this.getVertexBufferObjectManager());
		pauseBg.setPosition(0, 0);
		this.pauseScene.attachChild(pauseBg);
		pauseBg.setColor(0, 0, 0);
		pauseBg.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		pauseBg.setAlpha(0.8f);

		Sprite pauseTitle= new Sprite(0, 0, pauseRegion, this.getVertexBufferObjectManager());
		// Pinned 20 px from the right edge and centred vertically in a 720-pixel height; for
		// example, a 200-px-tall title gets y = (720 - 200) / 2 = 260.
		pauseTitle.setPosition(CAMERA_WIDTH - pauseTitle.getWidthScaled() - 20,
				(720- pauseTitle.getHeightScaled()) / 2);		
		final AnimatedSprite resumeButton = initResumeButton();
		resumeButton.setPosition(pauseBg.getX() + 200, (720- resumeButton.getHeightScaled()) / 2);

		final AnimatedSprite menuButton = initExitButton(exitRegion);
		menuButton.setPosition(pauseBg.getX() + 100, (720- menuButton.getHeightScaled()) / 2);


		this.pauseScene.attachChild(resumeButton);
		this.pauseScene.attachChild(menuButton);

		// Sprites only receive onAreaTouched after they are registered as touch areas; attaching
		// them alone only draws them.
		this.pauseScene.registerTouchArea(resumeButton);
		this.pauseScene.registerTouchArea(menuButton);

		this.pauseScene.attachChild(pauseTitle);

	}


	private void initWinScene() {
		// Prepared once and shown later by Game; scores, stars and buttons are kept in fields so
		// Game can update them.
		winScene = new MenuScene(mCamera);
		winScene.setBackgroundEnabled(false);	
		Sprite overBg = new Sprite(0, 0, winbgRegion,
				this.getVertexBufferObjectManager());
		// Centred across the width, moved 10 px right, and centred within a 464-pixel band that
		// starts at Constant.offsetY.
		overBg.setPosition((CAMERA_WIDTH - overBg.getWidthScaled()) / 2+10,
				(464 - overBg.getHeightScaled()) / 2 + Constant.offsetY);
		winScene.attachChild(overBg);

		// Score readouts are positioned relative to the background so the layout moves with it.
		currScore = new TextSpriteVShow(6, 22f, 102f, true, fontRegions[1], winScene, this);
		currScore.attach();
		currScore.setPosition(overBg.getX()+120, overBg.getY()+56);

		bestScore = new TextSpriteVShow(6, 22f, 102f, true, fontRegions[1], winScene, this);
		bestScore.attach();
		bestScore.setPosition(overBg.getX()+120, overBg.getY()+220);
		
		// Each star gets its own copy of the region; alpha blending lets its transparency be
		// changed apart from the other two.
		star1Sprite= new Sprite(0, 0, starRegion.deepCopy(),
				this.getVertexBufferObjectManager()); 
		winScene.attachChild(star1Sprite);
		star1Sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		star1Sprite.setPosition(overBg.getX()+60, overBg.getY()+97);
		
		star2Sprite= new Sprite(0, 0, starRegion.deepCopy(),
				this.getVertexBufferObjectManager()); 
		winScene.attachChild(star2Sprite);
		star2Sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		star2Sprite.setPosition(overBg.getX()+60, overBg.getY()+158);
		
		star3Sprite= new Sprite(0, 0, starRegion.deepCopy(),
				this.getVertexBufferObjectManager()); 
		winScene.attachChild(star3Sprite);
		star3Sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		star3Sprite.setPosition(overBg.getX()+60, overBg.getY()+220);
		
		resetButton = initResetButton();
		// Reset, back and next line up down the background's left edge, each centred on it by
		// subtracting half its width.
		resetButton.setPosition(overBg.getX() - resetButton.getWidthScaled() / 2
				+ 6, overBg.getY() + 8);
		winScene.attachChild(resetButton);
		winScene.registerTouchArea(resetButton);

		backButton = initExitButton(backRegion);
		backButton.setPosition(overBg.getX() - backButton.getWidthScaled() / 2
				+ 6, overBg.getY() + 138);
		winScene.attachChild(backButton);
		winScene.registerTouchArea(backButton);


		nextButton = initNextButton();
		nextButton.setPosition(overBg.getX() - nextButton.getWidthScaled() / 2
				+ 6, overBg.getY() + 264);
		winScene.attachChild(nextButton);
		winScene.registerTouchArea(nextButton);
		
		shareButton = initShareButton();
		shareButton.setPosition(overBg.getX() + shareButton.getWidthScaled(),
				overBg.getY() +308);
		winScene.attachChild(shareButton);
		winScene.registerTouchArea(shareButton);
		
	}
	private void initLoseScene() {
		loseScene = new MenuScene(mCamera);
		loseScene.setBackgroundEnabled(false);	
		Sprite overBg = new Sprite(0, 0, losebgRegion,
				this.getVertexBufferObjectManager());
		overBg.setPosition((CAMERA_WIDTH - overBg.getWidthScaled()) / 2+10,
				(464 - overBg.getHeightScaled()) / 2 + Constant.offsetY);
		loseScene.attachChild(overBg);

		// The lose scene gets its own reset and back buttons because an entity can have only one
		// parent scene.
		final AnimatedSprite resetLoseButton = initResetButton();
		resetLoseButton.setPosition(overBg.getX() - resetLoseButton.getWidthScaled() / 2
				+ 10, overBg.getY() + 26);
		loseScene.attachChild(resetLoseButton);
		loseScene.registerTouchArea(resetLoseButton);

		final AnimatedSprite backLoseButton = initExitButton(backRegion);
		backLoseButton.setPosition(overBg.getX() - backLoseButton.getWidthScaled() / 2
				+ 10, overBg.getY() + 254);
		loseScene.attachChild(backLoseButton);
		loseScene.registerTouchArea(backLoseButton);

	}

/**
 * The share button sends the current score and level as plain text through the system share
 * chooser.
 */
private AnimatedSprite initShareButton() {
	AnimatedSprite shareButton = new AnimatedSprite(0, 0, shareRegion,
			this.getVertexBufferObjectManager()) {

		@Override
		public boolean onAreaTouched(
				final TouchEvent pSceneTouchEvent,
				final float pTouchAreaLocalX,
				final float pTouchAreaLocalY) {

			// Only the press starts an action; move and up events fall through to the final return
			// true and are consumed.
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// A hidden button is still a registered touch area, so invisible presses must be
				// ignored explicitly.
				if (!this.isVisible()) {
					return true;
				}
				if (MainActivity.effectState) {
					MainActivity.buttonSound.play();
				}

				// Shows tiles 0, 1, 0 for 50 ms each, one pass, so the action below starts about
				// 150 ms after the press.
				this.animate(new long[] { 50, 50, 50 }, new int[] {
						0, 1, 0 }, 0,
						new IAnimationListener() {

					@Override
					public void onAnimationStarted(
							final AnimatedSprite pAnimatedSprite,
							final int pInitialLoopCount) {

					}

					@Override
					public void onAnimationLoopFinished(
							final AnimatedSprite pAnimatedSprite,
							final int pInitialLoopCount,
							final int pLoop) {

					}

					@Override
					public void onAnimationFrameChanged(
							final AnimatedSprite pAnimatedSprite,
							final int pOldFrameIndex,
							final int pNewFrameIndex) {

					}

					@Override
					public void onAnimationFinished(
							final AnimatedSprite pAnimatedSprite) {

						// The intent is built on the engine's update thread, where currScore is
						// updated, so the number read is not changed part-way through a frame.
						runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								// currScore.getNumber() is whatever the win screen shows at that
								// moment; the level is currLevel.
								String shareBody = "I get a very high score with "+currScore.getNumber()+ " ponits in level "+currLevel+".Try to beat me! " +
										"\n"+"https://play.google.com/store/apps/details?id=com.melravan.buttonscrush";
								Intent sharingIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								sharingIntent.putExtra(
										android.content.Intent.EXTRA_TITLE,
										"Share Via");
								sharingIntent.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										"Try to beat me");
								sharingIntent.putExtra(
										android.content.Intent.EXTRA_TEXT,
										shareBody);
								startActivity(Intent.createChooser(
										sharingIntent, getTitle()));

							}

						});
					}
				});
			}
			return true;
		}
	};
	return shareButton;
}
	/**
	 * Replays currLevel: gotoLevel runs once the press animation ends, and runs on the update
	 * thread so the board is not rebuilt during a frame.
	 */
	private AnimatedSprite initResetButton() {
		AnimatedSprite resetButton = new AnimatedSprite(0, 0,
				resetRegion.deepCopy(), this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (!this.isVisible()) {
						return true;
					}
					if (MainActivity.effectState) {
						MainActivity.buttonSound.play();
					}

					this.animate(new long[] { 50, 50, 50 }, new int[] {
							0, 1, 0 }, 0,
							new IAnimationListener() {
						@Override
						public void onAnimationStarted(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount) {
						}

						@Override
						public void onAnimationLoopFinished(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount,
								final int pLoop) {
						}

						@Override
						public void onAnimationFrameChanged(
								final AnimatedSprite pAnimatedSprite,
								final int pOldFrameIndex,
								final int pNewFrameIndex) {
						}

						@Override
						public void onAnimationFinished(
								final AnimatedSprite pAnimatedSprite) {
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									game.gotoLevel();
								}
							});

						}
					});

				}
				return true;
			}
		};
		return resetButton;
	}

	private AnimatedSprite initNextButton() {
		AnimatedSprite nextButton = new AnimatedSprite(0, 0,
				nextRegion.deepCopy(), this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (!this.isVisible()) {
						return true;
					}
					if (MainActivity.effectState) {
						MainActivity.buttonSound.play();
					}

					this.animate(new long[] { 50, 50, 50 }, new int[] {
							0, 1, 0 }, 0,
							new IAnimationListener() {
						@Override
						public void onAnimationStarted(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount) {
						}

						@Override
						public void onAnimationLoopFinished(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount,
								final int pLoop) {
						}

						@Override
						public void onAnimationFrameChanged(
								final AnimatedSprite pAnimatedSprite,
								final int pOldFrameIndex,
								final int pNewFrameIndex) {
						}

						@Override
						public void onAnimationFinished(
								final AnimatedSprite pAnimatedSprite) {
							runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									// Advances to the next level and wraps to 1 after
									// Constant.LEVELS; currLevel changes before gotoLevel is
									// called, so the call sees the new number.
									currLevel++;
									if (currLevel > Constant.LEVELS) {
										currLevel = 1;
									}
									game.gotoLevel();
								}

							});
						}
					});

				}
				return true;
			}

		};
		return nextButton;
	}

	/**
	 * Used for the pause menu's exit button and for both back buttons. A separate copy of the
	 * region is taken for each button.
	 */
	private AnimatedSprite initExitButton(TiledTextureRegion region) {
		AnimatedSprite backMenuButton = new AnimatedSprite(0, 0,
				region.deepCopy(), this.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (!this.isVisible()) {
						return true;
					}
					if (MainActivity.effectState) {
						MainActivity.buttonSound.play();
					}
					this.animate(new long[] { 50, 50, 50 }, new int[] {
							0, 1, 0 }, 0,
							new IAnimationListener() {
						@Override
						public void onAnimationStarted(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount) {
						}

						@Override
						public void onAnimationLoopFinished(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount,
								final int pLoop) {
						}

						@Override
						public void onAnimationFrameChanged(
								final AnimatedSprite pAnimatedSprite,
								final int pOldFrameIndex,
								final int pNewFrameIndex) {
						}
						@Override
						public void onAnimationFinished(
								final AnimatedSprite pAnimatedSprite) {
							// Restarts the menu music that onKeyDown or onPauseGame paused, but
							// only if music is enabled and the track exists and is stopped, so it
							// never restarts a track that is already playing.
							if (MainActivity.musicState &&MainActivity.backMusic != null) {
								if (!MainActivity.backMusic.isPlaying()) {
									MainActivity.backMusic.play();
								}
							}


							// Closing the activity returns to whatever started it; no level state
							// is saved here.
							finish();
						}
					});
				}
				return true;
			}

		};
		return backMenuButton;
	}




	/**
	 * Unlike the other buttons it has no visibility check and uses resumeRegion directly, since
	 * only the pause menu holds one.
	 */
	private AnimatedSprite initResumeButton() {
		AnimatedSprite resumeButton = new AnimatedSprite(0, 0, resumeRegion,

				this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (MainActivity.effectState) {
						MainActivity.buttonSound.play();
					}

					this.animate(new long[] { 50, 50, 50 }, new int[] {
							0, 1, 0 }, 0,
							new IAnimationListener() {
						@Override
						public void onAnimationStarted(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount) {
						}

						@Override
						public void onAnimationLoopFinished(
								final AnimatedSprite pAnimatedSprite,
								final int pInitialLoopCount,
								final int pLoop) {
						}

						@Override
						public void onAnimationFrameChanged(
								final AnimatedSprite pAnimatedSprite,
								final int pOldFrameIndex,
								final int pNewFrameIndex) {
						}

						@Override
						public void onAnimationFinished(
								final AnimatedSprite pAnimatedSprite) {
							resumeGame();
						}
					});
				}
				return true;
			}
		};
		return resumeButton;

	}
	/**
	 * Game.resumeGame is posted to the update thread so it does not run while a frame is updating.
	 */
	private void resumeGame() {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				game.resumeGame();

			}

		});
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Board input is accepted only while the game waits for a touch and no child scene, such
		// as the pause menu, covers the game scene.
		if (game.gameState == Constant.STATE_TOUCH) {
			if (!game.gameScene.hasChildScene()) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){


					// Touch coordinates are in camera space and are truncated to whole pixels
					// before the grid maths.
					int xi = (int) pSceneTouchEvent.getX();
					int yi = (int) pSceneTouchEvent.getY();
					// The press point is stored even when it lies off the board, so touchMoveXY
					// can measure a drag from it.
					game.downX = xi;
					game.downY=yi;
					// The 8x8 board starts at (8, 188) with 58px cells
					if (xi >= Constant.offsetX && yi >= Constant.offsetY) {
						// The >= checks above are needed because integer division truncates toward
						// zero: without them a touch just above or left of the board would map to
						// row or column 0. For example, x = offsetX + 2.5 * BLOCK_SIZE gives
						// column 2.
						int row = (yi - Constant.offsetY) / Constant.BLOCK_SIZE;
						int column = (xi - Constant.offsetX) / Constant.BLOCK_SIZE;
						if (row >= 0 && row < Constant.ROWS && column >= 0
								&& column < Constant.COLUMNS) {
							game.touchDownRowColumn(row, column);
						}
					}
				}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){	
					game.touchMoveXY(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				}else{

					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					}					
				}


			}
		}	

		// Always consumes the event, including when the game is not waiting for a touch.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A back press while a child scene (pause, win or lose) is showing is consumed and
			// does nothing, so pressing it twice cannot stack menus.
			if (!game.gameScene.hasChildScene()) {
				game.gamePaused = true;
				if (MainActivity.musicState && MainActivity.backMusic != null) {
					MainActivity.backMusic.pause();
				}
				game.gameScene.setChildScene(pauseScene);
				// Asks the handler to show an interstitial; it appears only if one has already
				// loaded.
				this.showIMAd();
			}	
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}



	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.andengine_surface;
	}
	public void hideLoadingImage() {
		// The Thread is only used as a Runnable and is never started; its run() executes on the UI
		// thread, which is required for changing a View.
		this.runOnUiThread(new Thread() {

			public void run() {
				findViewById(R.id.loadingImage).setVisibility(View.GONE);

			}
		});
	}
	/**
	 * Decodes a list such as "1 2,3 4" of 1-based row-column pairs and writes cbType into
	 * levelArray at [0][1] and [2][3]. An empty string leaves the grid unchanged. The array must
	 * hold an entry for the level, which every parsed level does.
	 */
	private void parseSparseArray(SparseArray<String> stringArray, int level, int cbType) {
		String arrayString = stringArray.get(level);
		if (!arrayString.equals("")) {
			String[] value = arrayString.split(",");
			for (int i = 0; i < value.length; i++) {
				String[] rowColumn = value[i].split(" ");
				int row = Integer.parseInt(rowColumn[0]) - 1;
				int column = Integer.parseInt(rowColumn[1]) - 1;
				levelArray[row][column] = cbType;
			}
		}
	}

	/**
	 * Every cell starts as type 1, and the lists are then applied in a fixed order, so a cell
	 * named in both the null and wall lists ends as BLOCKSTABLE_CB. The returned array is the
	 * shared field, so the next call overwrites it.
	 */
	public int[][] getLevel(int level) {
		for (int i = 0; i < levelArray.length; i++) {
			for (int j = 0; j < levelArray[i].length; j++) {
				levelArray[i][j] = 1;
			}
		}
		parseSparseArray(nullArray, level, 0);
		parseSparseArray(diamondArray, level, Constant.COIN_CB);
		parseSparseArray(stoneArray, level, Constant.STONE_CB);
		parseSparseArray(clockArray, level, Constant.CLOCK_CB);
		parseSparseArray(wallArray, level, Constant.BLOCKSTABLE_CB);
		

		return levelArray;
	}
	/**
	 * Each entry is "row column type" with 1-based row and column. The stored value is type +
	 * typeMin - 1, so type 1 maps to typeMin and type 3 to typeMin + 2.
	 */
	private void parseMarkSparseArray(SparseArray<String> stringArray, int level, int typeMin) {
		String arrayString = stringArray.get(level);
		if (!arrayString.equals("")) {
			String[] value = arrayString.split(",");
			for (int i = 0; i < value.length; i++) {
				String[] rowColumn = value[i].split(" ");
				int row = Integer.parseInt(rowColumn[0]) - 1;
				int column = Integer.parseInt(rowColumn[1]) - 1;
			    int type =Integer.parseInt(rowColumn[2]);
			    markGrid[row][column] = type+ typeMin - 1;
				
			}
		}
	}
	
	/**
	 * Cells with no mark stay 0; lock is applied after ice, so a cell listed in both ends with its
	 * lock value. Like getLevel, it returns the shared grid.
	 */
	public int[][] getLevelMark(int level) {
		for (int i = 0; i < markGrid.length; i++) {
			for (int j = 0; j < markGrid[i].length; j++) {
				markGrid[i][j] = 0;
			}
		}
		
		parseMarkSparseArray(iceArray, level, Constant.MARK_ICE_MIN);
		parseMarkSparseArray(lockArray, level, Constant.MARK_LOCK_MIN);
		

		return markGrid;
	}

	/**
	 * SparseIntArray.get returns 0 for a level with no time entry.
	 */
	public int getLevelTime(int level){
		return timeArray.get(level);
	}
	/**
	 * Returns the first block whose in-use flag is clear, reset to full opacity; otherwise creates
	 * one and adds it to the pool. The pool never sets the flag, so the caller must mark the block
	 * as in use or the next call returns the same sprite.
	 */
	public BlockSprite getBlockSprite() {
		for (int i = 0; i < blocks.size(); i++) {
			BlockSprite block = blocks.get(i);
			if (!block.isInUse()) {
				block.setAlpha(1.0f);
				return block;
			}
		}
		BlockSprite block = new BlockSprite(0, 0, Constant.BLOCK_SIZE, Constant.BLOCK_SIZE,
				blockRegion.deepCopy(), this.getVertexBufferObjectManager());
		block.setInUse(false);
		// Pool sprites are turned 90 degrees when created and keep that rotation when reused.
		block.setRotation(90);
		block.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		blocks.add(block);
		return block;
	}

	/**
	 * A reused button has its modifiers, alpha, scale, state and type reset so nothing left over
	 * from an earlier animation carries into its new cell.
	 */
	public CBSprite getCBSprite(int type) {
		for (int i = 0; i <  cbSprites.size(); i++) {
			CBSprite cbs = cbSprites.get(i);
			if (cbs.isInUse()){
				continue;
			}
			cbs.clearEntityModifiers();
			cbs.setAlpha(1.0f);
			cbs.setScale(1);
			cbs.setCBState(CBSprite.CB_NORMAL);
			cbs.setType(type);
			return cbs;
		}
		CBSprite cbs = new CBSprite(0, 0, Constant.BUTTON_SIZE, Constant.BUTTON_SIZE, cbsRegion.deepCopy(),
				this.getVertexBufferObjectManager());
		cbs.setType(type);
		cbs.setInUse(false);
		cbSprites.add(cbs);
		cbs.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		cbs.setCBState(CBSprite.CB_NORMAL);
		return cbs;

	}

	public BombSprite getCBBombSprite() {
		for (int i = 0; i < cbBombs.size(); i++) {
			BombSprite cbbomb = cbBombs.get(i);
			if (!cbbomb.isInUse()) {
				return cbbomb;
			}
		}
		BombSprite cbbomb = new BombSprite(0, 0,
				cbbombRegion.deepCopy(), this.getVertexBufferObjectManager());
		cbbomb.setInUse(false);
		cbbomb.setRotation(90);
		cbBombs.add(cbbomb);
		return cbbomb;
	}
	
	/**
	 * Reuse must match the type because each star's texture is fixed when it is created; free
	 * stars of another type are skipped, and type must lie within 0 to 4 to index starRegions.
	 */
	public StarSprite getStarSprite(int type) {
		for (int i = 0; i < stars.size(); i++) {
			StarSprite star = stars.get(i);
			if (star.isInUse()){
				continue;
			}
			if(star.getType()==type){
				return star;		
			}
		}
		StarSprite star = new StarSprite(0, 0,
				starRegions[type].deepCopy(), this.getVertexBufferObjectManager(),this);
		star.setType(type);
		star.setInUse(false);
		
		// Every star shares the same final position, set once when it is created.
		star.setFinalXY(52, 78);
		stars.add(star);
		return star;
	}
	
	
	public BombSprite getBombRay() {
		for (int i = 0; i < bombRays.size(); i++) {
			BombSprite bombray = bombRays.get(i);
			if (!bombray.isInUse()) {
				return bombray;
			}
		}
		BombSprite bombray = new BombSprite(0, 0,
				bombrayRegion.deepCopy(), this.getVertexBufferObjectManager());
		bombray.setInUse(false);
		bombray.setRotation(90);
		bombRays.add(bombray);
		return bombray;
	}


	public MarkSprite getMarkSprite() {
		for (int i = 0; i < marks.size(); i++) {
			MarkSprite mark = marks.get(i);
			if (mark.isInUse())
				continue;
			mark.setAlpha(1.0f);
			mark.clearEntityModifiers();
			return mark;

		}
		MarkSprite mark = new MarkSprite(0, 0, Constant.BLOCK_SIZE, Constant.BLOCK_SIZE, markRegion.deepCopy(),
				this.getVertexBufferObjectManager());
		mark.setInUse(false);
		mark.setRotation(90);
		mark.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		marks.add(mark);
		return mark;

	}
	/**
	 * Matches on type for the same reason as getStarSprite; a new one takes its texture from
	 * markbombRegions, so type must be 0 or 1.
	 */
	public MarkBomb getMarkBomb(int type) {
		for (int i = 0; i < markbombs.size(); i++) {
			MarkBomb markbomb = markbombs.get(i);
			if (markbomb.isInUse()){
				continue;
			}
			
			if(markbomb.getType()==type){
				return markbomb;		
			}
		}
		MarkBomb markbomb = new MarkBomb(0, 0,
		markbombRegions[type].deepCopy(), this.getVertexBufferObjectManager());
		markbomb.setType(type);
		markbomb.setInUse(false);
		markbomb.setRotation(90);
		markbombs.add(markbomb);
		return markbomb;
	}
	public BombSprite getFireV() {
		for (int i = 0; i < fireVs.size(); i++) {
			BombSprite fireV = fireVs.get(i);
			if (!fireV.isInUse()) {
				return fireV;
			}
		}
		// Sized 140 x 464, a tall strip; getFireH is the 464 x 140 sideways version.
		BombSprite fireV = new BombSprite(0, 0,
				140, 464,
				fireVRegion.deepCopy(), this.getVertexBufferObjectManager());
		fireV.setInUse(false);

		fireVs.add(fireV);
		return fireV;
	}
	public BombSprite getFireH() {
		for (int i = 0; i < fireHs.size(); i++) {
			BombSprite fireH = fireHs.get(i);
			if (!fireH.isInUse()) {
				return fireH;
			}
		}
		BombSprite fireH = new BombSprite(0, 0,
				464, 140,
				fireHRegion.deepCopy(), this.getVertexBufferObjectManager());
		fireH.setInUse(false);

		fireHs.add(fireH);
		return fireH;
	}
    public BombSprite getBombSprite() {
		for (int i = 0; i < bombs.size(); i++) {
			BombSprite bomb = bombs.get(i);
			if (!bomb.isInUse()) {
				return bomb;
			}
		}
		BombSprite bomb = new BombSprite(0, 0,
				300, 300,
				bombRegion.deepCopy(), this.getVertexBufferObjectManager());
		bomb.setInUse(false);

		bombs.add(bomb);
		return bomb;
	}
    
	/**
	 * A reused bonus has its modifiers cleared. A new one starts its frame animation at 40 ms per
	 * frame once, when created, and is never restarted here.
	 */
	public TimeBonus getTimeBonus() {
		for (int i = 0; i < timeBonus.size(); i++) {
			TimeBonus timeB = timeBonus.get(i);
			if (!timeB.isInUse()) {
				timeB.clearEntityModifiers();
				return timeB;
			}
		}
		TimeBonus timeB = new TimeBonus(0, 0, timebonusRegion.deepCopy(),
				this.getVertexBufferObjectManager());
		timeB.setInUse(false);
		timeB.animate(40);
		timeBonus.add(timeB);
		return timeB;

	}
	@Override
	public void onResumeGame() {

		super.onResumeGame();
		// Music belongs to MainActivity and is shared across screens, so it is restarted here only
		// if enabled, loaded and stopped.
		if (MainActivity.musicState && MainActivity.backMusic != null) {
			if (!MainActivity.backMusic.isPlaying()) {
				MainActivity.backMusic.play();
			}
		}
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		if (MainActivity.musicState && MainActivity.backMusic != null ) {
			if (MainActivity.backMusic.isPlaying()) {

				MainActivity.backMusic.pause();
			}
		}
	}
	@Override
	  public void onPause() {
	    // adView is null when onCreate skipped the banner, so every lifecycle call checks it
	    // first.
	    if (adView != null) {
	      adView.pause();
	      
	    }
	    super.onPause();
	   
	  }
	  @Override
	  public void onResume() {
	    super.onResume();
	    if (adView != null) {
	      adView.resume();
	    }
	 
	  }
	  @Override
	  protected void onDestroy() {
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	  }
	  @Override
		protected void onCreate(Bundle pSavedInstanceState) {
			super.onCreate(pSavedInstanceState);
			// The banner is created only when CAMERA_HEIGHT is not 720. It is placed bottom-centre
			// over the game view and loads its first ad at once.
			if(CAMERA_HEIGHT!=720){
			// Create the AdView
		    adView = new AdView(this);
		    adView.setAdUnitId("YOUR_AD_UNIT_ID");
		    adView.setAdSize(AdSize.BANNER);
		   
		    FrameLayout.LayoutParams adParams = 
		            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
		                         FrameLayout.LayoutParams.WRAP_CONTENT);
		    adParams.bottomMargin =0;      
		    adParams.gravity = Gravity.BOTTOM 
		                                | Gravity.CENTER_HORIZONTAL;
		    this.addContentView(adView, adParams);
		    // Initiate a generic request to load it with an ad
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
			}
		    // The interstitial is always created, but its request only loads when loadAd sends
		    // message 1, and showIMAd shows it only once it has loaded.
		    interstitial= new InterstitialAd(this);
		    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		    interAdRequest = new AdRequest.Builder().build();
		}
   public void showIMAd(){
	   handler.sendEmptyMessage(0);
   }
   public void loadAd(){
	   handler.sendEmptyMessage(1);
   }
}
