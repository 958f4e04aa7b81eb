package com.lanriro.batterybooster.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description : an image manager to manage all the image processing work
 */
public class ImageManager 
{
	static final String TAG = "ImageManager";
	static final String drawableDirName = "drawable";
	
	static final char pathSeparator = '/';
	
	/**
	 * UP equals RIGHT (-2) and DOWN equals LEFT (-3). One value means top in landscape and right
	 * in portrait, or bottom and left. In landscape, LEFT and RIGHT act as DOWN and UP.
	 */
	public static final int UP = -2 ;
	public static final int DOWN  = -3 ;
	public static final int LEFT = -3;
	public static final int RIGHT = -2;
	public static final int CENTER = -1;
	
	/**
	 * These are the relyOn values for getBitmapWithHeightOrWidth.
	 */
	public static final boolean HEIGHT = true;
	public static final boolean WIDTH = false;
	
	
	/**
	 * Get a Bitmap with the screen size as it's size
	 * @param context
	 * @param imgname: the name of the drawable resource
	 * @param screenWidth: the width of the screen, to identify the size of the screen
	 * @param screenHeight: the height of the screen, to identify the size of the screen
	 * @param position: indicate where the basic position is : up, down, right, left or center; use the
	 *        UP, DOWN, RIGHT, LEFT and CENTER constants, or a percentage of the screen size
	 * @return Bitmap
	 * 
	 * Note. The image is from the exist image resource(.png, jpg)
	 *        rather than on on screen drawing
	 */
	public static Bitmap getBitmapFitScreenScaledAndCropped
	(Context context,String imgname, int screenWidth, int screenHeight, int position)
	{
		
		//Get the bitmap from the resource file
		Bitmap imgResultBitmap = getBitmapFromResources(context, imgname);
		
		// If the landscape
		if(screenWidth  > screenHeight)
		{
			/*
			 * placeholderBitmap is the square bitmap 
			 * of the rectangle imgResultBitmap.
			 * Cited to square is easy to crop again.
			 */
			Bitmap placeholderBitmap = Bitmap.createScaledBitmap(imgResultBitmap, 
					screenWidth, screenWidth, false);
			
			//If the middle area of the image is what we want to use
			if(position == CENTER)
			{
				// On 1280x720, (1280 - 720) / 2 = 280, so rows 280 to 999 of the 1280-pixel square
				// are kept.
				int deviation = (screenWidth - screenHeight)/2;	
				
				imgResultBitmap = Bitmap.createBitmap(placeholderBitmap,
						0, deviation, screenWidth, screenHeight);
			}
			
			//If the top-left corner is what we want
			else if (position == UP)
			{
				imgResultBitmap = getBitmapWithHeightOrWidth(placeholderBitmap,
						screenHeight, 0, HEIGHT);
			}
			
			//If the bottom is what we want to use
			else if (position == DOWN)
			{
				// The band ends at the last row: offset 1280 - 720 = 560 on a 1280x720 screen.
				int deviation = screenWidth - screenHeight;
				
				imgResultBitmap = Bitmap.createBitmap(placeholderBitmap, 
						0, deviation, screenWidth, screenHeight);
			}
			
			//A user-defined rate input is what we want
			else
			{
				// Use the input to decide the rate
				int deviation = (int) ((position / 100.0) * screenHeight);
				
				// position is a percentage of the screen height. On a 1280x720 screen, 50 gives an
				// offset of 360. The window must stay inside the 1280 square (offset + 720 <=
				// 1280), so 77 is the highest value that works. 78, or a negative value other than
				// the constants, makes createBitmap throw.
				imgResultBitmap = Bitmap.createBitmap(placeholderBitmap, 
						0, deviation, screenWidth, screenHeight);
			}
		}
		// In portrait 
		else
		{
			// A square screen also lands here. The image is stretched to a screenHeight square
			// without keeping its aspect ratio, then a screenWidth-wide column is cut from it.
			Bitmap placeholderBitmap = Bitmap.createScaledBitmap(imgResultBitmap, 
					screenHeight, screenHeight, false);
			
			//If the middle area of the image is what we want to use
			if(position == CENTER)
			{
				int deviation = (screenHeight - screenWidth)/2;
								
				imgResultBitmap = Bitmap.createBitmap(placeholderBitmap,
						deviation, 0, screenWidth, screenHeight);
			}
			
			//If the top-left corner is what we want
			else if (position == LEFT)
			{
				imgResultBitmap = getBitmapWithHeightOrWidth(placeholderBitmap,
						screenWidth, 0, WIDTH);
			}
			
			//If the right side is what we want to use
			else if (position == RIGHT)
			{
				int deviation = screenHeight - screenWidth;
				
				imgResultBitmap = Bitmap.createBitmap(placeholderBitmap, 
						deviation,0, screenWidth, screenHeight);
			}
			
			//A user-defined rate input is what we want
			else
			{
				// Use the input to decide the rate
				int deviation = (int) ((position / 100.0) * screenWidth);
			
				// In portrait the percentage is of the screen width. On 720x1280, 50 gives x =
				// 360, and 77 is again the highest value that fits.
				imgResultBitmap = Bitmap.createBitmap(placeholderBitmap, 
						deviation, 0, screenWidth, screenHeight);
			}
		}
		
		return imgResultBitmap;
	}
	
	/**
	 * Crop a Bitmap to a new width (relyOn == WIDTH) or a new height (relyOn == HEIGHT)
	 * of basic + length, keeping the whole bitmap if it is not big enough
	 * @param bitmap
	 * @param length
	 * @param basic
	 * @param relyOn
	 * @return Bitmap bitmap
	 */
	public static Bitmap getBitmapWithHeightOrWidth( Bitmap bitmap, 
			int length, int basic, boolean relyOn)
	{
		Bitmap placeholder = null;
		
		if(!relyOn)
		{
			// The crop always starts at 0,0, so basic only adds to the size: length 300 with basic
			// 20 keeps 320 pixels. A total larger than the bitmap keeps its full size instead of
			// throwing.
			if(length + basic > bitmap.getWidth())
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			
			else
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, basic + length, bitmap.getHeight());
			}
			
		}
		
		// New height is needed
		else
		{
			if(length + basic > bitmap.getHeight())
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			
			else
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), basic + length);
			}
		}
		
		return placeholder;
	}
	
	/**
	 * Crop a drawable resource, found by name, to a new width or height
	 * @param context
	 * @param imgname: the name of the drawable resource
	 * @param length
	 * @param basic
	 * @param relyOn
	 * @return
	 */
	public static Bitmap getBitmapWithHeightOrWidth(Context context, String imgname, 
			int length, int basic, boolean relyOn)
	{
		//Get the bitmap from the resource file
		Bitmap bitmap = getBitmapFromResources(context, imgname);
		Bitmap placeholder = null;
		
		if(!relyOn)
		{
			if(length + basic > bitmap.getWidth())
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			
			else
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, basic + length, bitmap.getHeight());
			}
			
		}
		
		// New height is needed
		else
		{
			if(length + basic > bitmap.getHeight())
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			
			else
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), basic + length);
			}
		}
		
		return placeholder;
	}
	
	/**
	 * Crop a drawable resource, found by id, to a new width or height
	 * @param context
	 * @param bitmapId
	 * @param length
	 * @param basic
	 * @param relyOn
	 * @return
	 */
	public static Bitmap getBitmapWithHeightOrWidth(Context context, int bitmapId, 
			int length, int basic, boolean relyOn)
	{
		//Get the bitmap from the resource file
		Bitmap bitmap = getBitmapFromResources(context, bitmapId);
		Bitmap placeholder = null;
		
		if(!relyOn)
		{
			if(length + basic > bitmap.getWidth())
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			
			else
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, basic + length, bitmap.getHeight());
			}
			
		}
		
		// New height is needed
		else
		{
			if(length + basic > bitmap.getHeight())
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
			
			else
			{
				placeholder = Bitmap.createBitmap(bitmap,
						0, 0, bitmap.getWidth(), basic + length);
			}
		}
		
		return placeholder;
	}
	
	/**
	 * Get the bitmap from the res/drawable folder
	 * @param context: the application's context, that is, this.getApplicationContext()
	 * @param resourcesName: the name of the resouces, such "app_logo"
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromResources(Context context, String resourcesName)
	{
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        int resourcesId = context.getResources().getIdentifier(resourcesName,
        		FileManager.DIRECTORY_DRAWABLE, context.getPackageName());
        
        // The cast needs a bitmap drawable such as a png or jpg. Other drawable kinds throw
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(resourcesId);
        
        // What we acquired until here is just a drawable, not Bitmap
        // Need to draw it or send to framework layer
        Bitmap bt = bd.getBitmap();
        
        return bt;
	}
	
	/**
	 * Get the bitmap from the res/drawable folder
	 * @param context: the application's context, that is, this.getApplicationContext()
	 * @param resourcesId: the id of the resource
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromResources(Context context, int resourcesId)
	{
		
        BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(resourcesId);
        
        // What we acquired until here is just a drawable, not Bitmap
        // Need to draw it or send to framework layer
        Bitmap bt = bd.getBitmap();
        
        return bt;
	}
	
	/**
	 * Draw toBeAdded over origin, centred on the x position spaceOnLeft,
	 * widening the result by half the width of toBeAdded
	 * @param context
	 * @param origin
	 * @param toBeAdded
	 * @param spaceOnLeft
	 * @return
	 */
	public static Bitmap addBitmapOnBitmap (Context context, Bitmap origin, 
			Bitmap toBeAdded, int spaceOnLeft)
	{
	
		// We only use the half part(on the right side) of the toBeAdded bitmap
		int halfLength = toBeAdded.getWidth() / 2;
		
		// Only half of toBeAdded's width is added, and the image is centred on spaceOnLeft: width
		// 40 at spaceOnLeft 100 covers x 80 to 119. Whatever lies past the new width or below
		// origin's height is cut off.
		Bitmap bmOverlay = Bitmap.createBitmap(origin.getWidth() + halfLength, 
				origin.getHeight(), origin.getConfig());
		
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(origin, 0, 0, null);
		
		// The toBeAdded image is on the top of the finished image
		canvas.drawBitmap(toBeAdded, (spaceOnLeft - halfLength) , 0, null);
		
		return bmOverlay;
	}
	
	/**
	 * Add the bitmap on the right side of the other one
	 * @param context
	 * @param bitmapOnLeft
	 * @param bitmapOnRight
	 * @param space
	 * @return Bitmap
	 */
	public static Bitmap combineBitmap(Context context, Bitmap bitmapOnLeft, 
			Bitmap bitmapOnRight, int space)
	{
		// The width holds both bitmaps and the space between them, the height the taller one.
		Bitmap bmResult = Bitmap.createBitmap(
				bitmapOnLeft.getWidth() + space + bitmapOnRight.getWidth(),
				Math.max(bitmapOnLeft.getHeight(), bitmapOnRight.getHeight()), 
				Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bmResult);
		canvas.drawBitmap(bitmapOnLeft, 0, 0, null);
		canvas.drawBitmap(bitmapOnRight, (bitmapOnLeft.getWidth() + space), 0, null);
		
		return bmResult;
	}
	
	/**
	 * Get the imageView from the phone's system
	 * @param imageURL
	 * @param parent ,the Activity instance who calls this method
	 * @return
	 */
	public static ImageView getImageFromFile(String imageURL, Activity parent)
	{
		// decodeFile returns null when the file is missing or cannot be decoded, and the ImageView
		// is then left empty.
		Bitmap bmpImage = BitmapFactory.decodeFile(imageURL);
		ImageView img=new ImageView(parent);
		img.setImageBitmap(bmpImage);
		
		return img;
	}
	
	/**
	 * Save an image back to the folder in phone's memory
	 * @param imageURL , the URL need to be stored
	 * @param parent , the Activity who calls this method
	 * @param imgname , the name of the drawable resource to save
	 */
	public static void saveImageToFile(String imageURL, Activity parent, String imgname)
	{
	    // If the file is not existed, create the folders in the memory
		createDirectoryIfNotExists(imageURL);
		
		// The directories must exist before this, or FileOutputStream throws
		// FileNotFoundException, which the catch below handles as an IOException.
		// The stream is closed however the saving ends.
		try (FileOutputStream fos = new FileOutputStream(imageURL))
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = 5;
	        
	        int resourcesId = parent.getResources().getIdentifier(imgname,
	        		FileManager.DIRECTORY_DRAWABLE, parent.getPackageName());
	        
	        Bitmap bmp = BitmapFactory.decodeResource(parent.getResources(), resourcesId);
	        
	        BufferedOutputStream bos = new BufferedOutputStream(fos);
	        // PNG is lossless, so the quality value 100 has no effect.
	        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
	        
	        if(Logger.getEnabled())
	        	Log.v(TAG,  "Icon saved.");
	        
	        bos.flush();
	        bos.close();
	    }
		catch (IOException e) 
		{
			if(Logger.getEnabled())
				Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Get the bitmap of a drawable resource by its id
	 * @param context
	 * @param resourceId
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFromResourcesId(Context context, int resourceId)
	{
		Bitmap bitmap = 
				((BitmapDrawable)context.getResources().getDrawable(resourceId)).getBitmap();
		
		return bitmap;
	}
	
	/**
	 * Create the directories in the phone's memory, if they do not exist.
	 * @param path
	 */
	private static void createDirectoryIfNotExists(String path)
	{
		/*
		 * Starting check from the position 1 to skip the first "/" 
		 */
		for (int i = 1; (i = path.indexOf(pathSeparator, i)) != -1; i++) 
		{			
			// The index starts at 1 so that a leading "/" does not give an empty path. Only the
			// ancestors of the last "/" are made: "/sdcard/app/icons/a.png" checks "/sdcard",
			// "/sdcard/app" and "/sdcard/app/icons".
			String parentDirPath = path.substring(0, i);
			
			File f = new File(parentDirPath);
			
			if (!f.exists()) 
			{
				f.mkdirs();
			}
		}
	}
	
	/**
	 * Set the roll-over effect of the button
	 * @param btn
	 * @param normalImage
	 * @param rollOverImage
	 * @return ImageView
	 */
	public static ImageView setButtonRollOverEffect(final ImageView btn, final int normalImage, final int rollOverImage)
	{
		// The normal image is set at once here. setButtonOnFocusEffect leaves the current image
		// until the first focus change.
		btn.setImageResource(normalImage);
		
		btn.setOnTouchListener
		(new View.OnTouchListener() 
		{	
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
					// Returning false for down, up and cancel lets the view's own touch handling,
					// such as clicks, still run. All other actions are reported as consumed.
					boolean b = false;
					
					if (event.getAction() == MotionEvent.ACTION_DOWN) //Touch event
					{
						btn.setImageResource(rollOverImage);
					}
					else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) //Lift up or cancel
					{
						btn.setImageResource(normalImage);	
					}
					else //Other events
					{
						b = true;
					}
					
					return b;
				}
			}
		);
		
		return btn;
		
	}
	
	/**
	 * Set the image on the button to change when the button is on focus
	 * @param btn : the button need the image change on focus
	 * @param normalImage : the image used when not on focus
	 * @param onFocusImage : the image is on onFocus
	 * @return btn with the function on it
	 */
	public static ImageView setButtonOnFocusEffect
	(final ImageView btn, final int normalImage, final int onFocusImage)
	{
		// Set the on-focus image
		btn.setOnFocusChangeListener
		(new View.OnFocusChangeListener()
		{
				@Override
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if(hasFocus)
						btn.setImageResource(onFocusImage);
					else
						btn.setImageResource(normalImage);
				}
		});
		
		return btn;
	}
}
