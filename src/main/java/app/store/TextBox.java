/*
 * Lays out a string as a vertical chain of TextLabel children, wrapping it to the template's
 * width. refreshRect resolves localized text when resourceKey is set and appends a newline. It
 * finds the tallest glyph, converts the template frame width into glyph units, and records
 * per-character x offsets, break candidates and '~' highlight state. A greedy pass then cuts lines
 * through addLine, which styles each label from the template, and layoutItems positions the
 * labels.
 */
package app.store;

import util.StringUtils;

public final class TextBox extends ChainLayout {
	public final WidgetView template;
	public String text;
	public String resourceKey;

	public TextBox(GameAppBase owner, WidgetView template) {
		super(owner, 2);
		this.resourceKey = "";
		this.template = template;
		this.text = "";
	}

	/**
	 * True when c lies in any of eight fixed ranges; refreshRect allows a break only between two
	 * characters that both pass this test.
	 */
	public static boolean isCjk(char c) {
		return c >= '\u3040' && c <= '\u309f' || c >= '\u30a0' && c <= '\u30ff' || c >= '\u3000' && c <= '\u303f'
				|| c >= '\u31f0' && c <= '\u31ff' || c >= '\u3400' && c <= '\u4db5' || c >= '\u4e00' && c <= '\u9fcb'
				|| c >= '\uf900' && c <= '\ufa6a' || c >= '\u2e80' && c <= '\u2fd5';
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Rebuilds the line labels after the base detach handling, picking up a changed
		// resourceKey.
		this.refreshRect();
	}

	@Override
	public final void refreshRect() {
		// Old labels are removed first, so each call starts from scratch, and empty text leaves
		// the box with no children.
		this.clearChildren();
		super.refreshRect();
		if (!this.resourceKey.equals("")) {
			this.text = this.owner.languages.getLocalizedString(this.resourceKey);
		}

		if (this.text.equals("")) {
			return;
		}

		// The trailing newline makes the wrap loop flush the last line when it reaches that
		// character.
		String content = StringUtils.concat(this.text, "\n");
		WidgetView template = this.template;
		this.addChild(template);
		this.removeChild(template);
		float frameWidth = template.frame.clone().width();
		float frameHeight = template.frame.clone().height();
		GlyphCache glyphs = this.owner.glyphCache;
		// The tallest glyph sets the scale: a 300 by 30 frame with a tallest glyph of 60 gives
		// maxWidth 300 / (30 / 60) = 600.
		int maxHeight = 0;
		int index = 0;
		while (index < content.length()) {
			GLTexture glyph = glyphs.getGlyph(content.charAt(index));
			glyph.load();
			int glyphHeight = glyph.height;
			if (glyphHeight > maxHeight) {
				maxHeight = glyphHeight;
			}

			index = index + 1;
		}

		// available line width in unscaled glyph units
		float maxWidth = frameWidth / (frameHeight / maxHeight);
		float[] offsets = new float[content.length() + 1];
		boolean[] breakable = new boolean[content.length() + 1];
		boolean[] highlighted = new boolean[content.length() + 1];
		float position = 0f;
		boolean highlight = false;
		index = 0;
		while (index < content.length()) {
			char current = content.charAt(index);
			// offsets[i] is the x where character i starts; '~' and '\n' add no width, so the next
			// character shares their offset.
			offsets[index] = position;
			if (index == 0) {
				breakable[index] = false;
			} else if (current == ' ') {
				// The cut happens before the space, and addLine strips leading spaces from wrapped
				// lines.
				breakable[index] = true;
			} else if (isCjk(current)) {
				int previous = index - 1;
				if (isCjk(content.charAt(previous))) {
					// CJK text may break between any two characters, except before closing
					// punctuation or after opening punctuation
					breakable[index] = ")]\uff5d\u3015\u3009\u300b\u300d\u300f\u3011\u3019\u3017\u301f'\"\uff60\u00bb\u30fd\u30fe\u30fc\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u3095\u3096\u31f0\u31f1\u31f2\u31f3\u31f4\u31f5\u31f6\u31f7\u31f8\u31f9\u31fa\u31fb\u31fc\u31fd\u31fe\u31ff\u3005\u303b\u2010\u30a0\u2013\u301c\uff1f ! \u203c \u2047 \u2048 \u2049\u30fb\u3001:;,\u3002."
							.indexOf(current) < 0
							&& "([\uff5b\u3014\u3008\u300a\u300c\u300e\u3010\u3018\u3016\u301d'\"\uff5f\u00ab"
							.indexOf(content.charAt(previous)) < 0;
				} else {
					// A CJK character that follows a non-CJK one is never a break point.
					breakable[index] = false;
				}
			} else {
				breakable[index] = false;
			}

			// The state is stored before the toggle, so a '~' itself carries the state that was in
			// force before it.
			highlighted[index] = highlight;
			if (current == '~') {
				highlight ^= true;
			}

			if (current != '~' && current != '\n') {
				position = offsets[index] + this.owner.glyphCache.measureWidth(String.valueOf(current));
			}

			index = index + 1;
		}

		// The extra slot holds the total width and the final highlight state.
		offsets[content.length()] = position;
		highlighted[content.length()] = highlight;
		int lineStart = 0;
		int lastBreak = 0;
		boolean wrapped = false;
		index = 0;
		// Greedy wrap, with lastBreak as the latest break candidate. Example "aa bb cc" with unit
		// widths and maxWidth 4: at the space at 5 the width is 5, so "aa" (0..2) is emitted. At
		// the newline, 8 - 2 = 6 > 4, so the text splits into "bb" and "cc".
		while (index < content.length()) {
			if (content.charAt(index) == '\n') {
				// At a newline an overlong tail is split only once at lastBreak, and the remainder
				// is emitted even if it is still too wide.
				if (!(offsets[index] - offsets[lineStart] <= maxWidth) && lineStart != lastBreak) {
					this.addLine(lineStart, lastBreak, wrapped, highlighted);
					this.addLine(lastBreak, index, true, highlighted);
				} else {
					this.addLine(lineStart, index, wrapped, highlighted);
				}

				lineStart = index + 1;
				wrapped = false;
				lastBreak = lineStart;
			} else if (breakable[index]) {
				if (!(offsets[index] - offsets[lineStart] <= maxWidth)) {
					if (lineStart == lastBreak) {
						// With no earlier break candidate on this line, the overlong segment is
						// emitted whole up to this candidate.
						this.addLine(lineStart, index, wrapped, highlighted);
						lineStart = index;
					} else {
						this.addLine(lineStart, lastBreak, wrapped, highlighted);
						lineStart = lastBreak;
					}

					wrapped = true;
				}

				lastBreak = index;
			}

			index = index + 1;
		}

		// Positions the line labels once every one of them has been added.
		this.layoutItems();
	}

	/**
	 * Adds a TextLabel for [startIdx, endIdx) of text; these indices match content because only a
	 * newline was appended at its end.
	 */
	public final void addLine(int startIdx, int endIdx, boolean isWrapped, boolean[] highlightFlags) {
		// When startIdx equals endIdx, an empty label is still added.
		if (startIdx > endIdx) {
			return;
		}

		String line = this.text.substring(startIdx, endIdx);
		// reopen a highlight that started on an earlier line
		if (highlightFlags[startIdx]) {
			line = StringUtils.concat("~", line);
		}

		// Only wrapped lines lose their leading spaces, so indentation after an explicit newline
		// is kept.
		if (isWrapped) {
			while ((!line.equals("")) && (line.charAt(0) == ' ')) {
				line = line.substring(1);
			}
		}

		TextLabel label = new TextLabel(this.owner, line);
		label.paddingX = 0f;
		label.paddingY = 0f;
		label.copyFrom(this.template);
		this.addChild(label);
	}
}
