// Stand-in for the SmartImagePicker library's com.myhexaville.smartimagepicker.OnImagePickedListener.
package com.myhexaville.smartimagepicker;

import android.net.Uri;

public interface OnImagePickedListener {
    /** imageUri is a file Uri of the picked (and cropped) image. */
    void onImagePicked(Uri imageUri);
}
