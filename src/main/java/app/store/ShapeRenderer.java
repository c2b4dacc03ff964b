/*
 * Draws one quad, either as a solid colour or as a textured, tinted and rotated region, from a
 * shared shader program's vertex data inside a clip set up from the inner rect. Each draw selects
 * a shader variant, looks up attribute and uniform locations into fields, binds buffers, sets the
 * colour and MVP matrix, and draws a triangle fan. It then disables its attributes and ends the
 * clip.
 */
package app.store;

import android.opengl.GLES20;

import app.util.GLUtil;

import java.nio.FloatBuffer;

public final class ShapeRenderer {

    public final GameAppBase view;
    public final ShaderProgram program;
    public final float[] colorVec = new float[4];
    public final float[] modelMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];

    public FloatBuffer colorBuffer;
    public int colorAttr;

    public int positionAttr;
    public int mvpUniform;
    public int colorUniform;
    public int textureUniform;
    public int texCoordAttr;

    public ShapeRenderer(GameAppBase view, ShaderProgram program) {
        this.view = view;
        this.program = program;
    }

    public final void drawColor(Rect worldPos, Rect inner, int color) {
        ShaderProgram program = this.program;

        // load the view
        GameAppBase view = this.view;
        GLUtil.beginClip(view, inner);

        // load the shader
        program.selectVariant(0);
        // Locations are queried on every draw after the variant is chosen, not cached from earlier
        // calls.
        this.positionAttr = GLES20.glGetAttribLocation(program.programId, "a_Position");
        this.mvpUniform = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
        this.colorUniform = GLES20.glGetUniformLocation(program.programId, "u_Color");

        // load the vertex buffer
        GLES20.glEnableVertexAttribArray(this.positionAttr);
        // Each vertex holds three floats of 4 bytes, hence a stride of 12.
        GLES20.glVertexAttribPointer(this.positionAttr, 3, GLES20.GL_FLOAT, false, 3 * 4, program.vertexData);

        // set the color
        float[] colorVec = this.colorVec;
        // colorVec is reused across draws; the packed int colour is unpacked into it before
        // upload.
        GLUtil.colorToFloats(color, colorVec);
        GLES20.glUniform4fv(this.colorUniform, 1, colorVec, 0);

        // set the matrix
        GLUtil.setMvpMatrix(view, this.modelMatrix, this.mvpMatrix, this.mvpUniform, worldPos, 0.0f);

        // draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ShaderProgram.vertexCount);

        // Attributes are disabled after each draw so their state does not carry into the next
        // draw. The camera is then restored to match beginClip.
        GLES20.glDisableVertexAttribArray(this.positionAttr);
        GLUtil.endClip(inner);
    }

    public final void drawTexture(Rect worldPos, Rect inner, GLTexture texture, int tint) {
        // A plain draw uses texture-coordinate set 0 and no rotation.
        drawTextureRegion(worldPos, inner, texture, tint, 0, 0.0f);
    }

    public final void drawTextureRegion(Rect worldPos, Rect inner, GLTexture texture, int tint, int style, float angle) {
        // A null texture returns before any clip or GL state is touched, so no endClip is needed.
        if (texture == null) return;
        ShaderProgram program = this.program;

        // load the view
        GameAppBase view = this.view;
        GLUtil.beginClip(this.view, inner);

        // load the shader
        program.selectVariant(1);
        this.positionAttr = GLES20.glGetAttribLocation(program.programId, "a_Position");
        this.mvpUniform = GLES20.glGetUniformLocation(program.programId, "u_MVPMatrix");
        this.colorUniform = GLES20.glGetUniformLocation(program.programId, "u_Color");
        this.texCoordAttr = GLES20.glGetAttribLocation(program.programId, "a_TexCoordinate");
        this.textureUniform = GLES20.glGetUniformLocation(program.programId, "u_Texture");

        // load the vertex buffer
        GLES20.glEnableVertexAttribArray(this.positionAttr);
        GLES20.glVertexAttribPointer(this.positionAttr, 3, GLES20.GL_FLOAT, false, 3 * 4, program.vertexData);

        // load the texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        texture.load();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
        // The sampler uniform is set to 0 to match texture unit 0, which was activated above.
        GLES20.glUniform1i(this.textureUniform, 0);

        // load the texture buffer
        FloatBuffer buf = program.texCoordBuffers[style];
        // The buffer is rewound because the buffer-based glVertexAttribPointer reads from the
        // buffer's current position; style must index an existing entry in texCoordBuffers.
        buf.position(0);
        GLES20.glVertexAttribPointer(this.texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, program.texCoordBuffers[style]);
        GLES20.glEnableVertexAttribArray(this.texCoordAttr);
        // Clamping applies to whichever texture is bound at the time, so these calls must follow
        // glBindTexture.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // set the color
        float[] colorVec = this.colorVec;
        GLUtil.colorToFloats(tint, colorVec);
        GLES20.glUniform4fv(this.colorUniform, 1, colorVec, 0);

        // set the matrix
        GLUtil.setMvpMatrix(view, this.modelMatrix, this.mvpMatrix, this.mvpUniform, worldPos, angle);

        // draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, ShaderProgram.vertexCount);

        // Both attributes are disabled and the clip is closed, as in drawColor.
        GLES20.glDisableVertexAttribArray(this.positionAttr);
        GLES20.glDisableVertexAttribArray(this.texCoordAttr);
        GLUtil.endClip(inner);
    }


}
