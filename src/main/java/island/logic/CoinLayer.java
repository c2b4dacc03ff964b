/*
 * Holds fifteen coin particles and the island view whose tiles they avoid; the island view is
 * added after the coins. The one-argument constructor builds its own island view and gives it an
 * all-zero rect.
 */
package island.logic;

import app.store.InputEvent;
import app.store.NodeGroup;
import app.store.Rect;

import java.util.ArrayList;

public final class CoinLayer extends NodeGroup {

	public final ArrayList<CoinParticle> coins;
	public final GameScreen gameScreen;
	public final IslandViewSquare islandView;

	public CoinLayer(GameScreen gameScreen) {
		this(gameScreen, new IslandViewSquare(gameScreen));
		this.islandView.setRectInParent(new Rect(0.0F, 0.0F, 0.0F, 0.0F));
	}
	
	public CoinLayer(GameScreen gameScreen, IslandViewSquare islandView) {
		super(gameScreen);
		this.coins = new ArrayList<>();
		this.gameScreen = gameScreen;
		this.islandView = islandView;
		this.setFullRect();
		for (int count = 0; count < 15; ++count) {
			CoinParticle coin = new CoinParticle(this);
			this.coins.add(coin);
			this.addChild(coin);
		}

		this.addChild(this.islandView);
	}

	@Override
	public final boolean handleEvent(InputEvent event) {
		// A release with id -522 or -521 respawns every coin at full opacity with no fade-in. The
		// event still goes on to the base class afterwards.
		if (InputEvent.isRelease(event) && (event.touchId == -522 || event.touchId == -521)) {
			for (CoinParticle coin : this.coins) {
				coin.respawn(false);
			}
		}

		return super.handleEvent(event);
	}
	
}
