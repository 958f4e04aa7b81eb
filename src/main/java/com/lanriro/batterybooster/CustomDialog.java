/*
 * Wraps a plain Dialog with a builder: setTitle only stores the title, and create makes the dialog
 * and passes the stored title on, so setTitle must come before create to take effect.
 */
package com.lanriro.batterybooster;

import android.app.Dialog;
import android.content.Context;

/**
 * Settings dialog shown by DialogPage, titled through its Builder.
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private Context context;
		private String title;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public CustomDialog create()
		{
			CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(title);
			return dialog;
		}
	}
}
