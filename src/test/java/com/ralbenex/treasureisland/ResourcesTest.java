/*
 * Checks under native graphics that every resource the code relies on resolves and has content.
 * Both layouts must inflate, with the expected view types behind the two ids. Every drawable must
 * decode to a bitmap, the bundled font must load from assets, and the resources the code refers to
 * by literal id must still exist.
 */
package com.ralbenex.treasureisland;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The resources the code loads: both layouts, every drawable, the font and the ids written as numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

    @Test
    public void layoutsDrawablesFontAndNumericIdsLoad() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();

        assertNotNull(LayoutInflater.from(app).inflate(R.layout.activity_loading, null));
        View main = LayoutInflater.from(app).inflate(R.layout.activity_main, null);
        assertTrue(main.findViewById(R.id.gl_surface_view) instanceof GLSurfaceView);
        assertTrue(main.findViewById(R.id.ad_container) instanceof FrameLayout);

        // Reflection over R.drawable covers every drawable without listing them, so one added
        // later is checked as well. The field name labels a failing decode.
        Field[] drawables = R.drawable.class.getFields();
        assertTrue(drawables.length > 0);
        for (Field drawable : drawables)
            assertNotNull(drawable.getName(), BitmapFactory.decodeResource(res, drawable.getInt(null)));

        assertNotNull(Typeface.createFromAsset(app.getAssets(), "Lambda.ttf"));

        // Literal ids only match while the generated resource numbering stays the same. Each id
        // must still name a string with text, a raw resource with at least one byte or a colour
        // state list.
        for (int id : new int[] {2131755060, 2131755232, 2131756376})
            assertFalse(app.getString(id).isEmpty());
        try (InputStream sound = res.openRawResource(2131689475)) {
            assertTrue(sound.read() != -1);
        }
        assertNotNull(res.getColorStateList(2131034131, null));
    }
}
