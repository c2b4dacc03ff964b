/*
 * GLTexture that, when filled, renders its given text through createTextTexture with a fixed font
 * file and texture size 512; it starts neither loaded nor pending.
 */
package app.store;

import app.engine.TextureList;

public final class FontTexture extends GLTexture {
	public final String fontFile;
	public final int textureSize;
	public final String text;

	public FontTexture(TextureList textureList, String text) {
		super(textureList);
		this.loaded = false;
		this.fontFile = "Lambda.ttf";
		this.textureSize = 512;
		this.text = text;
		this.pending = false;
	}

	@Override
	public final void fillTexture() {
		this.createTextTexture(this.textureSize, this.fontFile, this.text);
	}
}
