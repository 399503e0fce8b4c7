/*
 * Base activity owning one lazily made TakePhoto, which receives every activity result; subclasses
 * get the outcome through three abstract callbacks.
 */
package com.example.oaoffice.utils.TakePhoto.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * An activity that takes pictures through getTakePhoto(); the outcome comes back to takeSuccess,
 * takeFail or takeCancel.
 */
public abstract class TakePhotoActivity extends FragmentActivity {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        // One instance per activity, so fields set before launch are still there when the result
        // comes back.
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhoto ignores request codes not its own.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public abstract void takeSuccess(String path);

    public abstract void takeFail(String msg);

    public abstract void takeCancel();
}
