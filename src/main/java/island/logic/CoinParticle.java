/*
 * A drifting coin sprite that fades out when it touches a tile or the layer edge, then reappears
 * elsewhere. Each tick tests the rotated box against the layer's island view, and a hit sets a
 * negative alpha speed. Once faded, onFadedOut calls respawn(true), which picks a clear spot and
 * fades the coin back in.
 */
package island.logic;

import app.store.GLTexture;
import app.store.LayoutState;
import app.store.PhysicsSprite;
import app.store.PointF;
import app.store.Rect;

import java.util.Random;

public final class CoinParticle extends PhysicsSprite {

	public final CoinLayer layer;
	
	public CoinParticle(CoinLayer world) {
		super(world.gameScreen, new PointF(1.0F, 1.0F));

		this.layer = world;
		this.scale = new PointF(1.0f, 0.5f);
		this.rectMode = 22;
		Rect anchor = new Rect(0.10f, 0.10f);
		this.anchorRect = anchor;
		
		LayoutState style = new LayoutState();
		GLTexture backTexture = world.gameScreen.tileSprite;
		int backColor = this.owner.getThemeColor(4, 2);
		style.setTexture(backTexture, backColor, 0);
		this.setNormalStyle(style);

		this.aspectRatio = 1.0F;
		this.mode = 2;
		this.steerOffset = 1.50f;
		this.steerSpeed = 90f;
		this.edgeOffset = 0.5f;
		
		this.world = world;
		this.respawn(false);
	}

	@Override
	public final void onFadedOut() {
		this.respawn(true);
	}

	@Override
	public final void onTick() {
		Rect bounds = this.frame.clone();
		// Insets each axis by -(1 - scale) / 2. With the scale (1, 0.5) set in the constructor, x
		// is unchanged and y gets -0.25.
		float effScaleWidth = (1.0f - this.scale.x) / 2f;
		bounds.insetX(-effScaleWidth);
		float effScaleHeight = (1.0f - this.scale.y) / 2f;
		bounds.insetY(-effScaleHeight);

		float sinAngle = (float)Math.sin(this.angle * this.degToRad);
		float cosAngle = (float)Math.cos(this.angle * this.degToRad);
		float centerX = (bounds.left + bounds.right) / 2f;
		float centerY = (bounds.top + bounds.bottom) / 2f;
		
		float halfWidth = (bounds.right - bounds.left) / 2f;
		float halfHeight = (bounds.bottom - bounds.top) / 2f;
		
		// The half extents are rotated by the current angle, so the corner test follows the
		// sprite's heading rather than its unrotated frame.
		float xHalfCos = cosAngle * halfWidth;
		float xHalfSin = sinAngle * halfWidth;
		float yHalfCos = cosAngle * halfHeight;
		float yHalfSin = sinAngle * halfHeight;

		// Corners of the bounding box, accounting for rotation
		
		PointF[] corners = new PointF[] {
			new PointF((centerX - xHalfCos) - yHalfSin, (centerY + xHalfSin) - yHalfCos),
			new PointF((centerX + xHalfCos) - yHalfSin, (centerY - xHalfSin) - yHalfCos),
			new PointF((centerX - xHalfCos) + yHalfSin, (centerY + xHalfSin) + yHalfCos),
			new PointF((centerX + xHalfCos) + yHalfSin, (centerY - xHalfSin) + yHalfCos)
		};

		for (int i = 0; i < 4; i++) {
			IslandViewSquare islandView = this.layer.islandView;
			PointF corner = corners[i];
			if (islandView.tileBlockAt(corner.x, corner.y) != 0) {
				this.alphaSpeed = -0.6F;
				break;
			}
		}
	}
	
	@Override
	public final void onHitEdge() {
		this.alphaSpeed = -0.6F;
	}
	
	public final void respawn(boolean afterFadeOut) {
		Random rng = new Random();
		
		// Tries at most 100 random placements; if every one collides, the last is kept. The
		// position only changes while a parent is attached. Its width and height must then
		// truncate to at least 1, since Random.nextInt rejects a zero bound.
		for (int attempt = 0; attempt < 100; attempt++) {

			if (this.parent != null) {
				int x = rng.nextInt((int) this.parent.frame.clone().width());
				int y = rng.nextInt((int) this.parent.frame.clone().height());
				this.moveTo(x, y);
			}

			// Speed falls in [0.15, 0.30). Setting min and max to the same value keeps it constant
			// for this life of the coin.
			this.speed = (0.30f * (1.0f + rng.nextFloat())) / 2f;
			this.minSpeed = this.speed;
			this.maxSpeed = this.speed;
			this.angle = rng.nextFloat() * 360f;

			Rect box = this.frame.clone();

			// Stop at the first position whose four corners are all clear of tiles
			boolean collides = this.layer.islandView.tileBlockAt(box.left, box.top) != 0
					|| this.layer.islandView.tileBlockAt(box.left, box.bottom) != 0
					|| this.layer.islandView.tileBlockAt(box.right, box.top) != 0
					|| this.layer.islandView.tileBlockAt(box.right, box.bottom) != 0;

			if (!collides) break;

		}

		if (afterFadeOut) {
			this.alpha = 0.0f;
			this.alphaSpeed = 0.90000004F;
		} else {
			this.alpha = 1.0F;
			this.alphaSpeed = 0.0F;
		}

		// Resetting lastTime makes the next physics step measure time from the current frame
		// rather than from before the respawn.
		this.lastTime = this.owner.lastFrameTime;
	}
	
}
