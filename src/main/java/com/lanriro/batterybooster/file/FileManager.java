package com.lanriro.batterybooster.file;

import android.content.Context;

import java.io.File;

/**
 * This static utility class provides some operations to interact with files, names and resources
 */
public class FileManager 
{
	private static final String TAG = "FileManager";
	
	private static final String TOKEN_DOT = ".";
	private static final String TOKEN_APOSTROPHE = "'";
	private static final String TOKEN_UNDERLINE = "_";
	private static final String TOKEN_SPACE = " ";
	private static final String TOKEN_HIFIN = "-";
	private static final String TOKEN_OPEN_BLANKET = "(";
    private static final String TOKEN_CLOSE_BLANKET = ")";
    private static final String TOKEN_SPLASH = "/";
    private static final char TOKEN_SINGLE_SPLASH = '/';
    private static final String TOKEN_COMMA = ",";
	
	/**
	 * Values used to describe resources' types
	 * These are also the name of resource folder in the "res/"
	 */
	public static final String DIRECTORY_DRAWABLE = "drawable";
	public static final String DIRECTORY_RAW = "raw";
	
	/**
	 * Get all the descendant files, DO NOT treat the sub-directories' descendants as our descendants
	 * @param filePath
	 * @return String[] descendantFileNameList : with filename
	 */
	public static String[] getDescendantFileName(String filePath)
	{
		File targetFileDir = new File(filePath);
		
		File[] descendantFiles = targetFileDir.listFiles();
		
		String[] descendantFileNameList;
		
		// listFiles() returns null when the path is not a readable directory
		if(descendantFiles == null || descendantFiles.length <= 0)
		{
			// A missing path, a plain file and an empty directory all give an empty array, never
			// null.
			descendantFileNameList = new String[0];
			
		}
		else
		{
			descendantFileNameList = new String[descendantFiles.length];
			
			for(int i = 0 ; i < descendantFileNameList.length ; i ++)
			{
				String temp = descendantFiles[i].getName();
				
				// The returned names are display names, with "_" turned into spaces, so they
				// cannot be handed back to File as they stand. Their order follows listFiles(),
				// which is unspecified.
				descendantFileNameList[i] = processToShowName(temp);
			}
		}	
		
		return  descendantFileNameList;
	}
	
	/**
	 * Process the content to fit the filename formate: "app_icon"
	 * @param text
	 * @return name
	 */
	public static String processToUnderlinedName(String text)
	{
		String iconName = "";
		
		for(int i = 0 ; i < text.length() ; i++)
		{
			String temp = text.substring(i, i+1);
			
			// Each space, ', (, ), -, comma and dot becomes "_", so "My App (1).v2" gives
			// "My_App__1__v2". The mapping cannot be undone.
			iconName += getSymbolToUnderline(temp);
		}
		
		return iconName;
	}
	
	/**
	 * Process the content to fit the filename formate: "app_icon"
	 * @param text
	 * @return name
	 */
	public static String processToFileName(String text)
	{
		String iconName = "";
		
		for(int i = 0 ; i < text.length() ; i++)
		{
			String temp = text.substring(i, i+1);
			
			iconName += getSpaceToUnderline(temp);
		}
		
		return iconName;
	}
	
	/**
	 * Turn the underlines of a filename back into spaces, to show the name on the screen
	 * @param text
	 * @return name
	 */
	public static String processToShowName(String text)
	{
		String showName = "";
		
		for(int i = 0 ; i < text.length() ; i++)
		{
			String temp = text.substring(i, i+1);
			
			// This undoes only the space step of processToFileName. Underscores that were already
			// in the name also become spaces: "app_icon" gives "app icon".
			showName += getUnderlineToSpace(temp);
		}
		
		return showName;
	}
	
	/**
	 * Transfer the dots into hyfins
	 * @param text
	 * @return String iconname
	 */
	public static String processToHyfinedName(String text)
	{
		String hyfinedName = "";
		
		for(int i  = 0 ; i < text.length() ; i++)
		{
			String temp = text.substring(i, i+1);
			
			hyfinedName += getDotToHyfin(temp);
		}
		
		return hyfinedName;
	}
	
	/**
	 * Get the filename from a whole path
	 * @param path
	 * @return
	 */
	public static String getFilenameFromPath(String path)
	{
		String filename = "";
		
		// Each "/" clears what was gathered, so only the text after the last one is kept.
		// "/sdcard/a/b.png" gives "b.png", "dir/" gives "", and a path without "/" comes back
		// whole.
		for(int i =  0 ; i < path.length() ; i++)
		{
			if(path.charAt(i) != TOKEN_SINGLE_SPLASH)
			{
				filename += path.charAt(i);
			}
			else
			{
				filename = "";
			}
		}
		
		return filename;
	}
	
	/**
	 * Create the directories for a path passed in
	 * @param path
	 */
	public static void createFileForAPath( String path )
	{
	    // Means the path points to a file
		if ( !path.endsWith( TOKEN_SPLASH ) )
	    {
	    	// Omit all the string after that last "/"
	        String newPath = path.substring( 0, path.lastIndexOf( TOKEN_SPLASH ) );
	        // The path must contain a "/", or lastIndexOf gives -1 and substring throws. For
	        // "/sdcard/app/a.png" only "/sdcard/app" is created.
	        File fileNew= new File( newPath );
	        fileNew.mkdirs();
	    }
		else
		{
			File fileNew = new File( path );
			fileNew.mkdirs();	
		}   
	}
	
	/**
	 * Return the id of the resource
	 * @param context : the context whose package holds the resource
	 * @param filename : the name of the resource
	 * @param foldername : the resource type, such as "drawable"
	 * @return id
	 */
	public static int getResourcesId(Context context, String filename, String foldername)
	{
		String packagename = context.getPackageName();
		// getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(filename, foldername, packagename);
	}
	
	/********************* Process to fit the Android resources' semantic rules  *****************/
	/**
	 * Change the special tokens (space, ', (, ), -, comma and dot) into "_"
	 * @param text
	 * @return
	 */
	private static String getSymbolToUnderline( String text )
	{
		return text.equals(TOKEN_SPACE)//Space
			|| text.equals(TOKEN_APOSTROPHE)//'
			|| text.equals(TOKEN_OPEN_BLANKET)//(
			|| text.equals(TOKEN_CLOSE_BLANKET)//)
			|| text.equals(TOKEN_HIFIN)//-
			|| text.equals(TOKEN_COMMA)//,
			|| text.equals(TOKEN_DOT) ? 
				TOKEN_UNDERLINE : text;
	}
	
	/**
	 * Change the "_" into space, to show the name on the screen
	 * @param text
	 * @return space when it encounters with "_" token
	 * 		   text otherwise
	 */
	private static String getUnderlineToSpace( String text )
	{
		return text.equals(TOKEN_UNDERLINE) ? 
				TOKEN_SPACE : text;
	}
	
	/**
	 * Change the space into "_"
	 * @param text
	 * @return
	 */
	private static String getSpaceToUnderline( String text )
	{
		return text.equals(TOKEN_SPACE) ?
				TOKEN_UNDERLINE : text;
	}
	
	/**
	 * Change the dot into hyfin
	 * @param text
	 * @return
	 */
	private static String getDotToHyfin( String text )
	{
		return text.equals(TOKEN_DOT) ?
				TOKEN_HIFIN : text;
	}
}
