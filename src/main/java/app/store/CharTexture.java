package app.store;

import app.engine.Context2;
import debug.Check;

public final class CharTexture extends GLTexture {
	public CharTexture(Context2 context) {
		super(context);
	}

	/**
	 * This texture cannot be filled. Any load is reported through Check.report.
	 */
	@Override
	public final void fillTexture() {
		Check.report("GLTextureChar", false);
	}
}
