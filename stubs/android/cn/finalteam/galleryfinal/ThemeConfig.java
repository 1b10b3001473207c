package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's ThemeConfig: the picker's colours and back icon. The stand-in picker
 * has no crop screen, so the crop control colour is accepted and not used.
 */
public class ThemeConfig {
    private int titleBarBgColor;
    private int checkNornalColor;
    private int checkSelectedColor;
    private int fabNornalColor;
    private int fabPressedColor;
    private int iconBack;

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getCheckNornalColor() {
        return checkNornalColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public int getFabNornalColor() {
        return fabNornalColor;
    }

    public int getFabPressedColor() {
        return fabPressedColor;
    }

    public int getIconBack() {
        return iconBack;
    }

    public static class Builder {
        private final ThemeConfig theme = new ThemeConfig();

        public Builder setTitleBarBgColor(int color) {
            theme.titleBarBgColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            theme.checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            theme.checkSelectedColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            theme.fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            theme.fabPressedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            return this;
        }

        public Builder setIconBack(int resId) {
            theme.iconBack = resId;
            return this;
        }

        public ThemeConfig build() {
            return theme;
        }
    }
}
