/*
 * Shows a carousel of image items whose names DataHandler supplies for the bundle's revise main
 * title and subtitle. Each item's name serves both as its caption and as the key for loading its
 * graphic from the carousel items directory.
 */
package com.valvara.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.Constants;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;

public class ImageCarouselActivity extends BaseCarouselActivity {

    @Override
    protected void onCreation(Bundle savedInstanceState) {
        super.onCreation(savedInstanceState);
        // Asks UIUtils for sensor-driven portrait orientation, passing the phone device constant
        // along.
        UIUtils.setOrientation(this,ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,Constants.Devices.PHONE);
    }

    @Override
    public void setCarouselItemsToStudy() {
        try {
            imageCarouselItems = DataHandler.getCarouselItems(this, getBaseBundle().getReviseMainTitle(), getBaseBundle().getReviseSubTitle());

        } catch (ValvaraException e) {
            // On failure the exception handles itself, and imageCarouselItems keeps whatever value
            // it had before.
            e.handleMe(this);
        }
    }

    @Override
    public void setCurrentCarouselItem(BaseCarouselActivity.ViewHolder holder, int position) {
        currentImageCarouselItem = imageCarouselItems.get(position);
        holder.questionView.setText(currentImageCarouselItem);
        // 14sp by default; big screen layouts get 18sp, with the second call overriding the first.
        setTextViewSize(holder.questionView,14);
        if (UIUtils.isScreenLayoutSizeBig(ImageCarouselActivity.this)) {
            setTextViewSize(holder.questionView,18);
        }
        try {
            holder.image.setImageBitmap(UIUtils.getDataGraphics(this, currentImageCarouselItem, ApplicationDetails.getCarousalItemsDirPath()));
        } catch (ValvaraException e) {
            e.handleMe(this);
        }
    }


    public void setTextViewSize(TextView textView,int size){
        // SP units scale with the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

}
