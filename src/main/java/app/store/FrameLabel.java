/*
 * Label that mirrors an options variable's current index, as localized choice text, as an icon
 * applied to every non-null style slot, or both, depending on two flags.
 */
package app.store;

public final class FrameLabel extends TextLabel {

    public boolean showText = false;
    public boolean showFrames = false;
    public final OptionsVariable source;

    public FrameLabel(GameAppBase owner, OptionsVariable source) {
        super(owner, "");
        this.source = source;
        // Both flags are still false at this point, so this call leaves the text and styles
        // unchanged.
        this.onDetach();
    }

    @Override
    public final void onDetach() {
        // current value of the options variable
        OptionsVariable source = this.source;
        int value = source.value;

        // apply value from text or frame choice array
        if (this.showText) {
            String[] choices = source.choices;
            // A missing choices array, or a negative or too-large index, leaves the previous text
            // untouched.
            if (choices != null && value >= 0 && value < choices.length) {
                String text = choices[value];
                this.text = this.owner.languages.getLocalizedString(text);
            }
        }

        if (this.showFrames) {
            GLTexture[] icons = source.icons;
            if (icons != null && value >= 0 && value < icons.length) {
                GLTexture icon = icons[value];
                if (this.currentStyle != null) this.currentStyle.texture = icon;
                if (this.normalStyle != null) this.normalStyle.texture = icon;
                if (this.pressedStyle != null) this.pressedStyle.texture = icon;
                if (this.hoverStyle != null) this.hoverStyle.texture = icon;
                if (this.selectedStyle != null) this.selectedStyle.texture = icon;
                // The redraw state is refreshed once, after all five style slots have received the
                // same icon.
                this.updateDrawState(null);
            }
        }
    }

}
