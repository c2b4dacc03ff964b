/*
 * Holds the textures, colours, animations and level values that other code reads through
 * GameAppBase.theme. StarRating reads starSprite for its stars and flashes, and ThemedButton reads
 * lockSprite for its spinner. The colour grid supplies, through getThemeColor, the button fills
 * and the grey tint of empty stars. Every field is public and mutable, so anything holding the
 * theme can change what later widgets pick up.
 */
package app.store;

/**
 * Plain holder with no logic. Each field stays null or zero until it is assigned elsewhere, and
 * aspectRatios has no dimensions fixed here.
 * It is the theme of the game (GameAppBase.theme): colorGrid is the colour grid read by
 * getThemeColor(row, level), coverColor the colour of the cover that fades over screen changes.
 * screenCovered and screenShown are the screen transitions, dialogShown and dialogLeaving
 * the dialog transitions.
 */
public final class Theme {

    public ResourceTexture infinityPlace;
    public ResourceTexture betelgeusePlace;
    /**
     * GLTexture rather than ResourceTexture, which is the type ThemedButton.addTextureFace
     * accepts.
     */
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
    /**
     * GLTexture, like rainEffect; all the other textures here are ResourceTexture.
     */
    public GLTexture waterReflection;
    public ResourceTexture smoke2Effect102;
    public ResourceTexture easeAnimation100;
    public ResourceTexture linesAnimation102;
    public ResourceTexture peakEffect102;
    public ResourceTexture smoke1Effect100;
    /**
     * A two-level array with no sizes fixed here, so indexing depends on whatever assigns it.
     */
    public int[][] aspectRatios;
    public int requiredLevel;
    public int cosmeticsLevel;
    public int extraLevel;
    /**
     * Numbered 1 to 3 like the tileShining1 to tileShining3 textures above.
     */
    public Animation tileShiningAnimation1;
    public Animation tileShiningAnimation2;
    public Animation tileShiningAnimation3;
    public Animation peakAnimation;

    /**
     * Null until assigned, so getThemeColor reading it before then has no grid.
     */
    public int[][] colorGrid;
    public int coverColor;
    public int accentColor;
    public int highlightColor;
    public int textColor;
    public int panelStyle;
    public Animation screenCovered;
    public Animation screenShown;
    public Animation dialogShown;
    public Animation dialogLeaving;
    public ResourceTexture backgroundSprite;
    public ResourceTexture frameSprite;
    public ResourceTexture defaultFont;
    public ResourceTexture altFont;
    public ResourceTexture titleSprite;
    public ResourceTexture subtitleSprite;
    public ResourceTexture buttonSprite;
    public ResourceTexture buttonPressedSprite;
    public ResourceTexture coinSprite;
    public ResourceTexture heartSprite;
    /**
     * StarRating draws this untinted for full stars, grey-tinted for empty ones, and untinted
     * again for the flash over a newly gained star.
     */
    public ResourceTexture starSprite;
    public ResourceTexture arrowSprite;
    public ResourceTexture shieldSprite;
    public ResourceTexture bombSprite;
    public ResourceTexture logoSprite;
    public ResourceTexture panelSprite;
    public ResourceTexture tipSprite;
    public ResourceTexture gemSprite;
    public ResourceTexture keySprite;
    public ResourceTexture cursorSprite;
    public ResourceTexture wallSprite;
    public ResourceTexture doorSprite;
    public ResourceTexture floorSprite;
    public ResourceTexture rockSprite;
    public ResourceTexture treeSprite;
    /**
     * ThemedButton.showSpinner draws this as its turning face.
     */
    public ResourceTexture lockSprite;
    public ResourceTexture checkSprite;
    public ResourceTexture crossSprite;
    public ResourceTexture badgeSprite;
}
