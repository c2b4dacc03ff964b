package app.store;

/**
 * Plain holder with no logic. Each field stays null or zero until it is assigned elsewhere, and
 * aspectRatios has no dimensions fixed here.
 */
public final class SpriteSheet {

    public ResourceTexture infinityPlace;
    public ResourceTexture betelgeusePlace;
    public GLTexture rainEffect;
    public ResourceTexture tileBuffer;
    public ResourceTexture tileConveyor;
    public ResourceTexture curtain1;
    public ResourceTexture curtain1a;
    public ResourceTexture curtain2;
    public ResourceTexture curtain2a;
    public ResourceTexture curtain3;
    public ResourceTexture curtain3a;
    public ResourceTexture curtain4;
    public ResourceTexture curtain4a;
    public ResourceTexture curtain5;
    public ResourceTexture curtain5a;
    public ResourceTexture tileShining1;
    public ResourceTexture tileShining2;
    public ResourceTexture tileShining3;
    public ResourceTexture particleAtom;
    public ResourceTexture linesAnimation100;
    public ResourceTexture peakEffect100;
    public ResourceTexture smoke3Effect102;
    public ResourceTexture easeAnimation102;
    public GLTexture waterReflection;
    public ResourceTexture smoke2Effect102;
    public ResourceTexture easeAnimation100;
    public ResourceTexture linesAnimation102;
    public ResourceTexture peakEffect102;
    public ResourceTexture smoke1Effect100;
    public int[][] aspectRatios;
    public int requiredLevel;
    public int cosmeticsLevel;
    public int extraLevel;
    public Animation tileShiningAnimation1;
    public Animation tileShiningAnimation2;
    public Animation tileShiningAnimation3;
    public Animation peakAnimation;
}
