/*
 * Draws text as a row of character images inside the gp_front container inflated from ui_lcdboard.
 * setText, setLength and setMinimumLength each store their value and rebuild every cell by the
 * same rule, and onMeasure replays all three with the stored values on each pass. The cell count
 * is either as many empty-cell bitmaps as fit the inner width, when length is -1, or the larger of
 * length and minLength. Text is right-aligned, and leading characters that do not fit are dropped.
 */
package com.lanriro.batterybooster.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanriro.batterybooster.R;
import com.lanriro.batterybooster.file.FileManager;
import com.lanriro.batterybooster.image.ImageManager;

public class LCDBoard extends LinearLayout {
	LinearLayout layout; 
	LinearLayout gp_front;
	
	/**
	 * Cell count, or -1 to fill the width; it starts at 0, which gives no cells until a length is
	 * set.
	 */
	int length;
	int minLength;
	/**
	 * Last non-null text; while it is null, every cell is drawn blank.
	 */
	String text;
	
	final String TAG = "LCDBoard";
	
	
	
	public LCDBoard(Context context) {
		super(context);
		init();
	}


	public LCDBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	protected void init(){
		layout = (LinearLayout)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.ui_lcdboard, this, true);
		gp_front = (LinearLayout)layout.findViewById(R.id.gp_front);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cells are rebuilt before super.onMeasure so the new image views are measured in this
		// same pass.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		
		setMinimumLength(minLength);
		setLength(length);
		setText(text);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The width-filling mode needs the width, known only from here on. A layout requested
		// during this layout pass is dropped, so the request is posted.
		if (length == -1)
			post(new Runnable() {
				public void run() {
					requestLayout();
				}
			});
	}

	
	
	public void setText(String text)
	{
		// A null text leaves both the stored text and the current cells unchanged.
		if (text != null)
		{
			this.text = text;
			gp_front.removeAllViews();
			
			int numOfChar;
			
			// getWidth() is 0 before the first layout, so this mode yields no cells until
			// onSizeChanged posts a new layout. Example: width 200, padding 10 on each side and a
			// 20-pixel empty bitmap give 180 / 20 = 9 cells.
			if (length == -1)
			{
				Bitmap bitmap = ImageManager.getBitmapFromResources(getContext(), R.drawable.lcd_empty);
				numOfChar = (getWidth()-getPaddingLeft()-getPaddingRight()) / bitmap.getWidth();
			}
			else
			{
				if (minLength > length) numOfChar = minLength;
				else numOfChar = length;
			}
			
			for (int i=0; i<numOfChar; i++)
			{
				// Right-aligns the text. With 5 cells and "42", cells 0 to 2 have 5, 4 and 3
				// positions left, more than 2, so they stay empty; cell 3 gets pos 0 ('4') and
				// cell 4 gets pos 1 ('2'). With "123456" in 5 cells, '1' is never shown.
				if (numOfChar-i <= text.length())
				{
					int pos = (text.length()-(numOfChar-i));
					
					ImageView img = new ImageView(getContext());
					
					// The name is lowercased, so 'A' and 'a' share a drawable.
					String filename = "lcd_" + getCharacterName(text.charAt(pos));
					int id = FileManager.getResourcesId(getContext(), filename.toLowerCase(), FileManager.DIRECTORY_DRAWABLE);
					
					img.setImageResource(id);
					gp_front.addView(img);
				}
				else 
				{
					ImageView img_empty = new ImageView(getContext());
					img_empty.setImageResource(R.drawable.lcd_empty);
					gp_front.addView(img_empty);
				}
			}
		}
	}
	
	
	public void setLength(int length)
	{
		this.length = length;
		gp_front.removeAllViews();
		
		int numOfChar;
		
		if (length == -1)
		{
			Bitmap bitmap = ImageManager.getBitmapFromResources(getContext(), R.drawable.lcd_empty);
			numOfChar = (getWidth()-getPaddingLeft()-getPaddingRight()) / bitmap.getWidth();
		}
		else
		{
			if (minLength > this.length) numOfChar = minLength;
			else numOfChar = length;
		}
		
		for (int i=0; i<numOfChar; i++)
		{
			// Before any setText, the text is null and every cell is blank.
			if ((text != null) && (numOfChar-i <= text.length()))
			{
				int pos = (text.length()-(numOfChar-i));
				
				ImageView img = new ImageView(getContext());
				
				String filename = "lcd_" + getCharacterName(text.charAt(pos));
				int id = FileManager.getResourcesId(getContext(), filename.toLowerCase(), FileManager.DIRECTORY_DRAWABLE);
				
				img.setImageResource(id);
				gp_front.addView(img);
			}
			else 
			{
				ImageView img_empty = new ImageView(getContext());
				img_empty.setImageResource(R.drawable.lcd_empty);
				gp_front.addView(img_empty);
			}
		}
	}
	
	
	public void setMinimumLength(int length)
	{
		minLength = length;
		gp_front.removeAllViews();
		
		int numOfChar;
		
		// Passing -1 as the minimum switches to width mode, whatever the stored length is.
		if (length == -1)
		{
			Bitmap bitmap = ImageManager.getBitmapFromResources(getContext(), R.drawable.lcd_empty);
			numOfChar = (getWidth()-getPaddingLeft()-getPaddingRight()) / bitmap.getWidth();
		}
		else
		{
			if (minLength > this.length) numOfChar = minLength;
			else numOfChar = this.length;
		}
		
		for (int i=0; i<numOfChar; i++)
		{
			if ((text != null) && (numOfChar-i <= text.length()))
			{
				int pos = (text.length()-(numOfChar-i));
				
				ImageView img = new ImageView(getContext());
				
				String filename = "lcd_" + getCharacterName(text.charAt(pos));
				int id = FileManager.getResourcesId(getContext(), filename.toLowerCase(), FileManager.DIRECTORY_DRAWABLE);
				
				img.setImageResource(id);
				gp_front.addView(img);
			}
			else 
			{
				ImageView img_empty = new ImageView(getContext());
				img_empty.setImageResource(R.drawable.lcd_empty);
				gp_front.addView(img_empty);
			}
		}
	}

	
	
	/**
	 * Gives the drawable-name suffix for a character. Listed punctuation and the degree sign map
	 * to fixed words, ASCII letters and digits map to themselves, and anything else, space
	 * included, maps to "empty".
	 */
	private String getCharacterName(char c)
	{
		return c == '!' ? "exclamation_mark" :
			   c == '#' ? "hash" :
			   c == '$' ? "dollar_sign" :
			   c == '%' ? "percent" :
			   c == '&' ? "and" :
			   c == '(' ? "open_bracket" :
			   c == ')' ? "close_bracket" :
			   c == '@' ? "at" :
			   c == '^' ? "insert_sign" :
			   c == '+' ? "plus" :
			   c == '=' ? "equal" :
			   c == '\'' ? "apostrophe" :
			   c == '*' ? "asterisk" :
			   c == '>' ? "biggermark" :
			   c == ':' ? "colon" :
			   c == '\u00b0' ? "degreemark" :
			   c == '.' ? "dot" :
			   c == '?' ? "questionmark" :
			   c == '\"' ? "quotation" :
			   c == '\\' ? "slashbackward" :
			   c == '/' ? "slashforward" :
			   c == '<' ? "smallermark" :
			   c == '_' ? "underscore" :
			   
			   ((c >= 'A') && (c <= 'Z')) || 
			   ((c >= 'a') && (c <= 'z')) ||
			   ((c >= '0') && (c <= '9')) ? ""+c : "empty";
	}
}
