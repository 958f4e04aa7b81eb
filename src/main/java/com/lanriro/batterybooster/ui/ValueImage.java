/*
 * Stacks two images from ui_valuelayout in a FrameLayout: a background set by setBackgroundImage
 * and a foreground set by setValueImage. setValue replaces the foreground with a bitmap from
 * ImageManager whose width is the given percentage of the foreground image's width. setValueImage
 * has to come first, because setValue reads frontImageID, which starts at 0.
 */
package com.lanriro.batterybooster.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanriro.batterybooster.R;
import com.lanriro.batterybooster.image.ImageManager;

public class ValueImage extends FrameLayout{
	
	int bgID;
	int frontImageID;
	int percentage = 0;
	
    ImageView img_battery_empty;
    ImageView img_battery_full;
	FrameLayout layout;
	
	
	public ValueImage(Context context) {
		super(context);
		
		init();
	}
	
	
	public ValueImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	
	public ValueImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	protected void init(){
		layout = (FrameLayout)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.ui_valuelayout, this, true);
		img_battery_empty = (ImageView)layout.findViewById(R.id.img_battery_empty);
		img_battery_full = (ImageView)layout.findViewById(R.id.img_battery_full);
	}
	
	
	
	public void setBackgroundImage(int imageID)
	{
		bgID = imageID;
		img_battery_empty.setImageResource(bgID);
	}
	
	public void setValueImage(int imageID)
	{
		frontImageID = imageID;
		img_battery_full.setImageResource(frontImageID);
	}
	
	public void setValue(int percentage)
	{
		this.percentage = percentage;
		
		Bitmap bmp = ImageManager.getBitmapFromResourcesId(getContext(), frontImageID);
		// Example: a 200-pixel-wide image at 37 gives (int)(200 * 0.37) = 74. The percentage is
		// not clamped, so values over 100 ask for a wider bitmap.
		int length = (int)(bmp.getWidth() * (percentage/100f));
		
		img_battery_full.setImageBitmap(ImageManager.getBitmapWithHeightOrWidth(getContext(), frontImageID, length, 0, ImageManager.WIDTH));
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
}
