/*
 * Plays a four-step intro, steps 0 to 3. Each step puts a localized caption in dialog and one
 * picture in stage. showStep queues animations on fadeView, and the last one sends event 5001.
 * handleEvent catches that event on release and calls showStep(step+1). Past step 3, showStep
 * starts the tutorial level instead. stage, fadeView, titleView, dialog and game must be assigned
 * before the first showStep call, because the constructor sets none of them.
 */
package island.logic;

import app.store.Animation;
import app.store.GameAppBase;
import app.store.InputEvent;
import app.store.LayerFlags;
import app.store.LayoutState;
import app.store.Level;
import app.store.NodeGroup;
import app.store.WidgetView;

public final class IntroScene extends NodeGroup {
	public NodeGroup stage;
    public WidgetView fadeView;
    public WidgetView titleView;
    public GameMenuPanel dialog;

    public GameScreen game;

	public IntroScene(final GameAppBase app) {
		super(app);
	}

    public int step;
	public final void showStep(int newStep){
		// Finishes the intro by pushing the tutorial scene. Three screens go underneath it: a
		// game-selection menu, the main menu and the levels screen for the tutorial's pack. This
		// branch returns before step or stage are touched.
		if (newStep>3){
			Level lvl= game.tutorialLevel();
			IslandSquare scene=game.startLevel(lvl,true);
			LayerFlags flags=new LayerFlags();
			GameMenuPanel menu=new GameMenuPanel(game, 2);
			menu.game=game;
			menu.setFullRect();
			menu.buildGameSelection();
			menu.screenMode=3;
			flags.extraScreens=new WidgetView[]{
				menu,
				game.buildMainMenu(),
				game.createLevelsScreen(lvl.pack.groupId,lvl.levelNumber)
			};
			flags.removeCovered=true;
			game.pushScreen(scene,4,flags);
			return;
		}
		step=newStep;
		stage.clearChildren();
		// Only the first step gets this extra 1000 ms animation, queued ahead of the shared
		// sequence.
		if (newStep==0) fadeView.addAnimation(new Animation(1000l));
		switch (newStep){
			case 0:
				dialog.replaceText(owner.languages.getLocalizedString("intro_pirate")+" ...");
				final WidgetView pirateView=new WidgetView( owner);
				final LayoutState pirateStyle= new LayoutState();
				pirateStyle.setTexture(game.pirateImage, -1, 0);
				pirateStyle.alignX=1;
				pirateStyle.alignY=1;
				pirateStyle.roundedCorners=15;
				pirateView.setNormalStyle(pirateStyle);
				pirateView.setSizeInParentByWidth(0.6f, 0.6f);
				pirateView.aspectRatio=1.0f;
				stage.addChild(pirateView);
				break;
			case 1:
				dialog.replaceText("... "+owner.languages.getLocalizedString("intro_and")+" ...");

				final WidgetView andView=new WidgetView( owner);
				final LayoutState andStyle= new LayoutState();
				andStyle.setTexture(game.ampersandGlyph, -1, 0);
				andStyle.alignX=1;
				andStyle.alignY=1;
				andStyle.roundedCorners=15;
				andView.setNormalStyle(andStyle);
				andView.setSizeInParentByWidth(0.5f, 0.5f);
				andView.aspectRatio=0.4f;
				stage.addChild(andView);
				break;
			case 2:
				dialog.replaceText("... "+owner.languages.getLocalizedString("intro_treasure_map")+" ...");

				// Step 2 shows the tutorial level's expedition map, which runs its own 1000 ms
				// animation.
				Level lvl= game.tutorialLevel();
				final ExpeditionMapGroup mapGroup=new ExpeditionMapGroup(game,1,lvl);
				mapGroup.setSizeInParentByWidth(0.75f,1.0f);
				stage.addChild(mapGroup);
				mapGroup.setAnimation(new Animation(1000l));
				mapGroup.startAnimation();
				break;
			case 3:
				dialog.replaceText("... "+owner.languages.getLocalizedString("intro_is")+" ...");

				final WidgetView isView=new WidgetView( owner);
				final LayoutState isStyle= new LayoutState();
				isStyle.setTexture(game.equalsGlyph, -1, 0);
				isStyle.alignX=1;
				isStyle.alignY=1;
				isStyle.roundedCorners=15;
				isView.setNormalStyle(isStyle);
				isView.setSizeInParentByWidth(0.5f, 0.5f);
				isView.aspectRatio=0.4f;
				stage.addChild(isView);
				break;
		}

		titleView.visible=true;
		// The same Animation object is queued on fadeView through insertTimeSource and on
		// titleView directly, so both views run it.
		final Animation anim=new Animation(500l);
		anim.colorMode = 3;
		final long duration = anim.timeInMsec = 1000l;
		anim.beginTime=0l;
		anim.cachedValue=0.0f;
		anim.valueFrameTime=0l;
		anim.cachedState=null;
		anim.addEndFlags(4);
		fadeView.addAnimation(anim.insertTimeSource());
		titleView.addAnimation(anim);
		fadeView.addAnimation(new Animation(2000l));
		// Step 3 leaves out the colorMode 2 animation that the other steps add.
		if (newStep!=3){
			final Animation anim3=new Animation(500l);
			anim3.colorMode = 2;
			anim3.timeInMsec= duration;
			anim3.beginTime=0l;
			anim3.cachedValue=0.0f;
			anim3.valueFrameTime=0l;
			anim3.cachedState=null;
			anim3.beginFlags |= 2;
			fadeView.addAnimation(anim3.insertTimeSource());
			titleView.addAnimation(anim3);
		}
		// завершающая анимация посылает событие 5001, по которому показывается следующий шаг
		final Animation anim2=new Animation();
		// This animation's task is to carry end event 5001. It is queued last so the next step
		// starts only after the animations before it.
		anim2.setRange(1000f*1000f,1000f*1000f+1f,1000f*1000f,1000f*1000f+1f);
		anim2.setEndEvent(5001);
		fadeView.addAnimation(anim2);

		fadeView.startFirstAnimation();
	}
    @Override
    public final boolean handleEvent(final InputEvent e) {
		// Only a release with touchId 5001 advances the intro. All other events go to the parent.
		if (InputEvent.isRelease(e) && e.touchId == 5001) {
			showStep(step+1);
			return true;
		}
		return super.handleEvent(e);
    }
    /**
     * Pausing turns off input for the whole owner.
     */
    @Override public final void onPause() {
		owner.inputEnabled=false;
	}

}
