/*
 * Turns integer message codes into UI actions on the parent activity: an alert with an OK button,
 * a spinner or horizontal progress dialog, progress updates, dismissals and long toasts. Text and
 * numbers arrive in the message's Bundle under "title", "content", "progress" and "max". The
 * fields hold the latest alert and progress dialog, so each dismiss code acts only on the newest
 * one shown or passed in. An update code expects a progress dialog to be set first.
 */
package com.lanriro.batterybooster.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanriro.batterybooster.R;

public class GUIEventHandlerTemplate extends Handler
{
	public final String TAG = "GUIEventHandlerTemplate";
	
	/**
	 * Message codes are matched against msg.what; codes not listed fall to the default case and
	 * are ignored.
	 */
	public static final int SHOW_OK_DIALOG =-1;
	public static final int DISMISS_DIALOG = -2;
	public static final int SHOW_SPINNGER_PGDIALOG = -3;
	public static final int SHOW_PROGRESS_PGDIALOG = -4;
	public static final int DISMISS_PGDIALOG = -5;
	public static final int UPDATE_PROGRESS_PGDIALOG = -6;
	public static final int SHOW_TOAST = -7;
	
	ProgressDialog pgDialog;
	Dialog dialog;
	Activity parent;
	
	public GUIEventHandlerTemplate( Activity activity, Dialog d, ProgressDialog pg ) 
	{
		parent = activity;
		dialog = d;
		pgDialog = pg;
	}
		
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
        {
        	case SHOW_OK_DIALOG:
        		
        		String title = msg.getData().getString( "title" );
        		String content = msg.getData().getString( "content" );
        		
        		AlertDialog.Builder builder = new AlertDialog.Builder( parent );
        		builder.setTitle( title )
        		.setMessage( content )
        		.setNeutralButton( parent.getString(R.string.MESSAGE_OK), 
        				new DialogInterface.OnClickListener()
        		{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// This parameter shadows the field, so the button closes the alert that
						// was clicked.
						dialog.dismiss();
					}
        		});
        		// Replacing the field means a later DISMISS_DIALOG closes this alert, not any
        		// earlier one.
        		dialog = builder.create();
        		dialog.show();
        		
        		break;
        	
        	case DISMISS_DIALOG:
        		
        		if ( dialog != null && dialog.isShowing() )
        			dialog.dismiss();
        		
        		break;
        	
        	case SHOW_SPINNGER_PGDIALOG:
        		
        		title = msg.getData().getString( "title" );
        		content = msg.getData().getString( "content" );
        		
        		pgDialog = new ProgressDialog( parent );
        		pgDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        		pgDialog.setTitle( title );
        		pgDialog.setMessage( content );
        		pgDialog.show();
        		
        		break;
        		
        	case SHOW_PROGRESS_PGDIALOG:
        		
        		title = msg.getData().getString( "title" );
        		content = msg.getData().getString( "content" );
        		// Bundle.getInt gives 0 for a missing key, so an absent "max" makes a dialog with
        		// a maximum of 0.
        		int progress = msg.getData().getInt( "progress" );
        		int max = msg.getData().getInt( "max" );
        		
        		pgDialog = new ProgressDialog( parent );
        		pgDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
        		pgDialog.setTitle( title );
        		// The message is optional here; without "content" the bar shows only its title.
        		if ( content != null )
        			pgDialog.setMessage( content );
        		pgDialog.setMax( max );
        		pgDialog.setProgress( progress );
        		pgDialog.show();
        		
        		break;
        		
        	case DISMISS_PGDIALOG:
        		
        		if ( pgDialog != null && pgDialog.isShowing() )
        			pgDialog.dismiss();
        		
        		break;
        	
        	case UPDATE_PROGRESS_PGDIALOG:
        		int value = msg.getData().getInt( "progress" );
        		
        		// Adding the difference sets an absolute value: at 30, a value of 50 adds 20,
        		// giving 50.
        		pgDialog.incrementProgressBy( value - pgDialog.getProgress() );
        		break;
        		
        	case SHOW_TOAST:
        		
        		String text = msg.getData().getString( "content" );
        		Toast.makeText( parent, text, Toast.LENGTH_LONG ).show();
        		break;
        		
        	default:
        		break;
        }
	}
}
