// A small stand-in for the Android Image Cropper library (com.theartofdev.edmodo:android-image-cropper),
// which no package registry reachable here serves. Only the crop shape the app names is here; the
// library's cropping view itself is not.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
