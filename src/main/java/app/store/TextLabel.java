/*
 * Draws one string as glyph textures from the owner's GlyphCache, one quad per character.
 * drawStyle fits a text rectangle into the padded bounds using the measured width and the tallest
 * glyph, then aligns it with textAlign. It draws the base widget style, then draws each glyph
 * scaled into that rectangle with the cache's shader inside a clip. A '~' switches between
 * textColor and textHighlightColor and is not drawn. onDetach reloads text from languages when
 * resourceKey is set.
 */
package app.store;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.engine.TextureList;
import app.util.GLUtil;

public class TextLabel extends WidgetView {
	public String text;
	public String resourceKey;
	public float paddingX;
	public float paddingY;

	public TextLabel(GameAppBase owner, String text) {
		super(owner);
		this.resourceKey = "";
		this.paddingX = 0f;
		this.paddingY = 0f;
		this.text = text;
	}

	public TextLabel(GameAppBase owner) {
		this(owner, "");
	}

	@Override
	public void onDetach() {
		if (!this.resourceKey.equals("")) {
			this.text = this.owner.languages.getLocalizedString(this.resourceKey);
		}
	}

	@Override
	public void drawStyle(Rect clip, TransformationResult transform) {
		// Padding is a fraction of the bounds: paddingX 0.1 on a 200-wide box gives 20 on each
		// side.
		float padX = this.bounds.clone().width() * this.paddingX;
		float padY = this.bounds.clone().height() * this.paddingY;
		float left = this.bounds.clone().left + padX;
		float top = this.bounds.clone().top + padY;
		float origin = this.bounds.clone().left + padX;
		// The width scales with the inner height and is divided by the tallest glyph below: inner
		// height 40, measured width 300 and tallest glyph 60 give 40 * 300 / 60 = 200.
		float scaledWidth = (this.bounds.clone().height() - padY * 2f) * this.owner.glyphCache.measureWidth(this.text);
		GlyphCache glyphs = this.owner.glyphCache;
		String measured = this.text;
		int maxHeight = 0;
		int index = 0;
		while (index < measured.length()) {
			GLTexture glyph = glyphs.getGlyph(measured.charAt(index));
			glyph.load();
			int glyphHeight = glyph.height;
			if (glyphHeight > maxHeight) {
				maxHeight = glyphHeight;
			}

			index = index + 1;
		}

		float bottom = this.bounds.clone().bottom - padY;
		Rect textRect = new Rect(left, top, scaledWidth / maxHeight + origin, bottom);
		float spare = this.bounds.clone().right - padX - textRect.right;
		if (spare > 0f) {
			// A textAlign of 1 shifts the text by half the spare width, centring it, and 2 shifts
			// it by all of it; 0 leaves it at the left.
			textRect.translate(this.currentStyle.textAlign * spare / 2f, 0f);
		} else {
			// Text wider than the space is squeezed to end at the inner right edge, since scale
			// below divides the rectangle width by the total width.
			textRect.right = this.bounds.clone().right - padX;
		}

		super.drawStyle(clip, transform);
		GlyphCache cache = this.owner.glyphCache;
		String content = this.text;
		LayoutState style = this.currentStyle;
		int color = style.textColor;
		int highlightColor = style.textHighlightColor;
		TextureList context = cache.textureList;
		// Only the glyph drawing between beginClip and endClip is clipped; the base style is drawn
		// before it.
		GLUtil.beginClip((GameAppBase) context.host, clip);
		ShaderProgram program = cache.program;
		program.selectVariant(1);
		// Shader locations are looked up again on each draw after selecting variant 1 and are
		// stored on the cache.
		cache.positionAttr = GLES20.glGetAttribLocation(program.programId, "a_Position");
		cache.mvpUniform = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
		cache.colorUniform = GLES20.glGetUniformLocation(program.programId, "u_Color");
		cache.texCoordAttr = GLES20.glGetAttribLocation(program.programId, "a_TexCoordinate");
		cache.textureUniform = GLES20.glGetUniformLocation(program.programId, "u_Texture");
		GLES20.glEnableVertexAttribArray(cache.positionAttr);
		// Each position has 3 floats, giving the 12-byte stride.
		GLES20.glVertexAttribPointer(cache.positionAttr, 3, GLES20.GL_FLOAT, false, 12, program.vertexData);
		program.texCoordBuffers[0].position(0);
		GLES20.glVertexAttribPointer(cache.texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, program.texCoordBuffers[0]);
		GLES20.glEnableVertexAttribArray(cache.texCoordAttr);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		float[] colorVec = cache.colorVec;
		GLUtil.colorToFloats(color, colorVec);
		float[] highlightVec = cache.highlightVec;
		GLUtil.colorToFloats(highlightColor, highlightVec);
		// Drawing starts in the normal color, and the highlighted flag flips at each '~'.
		GLES20.glUniform4fv(cache.colorUniform, 1, colorVec, 0);
		float totalWidth = cache.measureWidth(content);
		// scale maps glyph texture widths into the rectangle; a zero total width gives 0 rather
		// than dividing by zero.
		float scale = totalWidth == 0f ? 0f : textRect.width() / totalWidth;
		float x = textRect.left;
		int charIndex = 0;
		int highlighted = 0;
		while (charIndex < content.length()) {
			char current = content.charAt(charIndex);
			// '~' toggles between the normal and the highlight color
			if (current == '~') {
				highlighted ^= 1;
				GLES20.glUniform4fv(cache.colorUniform, 1, highlighted != 0 ? highlightVec : colorVec, 0);
			} else {
				GLTexture glyph = cache.getGlyph(current);
				glyph.load();
				float glyphWidth = glyph.width * scale;
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				glyph.load();
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glyph.textureId);
				GLES20.glUniform1i(cache.textureUniform, 0);
				float[] matrix = cache.matrix;
				Matrix.setIdentityM(matrix, 0);
				// Each quad starts at x on the rectangle's top edge, is sized glyphWidth by the
				// rectangle height, and is then multiplied by the host's projection matrix.
				Matrix.translateM(matrix, 0, x, textRect.top, 0f);
				Matrix.scaleM(matrix, 0, glyphWidth, textRect.height(), 0f);
				Matrix.multiplyMM(matrix, 0, ((GameAppBase) context.host).projectionMatrix, 0, matrix, 0);
				GLES20.glUniformMatrix4fv(cache.mvpUniform, 1, false, matrix, 0);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ShaderProgram.vertexCount);
				// x advances by the scaled width, so glyphs sit edge to edge.
				x += glyphWidth;
			}

			charIndex = charIndex + 1;
		}

		GLES20.glDisableVertexAttribArray(cache.positionAttr);
		GLES20.glDisableVertexAttribArray(cache.texCoordAttr);
		GLUtil.endClip(clip);
	}
}
