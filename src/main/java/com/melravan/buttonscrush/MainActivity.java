/*
 * Runs the game's title screen as an AndEngine scene and a level-picker grid of Android views in
 * one layout, and switches between them by changing view visibility. The engine calls
 * onCreateEngineOptions, then onCreateResources (sounds, then textures), then onCreateScene and
 * onPopulateScene, which starts the music. onSetContentView finds both views, fills the level list
 * and attaches the grid adapter. The static musicState and effectState flags, the "data"
 * preferences they are saved in, currentScene, topLevel and mlevelList are shared by the engine
 * callbacks, the touch handlers and the grid. Tapping an unlocked grid cell starts
 * ButtonsCrushActivity with that level.
 */
package com.melravan.buttonscrush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravan.buttonscrush.util.Constant;
import com.ralvator.util.ButtonSprite;
import com.ralvator.util.TransparentBitmapTextureAtlas;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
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
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.math.MathUtils;

/**
 * The layout comes from getLayoutID, and the engine draws into the view named by
 * getRenderSurfaceViewID in that layout; the level grid sits in a sibling FrameLayout.
 */
public class MainActivity extends LayoutGameActivity {
	/**
	 * These are static and are overwritten by calScreenSize before the camera is built; 720x480 is
	 * kept for screens whose aspect ratio is below 1.6.
	 */
	public static int CAMERA_WIDTH = 720;
	public static int CAMERA_HEIGHT = 480;
	/**
	 * Count of unlocked levels read from the "toplevel" preference (default 1); grid positions
	 * below it are playable and the rest show a lock.
	 */
	private int topLevel;
	private FrameLayout optionView;
	private RenderSurfaceView engineView;

	public static final int MAIN_SCENE = 1;
	public static final int OPTION_SCENE = 2;
	/**
	 * 0 until onSetContentView sets MAIN_SCENE; -1 while a switchScene runnable is pending, so
	 * back presses in that gap fall through to the default handling.
	 */
	private int currentScene=0;

	private Scene mainScene;
	private static final int LAYER_BACK = 0;
	/**
	 * Indices into mainScene's children, which onCreateScene creates in this order, so button
	 * sprites draw above the background layer.
	 */
	private static final int LAYER_BUTTON = LAYER_BACK
			+ 1;

	private static final int LAYER_COUNT = LAYER_BUTTON + 1;
	private Camera mCamera;
	private BuildableBitmapTextureAtlas mBuildableTexture;
	public TextureRegion bgRegion;
	public TextureRegion titleRegion;
	public TiledTextureRegion classicRegion;
	public TextureRegion classicbackRegion;

	public TiledTextureRegion moreRegion;
	public TextureRegion morebackRegion;

	/**
	 * Loaded from preferences in loadSounds and flipped by the two toggle sprites; every button
	 * handler checks effectState before playing buttonSound.
	 */
	public static boolean musicState,effectState;
	public TextureRegion musicRegion;
	public TransparentBitmapTextureAtlas musicTexture;
	public TextureRegion effectRegion;
	public TransparentBitmapTextureAtlas effectTexture;
	public static Sound buttonSound;
	public static Music backMusic;
	private LevelAdapter arrayAdapter;
	private ArrayList<LevelInfo> mlevelList;
	public TiledTextureRegion shareRegion;

	private Random rand;

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		// Nothing is attached here because onCreateScene already built the whole scene; music
		// starts only when enabled.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		if(musicState){
			backMusic.play();
		}
	}

	/**
	 * Width is picked from the display's aspect ratio in either orientation, with height fixed at
	 * 480. A 1280x720 screen gives 1.78, so 854x480; 800x480 gives 1.67, so 800x480; 1024x768
	 * gives 1.33, so 720x480 remains.
	 */
	private void calScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (((float) dm.widthPixels / (float) dm.heightPixels) >= 1.7f
				|| ((float) dm.heightPixels / (float) dm.widthPixels) >= 1.7f) {
			CAMERA_WIDTH = 854;
			CAMERA_HEIGHT = 480;
		} else if (((float) dm.widthPixels / (float) dm.heightPixels) >= 1.6f
				|| ((float) dm.heightPixels / (float) dm.widthPixels) >= 1.6f) {
			CAMERA_WIDTH = 800;
			CAMERA_HEIGHT = 480;
		}

	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Must run before the Camera is built, because the camera takes the static size.
		calScreenSize();
		mCamera = new Camera(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT);
		EngineOptions eo = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED,
				new FillResolutionPolicy(), mCamera);
		// Without these, the music and sound managers used in loadSounds are not available.
		eo.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return eo;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Created first because loadSounds uses it to pick the background track.
		rand = new Random();
		// Sounds load before textures because loadSounds reads musicState and effectState, which
		// choose the on/off images in loadTextures.
		loadSounds();
		loadTextures();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * sound
	 */
	private void loadSounds() {
		// The same "data" file is used throughout for the toggle flags, best scores and the top
		// level.
		SharedPreferences sharedPre = getSharedPreferences("data",
				Context.MODE_APPEND);
		effectState = sharedPre.getBoolean("effect", true);
		musicState=sharedPre.getBoolean("music", true);
		try {
			MusicFactory.setAssetBasePath("audio/");
			// nextInt(3) yields 0, 1 or 2, so one of three looping tracks is picked each launch.
			backMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this,
					"back"+rand.nextInt(3)+".ogg");
			backMusic.setLooping(true);
			SoundFactory.setAssetBasePath("audio/");
			buttonSound = SoundFactory.createSoundFromAsset(
					getSoundManager(), this, "button.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * texture
	 */
	private void loadTextures() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All menu images are packed into this single 1024x1024 atlas; they get their coordinates
		// only when build runs below.
		mBuildableTexture = new BuildableBitmapTextureAtlas(
				mEngine.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR);
		bgRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this, "mainbg.tex");
		titleRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this, "titleen.tex");
		// Tiled as 2 columns by 1 row: frame 0 is the normal image and frame 1 the pressed one
		// used by the button animations; the share image is split 1 by 2 instead.
		classicRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this, "classic.tex",
						2, 1);
		moreRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this, "more.tex", 2, 1);

		classicbackRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this, "classicback.tex");
		morebackRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBuildableTexture, this, "moreback.tex");
		shareRegion=BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBuildableTexture, this, "game/share.tex", 1, 2);
		try {
			// In AndEngine's BlackPawn builder the three arguments are atlas border spacing,
			// spacing between sources and padding of each source; build must come before load.
			mBuildableTexture
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 1));

		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		mBuildableTexture.load();
		// Music and effect icons get their own atlases with a single source at 0,0, so a toggle
		// can clear the atlas and add the other image at the same place while the region stays
		// unchanged.
		musicTexture = new TransparentBitmapTextureAtlas(
				getTextureManager(), 256, 128, TextureOptions.BILINEAR);
		musicRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(musicTexture, this,
						musicState ? "musicon.tex":"musicoff.tex", 0, 0);
		musicTexture.load();

		
		effectTexture = new TransparentBitmapTextureAtlas(
				getTextureManager(), 256, 128, TextureOptions.BILINEAR);
		effectRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(effectTexture, this,
						effectState ?  "effecton.tex":"effectoff.tex", 0, 0);
		effectTexture.load();
	}

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		mainScene = new Scene();
		

		// Creates LAYER_COUNT (two) empty entities; attach order fixes draw order, so layer 0 is
		// the back and layer 1 is drawn on top.
		for (int i = 0; i < LAYER_COUNT; i++) {
			mainScene.attachChild(new Entity());
		}
		// The full-camera bg sprite covers the screen, so the scene background is not drawn.
		mainScene.setBackgroundEnabled(false);

		Sprite bg = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				bgRegion, getVertexBufferObjectManager());
		mainScene.getChildByIndex(LAYER_BACK).attachChild(bg);

		Sprite title = new Sprite(0, 0, titleRegion,
				getVertexBufferObjectManager());
		// Centres the title horizontally at the top; for example, a 400-wide title on a 720 camera
		// sits at x = 160.
		title.setPosition((CAMERA_WIDTH - title.getWidthScaled()) / 2, 0);
		mainScene.getChildByIndex(LAYER_BACK).attachChild(title);
		initButton();
		initMusicButton();
		
		// With this on, the move and up events of a touch keep going to the area that received the
		// down event.
		mainScene.setTouchAreaBindingOnActionDownEnabled(true);

		pOnCreateSceneCallback.onCreateSceneFinished(mainScene);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.main_surface;
	}

	/**
	 * The current value is captured and currentScene set to -1 before posting, because visibility
	 * changes must run on the UI thread while this can be called from engine touch handlers.
	 * Leaving the main scene refreshes the level data and adapter first, so the grid shows current
	 * scores when it appears.
	 */
	private void switchScene() {
		final int curr = currentScene;
		currentScene = -1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (curr == MAIN_SCENE) {

					getLevelInfos();
					arrayAdapter.notifyDataSetChanged();
					engineView.setVisibility(View.GONE);
					optionView.setVisibility(View.VISIBLE);
					currentScene = OPTION_SCENE;
				} else {
					engineView.setVisibility(View.VISIBLE);
					optionView.setVisibility(View.GONE);
					currentScene = MAIN_SCENE;
				}
			}
		});

	}

	/**
	 * Returns true only when getPackageInfo finds the package; NameNotFoundException is logged and
	 * yields false.
	 */
	private boolean isAvailable(String pkgName) {
		boolean available = false;
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				available = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return available;
	}

	private void initButton() {

		// classic button

		Sprite classicBack = new Sprite(0, 0, classicbackRegion,
				getVertexBufferObjectManager());
		// Positions here are in camera units, fixed for the 480-high camera.
		classicBack.setPosition(410, 210);
		mainScene.getChildByIndex(LAYER_BUTTON).attachChild(classicBack);
		ButtonSprite classicbtn = new ButtonSprite(0, 0, classicRegion,
				getVertexBufferObjectManager()) {
			@Override
			public void buttonAction() {
				if(effectState){
					buttonSound.play();
				}
				// Three 50 ms frames (normal, pressed, normal) with loop count 0 play once, so the
				// action fires in onAnimationFinished about 150 ms after the tap.
				long[] time = new long[] { 50, 50, 50 };
				// pressed frame shown once, then back to the normal frame
				int[] frames = new int[] { 0, 1, 0 };
				animate(time, frames, 0,
						new IAnimationListener() {

							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {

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
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {
								// If that package is found the view switches to the level grid;
								// otherwise the store search opens.
								if (isAvailable("com.melravan.buttonscrush")) {
									switchScene();
								} else {
									showMoreApp();
								}

							}
						});
			}
		};

		// Centres the button over classicBack horizontally and places its top 10 pixels above
		// classicBack's bottom edge; with classicBack at y 210 and 100 high, the button's top is
		// at 300.
		classicbtn
				.setPosition(
						classicBack.getX()
								+ (classicBack.getWidthScaled() - classicbtn
										.getWidthScaled()) / 2,
						classicBack.getY() + classicBack.getHeightScaled() - 10);
		mainScene.getChildByIndex(LAYER_BUTTON).attachChild(classicbtn);
		mainScene.registerTouchArea(classicbtn);

		// more button

		ButtonSprite moreBtn = new ButtonSprite(0, 0, moreRegion,
				getVertexBufferObjectManager()) {
			@Override
			public void buttonAction() {
				if(effectState){
					buttonSound.play();
				}
				long[] time = new long[] { 50, 50, 50 };
				int[] frames = new int[] { 0, 1, 0 };
				animate(time, frames, 0,
						new IAnimationListener() {

							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {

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
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {
								// This button only opens the store search.
								showMoreApp();

							}
						});
			}
		};

		// Sits 10 pixels below the classic button.
		moreBtn.setPosition(classicbtn.getX(),
				classicbtn.getY() + classicbtn.getHeightScaled() + 10);
		mainScene.getChildByIndex(LAYER_BUTTON).attachChild(moreBtn);
		mainScene.registerTouchArea(moreBtn);

		ButtonSprite sharebtn = new ButtonSprite(0, 0, shareRegion,
				getVertexBufferObjectManager()) {
			@Override
			public void buttonAction() {
				if(effectState){
					buttonSound.play();
				}
				long[] time = new long[] { 50, 50, 50 };
				int[] frames = new int[] { 0, 1, 0 };
				animate(time, frames, 0,
						new IAnimationListener() {

							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {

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
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {
								// Builds a plain-text ACTION_SEND intent with title, subject and
								// body extras, and lets the user pick the target app through a
								// chooser titled with the activity title.
								String shareBody="I find a great awesome game:Buttons Crush.Come play with me.\n"+
								"https://play.google.com/store/apps/details?id=com.melravan.buttonscrush";
								Intent sharingIntent = new Intent(Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Share Via");
								sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Play With Me");
								
								sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
								startActivity(Intent.createChooser(sharingIntent, getTitle()));
							}});
		}};
		// Placed 104 across and 30 pixels above the camera bottom, then turned a quarter turn
		// counter-clockwise.
		sharebtn.setPosition(104, CAMERA_HEIGHT-sharebtn.getHeightScaled()-30);
		sharebtn.setRotation(-90);
		mainScene.getChildByIndex(LAYER_BUTTON).attachChild(sharebtn);
		mainScene.registerTouchArea(sharebtn);

	}

	/**
	 * Opens a market: search by publisher, picking one of two spellings of the name at random with
	 * MathUtils.random(0, 1).
	 */
	public void showMoreApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=pub:"
						+ (MathUtils.random(0, 1) == 0 ? "exampleStudio"
								: "ExampleStudio")));
		startActivity(intent);
	}

	/**
	 * musicbutton
	 */
	private void initMusicButton() {

		Sprite musicBtn = new Sprite(0, 0, musicRegion,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN toggles, and returning true for every action consumes the rest
				// of the touch so it does not reach other areas.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The click sound uses the effect flag as it was before the toggle.
					if(effectState){
						buttonSound.play();
					}
					musicState=!musicState;
					// The atlas is emptied and refilled at 0,0 with the other image, so
					// musicRegion and the sprite keep their coordinates and show the new picture.
					musicTexture.clearTextureAtlasSources();
					BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(musicTexture, MainActivity.this,
									musicState ? "musicon.tex":"musicoff.tex", 0, 0);
					SharedPreferences sharedPre = getSharedPreferences("data",
							Context.MODE_APPEND);
					SharedPreferences.Editor edit = sharedPre.edit();
					edit.putBoolean("music", musicState);
					// commit writes the preference before returning, so loadSounds reads the new
					// value on the next launch.
					edit.commit();
					if (musicState) {
						backMusic.play();
					} else {
						// Paused rather than stopped, so a later play continues the same track.
						backMusic.pause();
					}

				}
				return true;
			}
		};
		musicBtn.setPosition(80, 150);
		mainScene.getChildByIndex(LAYER_BUTTON).attachChild(musicBtn);
		mainScene.registerTouchArea(musicBtn);

		Sprite effectBtn = new Sprite(0, 0, effectRegion,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(effectState){
						buttonSound.play();
					}
					// Since the sound check above runs before this flip, turning effects off still
					// clicks, while turning them on is silent.
					effectState=!effectState;
					effectTexture.clearTextureAtlasSources();
					BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(effectTexture, MainActivity.this,
									effectState ? "effecton.tex":"effectoff.tex", 0, 0);
					SharedPreferences sharedPre = getSharedPreferences("data",
							Context.MODE_APPEND);
					SharedPreferences.Editor edit = sharedPre.edit();
					edit.putBoolean("effect", effectState);
					edit.commit();

				}
				return true;
			}
		};
		effectBtn.setPosition(148, 280);
		mainScene.getChildByIndex(LAYER_BUTTON).attachChild(effectBtn);
		mainScene.registerTouchArea(effectBtn);

	}

	@Override
	public void onResumeGame() {
		// Scores may have changed while another activity ran, so a visible grid is refreshed; the
		// music resumes if it is enabled and not already playing.
		super.onResumeGame();
		if(currentScene==OPTION_SCENE){
			getLevelInfos();
			arrayAdapter.notifyDataSetChanged();	
		}
		// backMusic stays null when loading failed, so the null check comes before isPlaying.
		if(musicState&&backMusic!=null&&!backMusic.isPlaying()){
			backMusic.play();
		}

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Pauses only when music is on and playing, which pairs with the resume check so the track
		// continues where it stopped.
		if(musicState&&backMusic!=null&&backMusic.isPlaying()){
			backMusic.pause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back on the grid returns to the title screen with a click; back on the title screen
		// shows the exit dialog; with currentScene at 0 or -1 the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (currentScene == OPTION_SCENE) {
				if(effectState){
					buttonSound.play();
				}
				switchScene();
				return true;
			} else if (currentScene == MAIN_SCENE) {
				showExitDialog();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is built inside a runnable posted to the UI thread and shown there.
				ExitDialog dialog = new ExitDialog(MainActivity.this,
						R.style.customdialog);
				dialog.show();

			}
		});
	}

	@Override
	protected void onSetContentView() {
		// The view lookups below need the layout that super has just set; the engine view starts
		// visible and the grid hidden, matching currentScene = MAIN_SCENE.
		super.onSetContentView();
		currentScene = MAIN_SCENE;
		engineView=(RenderSurfaceView) findViewById(R.id.main_surface);
		optionView=(FrameLayout) findViewById(R.id.optionview);
		engineView.setVisibility(View.VISIBLE);
		optionView.setVisibility(View.GONE);
		// The grid background is decoded from an asset once here, not per switch.
		optionView.setBackgroundDrawable(new BitmapDrawable(getBitmap()));
		// The list must exist before getLevelInfos fills it and before the adapter reads from it.
		mlevelList = new ArrayList<LevelInfo>();
		getLevelInfos();

		GridView levelLayout = (GridView)findViewById(R.id.gridview);
		levelLayout.setAdapter(new LevelAdapter());

		// Kept so switchScene and onResumeGame can call notifyDataSetChanged on this adapter.
		arrayAdapter = (LevelAdapter) levelLayout.getAdapter();

		levelLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on locked cells do nothing; the level extra is 1-based, so position 0
				// starts level 1.
				if (position < topLevel) {
					if(effectState){
						buttonSound.play();
					}
					Intent intent = new Intent();
					intent.putExtra("level", position + 1);
					intent.setClass(getApplicationContext(),
							ButtonsCrushActivity.class);
					startActivity(intent);
				}

			}

		});
		ImageButton backButton=(ImageButton)findViewById(R.id.backbutton);
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(effectState){
					buttonSound.play();
				}
				switchScene();
			}
			
		});
	}

	private void getLevelInfos() {
		// The LEVELS entries are created once; later calls refresh them in place so the adapter
		// keeps the same objects.
		if (mlevelList.size() == 0) {
			for (int i = 0; i < Constant.LEVELS; i++) {
				mlevelList.add(new LevelInfo());

			}
		}
		SharedPreferences sharedPre = getSharedPreferences("data",
				Context.MODE_APPEND);
		for (int i = 0; i < Constant.LEVELS; i++) {
			LevelInfo levelInfo = mlevelList.get(i);
			levelInfo.level = i + 1;
			// Scores are stored under "best" plus the 1-based level, such as "best1" for grid
			// position 0.
			levelInfo.topScore = sharedPre.getInt("best" + levelInfo.level, 0);
			if (levelInfo.topScore >= Constant.STAR_THREE_SCORE) {
				levelInfo.starNum = 3;
			} else if (levelInfo.topScore >= Constant.STAR_TWO_SCORE) {
				levelInfo.starNum = 2;
			} else if (levelInfo.topScore != 0) {
				levelInfo.starNum = 1;
			} else {
				levelInfo.starNum = 0;
			}

		}
		// Defaults to 1, so with nothing stored only the first level is unlocked.
		topLevel=sharedPre.getInt("toplevel", 1);
	}
	/**
	 * Decodes the grid background from the asset stream, then closes the stream if it was opened.
	 */
	private Bitmap getBitmap() {
		InputStream assetFile = null;
		AssetManager am = getAssets();
		try {
			assetFile = am.open("gfx/gamebg0.tex");

		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(assetFile);
		if (assetFile != null) {
			try {
				assetFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * Cached in each row's tag so recycled rows skip the findViewById lookups.
	 */
	private class LevelHolder {
		ImageView image;
		TextView levelView;
		ImageView starImage;

	}

	/**
	 * One entry per level: level is 1-based and starNum, from 0 to 3, indexes the adapter's star
	 * images.
	 */
	private class LevelInfo {
		int level;
		int starNum;
		int topScore;
	}

	class LevelAdapter extends BaseAdapter {
		/**
		 * Indexed directly by starNum, so entry i is the image for i stars.
		 */
		private int[] imageIds = new int[] { R.drawable.star0,
				R.drawable.star1, R.drawable.star2, R.drawable.star3 };
		private LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		/**
		 * Loaded once per adapter and applied to each newly inflated row.
		 */
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "level.ttf");

		@Override
		public int getCount() {
			// Must match the LEVELS entries built in getLevelInfos, or getView indexes past the list.
			return Constant.LEVELS;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the LevelInfo; the grid click handler uses
			// only the position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LevelHolder itemView = null;
			LevelInfo levelInfo = mlevelList.get(position);
			// A new row is inflated only when no recycled view is offered; otherwise its cached
			// holder is reused.
			if (convertView == null) {
				itemView = new LevelHolder();
				convertView = inflater
						.inflate(R.layout.levelitem, parent, false);
				itemView.image = (ImageView) convertView
						.findViewById(R.id.levelimage);

				itemView.levelView = (TextView)convertView.findViewById(R.id.level);
				itemView.levelView.setTypeface(typeFace);
				itemView.starImage = (ImageView) convertView
						.findViewById(R.id.starimage);
				convertView.setTag(itemView);
			} else {
				itemView = (LevelHolder) convertView.getTag();

			}
			// Both branches set every view's visibility, because a recycled row may still hold the
			// locked or unlocked state of its previous position.
			if (position >= topLevel) {
				itemView.image.setBackgroundResource(R.drawable.lock);
				itemView.levelView.setVisibility(View.GONE);
				itemView.starImage.setVisibility(View.GONE);
			} else {
				itemView.image.setBackgroundResource(R.drawable.unlock);
				itemView.levelView.setVisibility(View.VISIBLE);
				itemView.levelView.setText(""+levelInfo.level);
				itemView.starImage.setVisibility(View.VISIBLE);				
				itemView.starImage
						.setBackgroundResource(imageIds[levelInfo.starNum]);
			}

			return convertView;
		}

	}
}
