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
	public final void showStep(int i){
		// Steps 0..3 show the intro. Any later step starts the level, shows the game screen and
		// leaves the stage untouched.
		if (i>3){
			Level lvl= game.buildLevelRef();
			IslandSquare scene=game.startLevel(lvl,true);
			LayerFlags layout=new LayerFlags();
			GameMenuPanel menu=new GameMenuPanel(game, 2);
			menu.game=game;
			menu.setFullRect();
			menu.buildMainMenu();
			menu.screenMode=3;
			layout.extraScreens=new WidgetView[]{
				menu,
				game.buildMainMenu(),
				game.createLevelsScreen(lvl.pack.groupId,lvl.levelNumber)
			};
			layout.removeCovered=true;
			game.pushScreen(scene,4,layout);
			return;
		}
		// The step is stored so that the 5001 event can move on to the next one.
		step=i;
		stage.clearChildren();
		// Only the first step gets the extra 1 s wait before its animations.
		if (i==0) fadeView.addAnimation(new Animation(1000l));
		switch (i){
			case 0:
				dialog.replaceText(owner.languages.getLocalizedString("intro_pirate")+" ...");
				final WidgetView imgView=new WidgetView( owner);
				final LayoutState dest= new LayoutState();
				dest.setTexture(game.rulesIcon, -1, 0);
				dest.alignX=1;
				dest.alignY=1;
				dest.roundedCorners=15;
				imgView.setNormalStyle(dest);
				imgView.setSizeInParentByWidth(0.6f, 0.6f);
				imgView.aspectRatio=1.0f;
				stage.addChild(imgView);
				break;
			case 1:
				dialog.replaceText("... "+owner.languages.getLocalizedString("intro_and")+" ...");

				final WidgetView imgView2=new WidgetView( owner);
				final LayoutState dest2= new LayoutState();
				dest2.setTexture(game.gameScreen, -1, 0);
				dest2.alignX=1;
				dest2.alignY=1;
				dest2.roundedCorners=15;
				imgView2.setNormalStyle(dest2);
				imgView2.setSizeInParentByWidth(0.5f, 0.5f);
				imgView2.aspectRatio=0.4f;
				stage.addChild(imgView2);
				break;
			case 2:
				dialog.replaceText("... "+owner.languages.getLocalizedString("intro_treasure_map")+" ...");

				Level lvl= game.buildLevelRef();
				final ClueItemGroup dg=new ClueItemGroup(game,1,lvl);
				dg.setSizeInParentByWidth(0.75f,1.0f);
				stage.addChild(dg);
				dg.setAnimation(new Animation(1000l));
				dg.startAnimation();
				break;
			case 3:
				dialog.replaceText("... "+owner.languages.getLocalizedString("intro_is")+" ...");

				final WidgetView imgView4=new WidgetView( owner);
				final LayoutState dest4= new LayoutState();
				dest4.setTexture(game.levelScreen, -1, 0);
				dest4.alignX=1;
				dest4.alignY=1;
				dest4.roundedCorners=15;
				imgView4.setNormalStyle(dest4);
				imgView4.setSizeInParentByWidth(0.5f, 0.5f);
				imgView4.aspectRatio=0.4f;
				stage.addChild(imgView4);
				break;
		}

		titleView.visible=true;
		final Animation anim=new Animation(500l);
		anim.colorMode = 3;
		// The title animation lasts 1000 ms, and anim3 reuses the same duration.
		final long duration = anim.timeInMsec = 1000l/1;
		anim.beginTime=0l;
		anim.cachedValue=0.0f;
		anim.valueFrameTime=0l;
		anim.cachedState=null;
		anim.addEndFlags(4);
		fadeView.addAnimation(anim.insertTimeSource());
		titleView.addAnimation(anim);
		fadeView.addAnimation(new Animation(2000l));
		// The last step has no second title animation before the final event.
		if (i!=3){
			final Animation anim3=new Animation(500l);
			anim3.colorMode = 2;
			anim3.timeInMsec= duration;
			anim3.beginTime=0l;
			anim3.cachedValue=0.0f;
			anim3.valueFrameTime=0l;
			anim3.cachedState=null;
			anim3.beginFlags = 2 | anim3.beginFlags;
			fadeView.addAnimation(anim3.insertTimeSource());
			titleView.addAnimation(anim3);
		}
		// завершающая анимация посылает событие 5001, по которому показывается следующий шаг
		final Animation anim2=new Animation();
		anim2.setRange(1000f*1000f,1000f*1000f+1f,1000f*1000f,1000f*1000f+1f);
		anim2.setEndEvent(5001);
		fadeView.addAnimation(anim2);

		fadeView.startFirstAnimation();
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
