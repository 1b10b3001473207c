package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's FunctionConfig: how many photos a multi pick may return. The
 * stand-in picker has no camera, editing, cropping, rotation or preview, so those switches are
 * accepted and not used.
 */
public class FunctionConfig {
    private int mutiSelectMaxSize = 9;

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
