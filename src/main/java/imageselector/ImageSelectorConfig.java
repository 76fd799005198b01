/*
 * Holds the settings for one image selection session. They are assembled by the nested Builder and
 * read back through getters, with no setters. The Builder starts from defaults in its field
 * initializers and constructor. Its setters override single values and return the Builder for
 * chaining, and build copies every field into a new config. Building also calls
 * ImageFileUtils.initSavePath with the chosen save path, so each build touches the file system.
 */
package imageselector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import imageutils.ImageFileUtils;

/**
 * Image Selector Settings
 */

public class ImageSelectorConfig {

    private boolean singleMode;
    private int aspectX;
    private int aspectY;
    private int outputWidth;
    private int outputHeight;
    private boolean showCamera;
    private int maxCount;
    private boolean cropEnabled;
    private ImageLoader imageLoader;
    private int requestCode;
    private int toolbarColor;
    private int toolbarTextColor;
    private int statusBarColor;
    private int titleColor;
    private List<String> selectedImages;
    private String savePath;

    /**
     * Called only from Builder.build. The selectedImages list is taken by reference, so later
     * changes to the list passed to setSelectedImages show through getSelectedImages.
     */
    private ImageSelectorConfig(Builder builder) {
        showCamera = builder.showCamera;
        maxCount = builder.maxCount;
        cropEnabled = builder.cropEnabled;
        imageLoader = builder.imageLoader;
        selectedImages = builder.selectedImages;
        savePath = builder.savePath;
        singleMode = builder.singleMode;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputWidth = builder.outputWidth;
        outputHeight = builder.outputHeight;
        requestCode = builder.requestCode;
        toolbarColor = builder.toolbarColor;
        toolbarTextColor = builder.toolbarTextColor;
        statusBarColor = builder.statusBarColor;
        titleColor = builder.titleColor;
        // Runs on each build, after the fields are set, with the Builder's savePath, which
        // defaults to "/temp/pictures".
        ImageFileUtils.initSavePath(savePath);
    }

    /**
     * Serializable, and its imageLoader field is typed ImageLoader, which extends Serializable
     * too. singleMode, the aspect values, the output size and showCamera have no setters here, so
     * they keep their defaults.
     */
    public static class Builder implements Serializable {
        private boolean singleMode;
        private int aspectX;
        private int aspectY;
        private int outputWidth;
        private int outputHeight;
        private boolean showCamera = true;
        private int maxCount = 9;
        private boolean cropEnabled = false;
        private ImageLoader imageLoader;
        private int requestCode;
        private int toolbarColor;
        private int toolbarTextColor;
        private int statusBarColor;
        private int titleColor;
        private List<String> selectedImages;
        private String savePath;

        /**
         * Sets the defaults: multi-select, a 1:1 crop aspect, 500x500 output and request code
         * 1002. The toolbar and title are opaque black, and the toolbar text and status bar are
         * opaque white. Colors are Android ARGB ints, so 0xFF000000 is fully opaque black.
         */
        public Builder(ImageLoader imageLoader) {
            singleMode = false;
            aspectX = 1;
            aspectY = 1;
            outputWidth = 500;
            outputHeight = 500;
            requestCode = 1002;
            savePath = "/temp/pictures";
            toolbarColor = 0xFF000000;
            toolbarTextColor = 0xFFFFFFFF;
            statusBarColor = 0xFFFFFFFF;
            titleColor = 0xFF000000;

            selectedImages = new ArrayList<>();
            this.imageLoader = imageLoader;
        }

        /**
         * Set max selected image count(default count is 9).
         * @param maxCount Max selected image count.
         * @return
         */
        public Builder setMaxCount(int maxCount) {
            // Stored as given, with no range check.
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Enable crop Function.
         * @return
         */
        public Builder enableCrop() {
            // No method turns cropping back off; it starts as false.
            this.cropEnabled = true;
            return this;
        }

        /**
         * Set request code.
         * @param requestCode The reqeust code.
         * @return
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Set avatar save directory
         * @param savePath The avatar save directory
         * @return
         */
        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * Set already selected images.
         * @param images
         * @return
         */
        public Builder setSelectedImages(List<String> images) {
            // Replaces the default empty ArrayList; passing null makes getSelectedImages return
            // null.
            this.selectedImages = images;
            return this;
        }

        /**
         * Set toolbar colors.
         * @param color
         * @return
         */
        public Builder setToolbarColor(int color) {
            this.toolbarColor = color;
            return this;
        }

        /**
         * Set toolbar text color.
         * @param color
         * @return
         */
        public Builder setToolbarTextColor(int color) {
            this.toolbarTextColor = color;
            return this;
        }

        /**
         * Set status bar color.
         *
         * @param color
         * @return
         */
        public Builder setStatusBarColor(int color) {
            this.statusBarColor = color;
            return this;
        }

        /**
         * Set Title color.
         *
         * @param color
         * @return
         */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * Build the config.
         *
         * @return
         */
        public ImageSelectorConfig build() {
            // Each call makes a new config and runs initSavePath again.
            return new ImageSelectorConfig(this);
        }

    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
