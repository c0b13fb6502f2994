/*
 * Builds and runs the main menu: show() fills a stage group with mode tiles, a coin counter, an
 * avatar picker, a timed daily chest and a rewarded-video panel, and one InputListener on that
 * group dispatches menu taps on the hit actor's name. A tap locks the menu (inputLocked plus a
 * disabled touchable) until the action, or the dialog it opens, finishes. Each dialog is a Group
 * built only while its field is null, and closing it clears, removes and nulls it, so the next
 * open rebuilds it. Coin balance and match settings live in static LudoGame fields, which the
 * battle dialog and daily reward change before another screen takes over. The menu group and
 * reward widgets are static, so the static startRewardPolling and awardCoins reach the newest menu
 * without an instance.
 */
package ludo;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.badlogic.gdx.math.Interpolation.circle;
import static com.badlogic.gdx.math.Interpolation.swing;
import static ui.UiFactory.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import ludo.game.LudoGame;
import ui.ParticleEffectActor;
import ui.UiFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import assets.AssetStore;

public class MainMenuScreen extends InputAdapter implements Screen {

	/**
	 * Asset store passed to every image and texture load here and handed on to the screens this
	 * menu opens.
	 */
	public AssetStore assets;

	/**
	 * Closed lid of the daily chest; it pulses until tapped, then is hidden and boxOpen is shown
	 * in its place. All four chest fields stay null when the daily reward is not due.
	 */
	private Image boxTop;

	/**
	 * Base of the daily chest; it pulses with the lid and is hidden once the claim animation
	 * starts.
	 */
	private Image boxBottom;

	/**
	 * boxOpen is built hidden and shown on tap; dailyCoin is the coin that flies to the counter
	 * last and unlocks the menu when it lands.
	 */
	private Image boxOpen, dailyCoin;

	/**
	 * Static, like the other reward widgets below, so the static polling and award methods can
	 * toggle them; each show() overwrites them with the newest menu's actors.
	 */
	private static Container getCoinsButton;

	private static Container watchVideoButton;

	/**
	 * Counter text, rewritten from LudoGame.coins after the video award and the daily claim.
	 */
	private static Label coinLabel;

	private static Image coinIcon, videoIcon, rewardDialog;

	/**
	 * Root group for all menu actors on the main stage; its own action list also carries the
	 * reward-polling loop, so clearActions on it stops polling.
	 */
	private static Group menuGroup;

	/**
	 * Dialog groups, each null while closed; keyDown opens the exit dialog only while backDialog
	 * is null.
	 */
	Group exitDialog, backDialog, faceDialog, battleDialog;

	private Image faceImage;

	/**
	 * Lives on LudoGame.overlayStage, which render draws before the main stage, so the background
	 * sits behind the menu.
	 */
	private Group backgroundGroup;

	/**
	 * inputLocked is held while a tap's pulse or a dialog is in progress, and keyDown ignores back
	 * presses while it is set; paused is set by pause and stops render from acting.
	 */
	boolean inputLocked, paused;

	public Stage stage;

	/**
	 * Three emitters created in show; the exit dialog's Yes and dispose both remove and dispose
	 * them.
	 */
	private ParticleEffectActor[] particles;

	/**
	 * Only creates the two empty root groups; their contents are built in show(). Assigning the
	 * static menuGroup here points the static reward methods at this newest screen.
	 */
	public MainMenuScreen(Stage stage, AssetStore assets) {
		this.stage = stage;
		this.assets = assets;

		menuGroup = new Group();
		stage.addActor(menuGroup);

		backgroundGroup = new Group();
		LudoGame.overlayStage.addActor(backgroundGroup);

	}

	/**
	 * Adds an endless loop to menuGroup that, every 10 seconds of acted time, asks the listener
	 * whether the reward video is ready and, if so, shows the four reward widgets. Nothing in the
	 * loop stops it, so show and awardCoins clear menuGroup's actions before calling this, which
	 * keeps one loop running. Does nothing before a screen has been constructed, and the loop
	 * freezes while render skips act during a pause.
	 */
	public static void startRewardPolling() {
		if (menuGroup != null) {
			menuGroup.addAction(forever(sequence(delay(10), run(new Runnable() {
				@Override
				public void run() {
					if (LudoGame.instance.listener != null
							&& LudoGame.instance.listener.isReady()) {

						System.out.println(" reward video is loaded ");

						if (getRewardDialog() != null)
							getRewardDialog().setVisible(true);
						if (getVideoIcon() != null)
							getVideoIcon().setVisible(true);
						if (getWatchVideoButton() != null)
							getWatchVideoButton().setVisible(true);
						if (getCoinsButton() != null)
							getCoinsButton().setVisible(true);

					} else
						System.out.println(" reward video is not loaded ");
				}
			}))));
		}
	}

	/**
	 * Credits 500 coins, updates the counter, floats a message that fades over 3 seconds and then
	 * removes itself, hides the reward panel and restarts polling so the panel reappears once
	 * another video is ready. Every widget is null-checked, so before show() has run only the
	 * coins change.
	 */
	public static void awardCoins() {

		LudoGame.coins += 500;

		if (coinLabel != null)
			coinLabel.setText("" + LudoGame.coins);

		if (menuGroup != null) {
			Label messageLabel = UiFactory.addLabel(menuGroup,
					"Congrats  for 500  Coins ", LudoGame.fontBody,
					Color.WHITE, LudoGame.designWidth * 0.48f,
					LudoGame.designHeight * 0.425f, LudoGame.designWidth
							* 0.02f, LudoGame.designWidth * 0.02f, true,
					Touchable.disabled, false, 2);

			messageLabel.addAction(sequence(fadeOut(3), removeActor()));
		}

		// Clearing first drops the running poll loop, so the restart below leaves exactly one.
		if (menuGroup != null)
			menuGroup.clearActions();
		if (rewardDialog != null)
			rewardDialog.setVisible(false);
		if (videoIcon != null)
			videoIcon.setVisible(false);
		if (watchVideoButton != null)
			watchVideoButton.setVisible(false);
		if (getCoinsButton != null)
			getCoinsButton.setVisible(false);

		startRewardPolling();
	}

	/**
	 * Resets the lock and tears down every group and particle through dispose.
	 */
	@Override
	public void hide() {

		onCloseDialogs();

		inputLocked = false;

		this.dispose();
	}

	/**
	 * Builds the one-versus-one coin battle dialog, unless one is already open, and pops it in
	 * from scale 0 over 0.2 s. The stake starts at 100 and moves in steps of 100 between 100 and
	 * the balance; Start spends it and opens LudoScreen against one CPU seat, Close only
	 * dismisses. Touch stays disabled until the pop-in ends, and only then is the listener
	 * attached.
	 */
	public void showBattleDialog() {
		if (battleDialog == null) {

			// Reset on each open, so a stake chosen in an earlier dialog never carries over.
			LudoGame.bidAmount = 100;

			battleDialog = new Group();
			stage.addActor(battleDialog);

			battleDialog.setScale(0f);
			battleDialog.setSize(LudoGame.designWidth, LudoGame.designHeight);
			battleDialog.setTouchable(Touchable.disabled);

			// Scaling pivots on the centre, so the pop-in and pop-out grow and shrink from the
			// middle of the design area.
			battleDialog.setOrigin(battleDialog.getWidth() / 2,
					battleDialog.getHeight() / 2);

			// Backdrop offset one scaled design size left and down and sized to two, so it reaches
			// past the design area's lower-left edges; it is untouchable, so hit() never returns
			// it.
			createAndAddImage(battleDialog, LudoGame.assetDir + "dark.png",
					-LudoGame.designWidth * LudoGame.gameScale,
					-LudoGame.designHeight * LudoGame.gameScale,
					(LudoGame.designWidth) * LudoGame.gameScale * 2,
					LudoGame.designHeight * LudoGame.gameScale * 2, 1f, true,
					Touchable.disabled, null, assets);

			createAndAddImage(battleDialog, LudoGame.assetDir + "panel.png",
					LudoGame.designWidth * 0.025f,
					LudoGame.designHeight * 0.3f, LudoGame.designWidth * 0.95f,
					LudoGame.designWidth * 0.9f, 1, true, Touchable.disabled,
					null, assets);

			addText(battleDialog, " Ludo Battle ", LudoGame.fontBodyLarge,
					LudoGame.brownColor, LudoGame.designWidth * 0.47f,
					LudoGame.designHeight * 0.74f, LudoGame.designWidth * 0.05f,
					1, true, Touchable.disabled);

			addText(battleDialog, " 1 X 1", LudoGame.fontBody,
					LudoGame.lightBrownColor, LudoGame.designWidth * 0.15f,
					LudoGame.designHeight * 0.69f, LudoGame.designWidth * 0.05f,
					1, true, Touchable.disabled);

			addText(battleDialog, "Coins for Battle", LudoGame.fontBodyLarge,
					LudoGame.lightBrownColor, LudoGame.designWidth * 0.47f,
					LudoGame.designHeight * 0.65f, LudoGame.designWidth * 0.05f,
					1, true, Touchable.disabled);

			addText(battleDialog, "Caution :  You  are  playing ",
					LudoGame.fontNumber, LudoGame.lightBrownColor,
					LudoGame.designWidth * 0.47f, LudoGame.designHeight * 0.5f,
					LudoGame.designWidth * 0.05f, 1, true,
					Touchable.disabled);

			addText(battleDialog, " with  a  smart  opponent",
					LudoGame.fontNumber, LudoGame.lightBrownColor,
					LudoGame.designWidth * 0.47f, LudoGame.designHeight * 0.46f,
					LudoGame.designWidth * 0.05f, 1, true,
					Touchable.disabled);

			createAndAddImage(battleDialog, LudoGame.assetDir + "coinbtn.png",
					LudoGame.designWidth * 0.375f,
					LudoGame.designHeight * 0.54f, LudoGame.designWidth * 0.25f,
					LudoGame.designWidth * 0.125f, 1, true, Touchable.disabled,
					"ludo", assets);

			createAndAddImage(battleDialog, LudoGame.assetDir + "coin.png",
					LudoGame.designWidth * 0.39f, LudoGame.designHeight * 0.548f,
					LudoGame.designWidth * 0.1f, LudoGame.designWidth * 0.1f, 1,
					true, Touchable.disabled, "ludo", assets);

			// Stake display; final so the tap handler can rewrite it when plus or minus change the
			// stake.
			final Label label = addLabel(battleDialog, "" + LudoGame.bidAmount,
					LudoGame.fontNumberSmall, Color.WHITE,
					LudoGame.designWidth * 0.53f, LudoGame.designHeight * 0.612f,
					LudoGame.designWidth * 0.02f, LudoGame.designWidth * 0.02f,
					true, Touchable.disabled, false, 2);

			// Plus, minus, start and close are the only touchable, named children, so they are the
			// only actors hit() can return inside this dialog.
			createAndAddImage(battleDialog, LudoGame.assetDir + "inc1.png",
					LudoGame.designWidth * 0.65f, LudoGame.designHeight * 0.548f,
					LudoGame.designWidth * 0.1f, LudoGame.designWidth * 0.1f, 1,
					true, Touchable.enabled, "plus", assets);

			createAndAddImage(battleDialog, LudoGame.assetDir + "inc2.png",
					LudoGame.designWidth * 0.25f, LudoGame.designHeight * 0.548f,
					LudoGame.designWidth * 0.1f, LudoGame.designWidth * 0.1f, 1,
					true, Touchable.enabled, "minus", assets);

			// Start is offered only when the balance covers the opening stake of 100; otherwise a
			// notice takes its place, so with 60 coins neither stake button changes anything and
			// only Close leads out.
			if (LudoGame.coins - LudoGame.bidAmount >= 0) {

				Actor startButton = createAndAddImage(battleDialog,
						LudoGame.assetDir + "coinbtn.png",
						LudoGame.designWidth * 0.375f,
						LudoGame.designHeight * 0.35f,
						LudoGame.designWidth * 0.25f,
						LudoGame.designWidth * 0.12f, 1, true,
						Touchable.enabled, "start", assets);

				Container buttonLabelContainer = addButtonLabel(
						battleDialog,
						"Start",
						LudoGame.fontNumber,
						Color.WHITE,
						startButton.getX() + startButton.getWidth()
								* 0.4f,
						startButton.getY() + startButton.getHeight()
								* 0.6f, LudoGame.designWidth * 0.05f,
						true, Touchable.disabled, false, 2, "");
				// The label container rides on the button as its user object, so a tap can pulse
				// the label together with the button.
				startButton.setUserObject(buttonLabelContainer);

			} else
				addText(battleDialog, " You  do  not  have  enough",
						LudoGame.fontNumber, LudoGame.lightBrownColor,
						LudoGame.designWidth * 0.47f, LudoGame.designHeight * 0.35f,
						LudoGame.designWidth * 0.05f, 1, true,
						Touchable.disabled);

			Actor closeButton = createAndAddImage(battleDialog,
					LudoGame.assetDir + "coinbtn.png",
					LudoGame.designWidth * 0.7f,
					LudoGame.designHeight * 0.765f, LudoGame.designWidth * 0.25f,
					LudoGame.designWidth * 0.12f, 1, true, Touchable.enabled,
					"close", assets);

			Container buttonLabelContainer = addButtonLabel(
					battleDialog,
					"Close",
					LudoGame.fontNumberSmall,
					Color.WHITE,
					closeButton.getX() + closeButton.getWidth()
							* 0.4f,
					closeButton.getY() + closeButton.getHeight()
							* 0.6f, LudoGame.designWidth * 0.05f,
					true, Touchable.disabled, false, 2, "");

			closeButton.setUserObject(buttonLabelContainer);

			// Touch and the listener are only enabled once the dialog reaches full size, so no tap
			// lands during the pop-in.
			battleDialog.addAction(sequence(scaleTo(1, 1, .2f, circle),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							battleDialog.setTouchable(Touchable.childrenOnly);
							battleDialog.addListener(new InputListener() {
								@Override
								public boolean touchDown(InputEvent event,
										float x, float y, int pointer,
										int button) {

									// only the first pointer is handled
									if (pointer == 0) {

										// x and y are in the dialog's own coordinates; with the
										// group set to childrenOnly, hit returns null unless one
										// of the four buttons is under the point.
										final Actor target = battleDialog.hit(
												x, y, true);

										System.out.println(" touch on " + target);

										// The dialog goes untouchable for the pulse and is
										// re-enabled at the end of the pulse runnable, so rapid
										// taps cannot queue several actions.
										if (target != null) {
											battleDialog
													.setTouchable(Touchable.disabled);

											// The cast relies on each button carrying a Container
											// or nothing as its user object, which holds for the
											// four buttons built above.
											Container buttonLabel = (Container) target
													.getUserObject();

											if (buttonLabel != null)
												buttonLabel
														.addAction(sequence(
																scaleTo(1.1f,
																		1.1f, .1f),
																scaleTo(1f,
																		1f, .1f)));

											target.addAction(sequence(
													scaleTo(1.1f, 1.1f, .1f),
													scaleTo(1f, 1f, .1f),
													Actions.run(new Runnable() {
														@Override
														public void run() {

															if ("plus"
																	.equals(target
																			.getName())) {
																// Raise only if the balance still covers the larger
																// stake: with 250 coins, 100 goes to 200, but the
																// step to 300 is refused.
																if (LudoGame.coins >= LudoGame.bidAmount + 100) {
																	LudoGame.bidAmount = LudoGame.bidAmount + 100;
																	label.setText("" + LudoGame.bidAmount);
																}
															} else if (target != null
																	&& "minus"
																			.equals(target
																					.getName())) {
																// The stake never drops below 100: from 200 it goes
																// to 100, from 100 it stays.
																if (LudoGame.bidAmount - 100 >= 100) {
																	LudoGame.bidAmount = LudoGame.bidAmount - 100;
																	label.setText("" + LudoGame.bidAmount);
																}
															}else if("start".equals(target.getName())){
																
																
																// Start shrinks the dialog over 0.2 s; the match is
																// set up only after the shrink finishes.
																battleDialog
																				.addAction(sequence(
																						scaleTo(0f,
																								0f,0.2f,circle),
																						Actions.run(new Runnable() {
																							@Override
																							public void run() {
																								// Menu is unlocked and the dialog destroyed before
																								// the match settings are written.
																								getMenuGroup().setTouchable(Touchable.enabled);
																								
																								inputLocked = false;
																								
																								if(battleDialog!= null){
																									battleDialog.clear();
																									battleDialog.remove();
																									battleDialog = null;
																								}
																								
																								// One human and one CPU, two seats, starting colour
																								// 0.
																								LudoGame.humanCount = 1;
																								LudoGame.cpuCount = 1;
																								LudoGame.seatCount = LudoGame.humanCount + LudoGame.cpuCount;
																								
																								LudoGame.startColor = 0;
																								
																								// Seat 1 gets a random name from playerNames; its
																								// avatar, status, colour and id entries copy the
																								// index 2 entries, so entries 1 and 2 of each table
																								// match.
																								LudoGame.nameLabels[0] = "You";
																								LudoGame.nameLabels[1] = LudoGame.playerNames[LudoGame.random.nextInt(LudoGame.playerNames.length)];
																								
																								LudoGame.avatarLabels[0] = "box0";
																								LudoGame.avatarLabels[1] = "box2";
																								LudoGame.avatarLabels[2] = "box2";
																								LudoGame.avatarLabels[3] = "box3";
																								
																								LudoGame.statusLabels[0] = "cir0";
																								LudoGame.statusLabels[1] = "cir2";
																								LudoGame.statusLabels[2] = "cir2";
																								LudoGame.statusLabels[3] = "cir3";
																								
																								LudoGame.highlightColors[0] = LudoGame.playerColors[0];
																								LudoGame.highlightColors[1] = LudoGame.playerColors[2];
																								LudoGame.highlightColors[2] = LudoGame.playerColors[2];
																								LudoGame.highlightColors[3] = LudoGame.playerColors[3];
																								
																								LudoGame.playerIds[0] = "1";
																								LudoGame.playerIds[1] = "3";
																								LudoGame.playerIds[2] = "3";
																								LudoGame.playerIds[3] = "4";
																								
																								// The stake is deducted only here, after Start;
																								// closing the dialog leaves the balance untouched.
																								LudoGame.coins = LudoGame.coins - LudoGame.bidAmount;
																								
																								label.setText("" + LudoGame.coins);
																								
																								// The stage fades out over 0.35 s, LudoScreen
																								// replaces this screen on the same stage, and the
																								// stage fades back in for it.
																								stage
																								.addAction(sequence(
																										Actions.fadeOut(.35f),
																										Actions.run(new Runnable() {
																											@Override
																											public void run() {
																												LudoGame.instance.setScreen(new LudoScreen(stage, assets));
																											}
																										}),
																										Actions.fadeIn(0.35f)));
																							}
																						})));
															}else if("close".equals(target.getName())){
																
																// Close plays the same shrink and teardown as Start,
																// with no game setup and no change to coins.
																battleDialog
																.addAction(sequence(
																		scaleTo(0f,
																				0f,0.2f,circle),
																		Actions.run(new Runnable() {
																			@Override
																			public void run() {
																				getMenuGroup().setTouchable(Touchable.enabled);
																				inputLocked = false;
																				if(battleDialog!= null){
																					battleDialog.clear();
																					battleDialog.remove();
																					battleDialog = null;
																				}
																			}
																		})));
																
															}

															// Restores hit-testing after the pulse; for Start
															// and Close this runs while the shrink is still
															// playing, before the dialog is nulled.
															battleDialog
																	.setTouchable(Touchable.childrenOnly);
														}
													})));
										}
									}

									// Returning false leaves the touch unclaimed, so this listener
									// gets no touchUp or drag events for it.
									return false;
								}
							});
						}
					})));
		}
	}

	public void onCloseDialogs() {

	}

	/**
	 * Opens the avatar picker: a panel with eight face tiles named p0 to p7 in two rows of four.
	 * The menu is locked on open and unlocked when a face is chosen, which also destroys the
	 * dialog.
	 */
	public void showFaceDialog() {
		if (faceDialog == null) {
			faceDialog = new Group();
			stage.addActor(faceDialog);

			inputLocked = true;

			menuGroup.setTouchable(Touchable.disabled);

			faceDialog.setSize(LudoGame.designWidth, LudoGame.designHeight);
			faceDialog.setPosition(0, 0);
			faceDialog.setVisible(false);

			final Image dark = createAndAddImage(faceDialog,
					LudoGame.assetDir + "dark.png", -LudoGame.designWidth
							* LudoGame.gameScale, -LudoGame.designHeight
							* LudoGame.gameScale, (LudoGame.designWidth)
							* LudoGame.gameScale * 2, LudoGame.designHeight
							* LudoGame.gameScale * 2, 1f, false,
					Touchable.disabled, null, assets);

			createAndAddPanel(faceDialog, LudoGame.assetDir + "facedialog.png",
					Color.WHITE, LudoGame.designWidth * 0.05f,
					LudoGame.designHeight * 0.7f, LudoGame.designWidth * 0.85f,
					LudoGame.designWidth * 0.4f, 1f, true, Touchable.disabled,
					null, assets);

			// Tile index is j*4+i for both its image and its name; x steps 0.15 design widths from
			// 0.2, and the second row sits 0.15 design widths lower, so p7 (j=1, i=3) lands at x
			// 0.65 widths.
			for (byte j = 0; j < 2; j++) {
				for (byte i = 0; i < 4; i++) {
					createAndAddPanel(faceDialog, LudoGame.assetDir + "p"
							+ ((j * 4) + i) + ".png", Color.WHITE,
							LudoGame.designWidth * 0.2f + i
									* (LudoGame.designWidth * 0.15f),
							LudoGame.designHeight * 0.79f - j
									* (LudoGame.designWidth * 0.15f),
							LudoGame.designWidth * 0.12f, LudoGame.designWidth * 0.12f, 1f,
							true,Touchable.enabled,"p"+((j*4)+i),assets);
				}
			}

			// A zero-length scale step followed by a run makes the dialog visible and attaches its
			// listener in the next stage act rather than during this call.
			faceDialog.addAction(sequence(
					Actions.scaleTo(1, 1, 0f), Actions.run(new Runnable() {
						@Override
						public void run() {
							dark.setVisible(true);
							faceDialog.setVisible(true);
							faceDialog.addListener(new InputListener() {

								@Override
								public boolean touchDown(InputEvent event,
										float x, float y, int pointer,
										int button) {
									if (pointer == 0) {

										final Actor actor = faceDialog.hit(x, y,
												true);

										// Only named actors, the eight tiles, respond; a null name
										// means nothing touchable was under the touch.
										if (actor != null
												&& actor.getName() != null) {

											faceDialog
													.setTouchable(Touchable.disabled);

											// The touch sound plays only while LudoGame.soundOn is
											// false, the same test the menu and exit dialog use.
											if (!LudoGame.soundOn)
												LudoGame.touchSound.play();

											actor.addAction(sequence(scaleTo(
													.975f, .975f, .1f), scaleTo(
													1f, 1f, .1f), Actions.run(new Runnable() {
												@Override
												public void run() {
													
													// faceSet[0] is read after setFaces, so any
													// change that call makes to it shows on the menu
													// avatar.
													LudoGame.instance.setFaces(actor.getName());
													
													// The menu avatar is reloaded from faceSet[0] with a
													// fresh texture through the asset store.
													getFaceImage(MainMenuScreen.this)
															.setDrawable(
																	new SpriteDrawable(
																			new Sprite(
																					UiFactory.loadTexture(LudoGame.assetDir+LudoGame.faceSet[0]+".png", assets))));
													
													faceDialog
															.addAction(sequence(
																	Actions.run(new Runnable() {
																		@Override
																		public void run() {
																			faceDialog
																					.setVisible(false);
																			if (faceDialog != null) {
																				faceDialog
																						.clear();
																				faceDialog
																						.remove();
																				faceDialog = null;
																			}
																			inputLocked = false;
																			getMenuGroup()
																					.setTouchable(
																							Touchable.enabled);
																		}
																	})));
												}
											})));
										}
									}
									return false;
								}
							});
						}
					})));

		}
	}

	/**
	 * Slides a confirm panel in from the left over 0.45 s with Yes, Rate and Not buttons. Yes
	 * fades both stages and exits the app; Rate opens the listener's link and then, like Not,
	 * slides the panel out to the right, destroys it and unlocks the menu. Both callers set
	 * inputLocked before calling; this method only disables menu touch.
	 */
	public void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new Group();
			stage.addActor(exitDialog);

			menuGroup.setTouchable(Touchable.disabled);
			exitDialog.setTouchable(Touchable.disabled);

			// Starts one scaled design width to the left and is moved to 0 by the slide-in at the
			// end of this method.
			exitDialog.setPosition(-LudoGame.designWidth
					* LudoGame.gameScale, 0);

			final Image dark = createAndAddImage(exitDialog,
					LudoGame.assetDir + "dark.png", -LudoGame.designWidth
							* LudoGame.gameScale, -LudoGame.designHeight
							* LudoGame.gameScale, (LudoGame.designWidth)
							* LudoGame.gameScale * 2, LudoGame.designHeight
							* LudoGame.gameScale * 2, 1f, false,
					Touchable.disabled, null, assets);

			createAndAddPanel(exitDialog, LudoGame.assetDir + "panel.png",
					Color.WHITE, LudoGame.designWidth * 0.025f,
					LudoGame.designHeight * 0.4f, LudoGame.designWidth * 0.95f,
					LudoGame.designWidth * 0.5f, 1f, true, Touchable.disabled,
					null, assets);

			addText(exitDialog, " Do  You  Want  To  Exit ? ",
					LudoGame.fontNumber, Color.WHITE,
					LudoGame.designWidth * 0.47f, LudoGame.designHeight * 0.6f,
					LudoGame.designWidth * 0.05f, 1, true,
					Touchable.disabled);

			final String[] titls = new String[] { "Yes", "Rate", "Not" };

			// Buttons at x 0.125, 0.41 and 0.695 design widths; each is named by its lower-cased
			// title, which is what the listener compares against.
			for (byte j = 0; j < 3; j++) {
				Actor btn = createAndAddImage(exitDialog,LudoGame.assetDir+"coinbtn.png",
						LudoGame.designWidth * 0.125f+j*(LudoGame.designWidth * 0.285f), 
						LudoGame.designHeight *0.47f,
						LudoGame.designWidth * 0.175f,LudoGame.designWidth * 0.1f,
						1f, true, Touchable.enabled, 
						titls[j].toLowerCase(), assets);
				
				Container labelContainer = addButtonLabel(
						exitDialog,
						titls[j],
						LudoGame.fontNumberSmall,
						Color.WHITE,
						btn.getX() + btn.getWidth() * 0.36f,
						btn.getY() + btn.getHeight() * 0.575f,
						LudoGame.designWidth * 0.05f,true,
						Touchable.disabled,false,2,"");
				btn.setUserObject(labelContainer);
			}

			exitDialog.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// The dialog stays untouchable until the slide-in ends, so this listener only
					// fires once the buttons are at rest.
					if (pointer == 0) {

						final Actor hitActor = exitDialog.hit(x, y, true);

						if (hitActor != null && hitActor.getName() != null) {

							exitDialog.setTouchable(Touchable.disabled);

							if (!LudoGame.soundOn)
								LudoGame.touchSound.play();
							
							Container buttonLabel = (Container) hitActor.getUserObject();
							
							if(buttonLabel != null)
								buttonLabel.addAction(sequence(scaleTo(.95f,.95f,.1f),
										scaleTo(1f,1f,.1f)));

							hitActor.addAction(sequence(
									scaleTo(.95f, .95f, .1f), scaleTo(1f, 1f,
											.1f), run(new Runnable() {
										@Override
										public void run() {

											if ("yes".equals(hitActor.getName())) {

												// Particles are removed and disposed before the
												// fade-out starts.
												if (particles != null) {
													for (byte j = 0; j < particles.length; j++) {
														particles[j].remove();
														particles[j].dispose();
													}
												}

												LudoGame.overlayStage
														.addAction(sequence(
																fadeOut(.25f)));

												stage.addAction(sequence(
														Actions.fadeOut(.25f),
														Actions.run(new Runnable() {
															@Override
															public void run() {
																inputLocked = false;
																Gdx.app.exit();
															}
														})));
											} else {

												// The backdrop is hidden at once so the menu shows
												// through while the panel slides away.
												dark.setVisible(false);

												// The link comes from the listener's getLabel; with
												// no listener Rate only closes the dialog.
												if ("rate".equals(hitActor.getName()))
													if (LudoGame.instance.listener != null)
														Gdx.net
																.openURI(LudoGame.instance.listener
																		.getLabel());

												exitDialog
														.addAction(sequence(
																moveTo(
																		LudoGame.designWidth * LudoGame.gameScale,0,0.45f,swing),
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		if (exitDialog != null) {
																			exitDialog
																					.clear();
																			exitDialog
																					.remove();
																			exitDialog = null;
																		}
																		// Menu touch comes back as childrenOnly here rather
																		// than enabled; either mode lets menuGroup.hit reach
																		// its child tiles.
																		getMenuGroup()
																				.setTouchable(
																						Touchable.childrenOnly);
																		inputLocked = false;
																	}
																})));
											}
											
											// Restores touch after the pulse, whichever button was
											// pressed.
											exitDialog.setTouchable(Touchable.enabled);
										}
									})));
						}
					}
					return false;
				}
			});

			// Slide-in; touch and backdrop come on only when it completes.
			exitDialog.addAction(sequence(
					moveTo(0,0,0.45f,swing),
					run(new Runnable() {
						@Override
						public void run() {
							exitDialog.setTouchable(Touchable.childrenOnly);
							dark.setVisible(true);
						}
					})));
		}
	}

	@Override
	public void resume() {
		// While paused is set, render() skips act, and this clears it.
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	/**
	 * Builds the whole menu on each show, in draw order: background on the overlay stage,
	 * particles, title, the two game tiles, coin counter, avatar, Exit, the daily chest when due
	 * and the reward panel, then installs the tap listener and input routing.
	 */
	@Override
	public void show() {
		
		// Seat counts start at zero on each visit; the battle Start path sets them to one each.
		LudoGame.humanCount = 0;
		LudoGame.cpuCount = 0;

		if (LudoGame.instance.listener != null)
			LudoGame.instance.listener.setInputEnabled(false, true);

		addImage(backgroundGroup, LudoGame.assetDir
				+ LudoGame.backgroundImage, 0, 0, LudoGame.designWidth,
				LudoGame.designHeight, 1, 1, true, Touchable.disabled, assets);

		// Three emitters stacked at 0.05, 0.375 and 0.7 of the design height, each drawn at 29%
		// alpha.
		particles = new ParticleEffectActor[3];

		for (int i = 0; i < particles.length; i++) {
			particles[i] = new ParticleEffectActor(false);
			particles[i].load(Gdx.files.internal("particle/main.p"), Gdx.files
					.internal("particle/"));
			particles[i].setPosition(LudoGame.designWidth * 0.5f,
					LudoGame.designHeight * 0.05f + i * (LudoGame.designHeight * 0.325f));
			particles[i].setDuration(2.9f);
			particles[i].setColor(1, 1, 1, 0.29f);
			particles[i].start();
			menuGroup.addActor(particles[i]);
		}

		addImage(menuGroup, LudoGame.assetDir + "title.png",
				LudoGame.designWidth * 0.075f,
				LudoGame.designHeight * 0.75f, LudoGame.designWidth * 0.85f,
				LudoGame.designWidth * 0.2f, 1, 1, true, Touchable.disabled, assets);

		// Tiles are named actors the tap listener dispatches on; the labels placed on top are
		// untouchable, so a tap on a label falls through to the tile beneath.
		Actor ludoOffline = createAndAddImage(menuGroup, LudoGame.assetDir
				+ "dialog.png", LudoGame.designWidth * 0.05f,
				LudoGame.designHeight * 0.49f, LudoGame.designWidth * 0.35f,
				LudoGame.designWidth * 0.35f, 1, true, Touchable.enabled,
				"ludo-off".toLowerCase(), assets);

		addButtonLabel(
				menuGroup,
				"LUDO",
				LudoGame.fontBodyLarge,
				LudoGame.brownColor,
				ludoOffline.getX() + ludoOffline.getWidth() * 0.432f,
				ludoOffline.getY() + ludoOffline.getHeight() * 0.65f,
				LudoGame.designWidth * 0.05f, true, Touchable.disabled, false,
				2, "");

		addButtonLabel(
				menuGroup,
				"OFFLINE",
				LudoGame.fontBodyLarge,
				LudoGame.brownColor,
				ludoOffline.getX() + ludoOffline.getWidth() * 0.432f,
				ludoOffline.getY() + ludoOffline.getHeight() * 0.35f,
				LudoGame.designWidth * 0.05f, true, Touchable.disabled, false,
				2, "");

		Actor ludoOnline = createAndAddImage(menuGroup, LudoGame.assetDir
				+ "dialog.png", LudoGame.designWidth * 0.6f,
				LudoGame.designHeight * 0.49f, LudoGame.designWidth * 0.35f,
				LudoGame.designWidth * 0.35f, 1, true, Touchable.enabled,
				"ludo-bat".toLowerCase(), assets);

		addButtonLabel(
				menuGroup,
				"LUDO",
				LudoGame.fontBodyLarge,
				LudoGame.brownColor,
				ludoOnline.getX() + ludoOnline.getWidth() * 0.432f,
				ludoOnline.getY() + ludoOnline.getHeight() * 0.65f,
				LudoGame.designWidth * 0.05f, true, Touchable.disabled, false,
				2, "");

		addButtonLabel(
				menuGroup,
				"BATTLE",
				LudoGame.fontBodyLarge,
				LudoGame.brownColor,
				ludoOnline.getX() + ludoOnline.getWidth() * 0.432f,
				ludoOnline.getY() + ludoOnline.getHeight() * 0.35f,
				LudoGame.designWidth * 0.05f, true, Touchable.disabled, false,
				2, "");

		// Counter background and coin icon are untouchable; the coin icon's position is where the
		// daily coins fly to.
		createAndAddImage(menuGroup, LudoGame.assetDir + "coinbtn.png",
				LudoGame.designWidth * 0.725f, LudoGame.designHeight * 0.895f,
				LudoGame.designWidth * 0.275f, LudoGame.designWidth * 0.125f, 1,
				true, Touchable.disabled, "ludo", assets);

		coinIcon = createAndAddImage(menuGroup, LudoGame.assetDir + "coin.png",
				LudoGame.designWidth * 0.735f, LudoGame.designHeight * 0.904f,
				LudoGame.designWidth * 0.1f, LudoGame.designWidth * 0.1f, 1,
				true, Touchable.disabled, "ludo", assets);

		coinLabel = addLabel(menuGroup, "" + LudoGame.coins,
				LudoGame.fontNumberSmall, Color.WHITE,
				LudoGame.designWidth * 0.89f, LudoGame.designHeight * 0.967f,
				LudoGame.designWidth * 0.02f, LudoGame.designWidth * 0.02f,
				true, Touchable.disabled, false, 2);

		// Frame and avatar both carry the name face, so a tap on either opens the picker.
		createAndAddImage(menuGroup, LudoGame.assetDir + "facei.png",
				LudoGame.designWidth * 0,
				LudoGame.designHeight * 0.895f - LudoGame.designWidth * 0.01f,
				LudoGame.designWidth * 0.145f, LudoGame.designWidth * 0.145f, 1,
				true, Touchable.enabled, "face", assets);

		// Kept in a field so the picker can swap its drawable after a face is chosen.
		faceImage = createAndAddImage(menuGroup, LudoGame.assetDir
				+ LudoGame.faceSet[0] + ".png", LudoGame.designWidth
				* 0.01f, LudoGame.designHeight * 0.895f,
				LudoGame.designWidth * 0.125f, LudoGame.designWidth * 0.125f, 1,
				true, Touchable.enabled, "face", assets);

		Actor exitButton = createAndAddImage(menuGroup, LudoGame.assetDir
				+ "btn1.png", LudoGame.designWidth * 0.4f,
				LudoGame.designHeight * 0.375f, LudoGame.designWidth * 0.2f,
				LudoGame.designWidth * 0.1f, 1, true, Touchable.enabled,
				"exit", assets);

		Container buttonLabelContainer = addButtonLabel(menuGroup,
				"Exit",
				LudoGame.fontSubtitle,
				Color.WHITE,
				exitButton.getX() + exitButton.getWidth() * 0.36f,
				exitButton.getY() + exitButton.getHeight() * 0.375f,
				LudoGame.designWidth * 0.05f, true, Touchable.disabled, false,
				2, "");
		
		// Only Exit gets its label as user object; the tile labels are not attached, so a tap on a
		// tile pulses only the tile.
		exitButton.setUserObject(buttonLabelContainer);
		
		// daily reward is offered again 20 hours after the last one
		if (System.currentTimeMillis() >= LudoGame.dailyTime
				+ (20 * 60 * 60 * 1000)) {
			System.out.println(" daily reward applicable ");

			// All four chest parts are named daily and touchable, so a tap on any of them claims
			// the reward; boxOpen is built hidden.
			dailyCoin = createAndAddImage(menuGroup, LudoGame.assetDir
					+ "coin.png", LudoGame.designWidth * 0.11f,
					LudoGame.designHeight * 0.36f, LudoGame.designWidth * 0.07f,
					LudoGame.designWidth * 0.06f, 1, true, Touchable.enabled,
					"daily", assets);

			boxBottom = createAndAddImage(menuGroup, LudoGame.assetDir
					+ "boxbot.png", LudoGame.designWidth * 0.025f,
					LudoGame.designHeight * 0.3525f, LudoGame.designWidth
							* 0.260f * 0.75f, LudoGame.designWidth * 0.100f
							* 0.75f, 1, true, Touchable.enabled, "daily", assets);

			boxTop = createAndAddImage(menuGroup, LudoGame.assetDir
					+ "boxtop.png", LudoGame.designWidth * 0.020f,
					LudoGame.designHeight * 0.3800f, LudoGame.designWidth
							* 0.260f * 0.75f, LudoGame.designWidth * 0.100f
							* 0.75f, 1, true, Touchable.enabled, "daily", assets);

			boxOpen = createAndAddImage(menuGroup, LudoGame.assetDir
					+ "boxopen.png", LudoGame.designWidth * 0.020f,
					LudoGame.designHeight * 0.3800f, LudoGame.designWidth
							* 0.260f * 0.75f, LudoGame.designWidth * 0.100f
							* 0.75f, 1, false, Touchable.enabled, "daily", assets);

			// Lid and base pulse to 90% and back once a second until tapped.
			boxBottom.addAction(forever(sequence(scaleTo(0.9f, 0.9f, 0.5f, circle),
					scaleTo(1f, 1f, 0.5f, circle))));
			boxTop.addAction(forever(sequence(scaleTo(0.9f, 0.9f, 0.5f, circle),
					scaleTo(1f, 1f, 0.5f, circle))));

		}

		// Reward widgets are built visible and hidden just below when no video is ready yet.
		rewardDialog = createAndAddImage(menuGroup, LudoGame.assetDir
				+ "dialog.png", LudoGame.designWidth * 0.275f,
				LudoGame.designHeight * 0.15f, LudoGame.designWidth * 0.45f,
				LudoGame.designWidth * 0.35f, 1, true, Touchable.enabled,
				"reward".toLowerCase(), assets);

		videoIcon = createAndAddImage(menuGroup, LudoGame.assetDir + "video.png",
				LudoGame.designWidth * 0.350f, LudoGame.designHeight * 0.16f,
				LudoGame.designWidth * 0.30f, LudoGame.designWidth * 0.125f, 1,
				true, Touchable.enabled, "reward", assets);

		watchVideoButton = addButtonLabel(
				menuGroup,
				"Watch Video",
				LudoGame.fontBody,
				LudoGame.brownColor,
				rewardDialog.getX() + rewardDialog.getWidth()
						* 0.44f,
				rewardDialog.getY() + rewardDialog.getHeight()
						* 0.7f, LudoGame.designWidth * 0.05f,
				true, Touchable.disabled, false, 2, "");


		getCoinsButton = addButtonLabel(
				menuGroup,
				"Get 500 Coins",
				LudoGame.fontBody,
				LudoGame.brownColor,
				rewardDialog.getX() + rewardDialog.getWidth()
						* 0.44f,
				rewardDialog.getY() + rewardDialog.getHeight()
						* 0.4f, LudoGame.designWidth * 0.05f,
				true, Touchable.disabled, false, 2, "");

		// With no video ready, the panel is hidden and polling starts; when one is ready the panel
		// stays visible and no loop runs until awardCoins starts one.
		if (!LudoGame.instance.listener.isReady()) {

			System.out.println(" reward is not loaded ");

			if (menuGroup != null)
				menuGroup.clearActions();
			if (rewardDialog != null)
				rewardDialog.setVisible(false);
			if (videoIcon != null)
				videoIcon.setVisible(false);
			if (watchVideoButton != null)
				watchVideoButton.setVisible(false);
			if (getCoinsButton != null)
				getCoinsButton.setVisible(false);

			startRewardPolling();
		}

		// One listener on menuGroup resolves the touched child with hit and dispatches on its name
		// once the press pulse ends.
		menuGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if (pointer == 0) {

					final Actor hitActor = menuGroup.hit(x, y, true);

					// Hits on unnamed actors do nothing and leave the menu unlocked.
					if (hitActor != null && hitActor.getName() != null) {

						// The son and soff branches read the label through this container, so an
						// actor with those names has to carry one as its user object.
						final Container buttonLabel = (Container) hitActor.getUserObject();

						if (buttonLabel != null)
							buttonLabel.addAction(sequence(scaleTo(.99f, .99f,
									.1f), scaleTo(1, 1, .1f)));

						if (!LudoGame.soundOn)
							LudoGame.touchSound.play();

						// The menu is locked before the pulse; each branch either unlocks it at
						// once or leaves that to the dialog or screen it opens.
						inputLocked = true;

						menuGroup
								.setTouchable(Touchable.disabled);

						hitActor.addAction(sequence(scaleTo(.99f, .99f, .1f),
								scaleTo(1, 1, .1f), Actions.run(new Runnable() {
									@Override
									public void run() {

										if (LudoGame.instance.listener != null)
											LudoGame.instance.listener
													.setInputEnabled(
															false, true);

										// A tap on soff sets soundOn false, tints white and
										// renames the actor son; a tap on son reverses all three,
										// so one actor toggles back and forth.
										if ("soff".equals(hitActor.getName())) {

											hitActor.setName("son");

											LudoGame.soundOn = false;

											hitActor.setColor(Color.WHITE);
											((Label) buttonLabel.getActor())
													.setColor(Color.WHITE);

											inputLocked = false;

											menuGroup.setTouchable(Touchable.enabled);

										} else if ("son".equals(hitActor
												.getName())) {

											hitActor.setName("soff");

											LudoGame.soundOn = true;

											hitActor
													.setColor(Color.DARK_GRAY);
											((Label) buttonLabel.getActor())
													.setColor(Color.DARK_GRAY);

											inputLocked = false;

											menuGroup.setTouchable(Touchable.enabled);

										} else if ("rate"
												.equalsIgnoreCase(hitActor
														.getName())) {
											// The link is opened only when the listener exists and
											// gives a non-null label; the menu is unlocked either
											// way.
											if (LudoGame.instance.listener != null
													&& LudoGame.instance.listener
															.getLabel() != null)
												Gdx.net
														.openURI(LudoGame.instance.listener
																.getLabel());
											menuGroup
													.setTouchable(Touchable.enabled);
											inputLocked = false;
										} else if ("exit"
												.equalsIgnoreCase(hitActor
														.getName())) {
											
											showExitDialog();
											
										} else if ("ludo-off".equals(hitActor
												.getName())) {
											// gameType 0 with battleMode 0; the stage fades out,
											// PlayerSetupScreen replaces this screen, and the
											// stage fades back in.
											LudoGame.gameType = 0;
											LudoGame.battleMode = 0;
											stage.addAction(sequence(Actions
													.fadeOut(.25f), Actions
													.run(new Runnable() {
														@Override
														public void run() {
															LudoGame.instance
																	.setScreen(new PlayerSetupScreen(
																			stage,
																			assets));
														}
													}), Actions
													.fadeIn(.25f)));
										} else if ("ludo-bat".equals(hitActor
												.getName())) {
											// Same game type with battleMode 1; the menu stays
											// locked until the battle dialog's Start or Close
											// unlocks it.
											LudoGame.gameType = 0;
											LudoGame.battleMode = 1;
											showBattleDialog();
										} else if ("snake".equals(hitActor
												.getName())) {
											// gameType 1 leads to the same setup screen;
											// battleMode is left as it was.
											LudoGame.gameType = 1;
											stage
													.addAction(sequence(
															Actions.fadeOut(.25f),
															Actions.run(new Runnable() {
																@Override
																public void run() {
																	LudoGame.instance
																			.setScreen(new PlayerSetupScreen(
																					stage,
																					assets));
																}
															}),
															Actions.fadeIn(.25f)));
										} else if ("face".equals(hitActor
												.getName())) {
											showFaceDialog();
										} else if ("daily".equals(hitActor
												.getName())) {

											// The menu stays locked until the daily coin has
											// landed, so no coin can be tapped for a second reward.
											// Stop the pulsing, reset the scale, and swap the
											// closed lid for the open box.
											getBoxBottom(MainMenuScreen.this).clearActions();
											getBoxBottom(MainMenuScreen.this).setScale(1f);
											getBoxTop(MainMenuScreen.this).clearActions();
											getBoxTop(MainMenuScreen.this).setVisible(false);
											getBoxOpen(MainMenuScreen.this).setVisible(true);

											// After a quarter second the chest vanishes, the claim
											// time and coins are recorded, and five extra coins
											// fly to the counter ahead of dailyCoin.
											getDailyCoin(MainMenuScreen.this)
													.addAction(
															sequence(
																	delay(.25f),
																	Actions.run(new Runnable() {
																		@Override
																		public void run() {

																			getBoxBottom(MainMenuScreen.this)
																					.setVisible(
																							false);
																			getBoxOpen(MainMenuScreen.this)
																					.setVisible(
																							false);

																			// Stamping the claim time hides the chest on later
																			// visits for the next 20 hours.
																			LudoGame.dailyTime = System
																					.currentTimeMillis();

																			// The award is 250 plus 500, 1000 or 1500: with
																			// nextInt(3) returning 2, 250 + 3 * 500 = 1750, so
																			// the range is 750 to 1750. The long literal makes
																			// the product long, and += converts it back to the
																			// field's type.
																			LudoGame.coins += 250
																					+ (LudoGame.random
																							.nextInt(3) + 1)
																					* 500l;

																			// Five copies start on dailyCoin's spot; the counter
																			// text stays unchanged until dailyCoin lands.
																			Actor coin1 = createAndAddImage(
																					menuGroup,
																					LudoGame.assetDir
																							+ "coin.png",
																					LudoGame.designWidth * 0.11f,
																					LudoGame.designHeight * 0.36f,
																					LudoGame.designWidth * 0.07f,
																					LudoGame.designWidth * 0.06f,
																					1,
																					true,
																					Touchable.enabled,
																					"daily",
																					assets);

																			Actor coin2 = createAndAddImage(
																					getMenuGroup(),
																					LudoGame.assetDir
																							+ "coin.png",
																					LudoGame.designWidth * 0.11f,
																					LudoGame.designHeight * 0.36f,
																					LudoGame.designWidth * 0.07f,
																					LudoGame.designWidth * 0.06f,
																					1,
																					true,
																					Touchable.enabled,
																					"daily",
																					assets);

																			Actor coin3 = createAndAddImage(
																					getMenuGroup(),
																					LudoGame.assetDir
																							+ "coin.png",
																					LudoGame.designWidth * 0.11f,
																					LudoGame.designHeight * 0.36f,
																					LudoGame.designWidth * 0.07f,
																					LudoGame.designWidth * 0.06f,
																					1,
																					true,
																					Touchable.enabled,
																					"daily",
																					assets);

																			Actor coin4 = createAndAddImage(
																					getMenuGroup(),
																					LudoGame.assetDir
																							+ "coin.png",
																					LudoGame.designWidth * 0.11f,
																					LudoGame.designHeight * 0.36f,
																					LudoGame.designWidth * 0.07f,
																					LudoGame.designWidth * 0.06f,
																					1,
																					true,
																					Touchable.enabled,
																					"daily",
																					assets);

																			Actor coin5 = createAndAddImage(
																					getMenuGroup(),
																					LudoGame.assetDir
																							+ "coin.png",
																					LudoGame.designWidth * 0.11f,
																					LudoGame.designHeight * 0.36f,
																					LudoGame.designWidth * 0.07f,
																					LudoGame.designWidth * 0.06f,
																					1,
																					true,
																					Touchable.enabled,
																					"daily",
																					assets);

																			// Flight times step from 1.04 to 1.2 s by 0.04 s so
																			// the coins arrive one after another, each removing
																			// itself on arrival.
																			coin1
																					.addAction(sequence(
																							moveTo(
																									getCoinIcon()
																											.getX(),
																									getCoinIcon()
																											.getY(),
																									1.04f),
																							removeActor()));

																			coin2
																					.addAction(sequence(
																							moveTo(
																									getCoinIcon()
																											.getX(),
																									getCoinIcon()
																											.getY(),
																									1.08f),
																							removeActor()));

																			coin3
																					.addAction(sequence(
																							moveTo(
																									getCoinIcon()
																											.getX(),
																									getCoinIcon()
																											.getY(),
																									1.12f),
																							removeActor()));

																			coin4
																					.addAction(sequence(
																							moveTo(
																									getCoinIcon()
																											.getX(),
																									getCoinIcon()
																											.getY(),
																									1.16f),
																							removeActor()));
																			coin5
																					.addAction(sequence(
																							moveTo(
																									getCoinIcon()
																											.getX(),
																									getCoinIcon()
																											.getY(),
																									1.2f),
																							removeActor()));

																			// dailyCoin flies last, in 1.25 s; its arrival
																			// updates the counter text and unlocks the menu.
																			getDailyCoin(MainMenuScreen.this)
																					.addAction(
																							sequence(
																									moveTo(
																											getCoinIcon()
																													.getX(),
																											getCoinIcon()
																													.getY(),
																											1.25f),
																									Actions.run(new Runnable() {
																										@Override
																										public void run() {
																											getDailyCoin(MainMenuScreen.this)
																													.remove();
																											getCoinLabel()
																													.setText(
																															""
																																	+ LudoGame.coins);
																											menuGroup
																													.setTouchable(Touchable.enabled);
																											inputLocked = false;
																										}
																									})));
																		}
																	})));

										} else if ("reward"
												.equals(hitActor.getName())) {
											// While the video is not ready, this only unlocks the menu.
											// When it is ready, polling stops and stays stopped;
											// awardCoins restarts it.
											if (LudoGame.instance.listener.isReady()) {

												// Ready case: the listener's onReset runs, then the
												// poll loop is cleared and the reward panel hidden.
												LudoGame.instance.listener.onReset();

												if (menuGroup != null)
													menuGroup.clearActions();
												if (rewardDialog != null)
													rewardDialog.setVisible(false);
												if (videoIcon != null)
													videoIcon.setVisible(false);
												if (watchVideoButton != null)
													watchVideoButton.setVisible(false);
												if (getCoinsButton != null)
													getCoinsButton.setVisible(false);
											}

											menuGroup
													.setTouchable(Touchable.enabled);

											inputLocked = false;
										}
									}
								})));
					}
				}

				// The touch stays unclaimed here as well, so no touchUp or drag reaches this
				// listener.
				return false;
			}
		});

		// input processor
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// The multiplexer gives keyDown here the first look at keys before the stage; catching the
		// back key stops the platform from handling it, so keyDown receives it.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * These static accessors let the anonymous listeners reach instance fields through an explicit
	 * screen and reach the static widgets directly.
	 */
	static Image getBoxBottom(MainMenuScreen mainMenuScreen) {
		return mainMenuScreen.boxBottom;
	}

	static Image getDailyCoin(MainMenuScreen mainMenuScreen) {
		return mainMenuScreen.dailyCoin;
	}

	static Image getBoxOpen(MainMenuScreen mainMenuScreen) {
		return mainMenuScreen.boxOpen;
	}

	static Image getBoxTop(MainMenuScreen mainMenuScreen) {
		return mainMenuScreen.boxTop;
	}

	static Image getFaceImage(MainMenuScreen mainMenuScreen) {
		return mainMenuScreen.faceImage;
	}

	static ParticleEffectActor[] getParticles(MainMenuScreen mainMenuScreen) {
		return mainMenuScreen.particles;
	}

	static Container getWatchVideoButton() {
		return watchVideoButton;
	}

	static Container getCoinsButton() {
		return getCoinsButton;
	}

	static Group getMenuGroup() {
		return menuGroup;
	}

	static Image getCoinIcon() {
		return coinIcon;
	}

	static Image getRewardDialog() {
		return rewardDialog;
	}

	static Image getVideoIcon() {
		return videoIcon;
	}

	static Label getCoinLabel() {
		return coinLabel;
	}

	@Override
	public void resize(int w, int h) {
		// After the viewport update, the camera is pinned to one fixed point in world units,
		// whatever size the window has.
		stage.getViewport().update(w, h);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Clears and detaches every group and releases the particles; clearing menuGroup also drops
	 * its actions, ending the poll loop. Dialogs and background are nulled, but the static
	 * menuGroup keeps pointing at the detached group until the next constructor replaces it, so
	 * the static reward methods still find a group.
	 */
	public void dispose() {
		
		if (menuGroup != null) {
			menuGroup.clear();
			menuGroup.remove();
		}

		if (exitDialog != null) {
			exitDialog.clear();
			exitDialog.remove();
			exitDialog = null;
		}

		if (backDialog != null) {
			backDialog.clear();
			backDialog.remove();
			backDialog = null;
		}
		
		if (faceDialog != null) {
			faceDialog.clear();
			faceDialog.remove();
			faceDialog = null;
		}
		
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
			backgroundGroup = null;
		}
		
		if (particles != null) {
			for (byte j = 0; j < particles.length; j++) {
				particles[j].remove();
				particles[j].dispose();
			}
		}
	}

	/**
	 * Acts the overlay stage before the main stage and draws in the same order, so the background
	 * behind the overlay appears under the menu. While paused nothing acts, so animations, delays
	 * and the reward poll freeze, but the last frame is still drawn.
	 */
	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!paused) {
			LudoGame.overlayStage.act();
			stage.act();
		}

		LudoGame.overlayStage.draw();
		stage.draw();
	}

	/**
	 * Back on Android or Escape opens the exit dialog unless a tap or dialog already holds the
	 * lock, which also covers an exit dialog that is already open. Returning false lets the stage
	 * receive the key as well.
	 */
	@Override
	public boolean keyDown(int keycode) {

		// Backpress
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if (!inputLocked) {

				inputLocked = true;

				System.out.println(" back has been pressed ");

				if (backDialog == null)
					showExitDialog();
			}
		}

		return false;
	}

}
