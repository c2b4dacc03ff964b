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
		// Steps 0..3 show the intro. Any later step starts the level, shows the game screen and
		// leaves the stage untouched.
		if (newStep>3){
			Level lvl= game.tutorialLevel();
			IslandSquare scene=game.startLevel(lvl,true);
			LayerFlags flags=new LayerFlags();
			GameMenuPanel menu=new GameMenuPanel(game, 2);
			menu.game=game;
			menu.setFullRect();
			menu.buildGameSelection();
			menu.sizeMode=3;
			flags.children=new WidgetView[]{
				menu,
				game.buildMainMenu(),
				game.createLevelsScreen(lvl.pack.groupId,lvl.levelNumber)
			};
			flags.locked=true;
			game.setScreenState(scene,4,flags);
			return;
		}
		// The step is stored so that the 5001 event can move on to the next one.
		step=newStep;
		stage.clearChildren();
		// Only the first step gets the extra 1 s wait before its animations.
		if (newStep==0) fadeView.addComponent(new Animation(1000l));
		switch (newStep){
			case 0:
				dialog.replaceText(owner.languageManagerRef.getLocalizedString("intro_pirate")+" ...");
				final WidgetView pirateView=new WidgetView( owner);
				final LayoutState pirateStyle= new LayoutState();
				pirateStyle.assign(game.pirateImage, -1, 0);
				pirateStyle.startIndex=1;
				pirateStyle.endIndex=1;
				pirateStyle.timer=15;
				pirateView.setNormalStyle(pirateStyle);
				pirateView.setFixedSize2(0.6f, 0.6f);
				pirateView.aspectRatio=1.0f;
				stage.addChild(pirateView);
				break;
			case 1:
				dialog.replaceText("... "+owner.languageManagerRef.getLocalizedString("intro_and")+" ...");

				final WidgetView andView=new WidgetView( owner);
				final LayoutState andStyle= new LayoutState();
				andStyle.assign(game.ampersandGlyph, -1, 0);
				andStyle.startIndex=1;
				andStyle.endIndex=1;
				andStyle.timer=15;
				andView.setNormalStyle(andStyle);
				andView.setFixedSize2(0.5f, 0.5f);
				andView.aspectRatio=0.4f;
				stage.addChild(andView);
				break;
			case 2:
				dialog.replaceText("... "+owner.languageManagerRef.getLocalizedString("intro_treasure_map")+" ...");

				Level lvl= game.tutorialLevel();
				final ExpeditionMapGroup mapGroup=new ExpeditionMapGroup(game,1,lvl);
				mapGroup.setFixedSize2(0.75f,1.0f);
				stage.addChild(mapGroup);
				mapGroup.setSingleComponent(new Animation(1000l));
				mapGroup.startAnimation();
				break;
			case 3:
				dialog.replaceText("... "+owner.languageManagerRef.getLocalizedString("intro_is")+" ...");

				final WidgetView isView=new WidgetView( owner);
				final LayoutState isStyle= new LayoutState();
				isStyle.assign(game.equalsGlyph, -1, 0);
				isStyle.startIndex=1;
				isStyle.endIndex=1;
				isStyle.timer=15;
				isView.setNormalStyle(isStyle);
				isView.setFixedSize2(0.5f, 0.5f);
				isView.aspectRatio=0.4f;
				stage.addChild(isView);
				break;
		}

		titleView.visible=true;
		final Animation anim=new Animation(500l);
		anim.colorMode = 3;
		// The title animation lasts 1000 ms, and anim3 reuses the same duration.
		final long duration = anim.timeInMsec = 1000l;
		anim.beginTime=0l;
		anim.osdTimeValue=0.0f;
		anim.osdTime=0l;
		anim.osdTimeState=null;
		anim.addEndFlags(4);
		fadeView.addComponent(anim.insertPreviousAnimation());
		titleView.addComponent(anim);
		fadeView.addComponent(new Animation(2000l));
		// The last step has no second title animation before the final event.
		if (newStep!=3){
			final Animation anim3=new Animation(500l);
			anim3.colorMode = 2;
			anim3.timeInMsec= duration;
			anim3.beginTime=0l;
			anim3.osdTimeValue=0.0f;
			anim3.osdTime=0l;
			anim3.osdTimeState=null;
			anim3.beginFlags |= 2;
			fadeView.addComponent(anim3.insertPreviousAnimation());
			titleView.addComponent(anim3);
		}
		// завершающая анимация посылает событие 5001, по которому показывается следующий шаг
		final Animation anim2=new Animation();
		anim2.setRange(1000f*1000f,1000f*1000f+1f,1000f*1000f,1000f*1000f+1f);
		anim2.setInterpolatorType(5001);
		fadeView.addComponent(anim2);

		fadeView.updateFirstComponent();
	}
    @Override
    public final boolean handleEvent(final InputEvent e) {
		// Only a release with touchId 5001 advances the intro. Other events go to the parent.
		if (InputEvent.isRelease(e) && e.touchId == 5001) {
			showStep(step+1);
			return true;
		}
		return super.handleEvent(e);
    }
    @Override public final void onPause() {
		// Input stays disabled after a pause. Nothing in this class turns it back on.
		owner.inputEnabled=false;
	}

}
