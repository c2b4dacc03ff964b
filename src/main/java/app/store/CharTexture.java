/*
 * GLTexture subclass whose fillTexture only passes false to Check.verify and loads no image data.
 */
package app.store;

import app.engine.TextureList;
import debug.Check;

public final class CharTexture extends GLTexture {
	public CharTexture(TextureList textureList) {
		super(textureList);
	}

	@Override
	public final void fillTexture() {
		Check.verify("GLTextureChar", false);
	}
}
