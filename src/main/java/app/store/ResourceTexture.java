/*
 * Loads an Android drawable resource into a new GL texture. The resource is decoded twice: first
 * for its bounds, to pick a downsampling factor, then for real. The bitmap is then uploaded with
 * linear minification and recycled, and width and height hold the decoded size rather than the
 * original one.
 */
package app.store;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.engine.TextureList;

public final class ResourceTexture extends GLTexture {
	public final int resourceId;
	public final int sizeScale;

	public ResourceTexture(TextureList textureList, int resourceId, int sizeScale, boolean pending) {
		super(textureList);
		this.loaded = false;
		this.resourceId = resourceId;
		this.sizeScale = sizeScale;
		this.pending = pending;
	}

	@Override
	public final void fillTexture() {
		int sampleY = 1;
		int[] ids = new int[1];
		// The texture name is generated first, so textureId is set before any decoding happens.
		GLES20.glGenTextures(1, ids, 0);
		this.textureId = ids[0];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		TextureList textureList = this.textureList;
		Resources resources = textureList.host.activity.getResources();
		int resId = this.resourceId;
		BitmapFactory.decodeResource(resources, resId, options);
		options.inJustDecodeBounds = false;
		// The sample factor is the integer ratio to textureSize times sizeScale, taking the larger
		// axis. For example, 2000 wide with a limit of 512 gives 3.
		int maxSize = textureList.textureSize * this.sizeScale;
		int sampleX;
		if (options.outWidth <= maxSize) {
			sampleX = 1;
		} else {
			sampleX = options.outWidth / maxSize;
		}

		if (options.outHeight > maxSize) {
			sampleY = options.outHeight / maxSize;
		}

		// The larger of the two axis factors is used for both axes, so width and height shrink by
		// the same amount and the aspect ratio is kept.
		options.inSampleSize = Math.max(sampleX, sampleY);
		Bitmap bitmap = BitmapFactory.decodeResource(textureList.host.activity.getResources(),
				resId, options);
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		// Binding comes first so that the filter setting and the upload apply to this texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels are already on the GPU after texImage2D, so the bitmap's memory can be
		// released.
		bitmap.recycle();
		Log.d("GLTextures", "texture load " + this.index);
	}
}
